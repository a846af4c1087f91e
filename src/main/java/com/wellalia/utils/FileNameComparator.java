/*
 * Orders File objects by lowercase name for sorting chooser entries; the casts fail on any element
 * that is not a File.
 */
package com.wellalia.utils;

import java.io.File;
import java.util.Comparator;

final class FileNameComparator implements Comparator {

    @Override
    public final int compare(Object file1, Object file2) {
        File f1 = (File) file1;
        File f2 = (File) file2;

        return f1.getName().toLowerCase()
                .compareTo(f2.getName().toLowerCase());
    }
}
