/*
 * Checks that the filter accepts directories and names ending in ".exe" or ".EXE", and refuses
 * other extensions and the mixed-case ".Exe".
 */
package lanvilix.setup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/**
 * The filter of the chooser for another setup file.
 */
public class FiltroFileChooserTest {

	@Test
	public void acceptsFoldersAndExeNamesOnly() {
		FiltroFileChooser filter = new FiltroFileChooser();
		assertTrue(filter.accept(new File("GPSTAR_V08040.EXE")));
		assertTrue(filter.accept(new File("setup.exe")));
		assertFalse(filter.accept(new File("DISCHI.INF")));
		assertFalse(filter.accept(new File("setup.Exe")));
		// The temporary directory is accepted because it is a folder, whatever its name.
		assertTrue(filter.accept(new File(System.getProperty("java.io.tmpdir"))));
	}
}
