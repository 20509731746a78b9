/*
 * Stand-in for Chilkat's RAR classes (com.chilkatsoft), which no registry serves: an entry
 * of the archive that CkRar opened. Only the member that the setup calls.
 */
package com.chilkatsoft;

public class CkRarEntry {

	private final String filename;

	CkRarEntry(String filename) {
		this.filename = filename;
	}

	/** The entry's stored path, folders separated by '\'. */
	public String filename() {
		return filename;
	}
}
