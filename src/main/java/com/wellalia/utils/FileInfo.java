/*
 * Mutable holder for a path's parts as FileNameUtils.parseFileInfo fills them: the parent path,
 * the name without its last extension, and that extension without its dot.
 */
package com.wellalia.utils;

public final class FileInfo {

	    private String path;
	    private String name;
	    private String extension;

	    public final String getPath() {
	        return path;
	    }

	    public final void setPath(String path) {
	        this.path = path;
	    }

	    public final String getName() {
	        return name;
	    }

	    public final void setName(String name) {
	        this.name = name;
	    }

	    public final String getExtension() {
	        return extension;
	    }

	    public final void setExtension(String extension) {
	        this.extension = extension;
	    }
}
