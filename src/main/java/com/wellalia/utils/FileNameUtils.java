package com.wellalia.utils;

import java.io.File;

public class FileNameUtils {

	
	private static final String TAG = FileNameUtils.class.getSimpleName();

	/**
	 * Text after the last dot, or "" when there is none. A dot in a folder name also counts:
	 * "a.b/c" gives "b/c".
	 */
	public static String getExtension(String filename) {
		String extension = "";
		int i = filename.lastIndexOf(".");
		if (i != -1) {
			extension = filename.substring(i + 1, filename.length());
		}
		return extension;
	}

	/**
	 * estrae ext, nome e percorso da un pathname
	 * 
	 * 
	 * @param path pathname/filename.ext
	 * 
	 * @return {@link FileInfo}
	 */
	public static FileInfo parseFileInfo(String path) {
		if (path == null)
			throw new NullPointerException("argomento nullo");
		// The path is parsed as a string, whether or not the file exists.
		File file = new File(path);
		FileInfo finfo = new FileInfo();
		if (file.exists()) {
			// ok
		} else {
			// anche i file estratti da stringa vogliamo comunque parsificare
		}

		finfo.setExtension(getExtension(file.getName()));
		String filename = file.getName(); // filename.ext
		// Removes the last dot and the extension after it: "song.wav" gives "song". Names
		// without a dot are kept whole.
		int dot = filename.lastIndexOf('.');
		finfo.setName(dot == -1 ? filename : filename.substring(0, dot)); // filename
		String filePath = file.getAbsolutePath(); // /pathname/filename.ext
		// The path is everything before the last '/': "/sdcard/a.wav" gives "/sdcard".
		int i = filePath.lastIndexOf("/");
		i = i == -1 ? filePath.length() : i;
		final String parsPath = filePath.substring(0, i);

		if (parsPath != null) {
			finfo.setPath(parsPath); // /pathname
		}
		
		
		return finfo;
	}

	
}
