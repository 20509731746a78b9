package lanvilix.setup;

import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Scanner;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * @brief Classe di utilità generale.
 * Contiene delle features per il controllo della licenza d'uso di GPSTAR.
 */
public class SetupUtility {

	private static final Logger	logger = Logger.getLogger(SetupUtility.class);
	
	// HashMap contenente i dati parsati dal file di licenza d'uso di gpstar.
	private static HashMap<String, String> datiParsati;
	private static Vector<String> versioni = new Vector<String>();

	// codice del distributore
	private static Integer intDistributore;
	private static String distributore = "";
	// codice del disco
	private static String disco = "";
	private static String pathFile = "";

	/* Vector che contiene le righe del file di log VERSIONI.LOG */
	private static Vector<String> valoriVersioniLog;
	// esito del file di log VERSIONI.LOG
	private static String esito = "";
	// quattro caratteri che rappresentano la versione
	private static String versione = "";
	// carattere che rappresenta l'aggiornamento rispetto alla versione
	// precedente: es. se è 1, il file è stato aggiornato rispetto alla
	// versione precedente che è 0
	private static String upgrade = "";
	
	private static String data = "";
	private static String record = "";
	private static String verText = "";
	private static Vector<String>filesDaEliminare = new Vector<String>();
	
	/***************************************************************************
	* Motodo che effettua la ricerca del file eseguibile di installazione all'
	* interno della directory dalla quale è stato lanciato il
	* setup.
	* @param fileExe Stringa contenente il nome del file eseguibile di installazione.
	* @return boolean Ritorna true se l'esecuzione del metodo è stata positiva in
	* 		   caso contrario ritorna false. 
	**************************************************************************/
	public static boolean searchFileEXE(String fileExe)
	{
		// The file is looked for only in the working directory, and the backslash separator
		// follows Windows path rules.
		String f = System.getProperty("user.dir") + "\\" + fileExe;
		logger.debug("Metodo searchFileEXE: ricerca del file "+fileExe);
		File file = new File(f);
		if(!file.exists())
			return false;
		else
			return true;
	}
	
	public static int readFile(String path)
	{
		// The empty-string check runs before the null check, so a null path throws
		// NullPointerException instead of returning -1.
		if(path.equals("") || path == null)
			return -1;
		logger.debug("Metodo readFile: scansione del file "+path);
		File doc = new File(path);
		URI uriFile = null;
		URL urlFile = null;
		
		try
		{
			// Going through URI and URL and back to a File turns the path into its URL-decoded
			// file part. An exception before the explicit close leaves the stream open.
			uriFile = doc.toURI();
			urlFile = uriFile.toURL();
			doc = new File(urlFile.getFile());

            FileInputStream fstream = new FileInputStream(doc);
            DataInputStream in = new DataInputStream(fstream);
            
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String strLine;

            while ((strLine = br.readLine()) != null)
            {
            	// Every line must be exactly 30 characters: 18 for customer data and 12 for the
            	// disk code. An empty file skips the loop and still returns 1.
            	if(strLine.length() != 30)
            		return -1;
            	
            	String scanFileLine = scanFile(strLine);
            	// scanFile turns a disk code that is not all digits into twelve 'x' characters,
            	// and this test rejects that marker.
            	if(scanFileLine.substring(18).equals("xxxxxxxxxxxx"))
            		return -1;

            	// The first call stores the parsed values in datiParsati. The call in the else
            	// branch repeats the same parse on the same line.
            	if(!scanData(scanFileLine))
            		return -1;
            	else
            		scanData(scanFile(strLine));
            }
            in.close();
        	return 1;
		}catch (MalformedURLException e)
		{
			logger.error("Metodo readFile: URL errato", e);
			return -1;
		}catch (IOException e)
		{
			logger.error("Metodo readFile: Errore di IO", e);
			return -1;
		}
	}
	
	/***************************************************************************
	* Motodo utilizzato per scrivere su file linee di testo. 
	* @param pathFile path containente il percorso del file di log in cui
	* 				  si vuole salvare la linea di testo.
	* @param line Linea di testo che si vuole salvare
	* @return boolean
	**************************************************************************/
	public static boolean printLineInLog(String pathFile, String line)
	{
		FileOutputStream file = null;
		PrintStream output = null;
	    String oraAttuale = "";
	    String dataAttuale = "";
		
		try
		{
			 // The file is opened in append mode, so each call adds one timestamped line.
			 file = new FileOutputStream(pathFile, true);
	    	 output = new PrintStream(file);
	    	 
	    	 GregorianCalendar gc = new GregorianCalendar();
	    	 gc.setTime(new Date());
	    	 
	    	 int ora, minuti, secondi, mese;
	    	 
	    	 int giorno = gc.get(Calendar.DAY_OF_MONTH);
	    	 int anno = 	gc.get(Calendar.YEAR);
	    	 mese = 	gc.get(Calendar.MONTH) + 1;
		     // HOUR is the 12-hour field. formattaOra needs the same calendar so that it can read
		     // AM_PM.
		     ora = 		gc.get(Calendar.HOUR);
		     minuti = 	gc.get(Calendar.MINUTE);
		     secondi = 	gc.get(Calendar.SECOND);	     
		     
		     oraAttuale = formattaOra(gc, ora, minuti, secondi);

			 // data di oggi formattata
  			 dataAttuale = formattaData(""+giorno, ""+mese, ""+anno);

	    	 output.println(dataAttuale+"  "+oraAttuale+"  "+line);
	    	 output.close();

	    	 return true;
		}catch (IOException e)
		{
			// The timestamp strings are still empty if opening the file failed, so this line
			// prints only the exception text.
			System.out.println(dataAttuale+"  "+oraAttuale+"  "+e.toString());
			logger.error("Metodo printLineInLog: errore in print line in log", e);
			return false;
		}
	}

	/***************************************************************************
	* Motodo utilizzato per formattare l'ora abbinandole un fuso orario. L'ora 
	* infatti viene esposta in forma sintetica hh:mm:ss AM o PM che tradotta
	* secondo il fuso orario sarà hh:mm:ss. Es.: 11:25:58 AM sarà tradotta come
	* 11:25:58, mentre 01:25:58 PM sarà tradotta come 13:25:58.
	* @param gc Oggetto di tipo GregorianCalendar
	* @param ora
	* @param minuti
	* @param secondi 
	* @return String rappresentante l'ora formattata con il fuso orario.
	**************************************************************************/
	private static String formattaOra(GregorianCalendar gc, int ore, int minuti, int secondi)
	{
		String oreString = "";
		String minutiString = "";
		String secondiString = "";
		String ritorno = "";
		boolean isAM;
		
		// è AM quindi 10AM=10  09AM=09
        if(gc.get(Calendar.AM_PM) == Calendar.AM)
        {
        	isAM = true;
       	
        	// In the AM branch only oreString is used. In the PM branch hours 1 to 11 become 13 to
        	// 23 and are printed without padding.
        	switch(ore)
        	{
        		case 0:
        			oreString = "00";
        			break;
        		case 1:
        			oreString = "01";
        			break;
        		case 2:
        			oreString = "02";
        			break;
        		case 3:
        			oreString = "03";
        			break;
        		case 4:
        			oreString = "04";
        			break;
        		case 5:
        			oreString = "05";
        			break;
        		case 6:
        			oreString = "06";
        			break;
        		case 7:
        			oreString = "07";
        			break;
        		case 8:
        			oreString = "08";
        			break;
        		case 9:
        			oreString = "09";
        			break;
        		case 10:
        			oreString = "10";
        			break;
        		case 11:
        			oreString = "11";
        			break;
        	}
        }else // è PM
        {
        	isAM = false;
       	
        	switch(ore)
        	{
        		case 1:
        			ore = 13;
        			break;
        		case 2:
        			ore = 14;
        			break;
        		case 3:
        			ore = 15;
        			break;
        		case 4:
        			ore = 16;
        			break;
        		case 5:
        			ore = 17;
        			break;
        		case 6:
        			ore = 18;
        			break;
        		case 7:
        			ore = 19;
        			break;
        		case 8:
        			ore = 20;
        			break;
        		case 9:
        			ore = 21;
        			break;
        		case 10:
        			ore = 22;
        			break;
        		case 11:
        			ore = 23;
        			break;
        	}
        }
        // Hour 0 becomes 12. In the AM branch this has no effect on the output, because oreString
        // was already set to "00".
        if(ore == 0)
        	ore = 12;
        
        // Only values 0 to 9 get a padded string here. The four branches below print the raw
        // number when it is 10 or more. Example: 14:05:30 PM prints "14:05:30".
        switch(minuti)
		{
			case 0:
				minutiString = "00";
				break;
			case 1:
				minutiString = "01";
				break;
			case 2:
				minutiString = "02";
				break;
			case 3:
				minutiString = "03";
				break;
			case 4:
				minutiString = "04";
				break;
			case 5:
				minutiString = "05";
				break;
			case 6:
				minutiString = "06";
				break;
			case 7:
				minutiString = "07";
				break;
			case 8:
				minutiString = "08";
				break;
			case 9:
				minutiString = "09";
				break;
		}
        
        switch(secondi)
		{
			case 0:
				secondiString = "00";
				break;
			case 1:
				secondiString = "01";
				break;
			case 2:
				secondiString = "02";
				break;
			case 3:
				secondiString = "03";
				break;
			case 4:
				secondiString = "04";
				break;
			case 5:
				secondiString = "05";
				break;
			case 6:
				secondiString = "06";
				break;
			case 7:
				secondiString = "07";
				break;
			case 8:
				secondiString = "08";
				break;
			case 9:
				secondiString = "09";
				break;
		}
        if(isAM)
        {
        	if(minuti < 10 && secondi < 10)
        		ritorno = oreString+":"+minutiString+":"+secondiString;
        	if(minuti < 10 && secondi >= 10)
        		ritorno = oreString+":"+minutiString+":"+secondi;
        	if(minuti >= 10 && secondi < 10)
        		ritorno = oreString+":"+minuti+":"+secondiString;
        	if(minuti >= 10 && secondi >= 10)
        		ritorno = oreString+":"+minuti+":"+secondi;
        }else
        {
        	if(minuti < 10 && secondi < 10)
        		ritorno = ore+":"+minutiString+":"+secondiString;
        	if(minuti < 10 && secondi >= 10)
        		ritorno = ore+":"+minutiString+":"+secondi;
        	if(minuti >= 10 && secondi < 10)
        		ritorno = ore+":"+minuti+":"+secondiString;
        	if(minuti >= 10 && secondi >= 10)
        		ritorno = ore+":"+minuti+":"+secondi;
        }
		return ritorno;
	}
	
	/**************************************************************************
	* Motodo utilizzato per formattare la data attuale. Es.: 12/7/2012 sarà
	* formattata come 12/07/2012.
	* @param giorno
	* @param mese
	* @param anno
	* @return String rappresentante la data formattata.
	***************************************************************************/
	public static String formattaData(String giorno,String mese,String anno )
	{
		String dataFormattata = "";
		int g = Integer.parseInt(giorno);
		int m = Integer.parseInt(mese);
		
		String gString = giorno;
		String mString = mese;
		// Only days and months 1 to 9 are padded. Larger values are copied unchanged from the
		// input strings. Example: ("5", "11", "2012") gives "05/11/2012". Non-numeric input throws
		// NumberFormatException.
		switch(g)
		{
		case 1:
			gString = "01";
			break;
		case 2:
			gString = "02";
			break;
		case 3:
			gString = "03";
			break;
		case 4:
			gString = "04";
			break;
		case 5:
			gString = "05";
			break;
		case 6:
			gString = "06";
			break;
		case 7:
			gString = "07";
			break;
		case 8:
			gString = "08";
			break;
		case 9:
			gString = "09";
			break;
		}
		
		switch(m)
		{
		case 1:
			mString = "01";
			break;
		case 2:
			mString = "02";
			break;
		case 3:
			mString = "03";
			break;
		case 4:
			mString = "04";
			break;
		case 5:
			mString = "05";
			break;
		case 6:
			mString = "06";
			break;
		case 7:
			mString = "07";
			break;
		case 8:
			mString = "08";
			break;
		case 9:
			mString = "09";
			break;
		}

		dataFormattata = gString+"/"+mString+"/"+anno;
		return dataFormattata;
	}
	
	/**************************************************************************
	* Motodo utilizzato per la creazione del file di licenza su disco C.
	* @param path Percorso/Path nel quale si vuole creare il file
	* @return boolean
	***************************************************************************/
	public static boolean createFile(String path)
	{
		try {
			String drive = path.substring(0, 2);
			FileOutputStream file = new FileOutputStream(path);
			PrintStream output = new PrintStream(file);
			// The file holds a single line that names the drive taken from the first two
			// characters of path. The stream is never closed.
			output.println("Disco GPSTAR "+drive+"   ");
			logger.debug("Metodo createFile: creazione del file "+path);
		} catch (IOException e) {
			logger.error("Metodo createFile: errore nella creazione del file "+path, e);
			return false;
		}
		return true;
	}
	
	/***************************************************************************
	* Metodo che crea un file all'interno di una determinata directory.
	* @param disk Disco su cui si vuole creare la directory.
	* @param path Percorso/Path nel quale si vuole creare il file
	**************************************************************************/
	public static boolean createFile(String disk, String path)
	{
		File f = new File(disk+path);
		if(!f.exists())
		{
			
			try {
				logger.debug("Metodo createFile: creazione del file "+disk+path);
				f.createNewFile();
			} catch (IOException e) {
				logger.error("Metodo createFile: errore nella creazione del file "+disk+path, e);
				return false;
			}
		}
		return true;
	}
	
	/***************************************************************************
	* Metodo utilizzato per creare le directory di GPSTAR in un determinato 
	* disco se non esistono.
	* @param disk Disco su cui si vuole creare la directory.
	* @param path Percorso/Path nel quale si vuole creare la directory.
	* @return boolean Ritorna true se la creazione delle directory è andata
	* a buon fine, false in caso contrario.
	**************************************************************************/
	public static boolean createDir(String disk, String path, String versioneAggiornamento)
	{
		File dir = null;
		try {
			dir = new File(disk+"\\"+path);
			if(!dir.exists())
			{
				// mkdir creates only the last path level; a failure goes to the error below.
				if(!dir.mkdir())
					throw new IOException("directory non creata");
				printLineInLog( disk+"\\GPSTAR\\LOG\\V"+versioneAggiornamento+".TXT", "------CREAZIONE directory: "+dir+"---------");
			}
			logger.debug("Metodo createDir: creazione della directory "+dir);
			return true;
			} catch (Exception ex) {
				logger.error("Metodo createDir: errore nella creazione della directory "+dir, ex);
				return false;
			}
	}

	/***************************************************************************
	* Metodo che crea le directory e il file di log necessarie per GPSTAR.
	* @param disk Disco su cui creare la directory.
	* @param fileName Nome del file di log.
	* @return Ritorna true se la creazione è avvenuta correttamente oppure false
	* 		  in caso contrario.
	**************************************************************************/
	public static boolean createDirAndFile(String disk,String fileName, String versioneAggiornamento)
	{
		File f,dir,dir2;
		try
		{
			String pathGpstar = "GPSTAR";
			String pathLog = "\\LOG";
			// GPSTAR and then LOG are created in order, each one only when it is missing. The
			// starting content is written only when the log file is first created.
			String directory = disk+"\\"+pathGpstar;
			dir = new File(directory);
			if(!dir.exists())
				dir.mkdir();
			dir2 = new File(directory+pathLog);
			if(!dir2.exists())
				dir2.mkdir();
			f = new File(directory+pathLog+"\\"+fileName);
			if(!f.exists())
			{
				f.createNewFile();
				// file VERSIONI.LOG
				if(fileName.equals("VERSIONI.LOG"))
				{
					FileOutputStream file = new FileOutputStream(f, true);
					PrintStream output = new PrintStream(file);
					GregorianCalendar gc = new GregorianCalendar();
			    	gc.setTime(new Date());
			    	int giorno = gc.get(Calendar.DAY_OF_MONTH);
			    	int anno = 	gc.get(Calendar.YEAR);
			    	int mese = 	gc.get(Calendar.MONTH) + 1;
					// The header starts with the five-digit counter "00001" that printVersioniLog
					// reads and increments. The trailing spaces fill out the header line.
					output.println("00001 - CREATO IL "+formattaData(""+giorno, ""+mese, ""+anno)+"                    ");
					output.close();
					// On the very first creation the initial record is written with version "0"
					// followed by the update number minus 10. For example, "10300" gives "010290".
					// versioneAggiornamento must therefore parse as an integer here.
					printVersioniLog(disk, "Inizializzato ", true, "S", "0"+(Integer.parseInt(versioneAggiornamento)-10));
				}

				if(versioneAggiornamento != null &&
				   !versioneAggiornamento.equals("") &&
				   fileName.equals("V"+versioneAggiornamento+".TXT") )
				{
					printLineInLog(disk+"\\GPSTAR\\LOG\\V"+versioneAggiornamento+".TXT", "INIZIO FILE DI LOG ---------------- VERSIONE: "+versioneAggiornamento);
					printLineInLog(disk+"\\GPSTAR\\LOG\\V"+versioneAggiornamento+".TXT", "---------------------------------------------------");
					printLineInLog(disk+"\\GPSTAR\\LOG\\V"+versioneAggiornamento+".TXT", "---------------------------------------------------");
				}
			}
		} catch (Exception ex) {
			logger.error("Metodo createDirAndFile: impossibile creare la directory e il file di log!", ex);
			return false;
		}
		logger.debug("Metodo createDirAndFile: creazione della directory e del file di log.");
		return true;
	}
	
	/***************************************************************************
	* Metodo che effettua la scansione del file di licenza d'uso di GPSTAR.
	* @param lineCode Codice presente sulla riga del file che verrà elaborato.
	* @return Stringa che rappresenta la riga di codice elaborata.
	**************************************************************************/
	private static String scanFile(String lineCode)
	{
		// Everything from index 18 on is treated as the disk code. The loop below reads exactly 12
		// characters, so a line shorter than 30 characters that still holds only digits throws
		// StringIndexOutOfBoundsException.
		String disk = lineCode.substring(18);

		// A disk code that contains any non-digit is replaced by twelve 'x' characters. readFile
		// checks for exactly that marker to reject the line.
		if(!checkNumber(disk))
		{
			disk = "";
			for(int j=0; j<12; j++)
				disk+="x";
			String left = lineCode.substring(0, 18);
			lineCode = left+disk;
			System.out.println(lineCode);
		}else
		{
			String nuovoDisk = disk;
			disk = "";
			// ciclo di controllo per scorrere ogni carattere della riga
			for(int i=0;i<12;i++)
			{
				String carattere = nuovoDisk.substring(i, i+1);
				// carattere convertito in intero
				int daSostituire = Integer.parseInt(carattere);
				// carattere sostituto
				int sostituto = 9 - daSostituire;
				// disco rigenerato per confrontarlo col disco attuale
				disk+=sostituto;
			}
			// prima parte della linea di codice
			String left = lineCode.substring(0,18);
			//linea di codice rigenerata per poter andare a cercare il disco
			lineCode = left+disk;
		}
		logger.debug("Metodo scanFile: rilevazione del codice associato al prodotto: "+lineCode);
		return lineCode;
	}
	
	public static boolean scanDisk()
	{		
		// A drive matches only if it holds GPSTAR\MENU\MENU00.ACU. The first match wins, and its
		// two-character drive letter, such as "C:", is kept in disco.
		File[] drives = File.listRoots();
		String gpstar = "GPSTAR";
		String menu = "MENU";
		// bisogna verificare che all'interno del disco di installazione vi sia il file che contiene la versione attualmente installata
		String exe = "MENU00.ACU";
		
		for(int i=0; i<drives.length; i++)
		{
			// visitAllDirs compares names without regard to case and checks one level only.
			if(visitAllDirs(drives[i], gpstar))
			{
				if(visitAllDirs(new File((drives[i])+gpstar), menu))
				{
					if(visitAllDirs(new File((drives[i])+gpstar+"\\"+menu), exe))
					{
						disco = drives[i].toString().substring(0, 2);
						logger.debug("Metodo scanDisk: rilevazione del codice del disco: "+disco);
						return true;
					}
				}
			}
		}
		return false;
	}

	public static boolean scanDisk(String file)
	{
		File[] drives = File.listRoots();
		String gpstar = "GPSTAR";
		String menu = "MENU";
		// bisogna verificare che all'interno del disco di installazione vi sia il file che contiene la versione attualmente installata
		String exe = file;
		
		for(int i=0; i<drives.length; i++)
		{
			if(visitAllDirs(drives[i], gpstar))
			{
				if(visitAllDirs(new File((drives[i])+gpstar), menu))
				{
					if(visitAllDirs(new File((drives[i])+gpstar+"\\"+menu), exe))
					{
						// Besides the drive, the full path of the matched file is kept for
						// getPathFile.
						disco = drives[i].toString().substring(0, 2);
						pathFile = drives[i]+gpstar+"\\"+menu+"\\"+exe;
						logger.debug("Metodo scanDisk: rilevazione del codice del disco: "+disco);
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/***************************************************************************
	* Metodo che verifica l'esistenza di una directory all'interno di un disco.
	* La modalità di utilizzo è la seguente Setup.scanDisk(parent, file)
	* dove parent rappresenta la directory che si vuole cercare all'interno del
	* disco, mentre file rappresenta il file che si vuole cercare all'interno
	* di una determinata directory.
	* @param parent Stringa che rappresenta la directory da cercare all'interno
	* 				del disco.
	* @param file Stringa che rappresenta il file da cercare all'interno di una
	* 			  determinata directory.
	* @return boolean Ritorna true se la directory è stata trovata, false in
	* casa contrario.
	**************************************************************************/
	public static boolean scanDisk(String parent,String file)
	{
		// The empty-string checks run before the null checks, so null arguments throw
		// NullPointerException.
		if(parent.equals("") || parent == null)
			return false;
		else if(file.equals("") || file == null)
			return false;
		
		File[] drives = File.listRoots();
		String gpstar = "GPSTAR";
		String menu = parent;
		// bisogna verificare che all'interno del disco di installazione vi sia il file che contiene la versione attualmente installata
		String exe = file;
		
		for(int i=0; i<drives.length; i++)
		{
			if(visitAllDirs(drives[i], gpstar))
			{
				if(visitAllDirs(new File((drives[i])+gpstar), menu))
				{
					if(visitAllDirs(new File((drives[i])+gpstar+"\\"+menu), exe))
					{
						logger.debug("Metodo scanDisk: rilevazione del codice del disco: "+drives[i]);
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/***************************************************************************
	* Metodo che ricerca un file e/o una directory all'interno di un disco.
	* @param disk Disco nel quale si vuole ricercare il file o la directory.
	* @param parent Directory all'interno della quale si vuole ricercare il file
	* @param fileName Stringa che rappresenta il file che si vuole ricercare
	*        all'interno della directory.
	* @return boolean Ritorna true se il file è stato trovato, false in caso
	* 		   contrario.
	**************************************************************************/
	public static boolean scanDisk(String disk, String parent,String fileName)
	{
		if(disk.equals("") || disk == null)
			return false;
		else if(parent.equals("") || parent == null)
			return false;
		else if(fileName.equals("") || fileName == null)
			return false;
		
		File[] drives = File.listRoots();
		for(int i=0; i<drives.length; i++)
		{
			// Roots are matched as text against disk + "\", so disk must be given as "C:".
			if(drives[i].toString().equals(disk+"\\"))
			{
				if(visitAllDirs(drives[i], parent))
				{
					if(visitAllDirs(new File((drives[i])+parent+"\\"), fileName))
					{
						logger.debug("Metodo scanDisk: ricerca del file "+fileName+" nella directory "+disk+"\\"+parent);
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/***************************************************************************
	* Metodo che verifica se il file di licenza d'uso è sul disco C.
	* @param diskLicence Disco in cui ricercare il file di licenza (solitamente
	*        disco C).
	* @param parent Directory all'interno della quale si vuole ricercare il file
	* @param fileName Stringa che rappresenta il file che si vuole ricercare
	*        all'interno della directory.
	* @return boolean Ritorna true se il file di licenza d'uso è stato trovato,
	* 		   altrimenti false.
	**************************************************************************/
	public static boolean scanLicence(String diskLicence, String diskInstal, String parent,String fileName, String versione)
	{
		if(diskLicence.equals("") || diskLicence == null)
			return false;
		else if(parent.equals("") || parent == null)
			return false;
		else if(fileName.equals("") || fileName == null)
			return false;
		
		File[] drives = File.listRoots();
		// Every outcome is also written to the version log on the installation disk. That log's
		// directory must exist for the line to be written.
		printLineInLog(diskInstal+"\\GPSTAR\\LOG\\V"+versione+".TXT", "------Inizio scansione del file di licenza GPSTAR----");
		for(int i=0; i<drives.length; i++)
		{
			if(drives[i].toString().equals(diskLicence+"\\"))
			{
				if(visitAllDirs(drives[i], parent))
				{
					if(visitAllDirs(new File((drives[i])+parent+"\\"), fileName))
					{
						printLineInLog(diskInstal+"\\GPSTAR\\LOG\\V"+versione+".TXT", "------Scansione del file di licenza GPSTAR OK------");
						logger.debug("Metodo scanLicence: scansione del file di licenza d'uso.....OK");
						return true;
					}
				}
			}
		}
		printLineInLog(diskInstal+"\\GPSTAR\\LOG\\V"+versione+".TXT", "------Scansione del file di licenza GPSTAR KO------");
		return false;
	}
	
	/***************************************************************************
	* Metodo che verifica se la versione che si vuole installare è compatibile
	* con quella attualmente installata nel sistema.
	* @param versioneAttualeSoloSigla Versione attualmente installata. Es: 
	* 								  versioneAttualeSoloSigla = 01.00.0
	* @param versioneAggiornamento Versione che si vuole installare. Es:
	* 							   versioneAggiornamento = 010300
	* @return boolean Ritorna true se l'aggiornamento è applicabile alla
	* 		   versione corrente oppure false in caso contrario.
	**************************************************************************/
	public static boolean comparaVersioni(String versioneAttualeSoloSigla, String versioneAggiornamento)
	{
		// Versione attualmente installata
		String versioneInst = versioneAttualeSoloSigla.substring(0, 2)+versioneAttualeSoloSigla.substring(3,5)+versioneAttualeSoloSigla.substring(6,7);
		// Versione da installare
		String versioneDaInst = versioneAggiornamento;
		// Versione attualmente installata convertita in intero
		Integer intVersioneInst = Integer.parseInt(versioneInst);
		// Versione da installare convertita in intero
		Integer intVersioneDaInst = Integer.parseInt(versioneDaInst);
		
		logger.debug("Metodo comparaVersioni: confronto versione attuale e versione aggiornamento.");
		// An installed version higher than the update is always rejected.
		if(intVersioneInst <= intVersioneDaInst)
        {
			// stringa contenente le prime quattro cifre della versione attualmente installata
			String oldVersionSX = versioneAttualeSoloSigla.substring(0, 2)+
			                      versioneAttualeSoloSigla.substring(3, 5);
        	// stringa contenente le prime quattro cifre della versione da installare
        	String newVersionSX = versioneAggiornamento.substring(0, 2)+versioneAggiornamento.substring(2,4);        	
        	Integer intOldVersionSX = Integer.parseInt(oldVersionSX);
        	Integer intNewVersionSX = Integer.parseInt(newVersionSX);
        	
        	String oldVersionDX = versioneAttualeSoloSigla.substring(6, 7);
        	String newVersionDX = versioneAggiornamento.substring(4, 5);
        	
        	Integer intOldVersionDX = Integer.parseInt(oldVersionDX);
        	Integer intNewVersionDX = Integer.parseInt(newVersionDX);

        	System.out.println("old versione sx:\t\t"+oldVersionSX);
        	System.out.println("new versione sx:\t\t"+newVersionSX);
        	System.out.println("int old versione dx:\t"+intOldVersionDX);
        	System.out.println("int new versione dx:\t"+intNewVersionDX);
        	System.out.println("int old versione sx:\t"+intOldVersionSX);
        	System.out.println("int new versione sx:\t"+intNewVersionSX);
        	
        	// This accepts the same major and minor pair when the installed last digit is not
        	// higher. Example: 0100 with 0 against 0100 with 1 returns true.
        	if(oldVersionSX.equals(newVersionSX) && intOldVersionDX <= intNewVersionDX)
        		return true;
        	else if( intOldVersionSX == intNewVersionSX-1 && (intOldVersionDX > 0 && intNewVersionDX > 0) )
        		return false;
        	else if(intOldVersionSX == intNewVersionSX-1 && intOldVersionDX >= intNewVersionDX)
        		return true;
        	else
        		return false;
        }
		else
        	return false;
	}
	
	/***************************************************************************
	* Metodo che effettua la ricerca di una directory all'interno di un altra.
	* @param dir Directory da ricercare all'interno di un altra.
	* @param path Path ossia directory padre.
	* @return boolean Ritorna true se la directory "dir" è stata trovata 
	* all'interno della directory padre altrimenti false.
	**************************************************************************/
	private static boolean visitAllDirs(File dir, String path)
	{
		if(dir.isDirectory())
		{
			// list() returns null when the directory cannot be read, and the loop would then throw
			// NullPointerException.
			String[] children = dir.list();
			for (int i=0; i<children.length; i++)
				if(children[i].equalsIgnoreCase(path))
				{
					logger.debug("Metodo visitAllDirs: ricerca path.");
					return true;
				}
			return false;
		}
		return false;
	}
	
	/***************************************************************************
	 * Metodo che verifica la versione attualme instalata
	 * @param path Percorso o path del file contenente la versione
	 * @return True se la verifica ha avuto successo altrimenti false
	 */
	public static boolean checkVersioneAttuale(String path)
	{
		if(path.equals("") || path == null)
			return false;
	
		File doc = new File(path);
		
		try
		{
            FileInputStream fstream = new FileInputStream(doc);
            DataInputStream in = new DataInputStream(fstream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String strLine;

            versioni.clear();
            while ((strLine = br.readLine()) != null)
            	versioni.add(strLine);
            in.close();
            
            // The loop stops before index 0 because the first line is the counter header, not a
            // record. It scans from the end so that the newest record with result "S" wins.
            for(int k=versioni.size()-1; k>0; k--)
            {
	            // versione letta da file
	            String[] campi = versioni.elementAt(k).split(",");
	            String esito = campi[3];
	            
	            if(esito.equals("S"))
	            {            	
	            	if(datiParsati.containsKey("VERSIONE"))
					{
						datiParsati.remove("VERSIONE");
					}
					if(datiParsati.containsKey("DATA"))
					{
						datiParsati.remove("DATA");
					}
					// Example: version "0103" with upgrade "0" is stored as "01.03.0".
					datiParsati.put("VERSIONE", campi[1].substring(0, 2)+"."+campi[1].substring(2, 4)+"."+campi[2]);
					datiParsati.put("DATA", campi[4]);
					break;
	            }
            }
            logger.info("Metodo checkVersioneAttuale: controllo versione attualmente installata.");
            return true;
		}catch (MalformedURLException e)
		{
			logger.error("Metodo checkVersioneAttuale: errore nel controllo della versione attualmente installata", e);
			return false;
		}catch (IOException e)
		{
			logger.error("Metodo checkVersioneAttuale: errore nel controllo della versione attualmente installata", e);
			return false;
		}
	}
	
	/***************************************************************************
	* Metodo che crea il file VERSIONI.LOG se non esiste, oppure inserisce 
	* nel file le righe presenti fino ad ora.
	* @param disk Disco di installazione su cui si trova il file VERSIONI.LOG
	* @param messaggio
	* @param primaVolta
	* @param esito
	* @param versioneAggiornamento
	**************************************************************************/
	public static void printVersioniLog(String disk, String messaggio,
			                            boolean primaVolta, String esito,
			                            String versioneAggiornamento)
	{
	    String oraAttuale = "";
	    String dataAttuale = "";
		int ora, minuti, secondi, giorno,anno, mese;
	    GregorianCalendar gc = new GregorianCalendar(); 
	    gc.setTime(new Date()); 
	    giorno = gc.get(Calendar.DAY_OF_MONTH); 
	    anno = gc.get(Calendar.YEAR); 
	    mese = gc.get(Calendar.MONTH) + 1; 
	    ora = gc.get(Calendar.HOUR); 
	    minuti = gc.get(Calendar.MINUTE); 
	    secondi = gc.get(Calendar.SECOND);
	    // HOUR is the 12-hour field from 0 to 11. formattaOra uses AM_PM to turn it into a 24-hour
	    // value.
	    oraAttuale = formattaOra(gc, ora, minuti, secondi);
  		// data di oggi formattata
  		dataAttuale = formattaData(""+giorno, ""+mese, ""+anno);  		
		
		RandomAccessFile raf = null;
		File doc = new File(disk+"\\GPSTAR\\LOG\\VERSIONI.LOG");
		
		final String COMPLETATO = "Completato ";
		final String INIZIALIZZATO = "Inizializzato";
		final String AVVIATO = "Avviato alle ";
		final String RIFIUTATO = "Rifiutato. Ver. Errata";
		final String INTERROTTO = "Proc. Agg. Interrotta";
		String spazio = ""; 			
			 				
		// The padding after each message depends on its exact text, including trailing spaces. For
		// refused and interrupted installs the time is left blank.
		if( messaggio.equals(COMPLETATO) )
			spazio = "   ";
		if( messaggio.equals(INIZIALIZZATO) )
			spazio = " ";
		if( messaggio.equals(AVVIATO) )
			spazio = " ";
		if( messaggio.equals(RIFIUTATO) )
		{
			spazio = "";
			oraAttuale = "";
		}
		if( messaggio.equals(INTERROTTO) )
		{
			spazio = " ";
			oraAttuale = "";
		}
	
		try
		{
			// The first line of VERSIONI.LOG must begin with a five-digit record counter, for
			// example "00003". The parse below throws NumberFormatException or
			// StringIndexOutOfBoundsException otherwise, and only IOException is caught.
			int numLinee = -1;
			// versioneAggiornamento must have at least five characters: the first four are the
			// version and the fifth is the upgrade digit. For example, "01030" gives version
			// "0103" and upgrade "0".
			String versioneUpgrade = versioneAggiornamento.substring(4, 5);
			String versione = versioneAggiornamento.substring(0, 4);
			
			if(primaVolta)
			{
				// Scrive sul file VERSIONI.LOG
		    	FileOutputStream file = new FileOutputStream(doc, true);
		    	// aggiunge una riga vuota in fondo al file
		    	PrintStream output = new PrintStream(file);
		    	// The blank line appended here adds a line ending at the end of the file. The seek
		    	// to length - 2 below then writes the new record over that two-byte ending, which
		    	// assumes the ending is CR LF.
		    	output.println();
		    	output.close();
		    	// apertura del file con accesso random
		    	raf = new RandomAccessFile(doc, "rw");
		    	// posizionamento del cursore al byte 0, la prima riga
		    	raf.seek(0);
		    	// recupero del numero di record presenti all'interno del file
		    	numLinee = Integer.parseInt(raf.readLine().substring(0, 5));
		    	System.out.println("Numero di linee in file VERSIONI.LOG = "+numLinee);
		    	// inserimento del nuovo record
		    	numLinee++;
		    	// The prefix pads the counter to five digits, for example 3 becomes "00003" and
		    	// 120 becomes "00120". From 10000 upward no padding is added, and a six-digit
		    	// counter would overwrite one byte past the original header.
		    	String prefisso = "";
		    	if(numLinee > 9999)
		    		prefisso = "";
		    	else if(numLinee > 999)
		    		prefisso = "0";
		    	else if(numLinee > 99)
		    		prefisso = "00";
		    	else if(numLinee > 9)
		    		prefisso = "000";
		    	else if(numLinee <= 9)
		    		prefisso = "0000";
		    	// scrittura del nuovo numero di record nel file
		    	// Es. ora numeroLinee è 00003 ( 3 ), devo inserire alla posizione 0 la
		    	// le cifre 00003
		    	raf.seek(0);
		    	// The counter is rewritten in place over the first five bytes, so the header line
		    	// keeps its length as long as the counter stays within five digits.
		    	raf.writeBytes(prefisso+""+numLinee);
		    	System.out.println("Il numero di record scritto nella prima riga è = "+prefisso+""+numLinee);
		    	// posizionamento due byte prima della fine del file
		    	raf.seek(raf.length() - 2);
		    	// scrittura del nuovo record
		    	raf.writeBytes(prefisso+numLinee+","+versione+","+versioneUpgrade+","+esito+","+dataAttuale+","+messaggio+oraAttuale+spazio+"\r\n");
			}else
			{
		    	// apertura del file con accesso random
		    	raf = new RandomAccessFile(doc, "rw");
		    	// posizionamento del cursore al byte 0, la prima riga
		    	raf.seek(0);
		    	// recupero del numero di record presenti all'interno del file
		    	numLinee = Integer.parseInt(raf.readLine().substring(0, 5));
		    	// spostamento a (raf-50)bytes
		    	raf.seek(raf.length() - 50);
		    	String prefisso = "";
		    	if(numLinee > 9999)
		    		prefisso = "";
		    	else if(numLinee > 999)
		    		prefisso = "0";
		    	else if(numLinee > 99)
		    		prefisso = "00";
		    	else if(numLinee > 9)
		    		prefisso = "000";
		    	else if(numLinee <= 9)
		    		prefisso = "0000";
		    	raf.writeBytes(prefisso+numLinee+","+versione+","+versioneUpgrade+","+esito+","+dataAttuale+","+messaggio+oraAttuale+spazio+"\r\n");
			}
			logger.debug("Metodo printVersioniLog: scrittura del file VERSIONI.LOG");
		}catch(IOException e)
		{
			logger.error("Metodo printVersioniLog: errore durante la scrittura del file VERSIONI.LOG", e);
		}finally
		{
			try {
				if(raf != null)
					raf.close();
			} catch (IOException e) {
				logger.error("Metodo printVersioniLog: errore durante la scrittura del file VERSIONI.LOG", e);
			}	
		}
	}
	
	/***************************************************************************
	* Metodo che controlla se la versione attualmente installata corrisponde a 
	* quella rilasciata.
	* @param path Path in cui si trova il file VERSIONI.LOG.
	* @param versioneAggiornamento Ultima versione rilasciata.
	* @return boolean Ritorna true se le versioni corrispondono.
	**************************************************************************/
	public static boolean compareVersions(String path, String versioneAggiornamento)
	{
		Vector<String> versioni = new Vector<String>();
		String versioneInstallata = "";
		logger.debug("Metodo compareVersions: controllo circa l'esito dell'aggiornamento.");
		if(path.equals("") || path == null)
			return false;
	
		File doc = new File(path);
		
		try
		{
            FileInputStream fstream = new FileInputStream(doc);
            DataInputStream in = new DataInputStream(fstream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String strLine;

            while ((strLine = br.readLine()) != null)
            	versioni.add(strLine);
            in.close();
            
            // Index 0 is the header line and is skipped. If no record has result "S",
            // versioneInstallata stays empty and the comparison fails.
            for(int k=versioni.size()-1; k>0; k--)
            {
	            // versione letta da file
	            String[] campi = versioni.elementAt(k).split(",");
	            String esito = campi[3];
	            
	            if(esito.equals("S"))
	            {
	            	// The five-character concatenation, for example "01030", must equal the update
	            	// string exactly.
	            	versioneInstallata = campi[1]+campi[2];
	            	break;
	            }
            }
            if(versioneAggiornamento.equals(versioneInstallata))
            	return true;
            else
            	return false;
		}catch (MalformedURLException e)
		{
			logger.error("Metodo compareVersions: errore durante il controllo circa l'esito dell'aggiornamento.", e);
			return false;
		}catch (IOException e)
		{
			logger.error("Metodo compareVersions: errore durante il controllo circa l'esito dell'aggiornamento.", e);
			return false;
		}
	}
	
	public static boolean checkVersions(String path, String ultimaVersioneRilasciata)
	{
		String leftVer = "";
		String centerVer = "";
		String rightVer = "";
		
		if(path.equals("") || path == null)
			return false;
	
		File doc = new File(path);
		
		try
		{
            FileInputStream fstream = new FileInputStream(doc);
            DataInputStream in = new DataInputStream(fstream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String strLine;

            versioni.clear();
            while ((strLine = br.readLine()) != null)
            	versioni.add(strLine);
            in.close();
            
            for(int k=versioni.size()-1; k>0; k--)
            {
	            // versione letta da file
	            String[] campi = versioni.elementAt(k).split(",");
	            String esito = campi[3];
	            
	            if(esito.equals("S"))
	            {
	            	leftVer = campi[1].substring(0, 2);
	            	centerVer = campi[1].substring(2,4);
	            	rightVer = campi[2];
	            	break;
	            }
            }
            
            // With no successful record on file, the method returns true.
            if(leftVer.equals("") || centerVer.equals("") || rightVer.equals(""))
            {
        		logger.debug("Metodo checkVersions: controllo circa la necessità di aggiornare o meno il sistema" );
        		return true;
            }
            
        	// The released name is stripped of "GPSTAR", then of its first and last characters,
        	// and the rest is read as digits in positions 0-4. Example: "GPSTAR_01030_" becomes
        	// "01030" and then "01.03.0".
        	String ultimaVersioneRilasciataNumerica = ultimaVersioneRilasciata.replaceAll("GPSTAR", "");
        	ultimaVersioneRilasciataNumerica = ultimaVersioneRilasciataNumerica.substring(1, ultimaVersioneRilasciataNumerica.length()-1);
        	ultimaVersioneRilasciataNumerica = ultimaVersioneRilasciataNumerica.substring(0, 2)+"."+ultimaVersioneRilasciataNumerica.substring(2,4)+"."+ultimaVersioneRilasciataNumerica.substring(4,5);
            
            String primoUltimaVerRilasciata = ultimaVersioneRilasciataNumerica.substring(0, 2);
            // versione che eventualmente risiede sul file VERSIONI.LOG
            String primoVersioneAttuale = "";
            String secondoUltimaVerRilasciata = ultimaVersioneRilasciataNumerica.substring(3,5);
            // versione che eventualmente risiede sul file VERSIONI.LOG
            String secondoVersioneAttuale = "";
            String terzoUltimaVerRilasciata = ultimaVersioneRilasciataNumerica.substring(6, 7);
            // versione che eventualmente risiede sul file VERSIONI.LOG
            String terzoVersioneAttuale = "";
            Integer attuale, rilasciata;
            
            // This second scan repeats the first one over the same static vector.
            for(int r=versioni.size()-1; r>0; r--)
            {
                // versione letta da file
                String[] campi = versioni.elementAt(r).split(",");
                String esito = campi[3];
                
                if(esito.equals("S"))
                {
                	primoVersioneAttuale = campi[1].substring(0, 2);
                	secondoVersioneAttuale = campi[1].substring(2, 4);
                	terzoVersioneAttuale = campi[2].substring(0, 1);
                	break;
                }
            }
            
            if(secondoVersioneAttuale.equals(""))
            {
            	logger.debug("Metodo checkVersions: controllo circa la necessità di aggiornare o meno il sistema" );
            	return true;
            }
            
            // Both sides become five-digit integers, so leading zeros do not affect the equality
            // test.
            attuale = Integer.parseInt(primoVersioneAttuale+secondoVersioneAttuale+terzoVersioneAttuale);
        	rilasciata = Integer.parseInt(primoUltimaVerRilasciata+secondoUltimaVerRilasciata+terzoUltimaVerRilasciata);
            
        	if(attuale.equals(rilasciata) )
        		return true;
        	else
        		return false;
            
		}catch (MalformedURLException e)
		{
			logger.error("Metodo checkVersions: errore durante il controllo relativo alla necessità di aggiornare o meno il sistema", e);
			return false;
		}catch (IOException e)
		{
			logger.error("Metodo checkVersions: errore durante il controllo relativo alla necessità di aggiornare o meno il sistema", e);
			return false;
		}
	}
	
	/**
	* Motodo utilizzato per la verifica della versione attualmente installata.
	* @param disk Disco all'interno del quale si trova il file che si vuole aprire
	* @param parent Path in cui si trova il file che si vuole aprire
	* @param path Nome file che si vuole aprire
	**/
	public static boolean verifyVersion(String disk, String parent, String path)
	{
		logger.debug("Metodo verifyVersion: verifica versione attualmente installata.");
		
		// The search only proves that the file exists under GPSTAR\parent on some drive. The file
		// that is read is built from the disk argument, which may be a different drive.
		if(!scanDisk(parent, path))
			return false;
		File doc = new File(disk+"\\GPSTAR\\"+parent+"\\"+path);
		
		try
		{
			Scanner sc = new Scanner(doc);
			// Splitting on "\n" leaves any "\r" at the end of each line, but that falls in the
			// last field, which is not checked here.
			sc.useDelimiter("\n");
			
            valoriVersioniLog = new Vector<String>();
            while(sc.hasNext())
            {
            	String strLine = "";
                strLine = sc.next();
            	valoriVersioniLog.add(strLine);
            }
            sc.close();
	            
            // The header line at index 0 is skipped. Every record read before the first "S" from
            // the end must have a numeric counter of at least five characters, or the method
            // returns false.
            for(int k=valoriVersioniLog.size()-1; k>0; k--)
            {
	            // versione letta da file
	            String[] campi = valoriVersioniLog.elementAt(k).split(",");
	            esito = campi[3];
	            record = campi[0];
	            
	            // A counter shorter than five characters is replaced by a non-numeric marker so
	            // that checkNumber rejects it.
	            if(record.length() < 5)
	            	record = "xxxxx";
	            if(!checkNumber(record))
					return false;
	            
	            if(esito.equals("S"))
	            {
	            	versione = campi[1];
					if(!checkNumber(versione))
					{
						verText = "(?)";
						return false;
					}
					upgrade = campi[2];
					if(!checkNumber(upgrade))
					{
						verText = "(?)";
						return false;
					}
					data = campi[4];
					verText = versione+upgrade;
					return true;
	            }
            }
            
        	// When there is no successful record, the method still returns true, and verText, data
        	// and the other fields keep their previous values.
        	return true;
		}catch (IOException e)
		{
			logger.error("Metodo verifyVersion: errore nella verifica della versione attualmente installata.", e);
			return false;
		}
	}
	
	/***************************************************************************
	* Metodo che elabora i dati prelevati dal file di licenza di gpstar.
	* Effettua il parsing del codice della linea (line) ed setta i valori nell'
	* HashMap datiParsati.
	* @param data Stringa rappresentante la linea sul file di licenza d'uso.
	* @return boolean Ritorna true se i dati sono stati correttamente settati,
	* 		   altrimenti false.
	**************************************************************************/
	private static boolean scanData(String data)
	{ 
		logger.debug("Metodo scanData: impostazione oggetti GUI");
		// The first 18 characters hold the customer data and everything from index 18 on is the
		// product code. readFile only lets 30-character lines reach here, so the product code is
		// 12 characters there.
		String datiClienti = data.substring(0, 18);
		String codiceProdotto = data.substring(18);
		
		// effettua un controllo che verifica se la stringa è numerica
		boolean res = checkNumber(datiClienti);
		// A fresh map is created on every call, so only the values from the last line parsed
		// survive. checkVersioneAttuale later writes into this same map, so it must not run before
		// a line has been parsed.
		datiParsati = new HashMap<String, String>();
		datiParsati.put("CODICE_PRODOTTO", codiceProdotto);
		// Only an all-digit customer block is decoded. Any other character sends control to the
		// else branch, which marks the distributor "E1" and returns false.
		if(res)
		{
			// controllo se i dati clienti sono formati da 999999999999999999
			if(datiClienti.equals("999999999999999999"))
			{
				datiParsati.put("DISTRIBUTORE", "E2");	
			}else if(datiClienti.equals("000000000000000000"))
			{
				datiParsati.put("CODICE", "DEMO");
				datiParsati.put("PRODUTTORE", "Produttore Esempio");
				datiParsati.put("DISTRIBUTORE", "Produttore Esempio");
				datiParsati.put("PRODOTTO", "GPSTAR evolution");
			}else
			{
				// Every slice below works on the reordered string, not on the raw line. Changing
				// the permutation in ordinaLinea changes every decoded field.
				String lineOrdered = ordinaLinea(datiClienti);
				
				datiParsati.put("PRODUTTORE", "Produttore Esempio");

				// status
				// metà sinistra del codice
				String leftCode = lineOrdered.substring(0, 3);
				// metà destra del codice
				String rightCode = lineOrdered.substring(3, 6);			
				
				// divide la metà sinistra per 4 e la metà destra per 6
				int left = Integer.parseInt(leftCode)/4;
				int right = Integer.parseInt(rightCode)/6;
				
				String stringaLeft = ""+left;
				String stringaRight = ""+right;
				
				// l'intero corrispondente alla stringa sinistra è una cifra
				if(stringaLeft.length() < 2)
					stringaLeft = "0"+stringaLeft;
				
				// l'intero corrispondente alla stringa destra è una cifra
				if(stringaRight.length() < 2)
					stringaRight = "0"+stringaRight;
				
				leftCode = stringaLeft;
				rightCode = stringaRight;
				
				// CODICE is four characters only when both halves give results from 0 to 99.
				// insertRefuseUpdate left-pads shorter values to four characters.
				datiParsati.put("CODICE", leftCode+rightCode);
				
				String prodotto = lineOrdered.substring(6, 12);
				// ricerca del numero intero mediante il reperimento del codice
				// riportato sui File dati del cliente
				
				Integer intProdotto = Integer.parseInt(prodotto);
				// Characters 6 to 11 of the reordered line are read as a decimal number and
				// written as 15 binary digits, with prod[0] the most significant. For example, 4
				// gives prod[12] = 1 and every other bit 0. Bits above 2^15 are dropped.
				Integer prod[] = new Integer[15];
				// ricodifica in base due
				
				for(int k=14; k>=0; k--)
				{
					if((intProdotto % 2) == 0)
						prod[k] = 0;
					else
						prod[k] = 1;
					intProdotto = intProdotto / 2;
				}
				/* Il reperimento del codice precedentemente descritto, permette di individuare
				 * il tipo di configurazione di GPSTAR
				 */
				datiParsati.put("PRODOTTO", "GPSTAR evolution");

				// codice 3 --> presenza paghe
				if(prod[2] == 1)
				{
					// A product is named after bit 2 only when bits 1, 3, 5 and 8 are all clear.
					// Otherwise the default name stays.
					if( (prod[1] + prod[3] + prod[5] + prod[8]) == 0)
					{
						datiParsati.remove("PRODOTTO");
						datiParsati.put("PRODOTTO", "Paghe");
					}
				}else if( prod[1] == 1 ) // codice 2 --> presenza contabilità
				{
					if( (prod[3] + prod[5] + prod[8]) == 0)
					{
						datiParsati.remove("PRODOTTO");
						datiParsati.put("PRODOTTO", "Contabilità");
					}
				}else if(prod[8] == 1) // codice 9 --> presenza archivi
				{
					if( (prod[3] + prod[5]) == 0)
					{
						datiParsati.remove("PRODOTTO");
						datiParsati.put("PRODOTTO", "Archivi@");
					}
				}else if( (prod[5] == 1) && (prod[3] == 0) ) // codice 6 --> presenza cococo
				{
					datiParsati.remove("PRODOTTO");
					datiParsati.put("PRODOTTO", "Co.Co.Co.");
				}
				
				// Characters 12 and 13 of the reordered line give the distributor number. The
				// value is also kept in the static fields distributore and intDistributore.
				distributore = lineOrdered.substring(12, 14);
				intDistributore = Integer.parseInt(distributore);
				
				// Codes 4 and 5 both map to the same name. Code 99 and any code not listed get
				// their own fixed labels.
				switch(intDistributore)
				{
					case 0:
						datiParsati.remove("DISTRIBUTORE");
						datiParsati.put("DISTRIBUTORE", "Produttore Esempio");
						break;
					case 1:
						datiParsati.remove("DISTRIBUTORE");
						datiParsati.put("DISTRIBUTORE", "Distributore Uno");
						break;
					case 2:
						datiParsati.remove("DISTRIBUTORE");
						datiParsati.put("DISTRIBUTORE", "Distributore Due");
						break;
					case 3:
						datiParsati.remove("DISTRIBUTORE");
						datiParsati.put("DISTRIBUTORE", "Distributore Tre");
						break;
					case 4:
						datiParsati.remove("DISTRIBUTORE");
						datiParsati.put("DISTRIBUTORE", "Distributore Quattro");
						break;
					case 5:
						datiParsati.remove("DISTRIBUTORE");
						datiParsati.put("DISTRIBUTORE", "Distributore Quattro");
						break;
					case 6:
						datiParsati.remove("DISTRIBUTORE");
						datiParsati.put("DISTRIBUTORE", "Distributore Cinque");
						break;
					case 99:
						datiParsati.remove("DISTRIBUTORE");
						datiParsati.put("DISTRIBUTORE", "non codificato");
						break;
					default:
						datiParsati.remove("DISTRIBUTORE");
						datiParsati.put("DISTRIBUTORE", "(?)");
						break;
				}
				
			}
			return true;
		}
		else
		{
			datiParsati.remove("DISTRIBUTORE");
			datiParsati.put("DISTRIBUTORE", "E1");
			return false;
		}
	}
	
	/***************************************************************************
	* Metodo utilizzato per riordinare i caratteri di una riga
	* @param line Stringa contenete la linea da riordinare
	* @return String rappresentante la linea riordinata
	**************************************************************************/
	private static String ordinaLinea(String line)
	{
		// The result is a fixed permutation of the 18 input characters: output position 0 takes
		// input index 16, position 1 takes index 11, and so on down to index 2 last. Each input
		// index from 0 to 17 is used exactly once, so the output always has the same length as an
		// 18-character input. A shorter input throws StringIndexOutOfBoundsException.
		String l = "";
		l += line.charAt(16);
		l += line.charAt(11);
		l += line.charAt(1);
		l += line.charAt(17);
		l += line.charAt(7);
		l += line.charAt(10);
		l += line.charAt(14);
		l += line.charAt(0);
		l += line.charAt(4);
		l += line.charAt(12);
		l += line.charAt(6);
		l += line.charAt(9);
		l += line.charAt(5);
		l += line.charAt(15);
		l += line.charAt(13);
		l += line.charAt(3);
		l += line.charAt(8);
		l += line.charAt(2);
		
		return l;
	}
		
	/* Effettua un controllo di validazione sulla linea del codice del prodotto */
	private static boolean checkNumber(String line)
	{
		int size = line.length();
		for(int i=0; i<size; i++)
			if(line.charAt(i) < '0' || line.charAt(i) > '9')
				return false;
		return true;
	}
	
	/***************************************************************************
	* Motodo utilizzato per la creazione dell'albero delle directory di GPSTAR
	* @param disk Disco all'interno del quale si vuole creare l'albero
	* @param versioneAggiornamento Versione che si vuole aggiornare ed installare
	**************************************************************************/
	public static boolean createTree(String disk, String versioneAggiornamento)
	{
		logger.debug("Metodo createTree: creazione albero delle directory di GPSTAR.");
		
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(new Date());
		int anno = gc.get(Calendar.YEAR);
		
		printLineInLog(disk+"\\GPSTAR\\LOG\\V"+versioneAggiornamento+".TXT", "---------------------------------------------------");
		printLineInLog(disk+"\\GPSTAR\\LOG\\V"+versioneAggiornamento+".TXT", "---------------------------------------------------");
		printLineInLog(disk+"\\GPSTAR\\LOG\\V"+versioneAggiornamento+".TXT", "--------------------NUOVA ESECUZIONE---------------");
		printLineInLog(disk+"\\GPSTAR\\LOG\\V"+versioneAggiornamento+".TXT", "------Inizio creazione albero delle directory------");
		// - directory FLEXLM in disco c
		if(!createDir("C:","FLEXLM", versioneAggiornamento))
			return false;

		// - directoty TEMP sotto FLEXLM in disco c
		if(!createDir("C:","FLEXLM\\TEMP", versioneAggiornamento))
			return false;

		// - directory GPSTAR nel disco di installazione
		if(!createDir(disk,"GPSTAR", versioneAggiornamento))
			return false;
		
		// - sottodirectory STUDIO
		if(!createDir(disk,"GPSTAR\\STUDIO", versioneAggiornamento))
			return false;
		
		// - sottodirectory TEMP
		if(!createDir(disk,"GPSTAR\\TEMP", versioneAggiornamento))
			return false;
		
		// - sottodirectory TRASF
		if(!createDir(disk,"GPSTAR\\TRASF", versioneAggiornamento))
			return false;
		
		// - sottodirectory UTILITY
		if(!createDir(disk,"GPSTAR\\UTILITY", versioneAggiornamento))
			return false;
		
		// - sottodirectory BITMAP
		if(!createDir(disk,"GPSTAR\\BITMAP", versioneAggiornamento))
			return false;
		
		// - sottodirectory CIRCOLARI
		if(!createDir(disk,"GPSTAR\\CIRCOLARI", versioneAggiornamento))
			return false;
		
		// - sottodirectory 770
		if(!createDir(disk,"GPSTAR\\770", versioneAggiornamento))
			return false;
		
		// - sottodirectory COCOCO
		if(!createDir(disk,"GPSTAR\\COCOCO", versioneAggiornamento))
			return false;
		
		// - sottodirectory CONTAB
		if(!createDir(disk,"GPSTAR\\CONTAB", versioneAggiornamento))
			return false;
		
		// - sottodirectory CONV
		if(!createDir(disk,"GPSTAR\\CONV", versioneAggiornamento))
			return false;
		
		// - sottodirectory COPIE
		if(!createDir(disk,"GPSTAR\\COPIE", versioneAggiornamento))
			return false;
		
		// - sottodirectory FORMULA
		if(!createDir(disk,"GPSTAR\\FORMULA", versioneAggiornamento))
			return false;
		
		// - sottodirectory FORMULA\BMP
		if(!createDir(disk,"GPSTAR\\FORMULA\\BMP", versioneAggiornamento))
			return false;
		
		// - sottodirectory FORMULA\DOC
		if(!createDir(disk,"GPSTAR\\FORMULA\\DOC", versioneAggiornamento))
			return false;
		
		// - sottodirectory LOG
		if(!createDir(disk,"GPSTAR\\LOG", versioneAggiornamento))
			return false;

		// - sottodirectory MENU
		if(!createDir(disk,"GPSTAR\\MENU", versioneAggiornamento))
			return false;

		// - sottodirectory PAGHE
		if(!createDir(disk,"GPSTAR\\PAGHE", versioneAggiornamento))
			return false;

		// - sottodirectory PROGRAMM
		if(!createDir(disk,"GPSTAR\\PROGRAMM", versioneAggiornamento))
			return false;

		// - sottodirectory STORICO
		if(!createDir(disk,"GPSTAR\\STORICO", versioneAggiornamento))
			return false;
		
		// - sottodirectory STORICO\DOC
		if(!createDir(disk,"GPSTAR\\STORICO\\DOC", versioneAggiornamento))
			return false;

		// - sottodirectory STORICO\TEMP
		if(!createDir(disk,"GPSTAR\\STORICO\\TEMP", versioneAggiornamento))
			return false;

		// - sottodirectory STORICO\TRASF
		if(!createDir(disk,"GPSTAR\\STORICO\\TRASF", versioneAggiornamento))
			return false;

		// - sottodirectory INAIL
		if(!createDir(disk,"GPSTAR\\INAIL", versioneAggiornamento))
			return false;
		
		// - sottodirectory LASER
		if(!createDir(disk,"GPSTAR\\LASER", versioneAggiornamento))
			return false;
		
		// - sottodirectory LASER\FONT
		if(!createDir(disk,"GPSTAR\\LASER\\FONT", versioneAggiornamento))
			return false;
		
		// - sottodirectory LASER\PAGHE
		if(!createDir(disk,"GPSTAR\\LASER\\PAGHE", versioneAggiornamento))
			return false;
		
		// - sottodirectory LASER\STUDIO
		if(!createDir(disk,"GPSTAR\\LASER\\STUDIO", versioneAggiornamento))
			return false;
		
		// - sottodirectory ARCHIVI
		if(!createDir(disk,"GPSTAR\\ARCHIVI", versioneAggiornamento))
			return false;

		// - sottodirectory ANAGRA
		if(!createDir(disk,"GPSTAR\\ARCHIVI\\ANAGRA", versioneAggiornamento))
			return false;

		// - sottodirectory BASE
		if(!createDir(disk,"GPSTAR\\ARCHIVI\\BASE", versioneAggiornamento))
			return false;

		// - sottodirectory COCOCO	
		if(!createDir(disk,"GPSTAR\\ARCHIVI\\COCOCO", versioneAggiornamento))
			return false;

		// - sottodirectory CONTAB
		if(!createDir(disk,"GPSTAR\\ARCHIVI\\CONTAB", versioneAggiornamento))
			return false;
		
		// - sottodirectory CONTAB\anno corrente
		if(!createDir(disk, "GPSTAR\\ARCHIVI\\CONTAB\\"+anno, versioneAggiornamento))
			return false;
		
		// - sottodirectory CONTAB\anno corrente - 1
		if(!createDir(disk, "GPSTAR\\ARCHIVI\\CONTAB\\"+(anno-1), versioneAggiornamento))
			return false;

		// - sottodirectory CONTAB\anno corrente + 1
		if(!createDir(disk, "GPSTAR\\ARCHIVI\\CONTAB\\"+(anno+1), versioneAggiornamento))
			return false;

		// - sottodirectory DATOLD
		if(!createDir(disk,"GPSTAR\\ARCHIVI\\DATOLD", versioneAggiornamento))
			return false;
		
		// - sottodirectory MOD
		if(!createDir(disk,"GPSTAR\\ARCHIVI\\MOD", versioneAggiornamento))
			return false;
		
		// - sottodirectory MOD\AN
		if(!createDir(disk,"GPSTAR\\ARCHIVI\\MOD\\AN", versioneAggiornamento))
			return false;
		
		// - sottodirectory MOD\AN\anno corrente -1
		if(!createDir(disk,"GPSTAR\\ARCHIVI\\MOD\\AN\\"+(anno-1), versioneAggiornamento))
			return false;

		// - sottodirectory MOD\AN\anno corrente
		if(!createDir(disk,"GPSTAR\\ARCHIVI\\MOD\\AN\\"+anno, versioneAggiornamento))
			return false;
		
		// - sottodirectory MOD\AN\anno corrente +1
		if(!createDir(disk,"GPSTAR\\ARCHIVI\\MOD\\AN\\"+(anno+1), versioneAggiornamento))
			return false;
		
		// - sottodirectory 770
		if(!createDir(disk,"GPSTAR\\ARCHIVI\\770", versioneAggiornamento))
			return false;
		
		// - sottodirectory 770\anno corrente
		if(!createDir(disk,"GPSTAR\\ARCHIVI\\770\\"+anno, versioneAggiornamento))
			return false;
		
		// - sottodirectory 770\anno corrente-1
		if(!createDir(disk,"GPSTAR\\ARCHIVI\\770\\"+(anno-1), versioneAggiornamento))
			return false;
		
		// - sottodirectory 770\anno corrente+1
		if(!createDir(disk,"GPSTAR\\ARCHIVI\\770\\"+(anno+1), versioneAggiornamento))
			return false;

		// - sottodirectory STUDIO
		if(!createDir(disk,"GPSTAR\\ARCHIVI\\STUDIO", versioneAggiornamento))
			return false;

		// - sottodirectory UTILITY
		if(!createDir(disk,"GPSTAR\\ARCHIVI\\UTILITY", versioneAggiornamento))
			return false;
		
		printLineInLog(disk+"\\GPSTAR\\LOG\\V"+versioneAggiornamento+".TXT", "------Fine creazione albero delle directory--------");
		return true;
	}
	
	/***************************************************************************
	* Motodo utilizzato per la cancellazione di una directory o di un file.
	* @param disk Disco sul quale appportare la cancellazione
	* @param f Percorso del file o della directory che si vuole cancellare
	* @param versioneAggiornamento Versione corrente
	**************************************************************************/
    public static boolean deleteDirAndFile( String disk, File f, String versioneAggiornamento )
    {
        if( f.isDirectory() )
        {
			// Children are deleted before their parent directory, because a directory can only be
			// removed once it is empty. Any child that fails stops the whole delete.
			String[] contenuto = f.list();

			for (int i=0; i<contenuto.length; i++) 
			{
			    boolean success = deleteDirAndFile(disk, new File(f, contenuto[i]), versioneAggiornamento );
			    if (!success)
			    { 
					printLineInLog(disk+"\\GPSTAR\\LOG\\V"+versioneAggiornamento+".TXT", "------***ERRORE*** cancellazione directory/file: "+f+"-----");
					logger.error("Metodo deleteDirAndFile: errore nella cancellazione file "+f);
			    	return false;
			    }
			}
        }
        // A missing f still returns true; f left in place after a failed delete returns false.
        if(f.delete())
        {
			printLineInLog(disk+"\\GPSTAR\\LOG\\V"+versioneAggiornamento+".TXT", "------CANCELLAZIONE directory/file: "+f+"----");
			logger.debug("Metodo deleteDirAndFile: cancellazione file "+f);
        }
        else if(f.exists())
        	return false;
		return true;
    }

    /***************************************************************************
	* Motodo utilizzato per la cancellazione dei files presenti all'interno di un 
	* determinato vector. Qualora il file non fosse cancellabile, sarà generato
	* un warning e l'operazione sarà saltata passando alla prossima.
	* @param disk
	* @param files Vector che contiene i files da cancellare
	* @param versioneAggiornamento Versione corrente
	**************************************************************************/
    public static boolean deleteFiles( String disk, Vector<String> files, String versioneAggiornamento)
    {
		int sent = -1;
		for(int i=0; i<files.size(); i++)
		{
			String padre = files.get(i);
			String file = files.get(i);
			
			// Each entry must be "parent\file", as produced by searchAndDeleteFile. An entry
			// without a backslash gives index -1, and substring then throws.
			int slash = padre.indexOf('\\');
			padre = padre.substring(0, slash);
			file = file.substring(slash+1, file.length());
			
			File f = new File(disk+"\\GPSTAR\\"+padre+"\\"+file);
			
			// Missing entries and entries that are not files are skipped silently. A file that
			// exists but cannot be deleted does not stop the loop, but it makes the result false.
			if(f.isFile() && f.exists())
			{
				if(f.delete())
				{
					printLineInLog(disk+"\\GPSTAR\\LOG\\V"+versioneAggiornamento+".TXT", "------CANCELLAZIONE file: "+f.toString()+"----");
					logger.debug("Metodo deleteFiles: cancellazione file "+f.toString());
				}else
				{
					sent = 1;
					logger.error("Metodo deleteFiles: impossibile cancellare il file "+f.toString()+" ,è probabile che il file sia bloccato.");
				}
			}
		}
		
		if(sent == 1)
			return false;
		else
			return true;
    }
    
    /**
     * Metodo utilizzato per raccogliere, nel vector filesDaEliminare, i file presenti nel disco contenente l'installazione
     * @param File dir Directory/cartella di partenza per la ricerca dei file
     **/
    public static void searchAndDeleteFile(File dir)
    {
    	if (dir.isDirectory())
    	{
			logger.debug("Metodo searchAndDeleteFile: cancellazione file di obsoleti dal disco d'installazione.");
			// dir è un direcory
			// array dei path di tutti i files nella directory
			File[] filesInDir = dir.listFiles();
			
			// ordina i file in ordine alfabetico
			Arrays.sort(filesInDir);
			
			// scanforTutti i files/directory nella directory
			for (File f : filesInDir)
			{
				if (f.isFile())
				{
					String padre = f.getParent();
					// Backslashes are swapped for a marker character so that the last path
					// segment, the immediate parent directory, can be cut out. Only "parent\name"
					// is recorded, and higher levels are dropped.
					padre = padre.replace('\\', 'ò');
					int padreInt = padre.lastIndexOf("ò");
					padre = padre.substring(padreInt+1, padre.length());
					filesDaEliminare.addElement(padre+"\\"+f.getName());
				}else if (f.isDirectory())
				{
					// è un direcory quindi bisogna effettuare l'analisi ricorsiva per verificare i sotto-files/direcory
					searchAndDeleteFile(f);
				}
			}
    	}
    }
	
	/**
	* Motodo utilizzato per inserire i dati riguardanti il rifiuto dell'aggiornamento all'interno del database.
	* @param datiCliente Dati parsati dal file di licenza tramite il metodo scanData presente nella classe SetupUtility
	* @param textLabelOrologio Oggetto javax.swing.JLabel contenente l'ora formattata
	* @param disk Disco di installazione di GPSTAR, es: D:
	* @param codiceDistributore Inteno corrispondente al codice del distributore
	* @param DBConnection db Oggetto per la gestione del database
	* @param messaggio messagge dialog per la visualizzazione della finestra di errore
	* @param pannelloCentrale Container che contiene un dialog
	**/
	public static void insertRefuseUpdate(HashMap<String, String> datiCliente, JLabel textLabelOrologio, 
		                            	  String disk,String codiceDistributore, String versioneAggiornamento,
		                            	  DBConnection db, JOptionPane messaggio, JPanel pannelloCentrale)
	{
		String codiceCliente = datiCliente.get("CODICE");
		//inserimento del rifiuto all'interno del file di database avendo cura di
		//mettere l'esito a R ossia rifiutata l'installazione
			
		if( codiceCliente.length() < 4 )
		{		
			if( codiceCliente.length() == 3 )
				codiceCliente = "0"+codiceCliente;
			if( codiceCliente.length() == 2 )
				codiceCliente = "00"+codiceCliente;
			if( codiceCliente.length() == 1 )
				codiceCliente = "000"+codiceCliente;
		}
									
		String query = "insert into IC_AGGIO (VerKey,DataKey,FiltroMese,FiltroAnno,CodCli,Data,Ver,Tipo,Err,Riv,CodPro,CodDsk) "
			  		 + "values(?,?,?,?,?,?,?,?,?,?,?,?)";
		// gestione della data
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(new Date());
		int giorno = gc.get(Calendar.DAY_OF_MONTH);
		int anno = 	 gc.get(Calendar.YEAR);
		int	mese = 	 gc.get(Calendar.MONTH) + 1;
		
		String g, m;
		if( giorno < 10 )
			g = "0"+giorno;
		else
			g = ""+giorno;
		
		if( mese < 10 )
			m = "0"+mese;
		else
			m = ""+mese;
		
		// The clock label must start with "hh:mm": characters 0-1 and 3-4 give the hour and minute
		// for DataKey. Example: "09:41" gives "0941", so DataKey becomes yyyymmdd followed by
		// hhmm.
		String ora = textLabelOrologio.getText().substring(0,2)+
					 textLabelOrologio.getText().substring(3,5);
		
		File doc = new File(disk+"\\GPSTAR\\MENU\\GPSYSCLI");
		URI uriFile = null;
		URL urlFile = null;
		try
		{
			logger.debug("Metodo startAgg: lettura del file GPSYSCLI");
			uriFile = doc.toURI();
			urlFile = uriFile.toURL();
			doc = new File(urlFile.getFile());

            FileInputStream fstream = new FileInputStream(doc);
            DataInputStream in = new DataInputStream(fstream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String strLine;
            // Only the last line of GPSYSCLI counts. Its characters 5 and 15 replace the
            // distributor code passed in. If the file cannot be read, the code passed in is kept.
            while ((strLine = br.readLine()) != null)
            {
        		codiceDistributore = strLine.substring(5, 6);
            	codiceDistributore += strLine.substring(15, 16);	
            }
            in.close();
		}catch(MalformedURLException e)
		{
			logger.error("Metodo startAgg: errore di lettura del file GPSYSCLI", e);	
		}catch(IOException e)
		{
			logger.error("Metodo startAgg: errore di lettura del file GPSYSCLI", e);	
		}			

		String[] valori = {versioneAggiornamento,				 // VerKey
						   anno+m+g+ora,						 // DataKey
						   m,									 // FiltroMese
						   anno+"",								 // FiltroAnno
						   codiceCliente,						 // CodCli
						   g+"/"+m+"/"+anno+" "+
						   textLabelOrologio.getText().substring(0,5),	// Data
						   versioneAggiornamento.substring(0,2)+"."+    // Ver
						   versioneAggiornamento.substring(2,4)+"."+
						   versioneAggiornamento.substring(4,versioneAggiornamento.length()),
						   "G", 								 // Tipo
						   "R",									 // Err
						   codiceDistributore,					 // Riv
						   datiCliente.get("CODICE_PRODOTTO"),	 // CodPro
						   disk};								 // CodDsk

		// A failed insert shows a warning and then ends the whole process with status 0.
		if(!db.insert(query, valori))
		{
			logger.fatal("Metodo startAgg: errore di scrittura del database!");
			Toolkit.getDefaultToolkit().beep();
			JOptionPane.showMessageDialog(pannelloCentrale,
						"L'aggiornamento non è andato a buon fine e\n" +
						"non è stato possibile scrivere sul database.\n" +
						"Si prega di contattare l'assistenza per\n" +
						"fornire gli estremi dell'utenza.\n",
						"Errore di scrittura nel database",JOptionPane.WARNING_MESSAGE);
			System.exit(0);
		}
	}
	
	public static HashMap<String, String> getDatiParsati()
	{
		return datiParsati;
	}
	
	public static String getDisk()
	{
		return disco;
	}
	
	public static String getPathFile()
	{
		return pathFile;
	}

	/**
	 * @return the valoriVersioniLog
	 */
	public static Vector<String> getValoriVersioniLog()
	{
		return valoriVersioniLog;
	}

	/**
	 * @return the verText
	 */
	public static String getVerText()
	{
		return verText;
	}

	/**
	 * @return the data
	 */
	public static String getData() {
		return data;
	}

	/**
	 * @return the filesDaEliminare
	 */
	public static Vector<String> getFilesDaEliminare() {
		return filesDaEliminare;
	}
}
