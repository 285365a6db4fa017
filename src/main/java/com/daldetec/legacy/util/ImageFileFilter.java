/*
 * Accepts files whose names end in jpg or png, ignoring case, for File.listFiles.
 */
package com.daldetec.legacy.util;

import java.io.File;
import java.io.FileFilter;

public class ImageFileFilter implements FileFilter {
	private final String[] fileExtensions = new String[] { "jpg", "png" };

	@Override
	public boolean accept(File file) {
		for (String extension : fileExtensions) {
			// No dot is required, so "xjpg" also matches.
			if (file.getName().toLowerCase().endsWith(extension)) {
				return true;
			}
		}
		return false;
	}
}
