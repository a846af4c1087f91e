/*
 * Plays, saves, mixes and converts 16-bit PCM audio held in byte arrays and files, using
 * AudioConfig for sample rate, frame count and hop size. playWavData drives an AudioTrack
 * synchronously, queueing the whole buffer before stopping. saveWaveFile wraps raw sample data in
 * a WavHeader built from the current AudioConfig values. Mixing takes two passes: computeMixPeak
 * finds the largest absolute sum of the two normalised signals, and mixWavFiles divides every
 * summed sample by that peak before writing. Several helpers read or overwrite static AudioConfig
 * fields and the stored sample rate, so their effects are visible app-wide.
 */
package com.wellalia.utils;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.audio.wave.WavDecoder;
import com.audio.wave.WavHeader;
import com.wellalia.pro.AudioConfig;
import com.wellalia.pro.PreferencesLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class WavAudioUtils {

    private static final String TAG = WavAudioUtils.class.getSimpleName();

    public static AudioTrack createAudioTrack(int dataType) {
        AudioTrack mBufferedTrack;
        // The buffer is the platform minimum for this rate, mono output and encoding. A negative
        // error code from getMinBufferSize is passed unchanged to the constructor.
        int mAudioBufferSize = AudioTrack.getMinBufferSize (AudioConfig.sampleRate,
                AudioFormat.CHANNEL_OUT_MONO,  dataType);
        // MODE_STREAM means samples are supplied afterwards through write calls, as playWavData
        // does.
        mBufferedTrack = new AudioTrack (AudioManager.STREAM_MUSIC,
                (int)  AudioConfig.sampleRate,
                AudioFormat.CHANNEL_OUT_MONO,
                dataType, mAudioBufferSize, AudioTrack.MODE_STREAM);
        return mBufferedTrack;
    }

    /**
     * suona da un byte array contenente un WAV
     */
    public static AudioTrack playWavData(AudioTrack track, byte[] bytes, PlaybackListener callbacks) {
        // Reuses the given track, or builds a 16-bit track when none is given or the given one
        // never initialised. Callers should keep the returned reference, since it may be a new
        // track.
        AudioTrack mBufferedTrack;
        if (track == null) {
            mBufferedTrack = createAudioTrack(AudioFormat.ENCODING_PCM_16BIT);
        } else {
            mBufferedTrack = track;
        }
        // controllo roba
        if(mBufferedTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
            mBufferedTrack = createAudioTrack(AudioFormat.ENCODING_PCM_16BIT);
        }
        // A track still playing is paused, its queued data dropped, and given 200 ms before new
        // data is written.
        if (mBufferedTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            try {
                mBufferedTrack.pause();
                mBufferedTrack.flush();
                Thread.sleep(200);
            } catch (Exception e) {
                Log.e(TAG, "Error nel suonare wav data: " + e);
            }
        }

        // fine controllo roba
        try {
            // onPlaybackStart fires before play. onPlaybackEnd fires only when nothing threw
            // earlier, so a failure leaves the listener without an end event.
            if (callbacks != null) callbacks.onPlaybackStart();
            mBufferedTrack.play();
            Thread.sleep(250);
            // In streaming mode write blocks until all bytes are queued. The whole method
            // therefore blocks the calling thread for at least 250 ms plus the queueing time.
            mBufferedTrack.write(bytes, 0, bytes.length);
            mBufferedTrack.stop();
            if (callbacks != null) callbacks.onPlaybackEnd();
        } catch (Exception e) {
            Log.e(TAG, "Error nel suonare wav data: " + e);
        } finally {
            mBufferedTrack.flush();
        }
        // Returns the track actually used so the next call can reuse it instead of allocating
        // another.
        return mBufferedTrack;
    }

    /**
     * Pauses and drops queued data without releasing the track, so playWavData can reuse it later.
     */
    public static void stopTrack(AudioTrack track) {
        try {
            track.pause();
        } catch (Exception e) {
            Log.e(TAG, "Error nel suonare wav data: " + e);
        } finally {
            track.flush();
        }
    }

    /**
     * salva un wave
     * @return true se è andato a buon fine
     */
    public static boolean saveWaveFile(File buffer, String fname, File tempDir) {
        // The result starts as whether the raw buffer exists, so a missing buffer returns false
        // without writing anything.
        boolean saved = buffer.exists();
        if (buffer.exists()) {
            // mi creo un header
            WavHeader header = new WavHeader();
            header.setFrameCount(AudioConfig.frameCount);
            header.setHopSize(AudioConfig.hopSize);
            // The data size is the raw file's byte length, while rate, frame count and hop size
            // come from the current AudioConfig. These must match the settings the data was
            // recorded with.
            header.setDataSize(buffer.length());
            header.setSampleRate(AudioConfig.sampleRate);

            // creo file e scrivo la roba
            WavConverter wavConverter = new WavConverter(buffer, fname, header, tempDir);
            // Any IOException, including FileNotFoundException, turns the result to false instead
            // of propagating.
            try {
                wavConverter.writeWav();
            } catch (FileNotFoundException e) {
                saved = false;
            } catch (IOException e) {
                saved = false;
            }
        }
        return saved;
    }

    /**
     * ritorna il massimo
     */
    public static double computeMixPeak(File extAudio, File micWaveFile) throws IOException {
        // Reads both files in step, two bytes at a time, as little-endian 16-bit samples. Each
        // sample is normalised by Short.MAX_VALUE, and the method returns the largest absolute sum
        // as the divisor for mixWavFiles.
        FileInputStream fstream2 = null;
        BufferedInputStream inputS2 = null;
        FileInputStream fstream = null;
        BufferedInputStream inputS = null;
        double newSum;
        // max stays 0 when no pair of samples is read, for example when either file is empty.
        double max = 0;
        try {
            fstream2 = new FileInputStream(micWaveFile);
            inputS2 = new BufferedInputStream(fstream2);
            fstream = new FileInputStream(extAudio);
            inputS = new BufferedInputStream(fstream);
            byte[] sample = new byte[2];
            byte[] sample2;
            // The loop length follows extAudio. Once micWaveFile is exhausted, its reads return -1
            // and the remaining extAudio samples are skipped, so only the overlapping part counts.
            while (inputS.read(sample) != -1){
                sample2 = new byte[sample.length];
                if (inputS2.read(sample2) != -1) {
                    int s1 = readLittleEndianShort(sample);
                    double s1Normalized = (double) s1 / (double) Short.MAX_VALUE;
                    int s2 = readLittleEndianShort(sample2);
                    double s2Normalized = (double) s2 / (double) Short.MAX_VALUE;
                    // Mix 2 signals by summing
                    newSum = s1Normalized + s2Normalized;
                    // Example: samples 16384 and 32767 normalise to about 0.5 and 1.0, so max
                    // becomes about 1.5. The value -32768 normalises to slightly below -1.0.
                    max = Math.max(Math.abs(newSum), max);
                }
            }
            // Closing explicitly lets a close failure propagate as IOException on the normal path.
            // The finally block closes quietly only on the exceptional path, where a second close
            // is harmless.
            inputS.close();
            inputS2.close();
        } finally {
            closeQuietly(inputS);
            closeQuietly(fstream);
            closeQuietly(inputS2);
            closeQuietly(fstream2);
        }
        return max;
    }

    /**
     * copia i dati di extAudio e micWaveFile mixati su outputFile
     */
    public static void mixWavFiles(File extAudio, File micWaveFile, File outputFile, double max)
            throws IOException {
        // Uses the same pairing and normalisation as computeMixPeak but writes one sample per
        // pair. Dividing by max maps the loudest summed value to full scale: a sum of 1.5 with max
        // 1.5 becomes 1.0, written as 0xFF 0x7F.
        FileInputStream fstream2 = null;
        BufferedInputStream inputS2 = null;
        FileInputStream fstream = null;
        BufferedInputStream inputS = null;
        BufferedOutputStream outputStream = null;
        double newSum;

        try {
            fstream2 = new FileInputStream(micWaveFile);
            inputS2 = new BufferedInputStream(fstream2);
            fstream = new FileInputStream(extAudio);
            inputS = new BufferedInputStream(fstream);
            outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));

            byte[] data = new byte[2];
            byte[] data2;
            while (inputS.read(data) != -1){
                data2 = new byte[data.length];
                if (inputS2.read(data2) != -1) {
                    int s1 = readLittleEndianShort(data);
                    double s1Normalized = (double) s1 / (double) Short.MAX_VALUE;
                    int s2 = readLittleEndianShort(data2);
                    double s2Normalized = (double) s2 / (double) Short.MAX_VALUE;
                    // Mix 2 signals by summing
                    newSum = s1Normalized + s2Normalized;
                    // Attenua il segnale se necessario
                    newSum = newSum / max;
                    // Output is raw little-endian PCM with no header, two bytes per overlapping
                    // input pair.
                    byte[] newData = samplesToBytes(new double[]{newSum});
                    if (newData != null)
                        outputStream.write(newData);
                }
            }
            // Same reason as in computeMixPeak: failures while closing propagate on success, and
            // the quiet closes below only clean up after an exception.
            outputStream.close();
            inputS.close();
            inputS2.close();
        } finally {
            closeQuietly(outputStream);
            closeQuietly(inputS);
            closeQuietly(fstream);
            closeQuietly(inputS2);
            closeQuietly(fstream2);
        }
    }

    /**
     * Null is skipped, and close failures are logged rather than thrown, so cleanup in a finally
     * block cannot mask the exception already in flight.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException e) {
            Log.e(TAG, "Error closing stream: " + e);
        }
    }

    // 16 bit little endian sample
    private static short readLittleEndianShort(byte[] bytes) {
        // Byte 0 is low and byte 1 high. Masking stops sign extension of the low byte, and the
        // short cast restores the sign. Example: bytes 0x00, 0x80 give 0x8000, which is -32768.
        return (short) ((bytes[0] & 0xff) | (bytes[1] & 0xff) << 8);
    }

    /**
     * Builds a header from the current AudioConfig, sized to the array length, and decodes through
     * WavDecoder. Null input returns null.
     */
    public static double[] bytesToSamples(byte[] data) {
        double[] samples;
        WavDecoder wavDecoder = null;
        if (data != null) {
            WavHeader mHeader = new WavHeader();
            mHeader.setFrameCount(AudioConfig.frameCount);
            mHeader.setHopSize(AudioConfig.hopSize);
            mHeader.setDataSize((long) data.length);
            mHeader.setSampleRate(AudioConfig.sampleRate);
            wavDecoder = new WavDecoder(mHeader, data);
        }
        samples = wavDecoder != null ? wavDecoder.getSamples() : null;
        return samples;
    }

    /**
     * Each value is scaled by Short.MAX_VALUE and stored low byte first. After >>>= 8 the result
     * is narrowed back to 16 bits, so negatives keep the right high byte: -256 (0xFF00) gives
     * 0x00, 0xFF. Values beyond ±1.0 wrap around instead of clipping.
     */
    public static byte[] samplesToBytes(double[] data) {
        byte[] output = new byte[data.length * 2];
        // converting double Left to byte=2
        int iterator = 0;
        for (double L: data) {
            short s = (short)(L * Short.MAX_VALUE);
            output[iterator++] = (byte)s;
            s >>>= 8;
            output[iterator++] = (byte)s;
        }
        return output;
    }

    public static boolean isTrackPlaying(AudioTrack audioTrack) {
        return audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
    }

    /**
     * per la registrazione: cerca di avere un buffer di dimensione decente
     */
    public static int getRecordBufferSize() {
        // Returns the larger of the platform minimum and AudioConfig.frameLength, raising
        // frameLength when the minimum is larger. Example: minimum 3584 with frameLength 2048 sets
        // frameLength to 3584 and returns 3584. A negative error code is never larger, so
        // frameLength is returned.
        int minimumBufferSize = AudioRecord.getMinBufferSize(AudioConfig.sampleRate,
                AudioConfig.inChannels,
                AudioConfig.mode);
        if (minimumBufferSize > AudioConfig.frameLength) {
            AudioConfig.frameLength = minimumBufferSize;
        } else {
            minimumBufferSize = AudioConfig.frameLength;
        }
        return minimumBufferSize;
    }

    /**
     * Scales timeoutSeconds by currentFrame / 2048. Example: with timeoutSeconds 10, frame 1024
     * gives 5.0.
     */
    public static float frameToSeconds(int currentFrame) {
        return AudioConfig.timeoutSeconds *
                ((float) currentFrame / 2048.0F);
    }

    /**
     * When the path yields an extension, only the MIME type looked up for it decides the result,
     * and this list is not consulted.
     */
    public static boolean isAudioFile(File file) {
        ArrayList<String> types = new ArrayList<>();
        types.add("mp3");
        types.add("mid");
        types.add("kar");
        types.add("midi");
        types.add("au");
        types.add("wav");
        types.add("ogg");
        return matchesFileType(file, types, "audio");
    }

    public static boolean isVideoFile(File file) {
        ArrayList<String> types = new ArrayList<>();
        types.add("mp4");
        return matchesFileType(file, types, "video");
    }

    public static boolean isVideoUri(Uri uri) {
        ArrayList<String> types = new ArrayList<>();
        types.add("mp4");
        return matchesMimeType(uri, types, "video");
    }

    /**
     * Takes the extension from the URI path and checks that its MIME type starts with
     * mimeTemplate. Paths without a usable extension fall back to FileNameUtils.
     */
    private static boolean matchesMimeType(Uri uri, ArrayList<String> types, String mimeTemplate) {
        boolean matches = false;
        // getting the extenssion of the file
        String extenssion = null;

        // This can return an empty string, which routes the check to the fallback branch below.
        extenssion = MimeTypeMap.getFileExtensionFromUrl(uri.getPath());

        if (extenssion == null || extenssion.trim().equals("")) {
            // TODO: questi metodi sono veramente inutili se accettano tutte le estensioni che
            // gli passo!!!!!!!
            extenssion = FileNameUtils.getExtension(uri.toString());
            // only the first type is looked at and any extension is accepted
            Iterator<String> iterator = types.iterator();
            if (iterator.hasNext()) {
                String type = iterator.next();
                type.equalsIgnoreCase(extenssion);
                matches = true;
            }
        } else {
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extenssion);
            // Example: the extension wav maps to a type starting with audio, so isAudioFile is
            // true and isVideoFile false. An extension with no known MIME type gives false.
            matches = mimeType != null && mimeType.startsWith(mimeTemplate);
        }
        return matches;
    }

    private static boolean matchesFileType(File file, ArrayList<String> types, String mimeTemplate) {
        return matchesMimeType(Uri.fromFile(file), types, mimeTemplate);
    }

    /**
     * Copies hop size and frame count from a decoded file's header into AudioConfig and stores its
     * sample rate. Later saves and decodes then use that file's settings.
     */
    public static void restoreAudioSettings(WavDecoder wavDecoder) {
        AudioConfig.hopSize = wavDecoder.getHeader().getHopSize();
        AudioConfig.frameCount = wavDecoder.getHeader().getFrameCount();
        PreferencesLoader.setSampleRate(wavDecoder.getHeader().getSampleRate());
    }

    public static void resetAudioSettings() {
        // The hop size resets to windowSize, and frame count and sample rate go back to their
        // defaults, undoing restoreAudioSettings.
        AudioConfig.hopSize = AudioConfig.windowSize;
        AudioConfig.frameCount = AudioConfig.defaultFrameCount;
        PreferencesLoader.setSampleRate(AudioConfig.defaultSampleRate);
    }
}
