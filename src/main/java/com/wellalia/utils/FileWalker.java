/*
 * Walks a directory tree depth-first and passes every non-directory file to a FileVisitor; an
 * empty or unreadable directory is skipped.
 */
package com.wellalia.utils;

import android.content.Context;

import com.wellalia.database.SongSaver;

import java.io.File;

public class FileWalker {

	private int count = 0;
	private static final String TAG = FileWalker.class.getSimpleName();
	private SongSaver session;

	public final void walk(File root, Context context, FileVisitor visitor) {
		File[] list = root.listFiles();
		if (list == null || list.length == 0) {
		} else {
			// Each non-empty level opens its own SongSaver and closes it after its entries, so
			// nested calls keep one open per level.
			SongSaver session = new SongSaver(context);
			for (File f : list) {
				if (f.isDirectory()) {
					walk(f, context, visitor);
				} else {
					visitor.onFile(f);
				}
			}
			session.close();
		}
	}

	public final void increment() {
		count++;
	}

	public final int getCount() {
		return count;
	}

}
