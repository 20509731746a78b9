/*
 * Tests the static helpers of SetupUtility on a disk path made of a temporary folder plus "/C:".
 * The helpers append backslash subpaths, so where '\' is not a separator, as on Linux, a path like
 * disk + "\\GPSTAR\\LOG\\VERSIONI.LOG" is a single file name inside the temporary folder. The logs
 * are read back line by line and checked by prefix or by regular expression, because they carry
 * the current date and time.
 */
package lanvilix.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The start checks, the logs and the removals of SetupUtility, on a disk that is a temporary
 * folder plus "/C:" (see JOBS.md).
 */
public class SetupUtilityTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String disk;

	@Before
	public void setUp() {
		// Ending in "C:" makes the helpers' paths equal the names that
		// tmp.newFile("C:\\GPSTAR\\...") creates under the root.
		disk = tmp.getRoot() + "/C:";
	}

	private List<String> lines(String path) throws IOException {
		// ISO-8859-1 maps every byte to a char, so the read never fails, whatever bytes the logs
		// hold.
		return Files.readAllLines(new File(path).toPath(), StandardCharsets.ISO_8859_1);
	}

	@Test
	public void comparaVersioniAcceptsTheSameOrTheNextVersionOnly() {
		// The same version or the next minor version is accepted. Going back from 08.04.1 to
		// 08040, skipping to 08060, and 08.04.1 with 08051 are all refused.
		assertTrue(SetupUtility.comparaVersioni("08.04.0", "08041"));
		assertTrue(SetupUtility.comparaVersioni("08.04.0", "08050"));
		assertFalse(SetupUtility.comparaVersioni("08.04.1", "08040"));
		assertFalse(SetupUtility.comparaVersioni("08.04.0", "08060"));
		assertFalse(SetupUtility.comparaVersioni("08.04.1", "08051"));
	}

	@Test
	public void readFileRefusesBadLicenceLines() throws IOException {
		File wrongLength = tmp.newFile("GPSYSCLI_29");
		// A 29-character line and a 30-character line with letters in its last twelve places both
		// give -1, and so does an empty path.
		Files.write(wrongLength.toPath(), "12345678901234567890123456789\r\n".getBytes(StandardCharsets.US_ASCII));
		File letters = tmp.newFile("GPSYSCLI_XX");
		Files.write(letters.toPath(), "123456789012345678ABCDEFGHIJKL\r\n".getBytes(StandardCharsets.US_ASCII));
		assertEquals(-1, SetupUtility.readFile(wrongLength.getPath()));
		assertEquals(-1, SetupUtility.readFile(letters.getPath()));
		assertEquals(-1, SetupUtility.readFile(""));
	}

	@Test
	public void versionLogRecordsStartThenCompletion() throws IOException {
		String log = disk + "\\GPSTAR\\LOG\\VERSIONI.LOG";
		// Creation writes a header counted 00002 and a first record "00002,0803,0,S," marked
		// Inizializzato, with 0803 the version before 0804.
		assertTrue(SetupUtility.createDirAndFile(disk, "VERSIONI.LOG", "08040"));
		List<String> created = lines(log);
		assertEquals(2, created.size());
		assertTrue(created.get(0).startsWith("00002 - CREATO IL "));
		assertTrue(created.get(1).startsWith("00002,0803,0,S,"));
		assertTrue(created.get(1).contains(",Inizializzato "));

		// With true, a record numbered 00003 with status N is appended, and while the last record
		// is N, compareVersions gives false.
		SetupUtility.printVersioniLog(disk, "Avviato alle ", true, "N", "08040");
		assertTrue(lines(log).get(2).startsWith("00003,0804,0,N,"));
		assertFalse(SetupUtility.compareVersions(log, "08040"));

		// With false, the last line is rewritten as S and Completato rather than appended, so the
		// file keeps three lines and the header moves to 00003.
		SetupUtility.printVersioniLog(disk, "Completato ", false, "S", "08040");
		List<String> completed = lines(log);
		assertEquals(3, completed.size());
		assertTrue(completed.get(0).startsWith("00003 - CREATO IL "));
		assertTrue(completed.get(2).startsWith("00003,0804,0,S,"));
		assertTrue(completed.get(2).contains(",Completato "));
		assertTrue(SetupUtility.compareVersions(log, "08040"));
	}

	@Test
	public void updateLogAndFolderTree() throws IOException {
		String log = disk + "\\GPSTAR\\LOG\\V08040.TXT";
		assertTrue(SetupUtility.createDirAndFile(disk, "V08040.TXT", "08040"));
		assertTrue(SetupUtility.printLineInLog(log, "riga di prova"));
		assertTrue(SetupUtility.createTree(disk, "08040"));

		List<String> written = lines(log);
		// Every log line opens with a "dd/MM/yyyy  HH:mm:ss  " stamp, using two-space separators.
		String stamp = "\\d\\d/\\d\\d/\\d{4}  \\d\\d:\\d\\d:\\d\\d  ";
		assertTrue(written.get(0).matches(stamp + "INIZIO FILE DI LOG -+ VERSIONE: 08040"));
		assertTrue(written.get(3).matches(stamp + "riga di prova"));
		assertTrue(written.get(written.size() - 1).matches(stamp + "-+Fine creazione albero delle directory-+"));
		int anno = Calendar.getInstance().get(Calendar.YEAR);
		// The tree holds a CONTAB folder for the current year plus one.
		assertTrue(new File(disk + "\\GPSTAR\\ARCHIVI\\CONTAB\\" + (anno + 1)).isDirectory());
		assertTrue(new File(disk + "\\GPSTAR\\LASER\\STUDIO").isDirectory());
		// This path does not contain the disk argument, so where '\' is not a separator it is
		// resolved against the working directory.
		assertTrue(new File("C:\\FLEXLM\\TEMP").isDirectory());
		// A disk whose parent folder is missing makes createTree return false.
		assertFalse(SetupUtility.createTree(tmp.getRoot() + "/MANCANTE/C:", "08040"));
	}

	@Test
	public void scanLicenceRefusesWithoutTheRuntimeLicence() throws IOException {
		String log = disk + "\\GPSTAR\\LOG\\V08040.TXT";
		// With no WRUN32.EXE under the disk, the scan fails and logs a KO line as the second line
		// of V08040.TXT.
		assertFalse(SetupUtility.scanLicence("C:", disk, "FLEXLM", "WRUN32.EXE", "08040"));
		assertTrue(lines(log).get(1).endsWith("Scansione del file di licenza GPSTAR KO------"));
		assertFalse(SetupUtility.scanLicence("", disk, "FLEXLM", "WRUN32.EXE", "08040"));
	}

	@Test
	public void deleteDirAndFileRemovesTheTree() throws IOException {
		// The backslash name is one directory, the one that disk + "\\GPSTAR\\TMP" names, while
		// the '/' below it creates real subfolders.
		File tmpDir = tmp.newFolder("C:\\GPSTAR\\TMP");
		new File(tmpDir, "GPSTAR/PAGHE").mkdirs();
		Files.write(new File(tmpDir, "GPSTAR/PAGHE/PROG1.acu").toPath(), new byte[] {1, 2, 3});
		assertTrue(SetupUtility.deleteDirAndFile(disk, tmpDir, "08040"));
		assertFalse(tmpDir.exists());
	}

	@Test
	public void deleteFilesDeletesTheListedFilesAndPassesOverMissingOnes() throws IOException {
		File installed = tmp.newFile("C:\\GPSTAR\\PAGHE\\PROG1.acu");
		Vector<String> files = new Vector<String>();
		files.add("PAGHE\\MANCANTE.acu");
		files.add("PAGHE\\PROG1.acu");
		// The missing PAGHE\MANCANTE.acu does not make the call fail, and the listed file that
		// exists is deleted.
		assertTrue(SetupUtility.deleteFiles(disk, files, "08040"));
		assertFalse(installed.exists());
	}
}
