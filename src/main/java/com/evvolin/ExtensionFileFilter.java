/*
 * Accepts directories and files whose names end with a given extension, for Swing file choosers.
 */
package com.evvolin;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public final class ExtensionFileFilter extends FileFilter {
	private String extension;
	private String description;

	public ExtensionFileFilter(String ext, String desc) {
		extension = ext;
		description = desc;
	}

	public String getDescription() {
		return description;
	}

	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}

		String name = f.getName();
		// Matches only an all-lowercase or all-uppercase ending; a mixed-case ending like "Txt" is
		// rejected.
		return name.endsWith(extension.toLowerCase()) || name.endsWith(extension.toUpperCase());
	}
}
