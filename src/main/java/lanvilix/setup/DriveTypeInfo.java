package lanvilix.setup;

import java.io.File;
import java.util.Vector;

/**
 * Drives of the machine, as File.listRoots() names them (for example "C:\"), and the space of
 * one drive, in bytes.
 */
public class DriveTypeInfo {

	/**
	 * Null after the no-argument constructor, so getFreeSpace and getTotalSpace throw
	 * NullPointerException there; only getDrives works on such an object.
	 */
	private File drive;

	/**
	 * Costruttore per l'elenco dei drive
	 */
	public DriveTypeInfo() {
	}

	/**
	 * Costruttore per lo spazio di un drive
	 * @param drive: String, radice del drive, ad esempio "C:\"
	 */
	public DriveTypeInfo(String drive) {
		this.drive = new File(drive);
	}

	public Vector<String> getDrives() {
		Vector<String> drives = new Vector<String>();
		File[] roots = File.listRoots();
		for (int i = 0; i < roots.length; i++) {
			drives.add(roots[i].toString());
		}
		return drives;
	}

	public long getFreeSpace() {
		// Zero when the root names no partition.
		return drive.getFreeSpace();
	}

	public long getTotalSpace() {
		return drive.getTotalSpace();
	}
}
