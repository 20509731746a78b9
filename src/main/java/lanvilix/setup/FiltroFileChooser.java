package lanvilix.setup;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Chooser filter that shows folders and only the files ending in .exe or .EXE.
 */
public class FiltroFileChooser extends FileFilter {
	
	/**
	 * Metodo eseguito dal filechooser per la descrizione dei 
	 * files che verranno mostrati 
	 * @return la descrizione dei file visualizzati
	 */
	public String getDescription() {
		return "File Setup Installazione (*.EXE,*.exe)";
	}
	
	/**
	 * Metodo per la tipologia di files da visualizzare.
	 * Quest metodo fornisce al filtro di visualizzazione dei 
	 * files del filechooser, i tipi di files da visualizzare, 
	 * ossia:
	 * <p> - setup di installazione, quindi tutti i file con
	 *       estensione *.exe o *.EXE.
	 * @param Tipologia del file f
	 */
	public boolean accept(File f) {
		
		String fileName = f.getName();
		
		// Folders stay visible so that the user can move into them.
		if (f.isDirectory() || fileName.endsWith(".EXE") || fileName.endsWith(".exe")) return true;
		else return false;
	}

}
