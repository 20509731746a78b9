package lanvilix.setup;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

/**
 * Compresses the GPSTAR ARCHIVI folder into a numbered copy under COPIE. State is static, so only
 * one copy run at a time is supported.
 */
public class ThreadCopiaArchivi extends Thread {
	
  //Variabili d'istanza
  private boolean esecuzione = true;
  private static String versioneAggiornamento;
  private static JButton jButtonInterrompiLaCopia;
  private static String disk;
  private static JTextArea textArea;  
  
  //*Variabili della copia
  private static String versioneSX = "";
  private static String versioneDX = "";
  private static String numero = "";
  
  private File f = null;
  private static File copia = null;
  private static JOptionPane messaggio = new JOptionPane();
  private ActionListener gestisciEventi;
  
  //Definizione logger
  private static final Logger logger = Logger.getLogger(ThreadCopiaArchivi.class);
  
  /**
   * Costruttore
   * @param String versioneAggiornamento: versione di numerazione relativa, ossia
   *                         0, 1, 2, ecc.
   * @param JButton jButtonInterrompiLaCopia: bottone di arresto della copia
   * @param String disk: unita' applicativa multi azienda
   * @param JTextArea textArea: area di testo per i messaggi della copia
   */
  public ThreadCopiaArchivi(String versioneAggiornamento, JButton jButtonInterrompiLaCopia, String disk, JTextArea textArea)  {
	  
	gestisciEventi = new GestioneEventi();
	ThreadCopiaArchivi.disk = disk;
  	ThreadCopiaArchivi.jButtonInterrompiLaCopia = jButtonInterrompiLaCopia;
  	ThreadCopiaArchivi.versioneAggiornamento = versioneAggiornamento;
  	ThreadCopiaArchivi.textArea = textArea;  	
  }
  
  public void run() {
	
		//Invio all'oggetto di tipo bottone, l'evento di click 
	jButtonInterrompiLaCopia.setActionCommand("stopCopia");
	jButtonInterrompiLaCopia.addActionListener(gestisciEventi);	

	while(esecuzione) {

	  jButtonInterrompiLaCopia.setVisible(true);
		
	  // All paths are built on the disk prefix with backslashes, so disk must be a drive such as
	  // "C:".
	  f = new File (disk + "\\GPSTAR\\ARCHIVI");
	  SetupUtility.printLineInLog(disk + "\\GPSTAR\\LOG" + "\\" + "V" + versioneAggiornamento + ".TXT", "------Inizio copia degli archivi------------");
	  printTextArea("Inizio copia degli archivi:");
	  logger.info("Metodo copiaArchivi: inizio copia degli archivi.");
	  
	  // The version is split before its last character: "123" gives SX "12" and DX "3". An empty
	  // version throws StringIndexOutOfBoundsException.
	  versioneSX = versioneAggiornamento.substring(0, versioneAggiornamento.length() - 1);
	  versioneDX = versioneAggiornamento.substring(versioneAggiornamento.length() - 1,versioneAggiornamento.length());
	  numero = calcolaKNome(versioneSX, versioneDX);
	  
	  try {
		  
		 // The name has no extension, e.g. Copia_12_3_K00; calcolaKNome reads this same pattern
		 // back from existing copies.
		 copia = new File(disk + "\\GPSTAR\\COPIE\\Copia_" + versioneSX + "_" + versioneDX + "_K" + numero);
		 ThreadCopiaArchivi.compress(f, copia);
		 logger.debug("Metodo copiaArchivi: compressione degli archivi.");
		 SetupUtility.printLineInLog(disk + "\\GPSTAR\\LOG" + "\\" + "V" + versioneAggiornamento + ".TXT", "------. degli archivi creato con successo!------");
		 printTextArea(". degli archivi creato con successo!");
	     } 
	     catch (IOException e) {
	    	SetupUtility.printLineInLog(disk + "\\GPSTAR\\LOG" + "\\" + "V" + versioneAggiornamento + ".TXT", "------***ERRORE*** creazione . degli archivi!--------");
	    	printTextArea("***ERRORE*** creazione . degli archivi!");
	    	logger.error("Metodo copiaArchivi: inizio copia degli archivi.",e);
	    }

	  jButtonInterrompiLaCopia.setVisible(false);
	  esecuzione = false;
	  
	    // The loop body runs once; esecuzione is already false when stop ends the thread.
	    stop();
	}	  
  }
  
  /**
   * Metodo di compressione degli archivi in archivio zip.
   * @param File input: directory di origine da comprimere
   * @param File output: file compresso che risultera' dall'operazione
   */
  private static void compress(File input,File output) throws IOException {
	
	//Definisco un oggetto di tipo ZipOutputStream
	ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(output));
	logger.debug("Metodo compress: compressione di " + input);
	
        try {
        	ThreadCopiaArchivi.compress(input,"", zos);
        	printTextArea("CREAZIONE METADATI IN CORSO . . .");
        	printTextArea(" *ATTENDERE ALCUNI MINUTI* ");
        	logger.info("CREAZIONE METADATI IN CORSO - *ATTENDERE ALCUNI MINUTI* . . .");
			// Once the tree is written the button is hidden, since the remaining close step cannot
			// be interrupted cleanly.
			jButtonInterrompiLaCopia.setVisible(false);
	    } 
	    catch (Exception e) {
	    	logger.error("Metodo compress: errore nella compressione di " + input,e);
	    	throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
	    finally{	    						  	
	    	// Runs even when compression failed, so a partial zip is still closed and left on
	    	// disk.
	    	zos.flush();
	    	zos.close();  	
	    }
  }

  /**
   * Metodo di copia per il percorso della directory
   * @param File f: directory di origine da comprimere
   * @param String: path di origine della directory
   * @param ZipOutputStream: stream aperto in scrittura
   */
  private static void compress(File f, String path, ZipOutputStream zos) throws IOException {

	  boolean isDirectory = f.isDirectory();
	  // Directory entries end with "/" so zip readers treat them as folders; the top entry is the
	  // source folder's own name, e.g. "ARCHIVI/".
	  String nextPath = path + f.getName() + (isDirectory ? "/":"" );  
	  ZipEntry zipEntry = new ZipEntry(nextPath);
	  zos.putNextEntry(zipEntry);   
	    
	  if (isDirectory) {                
		logger.debug("Metodo compress: aggiunta della directory " + f + " al file compresso.");
		SetupUtility.printLineInLog(disk + "\\GPSTAR\\LOG" + "\\" + "V" + versioneAggiornamento + ".TXT", "------COPIA di " + f.getAbsolutePath() + " in corso....------");
		printTextArea("COPIA della cartella " + f.getAbsolutePath() + " in corso....");
		// listFiles returns null for an unreadable directory, which makes the loop throw
		// NullPointerException.
		File[] child = f.listFiles();                
        for (int i = 0; i < child.length; i++) {
        	compress(child[i], nextPath, zos);
		}                 
	  }
      else if (f.isFile())
      {      
    	// A locked file only schedules the copy for deletion at exit; the file is still read and
    	// added below.
    	if(!ThreadCopiaArchivi.checkFile(f)) eliminaCopiaAnnullata();
    		  	
    	FileInputStream fis = new FileInputStream(f);	    	
    	byte[] readBuffer = new byte[4096];
    	int bytesIn = 0;

    	try {
    		while((bytesIn = fis.read(readBuffer)) != -1) {
    			zos.write(readBuffer, 0, bytesIn);
    		}
    	} finally {
    		fis.close();
    	}
      }
  }
  
  /**
   * Metodo calcolaKNome
   * Permette d'inserire il numero progressivo del file compresso.
   * La verifica è inerente alla variazione di versione e K
   * @param String versioneSX, numero di versione della prima cifra
   *                           del numero di versione preso in esame.
   * @param String versioneDX, numero di versione della seconda cifra
   *                           del numero di versione preso in esame.
   * @return String con il numero di variazioen della K preso in esame
   */
  private static String calcolaKNome(String versioneSX, String versioneDX) {
	  
	  // Stays 0 when no copy exists for this version, so the first copy is K00.
	  int num = 0;
	  
	  logger.debug("Metodo calcolaKNome: calcolo del nome del file di copia compresso");
	  
	  File f = new File(disk + "\\GPSTAR\\COPIE");
	  if (f.isDirectory()) {
		  //Estraggo la lista dei file di copia
		  FiltroCopieFile fcp = new FiltroCopieFile("exe","");
		  String[] contenuto = f.list(fcp);
		  
		  //Ciclo i file compressi cercando con essi di formare il nuovo nome
		  for (int i=0;i<contenuto.length;i++) {
			  // Assumes every matching name has the Copia_SX_DX_Knn layout; a name with fewer
			  // parts or a short K suffix throws.
			  int posizioneK = contenuto[i].indexOf('K');
			  String[] partiNome = contenuto[i].split("_");
			  String nomeZipPrimaKUno =  partiNome[1]; //versioneSX
			  String nomeZipPrimaKDue =  partiNome[2]; //versioneDX
			  // Reads two digits after the first 'K', e.g. "Copia_12_3_K04" gives 4, so the new
			  // copy is K05.
			  String nomeZipDopoK = contenuto[i].substring(posizioneK + 1, posizioneK + 3);
			  
			  // The highest number of this version wins, whatever the list order.
			  if (versioneSX.equals(nomeZipPrimaKUno) && versioneDX.equals(nomeZipPrimaKDue)) num = Math.max(num, Integer.parseInt(nomeZipDopoK) + 1);
		  }
	  }	
	  String numero = "" + num;
	  
	  // Pads 0 to 9 to two digits; from 10 the plain number is used, and beyond 99 the two-digit
	  // read above no longer captures the full value.
	  switch(num) {
	  case 0: {
			 numero = "00";
			 break;
	  }
	  case 1:  {
			 numero = "01";
			 break;
	  }
	  case 2: {
			 numero = "02";
			 break;
	  }
	  case 3: {
			 numero = "03";
			 break;
	  }
	  case 4:  {
			 numero = "04";
			 break;
	  }
	  case 5:  {
			 numero = "05";
			 break;
	  }
	  case 6:  {
			 numero = "06";
			 break;
	  }
	  case 7:  {
			 numero = "07";
			 break;
	  }
	  case 8:  {
			 numero = "08";
			 break;
	  }
	  case 9:  {
			 numero = "09";
			 break;
	  }
	}
	
	return numero;
  }

  /**
   * Metodo per la visualizzazione dell'estremo di copia
   * degli archivi.
   * @param String testo: stringa da visualizzare
   */
  private static void printTextArea(String testo)  {

	  // Called from the worker thread, not the Swing event thread.
	  textArea.append(testo + "\r\n");
	  // Moves the caret to the end so the area scrolls to the newest line.
	  textArea.setCaretPosition(textArea.getText().length());
  }

  /**
   * Metodo sospendi
   * Sospende l'attività del thread di copia degli archivi
   */
  public void sospendi() {
	
	logger.debug("Metodo sospendi: copia degli archivi sospesa.");
    SetupUtility.printLineInLog(disk + "\\GPSTAR\\LOG" + "\\" + "V" + versioneAggiornamento + ".TXT", "------La copia degli archivi è stata sospesa.-----");
    printTextArea("La copia degli archivi è stata sospesa...");
    esecuzione = false;
    // Thread.suspend keeps any locks and open files held until riprendi resumes the thread.
    suspend();
  }
  
  /**
   * Metodo riprendi
   * Riprende l'esecuzione del thread di copia degli archivi
   *
   */
  public void riprendi()
  {
	logger.debug("Metodo riprendi: copia degli archivi ripresa.");
    SetupUtility.printLineInLog(disk + "\\GPSTAR\\LOG" + "\\" + "V" + versioneAggiornamento + ".TXT", "------La copia degli archivi è stata ripresa.-----");
    printTextArea("La copia degli archivi è stata ripresa...");
    esecuzione = true;
    resume();
  }
  
  /**
   * Metodo arresta
   * Arresta definitivamente l'esecuzione del thread di copia degli archivi
   *
   */
  public void arresta()
  {
	logger.debug("Metodo arresta: copia degli archivi interrotta!");
    SetupUtility.printLineInLog(disk + "\\GPSTAR\\LOG" + "\\" + "V" + versioneAggiornamento + ".TXT", "------La copia degli archivi è stata interrotta!-----");
    printTextArea("  archivi è stata interrotta!");
    printTextArea("*Chiusura archivi in corso, se necessario attendere alcuni minuti*");
    jButtonInterrompiLaCopia.setVisible(false);
    esecuzione = false;
    // Thread.stop can end the copy mid-write, leaving the zip stream unclosed.
    stop();
  }

  /**
   * Metodo eliminaCopiaAnnullata
   * Cancella il file temporaneo della copia incompleta nel caso in cui
   * i files utilizzati da GPSTAR risultino aperti e soprattutto nel caso
   * in cui l'operatore decidesse di interrompere la copia degli archivi
   */
  public static boolean eliminaCopiaAnnullata() {
	
	logger.debug("Metodo : cancellazione file parziale della copia degli archivi interrotta!");
	
	try {
	  // The partial file is removed only when the JVM exits, not now; copia is null before the
	  // first run, which throws NullPointerException, so this returns false.
	  if (copia.exists()) copia.deleteOnExit();
	  return true;
	} catch (Exception e) {
		logger.error("Metodo eliminaCopiaAnnullata: errore cancellazione file parziale della copia degli archivi interrotta.",e);
		return false;
	}
  }

  /**
   * Metodo checkFile
   * Metodo per la verifica sui file in uso
   * @param File f: file da verificare
   * @return true: file non utilizzato
   *         false: file utilizzato in qualche parte
   */
  private static boolean checkFile(File f) {
	
	// Renaming a file to its own path fails on Windows while another process holds it open, which
	// is used here as the in-use test.
	if (!f.renameTo(new File(f.getAbsolutePath()))) {
        Toolkit.getDefaultToolkit().beep();
		JOptionPane.showMessageDialog(null,"Impossibile effettuare la copia degli archivi,\n" 
			              	+ "in quanto, alcuni files risultano aperti nella\n" 
			              	+ "procedura paghe.\n"
			              	+ "L'installazione dell'aggiornamento proseguirà!\n" 
			              	+ "Se s'intende effettuare la copia degli archivi,\n"
			              	+ "chiudere GPSTAR e riprovare ad effettuare\n"
			              	+ "l'installazione dell'aggiornamento, oppure,\n"
			              	+ "servirsi del programma di utilità 'Copia Archivi'!","Errore nelle copie degli archivi",JOptionPane.ERROR_MESSAGE);
	    logger.fatal("Method checkFile: Errore nelle copie");
        return false;
	}
	else return true;
  }
  
  /**
   * Metodo di compressione
   * @param String from
   * @param String to
   */
  public static void gzipFile(String from, String to) throws IOException {  
	  
	      FileInputStream in = new FileInputStream(from);  
	      GZIPOutputStream out = null;

	      try {
	          out = new GZIPOutputStream(new FileOutputStream(to));
	          byte[] buffer = new byte[4096];  
	          int bytesRead;  
	          while ((bytesRead = in.read(buffer)) != -1)  
	              out.write(buffer, 0, bytesRead);  
	      } finally {
	          in.close();  
	          if (out != null) out.close();  
	      }
  }
  
  /**
   * Metodo getNameCopy
   * @return valore della variabile delle copie
   */
  public static String getNameCopy(){
	  
	 // Gives the name of the latest copy started; values are empty before any run.
	 return disk + "\\GPSTAR\\COPIE\\Copia_" + versioneSX + "_" + versioneDX + "_K" + numero ;
  }
  
  class GestioneEventi implements ActionListener {
	
	public void actionPerformed(ActionEvent e) {				
		
		String nomePulsante = e.getActionCommand();
			if (nomePulsante.equals("stopCopia")){
					 
				// Stops the running thread first, then schedules deletion of its partial copy.
				SetupInterfaccia.getThreadArchivi().arresta();	
				
				if (!SetupInterfaccia.getThreadArchivi().eliminaCopiaAnnullata())
					logger.warn("Metodo actionPerformed: errore cancellazione file di copia parziale!");
			}
			return;			  			  	
	}
	
  }
}
