/*
 * Matches file names against a list of extensions, ignoring the case of the name. It serves
 * Swing's chooser through accept(File) and AWT's dialog through accept(File, String), and
 * decorateName completes a name with the first extension.
 */
package com.calbetra.file;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Accepts the files whose names end with one of the given extensions (lower case, dot included, e.g.
 * ".xlsx"), in any case; folders are accepted so that the chooser can still move through them.
 */
public class ExtensionFileFilter extends FileFilterSpec {

	private final String description;
	private final List<String> extensions;

	public ExtensionFileFilter(String description, String[] extensions) {
		this(description, Arrays.asList(extensions));
	}

	public ExtensionFileFilter(String description, List<String> extensions) {
		this.description = description;
		this.extensions = extensions;
	}

	@Override
	public boolean accept(File file) {
		if (file.isDirectory()) {
			return true;
		}
		return accept(file.getParentFile(), file.getName());
	}

	@Override
	public boolean accept(File dir, String name) {
		// Only the name is lowered, so the extensions must already be lower case and include their
		// dot; the directory is ignored, which lets decorateName pass null.
		String lowerName = name.trim().toLowerCase();
		for (String extension : extensions) {
			if (lowerName.endsWith(extension)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getDescription() {
		return description;
	}

	/**
	 * @return the name as is when this filter accepts it, else with the first extension appended
	 */
	@Override
	public String decorateName(String name) {
		if (name == null || extensions.isEmpty() || accept(null, name)) {
			return name;
		}
		// Example: with [".xlsx", ".xls"], "budget" becomes "budget.xlsx" while "Budget.XLS" stays
		// as it is; an empty list leaves every name as it is.
		return name + extensions.get(0);
	}
}
