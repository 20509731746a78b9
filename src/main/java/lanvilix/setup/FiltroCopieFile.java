package lanvilix.setup;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Classe filtro per la seleziona dei file di copia all'interno di una directory.
 * Per l'installazione, delle copie degli archivi, è necessario discriminare i file
 * dagli altri poichè all'interno della cartella 'Copie' sono presenti file di
 * diversa tipologia come file '.txt' o il file di avvio alla ricerca della directory
 * tramite chooser, ecc.
 * La discriminazione avviene grazie alla deimpostazione, nel costruttore, della 
 * tipologia e di una parola al fine estrarre all'interno della cartella File.
 * In agni caso, va detto, che i file, i quali vengono estratti, sono sempre e comunque
 * '.exe', dunque il secondo campo per le tipologie di file è solamente un valore di 
 * default privo di valore. 
 */
public class FiltroCopieFile implements FilenameFilter{
	
	//variabili d'istanza
	String ext;
	String noExtensions;
	
	/**
	 * Costruttore
	 * @param ext: String, tipologia di file per il filtro
	 * @param noExtensions: String, parola per la ricerca dei file con un particolare prefisso
	 */
	public FiltroCopieFile(String ext, String noExtensions)	{

		// The dot is added here, so callers pass the extension bare, e.g. "exe" gives ".exe".
		this.ext = "." + ext;
		// With an empty second word every name ends with it, so any name starting with "Copia"
		// passes regardless of extension.
		this.noExtensions = "" + noExtensions;	
	}
	
	/**
	 * Metodo per il filtro nella directory.
	 * I file estratti sono quei file che coincidono con una certa tipologia
	 * quali 'exe','txt','dat', ecc. e che contengano una particolare attributo
	 * quale nel caso in esame, il prefisso 'Copia'.
	 * @param File dir, cartella attuale di appartenenza del file 
	 * @param String name, nome del singolo file presente nella cartella
	 */
    public boolean accept(File dir, String name) {
		// The prefix check is case sensitive: "copia_..." is rejected.
		if (name.startsWith("Copia") && (name.endsWith(this.ext) || name.endsWith(this.noExtensions))) return true;
    	return false;
    }
}
