/*
 * Counts files under a directory tree whose names end with any of the given suffixes. The walk
 * runs in the constructor, so getCount no longer changes once construction returns.
 */
package com.wellalia.utils;

import android.content.Context;

import java.io.File;

public final class SuffixFileCounter implements FileVisitor {

    private String[] suffixes;
    private int count = 0;
    private FileWalker walker;

    public SuffixFileCounter(String[] suffixes, Context context, File dir) {
        this.suffixes = suffixes;
        walker = new FileWalker();
        // suffixes must be assigned before this call, because onFile reads them during the walk.
        walker.walk(dir, context, this);
    }

    @Override
    public final void onFile(File file) {
        boolean foundExt = false;
        String filename = file.getName();

        for (String suffix : suffixes) {
            if (filename.endsWith(suffix)) {
                foundExt = true;
                break;
            }
        }

        if (foundExt) {
            count++;
        }
    }

    public final int getCount() {
        return count;
    }
}
