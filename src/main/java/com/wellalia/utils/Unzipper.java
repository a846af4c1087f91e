/*
 * Extracts a zip archive under the location path, which the constructor creates as a directory.
 * unzip reads entries in order and reports each name to the listener. It rejects names that
 * resolve outside the location's directory, then creates directories or writes file bytes. cancel
 * stops the loop before the next entry.
 */
package com.wellalia.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class Unzipper {
	private String _zipFile = null;
	private String _location = null;
	private boolean cancelled = false;
	private UnzipListener listener = null;

	public Unzipper(String zipFile, String location) {
		_zipFile = zipFile;
		_location = location;
		_dirChecker("");
	}

	/** Returns false when the archive could not be read or written out whole. */
	public final boolean unzip() {
		boolean done = true;
		ZipInputStream zin = null;
		try {
			FileInputStream fin = new FileInputStream(_zipFile);
			zin = new ZipInputStream(fin);
			ZipEntry ze = null;
			// Cancellation is checked after the next entry is read and leaves done true, so a
			// cancelled run still returns true; the flag is never cleared.
			while (((ze = zin.getNextEntry()) != null) && (cancelled == false)) {
				Log.v("Decompress", "Unzipping " + ze.getName());
				if (listener != null) listener.onEntry(ze.getName());
				_checkEntry(ze.getName());
				if (ze.isDirectory()) {
					_dirChecker(ze.getName());
				} else {
					// Entry names are appended to location directly, so location needs a trailing
					// separator for files to land inside it.
					new File(_location + ze.getName()).getParentFile().mkdirs();
					FileOutputStream fout = new FileOutputStream(_location
							+ ze.getName());
					try {
						for (int c = zin.read(); c != -1; c = zin.read()) {
							fout.write(c);
						}
					} finally {
						fout.close();
					}
					zin.closeEntry();
				}
			}
		} catch (Exception e) {
			Log.e("Decompress", "unzip", e);
			done = false;
		} finally {
			if (zin != null) {
				try {
					zin.close();
				} catch (IOException e) {
					Log.e("Decompress", "unzip close", e);
				}
			}
		}
		return done;
	}
	
	public final void setListener(UnzipListener l) {
		this.listener = l;
	}
	
	private void _checkEntry(String name) throws IOException {
		// base is the directory part of location, e.g. "/data/out/" gives "/data/out". An entry
		// like "../x" resolves outside it and throws, which unzip turns into false, leaving
		// earlier files in place.
		String dirPath = _location.substring(0, _location.lastIndexOf(File.separatorChar) + 1);
		String base = new File(dirPath.length() == 0 ? "." : dirPath).getCanonicalPath();
		String target = new File(_location + name).getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		if (!target.equals(base) && !target.startsWith(prefix)) {
			throw new IOException("Invalid zip entry path: " + name);
		}
	}

	private void _dirChecker(String dir) {
		File f = new File(_location + dir);
		if (!f.isDirectory()) {
			f.mkdirs();
		}
	}
	
	public final void cancel() {
		this.cancelled = true;
	}
}
