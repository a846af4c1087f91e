/*
 * Callback that FileWalker invokes for each non-directory file it reaches.
 */
package com.wellalia.utils;

import java.io.File;

public interface FileVisitor {

    void onFile(File f);
}
