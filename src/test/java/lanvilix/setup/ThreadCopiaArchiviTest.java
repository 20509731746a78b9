/*
 * Runs ThreadCopiaArchivi to its end on a disk whose GPSTAR\ARCHIVI tree holds one binary file and
 * whose GPSTAR\COPIE is empty. It then opens the zip named by the static getNameCopy and compares
 * its entries and bytes. The tests cover the name of the first copy, the number chosen after
 * existing copies, and the report of a read error in the text area.
 */
package lanvilix.setup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JButton;
import javax.swing.JTextArea;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The backup of ARCHIVI into the numbered zip under COPIE, as startAgg starts and joins it.
 */
public class ThreadCopiaArchiviTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String disk;
	/**
	 * Because the bytes include 0 and -1, any copy that changed bytes, for example through a text
	 * conversion, would fail the comparison.
	 */
	private byte[] archivio = {10, 20, 30, 0, -1};

	@Before
	public void setUp() throws IOException {
		disk = tmp.getRoot() + "/C:";
		File archivi = tmp.newFolder("C:\\GPSTAR\\ARCHIVI");
		new File(archivi, "BASE").mkdir();
		Files.write(new File(archivi, "BASE/DITTE.DAT").toPath(), archivio);
		tmp.newFolder("C:\\GPSTAR\\COPIE");
	}

	private File copia(String versione) throws InterruptedException {
		JButton interrompi = new JButton();
		ThreadCopiaArchivi tca = new ThreadCopiaArchivi(versione, interrompi, disk, new JTextArea());
		tca.start();
		// join waits for the thread to end, so the button state and the copy name read next are
		// final, and the button is expected to be hidden by then.
		tca.join();
		assertFalse(interrompi.isVisible());
		// getNameCopy is static, so it names the last copy made by any instance.
		File zip = new File(ThreadCopiaArchivi.getNameCopy());
		assertTrue(zip.isFile());
		return zip;
	}

	private Map<String, byte[]> entries(File zip) throws IOException {
		Map<String, byte[]> entries = new TreeMap<String, byte[]>();
		// A TreeMap sorts the entry names, which makes the keySet string below deterministic.
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
			for (ZipEntry e; (e = in.getNextEntry()) != null;) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) bytes.write(buffer, 0, n);
				entries.put(e.getName(), bytes.toByteArray());
			}
		}
		return entries;
	}

	@Test
	public void firstCopyOfAVersionIsK00WithTheArchiveTree() throws Exception {
		File zip = copia("08040");
		// Version 08040 gives the tag 0804_0, and the first copy gets the number K00.
		assertEquals(disk + "\\GPSTAR\\COPIE\\Copia_0804_0_K00", zip.getPath());
		Map<String, byte[]> entries = entries(zip);
		// Entry names keep the ARCHIVI path under the temporary root with its backslashes, then
		// use '/' for the levels inside, and folders are entries ending in '/'.
		String top = "C:\\GPSTAR\\ARCHIVI/";
		assertEquals("[" + top + ", " + top + "BASE/, " + top + "BASE/DITTE.DAT]", entries.keySet().toString());
		assertArrayEquals(archivio, entries.get(top + "BASE/DITTE.DAT"));
	}

	@Test
	public void nextCopyIsNumberedAfterTheCopiesOfTheSameVersion() throws Exception {
		File copie = new File(disk + "\\GPSTAR\\COPIE");
		for (String name : new String[] {"Copia_0804_0_K01", "Copia_0804_0_K03", "Copia_0804_0_K02", "Copia_0804_0_K00", "Copia_0803_0_K07", "copia_0804_0_K09", "LEGGIMI.TXT"}) {
			assertTrue(new File(copie, name).createNewFile());
		}
		// Only Copia_0804_0_K00 to K03 match this version. K07 of 0803, the lower-case copia and
		// LEGGIMI.TXT are ignored, so the new copy is K04.
		assertTrue(copia("08040").getName().endsWith("Copia_0804_0_K04"));
	}

	@Test
	public void aReadErrorIsReportedAsAFailedCopy() throws Exception {
		// Reading /proc/self/mem from its start fails with an I/O error, as a damaged archive would.
		Files.createSymbolicLink(new File(disk + "\\GPSTAR\\ARCHIVI", "ROTTO.DAT").toPath(), Paths.get("/proc/self/mem"));
		JTextArea area = new JTextArea();
		ThreadCopiaArchivi tca = new ThreadCopiaArchivi("08040", new JButton(), disk, area);
		tca.start();
		tca.join();
		// The read error shows up as error text in the area, and no success message appears.
		assertTrue(area.getText().contains("***ERRORE*** creazione"));
		assertFalse(area.getText().contains("creato con successo"));
	}
}
