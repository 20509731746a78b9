/*
 * Stand-in for Chilkat's RAR classes (com.chilkatsoft), which no registry serves: it hands the
 * work to junrar (RAR 4 archives). Only the members that the setup calls.
 */
package com.chilkatsoft;

import com.github.junrar.Archive;
import com.github.junrar.rarfile.FileHeader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class CkRar {

	/** The RAR marker block; a self-extracting archive holds it after its executable stub. */
	private static final byte[] MARKER = {0x52, 0x61, 0x72, 0x21, 0x1A, 0x07, 0x00};

	private String path;
	private final List<CkRarEntry> entries = new ArrayList<CkRarEntry>();

	/** Reads the archive's entries; false when the file is missing or holds no RAR archive. */
	public boolean Open(String path) {
		entries.clear();
		try (Archive archive = openArchive(path)) {
			for (FileHeader header : archive.getFileHeaders()) {
				entries.add(new CkRarEntry(header.getFileName()));
			}
			this.path = path;
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Extracts every entry under dirPath, making the folders of its stored path. */
	public boolean Unrar(String dirPath) {
		try (Archive archive = openArchive(path)) {
			for (FileHeader header : archive.getFileHeaders()) {
				File target = new File(dirPath);
				for (String part : header.getFileName().split("\\\\")) {
					target = new File(target, part);
				}
				if (header.isDirectory()) {
					if (!target.isDirectory() && !target.mkdirs()) return false;
					continue;
				}
				File parent = target.getParentFile();
				if (!parent.isDirectory() && !parent.mkdirs()) return false;
				try (OutputStream out = new FileOutputStream(target)) {
					archive.extractFile(header, out);
				}
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public int get_NumEntries() {
		return entries.size();
	}

	public CkRarEntry GetEntryByIndex(int i) {
		return entries.get(i);
	}

	/** Opens the archive from its marker on, past the executable stub of a self-extracting file. */
	private static Archive openArchive(String path) throws Exception {
		long offset = 0;
		int matched = 0;
		try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
			int b;
			while (matched < MARKER.length && (b = in.read()) != -1) {
				offset++;
				matched = b == MARKER[matched] ? matched + 1 : (b == MARKER[0] ? 1 : 0);
			}
		}
		if (matched < MARKER.length) throw new IOException("No RAR archive in " + path);
		InputStream rar = new FileInputStream(path);
		try {
			long start = offset - MARKER.length;
			while (start > 0) start -= rar.skip(start);
			return new Archive(rar);
		} catch (Exception e) {
			rar.close();
			throw e;
		}
	}
}
