/*
 * Wraps a raw audio file in a WAV container. writeWav writes a 44-byte RIFF header built from a
 * WavHeader's values, then copies the source bytes unchanged into outputDir/songName.wav. The
 * constructor only stores its inputs; the directory is created and both files are opened when
 * writeWav runs.
 */
package com.wellalia.utils;

import com.audio.wave.WavHeader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class WavConverter {

	public WavConverter(File rawFile, String songName, WavHeader header,
			File outputDir) {
		this.source = rawFile;
		this.wavName = songName;
		this.header = header;
		this.outputDir = outputDir;

	}

	public final void writeWav() throws IOException {

		// Each value is taken as is from the named WavHeader getter. Nothing here checks the
		// values against each other or against the length of the source file.
		int numDiv = header.getBlockAlign();
		int format = header.getFormat();
		int sampleRate = header.getSampleRate();
		int bitDepth = header.getHopSize();
		int channelNumber = header.getFrameCount();
		long size = header.getRiffSize();
		long fmt = header.getFmtSize();
		long remaining = header.getDataSize();
		int bitRate = header.getByteRate();

		// If the directory still does not exist afterwards, opening the FileOutputStream below
		// throws FileNotFoundException.
		outputDir.mkdirs();

		FileInputStream fis = new FileInputStream(source);
		try {
			BufferedInputStream bis = new BufferedInputStream(fis);
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(outputDir.getPath() + "/" + wavName
							+ ".wav"));
			// Multi-byte fields are written little-endian, low byte first, so a sample rate of
			// 44100 (0xAC44) becomes 44 AC 00 00. Fields of 4+4+4+4+4+2+2+4+4+2+2+4+4 bytes make
			// the 44-byte header, and any value wider than its field is truncated.
			try {
				// riff
				bos.write("RIFF".getBytes());
				// write riff size
				bos.write(new byte[] { (byte) size, (byte) (size >> 8),
						(byte) (size >> 16), (byte) (size >> 24) });
				// wave
				bos.write("WAVE".getBytes());
				// fmt with space
				bos.write("fmt ".getBytes());
				// write fmt size
				bos.write(new byte[] { (byte) fmt, (byte) (fmt >> 8),
						(byte) (fmt >> 16), (byte) (fmt >> 24) });
				// write format
				bos.write(new byte[] { (byte) format, (byte) (format >> 8) });
				// write channel number
				bos.write(new byte[] { (byte) channelNumber, (byte) (channelNumber >> 8) });
				// write sample rate
				bos.write(new byte[] { (byte) sampleRate, (byte) (sampleRate >> 8),
						(byte) (sampleRate >> 16), (byte) (sampleRate >> 24) });
				// write bitRate
				bos.write(new byte[] { (byte) bitRate, (byte) (bitRate >> 8),
						(byte) (bitRate >> 16), (byte) (bitRate >> 24) });
				// write block align
				bos.write(new byte[] { (byte) numDiv, (byte) (numDiv >> 8) });
				// write bit depth
				bos.write(new byte[] { (byte) bitDepth, (byte) (bitDepth >> 8) });
				// data
				bos.write("data".getBytes());
				// write datasize
				bos.write(new byte[] { (byte) remaining, (byte) (remaining >> 8),
						(byte) (remaining >> 16), (byte) (remaining >> 24) });

				// Copies byte by byte through the buffers until end of file. The data size written
				// above is not compared with the number of bytes copied.
				int v = -1;
				while ((v = bis.read()) != -1) {
					bos.write(v);
				}
			} finally {
				// Closing the output flushes the buffered header and samples; the outer finally
				// then closes the input even if writing failed.
				bos.close();
			}
		} finally {
			fis.close();
		}
	}

	private File source, outputDir;
	private String wavName;
	private WavHeader header;

}
