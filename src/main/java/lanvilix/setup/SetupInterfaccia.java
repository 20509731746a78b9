/*
 * Runs an update installer for a locally installed application as a Swing frame. The constructor
 * chains start-up checks on the install drive, version log, drive marker, customer record, version
 * order, licence files and remote account, and it ends the process with a dialog at the first
 * check that fails. Most state sits in static fields because the install itself is the static
 * startAgg, which reads disk, versioneAggiornamento, the customer data and the shared widgets.
 * startAgg waits for the archive-copy thread, extracts the package twice, writes configuration
 * files, logs the outcome and inserts an IC_AGGIO row. GestioneEventi handles the buttons.
 */
package lanvilix.setup;

import com.chilkatsoft.CkRar;
import com.chilkatsoft.CkRarEntry;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class SetupInterfaccia extends JFrame {

	private static final long serialVersionUID = 7657314483534210841L;
    private static final Logger logger = Logger.getLogger(SetupInterfaccia.class);
    
    /**
     * Created and started by startAgg, which then joins it before any install step runs;
     * getThreadArchivi hands the same reference out to other classes.
     */
    private static ThreadCopiaArchivi tca;

    //INFORMAZIONI DI SISTEMA
    private ActionListener gestisciEventi = new GestioneEventi();
    private JPanel pannelloContenitore;
    /**
     * Static and created when the class loads, so the static initializer's error dialogs and the
     * static startAgg can use it as a dialog parent before any frame exists. settaPannelloCentrale
     * sets its layout to null, so every child sits at the bounds given in settaDimensioni.
     */
    private static JPanel pannelloCentrale = new JPanel();
    BorderLayout borderLayout = new BorderLayout();
    /**
     * Progress log shown to the user. It is static because printTextArea, called from the static
     * install helpers, appends to it.
     */
    private static JTextArea textArea = new JTextArea();
    /**
     * Holds textArea as its viewport. jbInit hides it at start, and settaDimensioni gives it its
     * fixed bounds inside the text-area frame.
     */
    private JScrollPane textAreaScrollPane =  new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
    		ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

    /**
     * Static so that startAgg can disable it for the whole install; it is also handed to
     * TimerChiusura at the end of startAgg.
     */
    private static JButton jButtonChiudi = new JButton();
    private JButton jButtonDiscoOrigine = new JButton();
    private JButton jButtonStop = new JButton();
    private JButton jButtonStart = new JButton();
    /**
     * Hidden by jbInit. startAgg passes it to ThreadCopiaArchivi, and copiaArchivi shows it while
     * a compression runs.
     */
    private static JButton jButtonInterrompiLaCopia = new JButton("Interrompi la copia degli archivi");
    /**
     * jbInit makes it indeterminate, so the zero maximum is never drawn as a fraction. It is
     * passed to TimeOutClass, ThreadStartInstal and TimerChiusura, which receive it hidden.
     */
    private static JProgressBar progressBar = new JProgressBar();
    /**
     * Image paths are built from the working directory with backslash separators, so the frame
     * only finds its pictures when launched from the folder that holds the images directory.
     */
    private ImageIcon imgSfondoPiccolo = new ImageIcon(System.getProperty("user.dir")+"\\images\\sfondoPiccolo.png");
    private ImageIcon imgSfondoDati = new ImageIcon(System.getProperty("user.dir")+"\\images\\sfondoDati.png");
    private ImageIcon imgSfondoOperazioni = new ImageIcon(System.getProperty("user.dir")+"\\images\\sfondoOperazioni.png");

    private JLabel labelSpazio = new JLabel("Spazio disponibile: ",SwingConstants.LEFT);
    private JLabel labelSpazioTotale = new JLabel("Spazio totale: ",SwingConstants.LEFT);
    private JLabel labelDisco = new JLabel("Disco origine: ",SwingConstants.TRAILING);
    private JLabel labelPercentualeSpazioDisponibile = new JLabel("Percentuale spazio disponibile: ");
    
    private JLabel labelDiscoDestinazione = new JLabel("Disco destinazione: ",SwingConstants.TRAILING);
    private JLabel labelAvvioAutomatico = new JLabel("Avvio automatico tra: ",SwingConstants.TRAILING);
    private JLabel labelDataOdierna = new JLabel("Data: ");

    /**
     * Free space in whole GB. The constructor colours it red when less than 30 % of the drive is
     * free and green otherwise.
     */
    private JLabel textLabelSpazio = new JLabel("");
    private JLabel labelTotalSpace = new JLabel();
    private JLabel textLabelDataOdierna = new JLabel();

    private JLabel labelSfondoPiccolo = new JLabel();
    private JLabel labelSfondoDati = new JLabel();
    private JLabel labelSfondoOperazioni = new JLabel();
    private JLabel labelTextArea = new JLabel();
    /**
     * Static because startAgg reads it. startAgg takes characters 0-1 and 3-4 of its text as hours
     * and minutes, skipping the separator at index 2, and uses the first five characters for the
     * Data column.
     */
    private static JLabel textLabelOrologio = new JLabel();
    private JLabel labelOrologio = new JLabel("Ore:");
    private JLabel sfondo = new JLabel();
    private JLabel testoTimeOut = new JLabel();     //etichetta per informazioni sui secondi rimanenti
    private JLabel labelPercentuale = new JLabel();
    /**
     * Hidden at start; handed to TimerChiusura as the last step of startAgg.
     */
    private static JLabel labelChiusura = new JLabel();

    /**
     * Read-only path of the update package. The constructor's final step fills it, and the file
     * chooser in GestioneEventi can replace it with the canonical path of the chosen file.
     */
    private JTextField textFieldDisco = new JTextField();
    /**
     * jbInit fills it with every drive from DriveTypeInfo. The constructor then selects the
     * install drive and disables it, so the user cannot change the destination.
     */
    private JComboBox jComboDiscoDestinazione= new JComboBox();

    private TitledBorder avvioInstallazione;
    private TitledBorder discoOrigine;
    private TitledBorder discoDestinazione;
    private TitledBorder borderTextArea;


    //INFORMAZIONI SUL SISTEMA
    public static HashMap<String,String> datiCliente = new HashMap<String,String>();
    /**
     * Handed to TimeOutClass, ThreadStartInstal and insertRefuseUpdate. The dialogs in this class
     * call the static showMessageDialog instead of using this instance.
     */
    private static JOptionPane messaggio = new JOptionPane();
    Vector<String> cartelleAggDown = new Vector<String>();
    /**
     * Filled in startAgg from two characters of the last GPSYSCLI line. Being a static String, it
     * holds null until that read happens.
     */
    private static String codiceDistributore;


    //TIME-OUT
    private TimerClass orologio;
    /**
     * Built and started as the very last step of startAgg.
     */
    private static TimerChiusura chiusura;
    /**
     * Countdown thread started at the end of the constructor's local checks. The stop and
     * seleziona buttons stop it, and so does a refused account check. It is also passed to every
     * ThreadStartInstal.
     */
    private TimeOutClass timeout;
    /**
     * A new instance is created on each Start click.
     */
    private ThreadStartInstal threadStartInstal;


    //FILE-CHOOSER
    private File fileSetup;
    private JFileChooser jfChooser;
    private FiltroFileChooser filter = new FiltroFileChooser();


    //VARIABILI PER IL SETUP
    private static boolean sentinellaAggSi;
    /**
     * Drive of the install as returned by SetupUtility.getDisk(). Every path in the class is built
     * as disk followed by a backslash path, and the dskinst check compares it with a two-character
     * drive. It is static because startAgg and its helpers read it.
     */
    private static String disk = "";
    private String prodotto = "";
    private static String distributore = "";
    private String produttore = "";
    /**
     * Set by checkUsers from CODICE. startAgg left-pads it to four characters before writing it to
     * the database.
     */
    private static String codiceCliente = "";
    private String versioneAttuale = "";
    private String versioneAttualeSoloSigla = "";
    /**
     * Version string of the update, taken from the last line of DISCHI.INF. It names the
     * per-version log V<version>.TXT, selects the version-specific clean-up steps in startAgg and
     * becomes the VerKey and Ver columns.
     */
    private static String versioneAggiornamento = "";


    //RIFERIMENTI ALLE VARIE CLASSI DI UTILITA'
    private SetupUtility setupUtility;


    //DATABASE remoto
    private static DBConnection db = null;


    //VARI
    private static final String DIRECTORY_TEMP = "C:\\TempDownload\\Aggiornamenti\\Downloads\\";
    private static final String VERSIONI_LOG = "VERSIONI.LOG";


    /**
     * Archive stream of the compression in progress; compress(File, File) replaces it with a new
     * stream and closes it in its finally block.
     */
    private static ZipOutputStream zos = null;





    //CARICO LA DLL
    static {
        // Runs once when the class loads, before any constructor, so a missing native library is
        // dealt with before the frame exists. The RAR classes used by decomprimi depend on this
        // library.
        try {
            System.load(System.getProperty("user.dir")+"\\jars_dll\\chilkat.dll");
        } catch (UnsatisfiedLinkError ule) {
            logger.warn("Classe SetupInterfaccia: impossibile caricare la DLL per la decompressione dei files!",ule);
            java.awt.Toolkit.getDefaultToolkit().beep();
            JOptionPane.showMessageDialog(pannelloCentrale,"Impossibile avviare l'applicazione in quanto manca una libreria di sistema!\n" +
                    "Per risolvere il problema cliccare sul bottone \"Ok\" e confermare (cliccando su \"Si\")\n" +
                    "l'installazione dei componenti Visual C++.","Errore nell'applicazione",JOptionPane.ERROR_MESSAGE);
            // Recovery path: the runtime installer shipped with the installed application is run
            // and awaited, then the load is tried a second time.
            Process proc = null;
            Runtime rt = Runtime.getRuntime();
            // The runtime installer is looked up under the drive found by SetupUtility.scanDisk.
            // Without an install there is nothing to update, so the else branch exits.
            if (SetupUtility.scanDisk()) {
                String eseguibile;
                eseguibile = SetupUtility.getDisk()+"\\GPSTAR\\PROGRAMM\\chilkatUtility\\vcredist_x86.exe";
                System.out.println(eseguibile);
                try {
                    // waitFor blocks until the runtime installer ends, so the second load attempt
                    // below runs only after the installation it performed.
                    proc = rt.exec(eseguibile);
                    proc.waitFor();
                } catch (IOException ioe) {
                    logger.error("Costruttore SetupInterfaccia: errore sul lancio di vcredist_x86.exe",ioe);
                    java.awt.Toolkit.getDefaultToolkit().beep();
                    JOptionPane.showMessageDialog(pannelloCentrale,"Costruttore SetupInterfaccia: errore sul lancio di vcredist_x86.exe",
                                                                    "Errore nell'applicazione",JOptionPane.ERROR_MESSAGE);
                } catch (InterruptedException ie) {
                    logger.error("Costruttore SetupInterfaccia errore sul lancio di vcredist_x86.exe",ie);
                    java.awt.Toolkit.getDefaultToolkit().beep();
                    JOptionPane.showMessageDialog(pannelloCentrale,"Costruttore SetupInterfaccia: errore sul lancio di vcredist_x86.exe",
                    						      "Errore nell'applicazione",JOptionPane.ERROR_MESSAGE);
                }
            } else {
                logger.fatal("Costruttore SetupInterfaccia: applicazione GPSTAR non trovata!");
                java.awt.Toolkit.getDefaultToolkit().beep();                
                JOptionPane.showMessageDialog(pannelloCentrale,"Impossibile avviare l'installazione degli\naggiornamenti, in quanto, sulla macchina\n" +
                                                               "non è stata trovata alcuna copia di GPSTAR!" +
                                                               "\n\nCONTATTARE L'ASSISTENZA.","Applicazione GPSTAR non trovata.",JOptionPane.ERROR_MESSAGE);
                System.exit(0);
            }
            try {
                // Second load attempt after the runtime installer. A failure here is only logged
                // and class loading goes on.
                System.load(System.getProperty("user.dir")+"\\jars_dll\\chilkat.dll");
            } catch (UnsatisfiedLinkError e) {
                logger.warn("Classe SetupInterfaccia: impossibile caricare la DLL per la decompressione dei files!",e);
            }
        }
    }

    
    
    /**
     * Each check below either passes or shows a dialog and calls System.exit, so reaching the end
     * of the try means every local check passed. The order matters: disk must be found first
     * because every later path is built on it, and versioneAggiornamento must be known before the
     * per-version log file is created and the licence check logs under it.
     */
    public SetupInterfaccia() {

        // The window's close box does nothing. Leaving goes through the Chiudi button, which
        // closes the connection, removes the download folder and writes the interruption line.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        logger.debug("Costruttore SetupInterfaccia: inizializzazione componenti GUI");

        //RIFERIMENTI
        setupUtility = new SetupUtility();

        //componenti grafiche
        try {
            // Builds the widgets before the checks, because the checks below write to
            // textLabelSpazio, labelPercentuale and jComboDiscoDestinazione. jbInit also starts
            // the clock whose text startAgg reads later.
            jbInit();


            //CERCO IL DISCO IL QUALE IN CUI E' STATA INSTALLATA LA PROCEDURA
            if (setupUtility.scanDisk()) {
                //disk contiene il drive sulla quale è stata
                // installata la procedura G.P.Star Evolution
                disk = setupUtility.getDisk();
                // Selecting disk with a trailing backslash and disabling the combo fixes the
                // destination shown to the user to the install drive.
                jComboDiscoDestinazione.setSelectedItem(disk+"\\");         //faccio comparire nella jComboBox l'unità di destinazione
                jComboDiscoDestinazione.setEnabled(false);

                // Space figures are taken for the install drive only, just after it has been
                // found.
                DriveTypeInfo dti = new DriveTypeInfo(disk+"\\");
                long libero = dti.getFreeSpace();
                long totale = dti.getTotalSpace();
                // Whole-number percentage of free space, truncated: 50 GB free of 250 GB gives
                // 5000 / 250 = 20, shown red; 75 GB free of 250 GB gives 30, shown green because
                // the test is strictly below 30. A total of zero throws ArithmeticException, which
                // the outer catch turns into an exit.
                long tassoPercentuale = (libero*100)/totale;

                if (tassoPercentuale < 30) {
                	textLabelSpazio.setForeground(new Color(255,0,0));
                	labelPercentuale.setForeground(new Color(255,0,0));
               } else {
            	   textLabelSpazio.setForeground(new Color(19,100,44));
            	   labelPercentuale.setForeground(new Color(19,100,44));
               }

                //espressi in GB
                labelTotalSpace.setText(totale/1024/1024/1024+" GB");
                // Three divisions by 1024 truncate to whole gibibytes: 500,000,000,000 bytes shows
                // as 465 GB.
                textLabelSpazio.setText(libero/1024/1024/1024+" GB");
                labelPercentuale.setText(tassoPercentuale+" %");

            } else {               
                logger.fatal("Costruttore SetupInterfaccia: applicazione GPSTAR non trovata!");
                java.awt.Toolkit.getDefaultToolkit().beep();
                JOptionPane.showMessageDialog(pannelloCentrale,"Impossibile avviare l'installazione degli\naggiornamenti, in quanto, sulla macchina\n" +
                                                               "non è stata trovata alcuna copia di GPSTAR!" +
                                                               "\n\nCONTATTARE L'ASSISTENZA.","Applicazione GPSTAR non trovata.",JOptionPane.ERROR_MESSAGE);
                dispose();
                System.exit(0);
            }

            //CONTROLLO SE ESISTE E CARICO VERSIONI.LOG
            if (!setupUtility.verifyVersion(disk,"LOG",VERSIONI_LOG)) {
                // VERSIONI.LOG is missing: the update version is read from DISCHI.INF in the
                // working directory, and a new VERSIONI.LOG is created holding that version.
                logger.fatal("Costruttore SetupInterfaccia: file VERSIONI.LOG non trovato!");
                File versioneTXT = new File(System.getProperty("user.dir")+"\\DISCHI.INF");
                try {
                    // Apro il file
                    FileInputStream fis = new FileInputStream(versioneTXT);
  
                    // Usiamo un oggetto DataInputStream per leggere la stringa nel file
                    DataInputStream dis = new DataInputStream(fis);
  
                    // leggendo il file riga per riga fino a fine file
                    BufferedReader br = new BufferedReader(new InputStreamReader(dis));
                    // Only the last line survives the loop below. An empty file leaves the version
                    // empty, and the substring after it then throws
                    // StringIndexOutOfBoundsException, which the outer catch turns into an exit.
                    String line ="";
  
                    while ((line = br.readLine()) != null) {
                        versioneAggiornamento = line;
                    }

                    // Chiudo il file
                    dis.close();
                    int lunghezza = versioneAggiornamento.length();
                    // A trailing A marks a line whose five characters before it are the version: a
                    // last line ABC12345A, of length 9, gives substring(3, 8) = 12345. A line
                    // without the trailing A is kept whole.
                    String azione = versioneAggiornamento.substring(lunghezza-1);
                    if (azione.equals("A")) {
                    	versioneAggiornamento = versioneAggiornamento.substring(lunghezza-6, lunghezza-1);
                    }
                } catch (FileNotFoundException fnfe) {
                    logger.error("Metodo checkUsers: file DISCHI.INF non trovato",fnfe);
                    java.awt.Toolkit.getDefaultToolkit().beep();
                    JOptionPane.showMessageDialog(pannelloCentrale,"Impossibile leggere il file DISCHI.INF!\nSi prega di contattare l'assistenza!","Errore di sistema",JOptionPane.ERROR_MESSAGE);
                    dispose();
                    System.exit(0);
                } catch (IOException ioe) {
                    logger.error("Metodo checkUsers: file DISCHI.INF non trovato",ioe);
                    java.awt.Toolkit.getDefaultToolkit().beep();
                    JOptionPane.showMessageDialog(pannelloCentrale,"Impossibile leggere il file DISCHI.INF!\nSi prega di contattare l'assistenza!","Errore di sistema.",JOptionPane.ERROR_MESSAGE);
                    dispose();
                    System.exit(0);
                }
                //Metto prima la versione attuale poi riparo il computer con l'aggiornamento
                if (!setupUtility.createDirAndFile(disk,VERSIONI_LOG,versioneAggiornamento)) {
                    // Writing VERSIONI.LOG failed, so the version history the later checks read
                    // does not exist and the update stops.
                    logger.fatal("Costruttore SetupInterfaccia: errore di sistema. Impossibile creare il file VERSIONI.LOG!");
                    java.awt.Toolkit.getDefaultToolkit().beep();
                    JOptionPane.showMessageDialog(pannelloCentrale,"Impossibile avviare l'installazione degli\naggiornamenti, in quanto, il sistema non ha\ntrovato il file VERSIONI.LOG, necessario per\n" +
                                                                   "il corretto funzionamento di GPSTAR, oppure\ntale file risulta corrotto e non è stato\npossibile ricrearlo!\n" +
                                                                   "Si prega di contattare l'assistenza!","Errore di sistema.",JOptionPane.ERROR_MESSAGE);
                    sentinellaAggSi = false;
                    dispose();
                    System.exit(0);
                }
            }

            // CONTROLLO SE ESISTE E CARICO IL FILE DSKINST
            if (setupUtility.scanDisk("dskinst")) {
                // dskinst records the drive on which the application was first installed. If it is
                // absent, the else branch creates it and the check passes.
                String path = setupUtility.getPathFile();

                File doc = new File (path);
                FileInputStream fstream = new FileInputStream(doc);
                DataInputStream in = new DataInputStream(fstream);
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                String strLine="";
                String driveLetto = "";

                while ((strLine = br.readLine()) != null)   {
                    // Characters 13 and 14 of each line hold the drive, and only the last line's
                    // value is kept. A line shorter than 15 characters makes substring throw,
                    // which ends in the outer catch.
                    driveLetto = strLine.substring(13,15);
                }

                in.close();
                driveLetto = driveLetto.toUpperCase();
                System.out.println("driveLetto: "+driveLetto+" disk: "+disk);
                // After upper-casing, the value read must equal disk exactly: a file written when
                // the install lived on C: refuses an update once the install is found on D:.
                if (driveLetto.equals(""+disk)) {
                    sentinellaAggSi = true;
                } else {
                    logger.fatal("Costruttore SetupInterfaccia: procedura GPSTAR spostata. Aggiornamento impossibile!");
                    java.awt.Toolkit.getDefaultToolkit().beep();
                    JOptionPane.showMessageDialog(pannelloCentrale,"Impossibile avviare l'installazione degli\naggiornamenti, in quanto, risulta che, sulla\n" +
                                                                   "macchina in questione, la procedura GPSTAR è\nstata spostata dal drive, su cui era stata\n" +
                                                                   "installata per la prima volta, verso un altro\ndrive.\n\n" +
                                                                   "CONTATTARE L'ASSISTENZA.","Aggiornamento impossibile.",JOptionPane.ERROR_MESSAGE);
                    sentinellaAggSi = false;
                    dispose();
                    System.exit(0);
                }

            } else {
                // First update on this drive: the marker is created, so later runs have a stored
                // drive to compare with.
                setupUtility.createFile(disk+"\\GPSTAR\\MENU\\dskinst");
                sentinellaAggSi = true;
            }

            // checkUsers loads the customer record and compares the versions. The start line is
            // written to VERSIONI.LOG in both branches, before the outcome is known; the refused
            // branch then adds a second line.
            if (checkUsers()) {
                sentinellaAggSi = true;
                setupUtility.printVersioniLog(disk,"Avviato alle ",true,"N",versioneAggiornamento);
            } else {
                setupUtility.printVersioniLog(disk,"Avviato alle ",true,"N",versioneAggiornamento);
                java.awt.Toolkit.getDefaultToolkit().beep();
                JOptionPane.showMessageDialog(pannelloCentrale,"Impossibile avviare l'installazione degli\naggiornamenti, in quanto, si sta tentando\n" +
                                                               "di installare sulla macchina una versione\nprecedente a quella già installata oppure\n" +
                                                               "di molto successiva!","Aggiornamento impossibile.",JOptionPane.ERROR_MESSAGE);
                sentinellaAggSi = false;
                setupUtility.printVersioniLog(disk,"Rifiutato. Ver. Errata",false,"N",versioneAggiornamento);
                logger.fatal("Costruttore SetupInterfaccia: aggiornamento impossibile. Versione aggiornamento precedente"+
                						" o molto successiva a quella già installata!");
                dispose();
                System.exit(0);
            }


            //CREA LA DIRECTORY TEMPORANEA PER I LOG DI OGNI SINGOLO AGGIORNAMENTO
            // E ANCHE IL FILE .TXT
            if (!setupUtility.createDirAndFile(disk,"V"+versioneAggiornamento+".TXT",versioneAggiornamento)) {
                // Creating V<version>.TXT failed. That file is the log that startAgg and its
                // helpers append to with printLineInLog, so the update stops here.
                logger.fatal("Costruttore SetupInterfaccia: errore di sistema. Impossibile creare il file di log relativo all'aggiornamento!");
                java.awt.Toolkit.getDefaultToolkit().beep();
                JOptionPane.showMessageDialog(pannelloCentrale,"Impossibile avviare l'installazione degli\naggiornamenti, in quanto, il sistema non è\n" +
                                                               "riuscito creare il file di log relativo a,\ntale aggiornamento." +
                                                               "Si prega di contattare l'assistenza!","Errore di sistema.",JOptionPane.ERROR_MESSAGE);
                sentinellaAggSi = false;
                dispose();
                System.exit(0);
            }

            //CREAZIONE DELL'ALBERO DELLE DIRECTORY DI GPSTAR
            if (!setupUtility.createTree(disk,versioneAggiornamento)) {
                // The directory tree is built before the licence check and the countdown, and a
                // failure is logged to VERSIONI.LOG before the exit.
                JOptionPane.showMessageDialog(pannelloCentrale,"Albero delle directory non creato!\nContattare l'assistenza GPSTAR!","Errore creazione directory.",JOptionPane.ERROR_MESSAGE);
                sentinellaAggSi = false;
                setupUtility.printVersioniLog(disk,"Proc. Agg. Interrotta",false,"N",versioneAggiornamento);
                logger.fatal("Costruttore SetupInterfaccia: impossibile creare l'albero delle directory di GPSTAR!");
                dispose();
                System.exit(0);
            }


            //CONTROLLO FLEXLM
            if (!(setupUtility.scanLicence("C:",disk,"FLEXLM","WRUN32.EXE",versioneAggiornamento))) {
                // The licence lookup receives both C: and the install drive; a false result ends
                // the process before the countdown is ever started.
                logger.fatal("Costruttore SetupInterfaccia: aggiornamento impossibile. Licenza d'uso non presente!");
                java.awt.Toolkit.getDefaultToolkit().beep();
                JOptionPane.showMessageDialog(pannelloCentrale,"Impossibile avviare l'installazione degli\naggiornamenti, in quanto, il sistema non è\n" +
                                                               "riuscito a trovare il file di licenza d'uso,\nnecessario per il corretto funzionamento di \n" +
                                                               "GPSTAR, oppure tale file risulta corrotto.\nSi prega di contattare l'assistenza!","Aggiornamento impossibile.",JOptionPane.ERROR_MESSAGE);
                sentinellaAggSi = false;
                dispose();
                System.exit(0);
            }

            //TIMER PER IL CONTO ALLA ROVESCIA
            timeout = new TimeOutClass(testoTimeOut,jButtonStop,jButtonStart,labelAvvioAutomatico,
                                       labelSfondoPiccolo,labelSfondoDati,labelSfondoOperazioni,
                                       labelSpazio,labelDisco,labelDiscoDestinazione,textFieldDisco,
                                       jComboDiscoDestinazione,jButtonDiscoOrigine,textLabelSpazio,
                                       textAreaScrollPane,labelTextArea,labelPercentuale,labelTotalSpace,
                                       labelSpazioTotale,progressBar,sentinellaAggSi,
                                       messaggio,pannelloCentrale);
            // The countdown gets every widget it shows or hides, plus the current sentinellaAggSi.
            // It starts only after all local checks passed, so the early exits above never leave
            // it running.
            timeout.start();

            //ISTANZIA UNA NUOVA CONNESSIONE AL DATABASE
            //ADESSO UTILIZZO IL DATABASE NON TRAMITE JDBC-ODBC
            //PER VIA DELL'URL

            db = new DBConnection("jdbc:mysql://database.example/gestionale","DB_USER","DB_PASSWORD");

            // Opening the connection is not fatal: the else branch only logs and the installer
            // goes on, while the account checks below are skipped.
            if (db.openConnection()) {

                // valoreSql doubles quotes and backslashes in the customer code before it is
                // spliced into the statement text.
                String querySelect = "select * from webcli_pw where utente='"+valoreSql(datiCliente.get("CODICE"))+"'";
                ResultSet rsSelect = db.select(querySelect);

                // A matching user row means the account is known, and its joined contract rows
                // then decide. Without one, the else branch falls back to a check of the code
                // against the full user list.
                if (rsSelect.next()) {

                    //CAPIRE SE E' POSSIBILE AGGIORNARE
                    rsSelect = null;
                    // The second query joins the password table with the customer registry on the
                    // customer key, so each row carries the SwAss flag and the NoteCtr text.
                    querySelect = "select * from webcli_pw,webcli_ana where webcli_pw.keycli=webcli_ana.Key and " +
                                            "webcli_pw.utente='"+valoreSql(datiCliente.get("CODICE"))+"'";

                    //QUI CI ARRIVO SOLO SE ESISTE L'UTENTE NEL DATABASE
                    rsSelect = db.select(querySelect);

                    // Every joined row is examined in turn: rows with S pass, and the first row
                    // with any other value ends the process.
                    while (rsSelect.next()) {

                        String assistenza = (String)rsSelect.getObject("SwAss");

                        // equalsIgnoreCase, so s and S both let the update go on; K takes the
                        // warning path, and every other value hides the start controls and stops
                        // the countdown first.
                        if (assistenza.equalsIgnoreCase("S")) {
                            //SE L'ASSISTENZA E' ATTIVA RISULTA IN REGOLA
                            System.out.println("Assistenza: "+assistenza);
                            System.out.println("E\' possibile aggiornare");
                        } else if (assistenza.equalsIgnoreCase("K")) {
                            //SE C'E' UNA SCADENZA NON E' POSSIBILE AGGIORNARE
                            String note = (String)rsSelect.getObject("NoteCtr");
                            // Only the last seven characters of the contract note are kept for the
                            // console: a 12-character note keeps substring(5, 12), its characters
                            // 5 to 11. Notes of seven characters or fewer are printed whole.
                            int lunghezzaNote = note.length();
                            System.out.println("Note contratto: "+note);
                            if (lunghezzaNote > 7) {
                                note = note.substring(lunghezzaNote-7,lunghezzaNote);
                            }
                            System.out.println("Assistenza: "+assistenza);
                            System.out.println("Note contratto: "+note);
                            System.out.println("Non è possibile aggiornare, c'è una scadenza!");
                            logger.fatal("Costruttore SetupInterfaccia: non è possibile aggiornare ma c\'è una scadenza!");
                            java.awt.Toolkit.getDefaultToolkit().beep();
                            JOptionPane.showMessageDialog(pannelloCentrale,"Per motivi tecnici, non è possibile eseguire\n" +
                                                                           "l\'aggiornamento di GPSTAR EVOLUTION.\n" +
                                                                           "Si prega di contattare il Sig. Paolo Rossi al\n" +
                                                                           "numero 000 0000000 (int. 2)!",
                                                                           "Attenzione...messaggio di sistema.",JOptionPane.WARNING_MESSAGE);
                            setupUtility.printVersioniLog(disk,"Proc. Agg. Interrotta",false,"N",versioneAggiornamento);
                            // Records the refusal remotely through the same open DBConnection,
                            // after the refusal line has been written to VERSIONI.LOG and before
                            // the exit.
                            setupUtility.insertRefuseUpdate(datiCliente,textLabelOrologio,disk,codiceDistributore,versioneAggiornamento,db,messaggio,pannelloCentrale);
                            dispose();
                            System.exit(0);
                        } else {
                            System.out.println("Assistenza: "+assistenza);
                            System.out.println("Non è possibile aggiornare");
                			// The start controls and the countdown are hidden and stopped before
                			// the dialog, so the automatic start cannot fire while the dialog is
                			// open.
                			jButtonStart.setVisible(false);
                			testoTimeOut.setVisible(false);
                			jButtonStop.setVisible(false);
                			labelAvvioAutomatico.setVisible(false);
                            timeout.stop();
                            logger.fatal("Costruttore SetupInterfaccia: aggiornamento impossibile. Nessun contratto d\'assistenza!");
                            java.awt.Toolkit.getDefaultToolkit().beep();
                            JOptionPane.showMessageDialog(pannelloCentrale,"Per motivi tecnici, non è possibile eseguire\n" +
                                                                           "l\'aggiornamento di GPSTAR EVOLUTION.\n" +
                                                                           "Si prega di contattare il Sig. Paolo Rossi al\n" +
                                                                           "numero 000 0000000 (int. 2)!",
                                                                           "Attenzione...messaggio di sistema.",JOptionPane.WARNING_MESSAGE);
                            setupUtility.printVersioniLog(disk,"Proc. Agg. Interrotta",false,"N",versioneAggiornamento);
                            setupUtility.insertRefuseUpdate(datiCliente,textLabelOrologio,disk,codiceDistributore,versioneAggiornamento,db,messaggio,pannelloCentrale);
                            dispose();
                            System.exit(0);
                        }
                    }
                } else {
                   //VERIFICO SE E' POSSIBILE EFFETTUARE L'AGGIORNAMENTO LO STESSO
                   //Attenzione!!! In caso di un qualsiasi errore di connessione
                   //il sistema di aggiornamento si blocca

                   rsSelect = null;
                   //Gli utenti con codice superiore a 4000 sono studi di consulenza
                   String querySelezione = "select * from webcli_pw";
                   // Unknown user: every user code is read, and the customer's code is accepted
                   // only inside a window computed below. A failure of this query is treated as
                   // fatal.
                   ResultSet rsRisultato = null;
                   try {
                   		rsRisultato = db.select(querySelezione);
                   } catch (Exception ecc) {
                       logger.fatal("Costruttore SetupInterfaccia: connessione al database impossibile!");
                       java.awt.Toolkit.getDefaultToolkit().beep();
                       JOptionPane.showMessageDialog(pannelloCentrale,"Per motivi tecnici, non è possibile reperire\n" +
				                                                      "informazioni circa il sistema in questione.\n"+
				                                                      "Si prega di contattare il Sig. Paolo Rossi al\n" +
				                                                      "numero 000 0000000 (int. 2)!",
				                                                      "Attenzione....messaggio di sistema.",JOptionPane.WARNING_MESSAGE);
                       setupUtility.printVersioniLog(disk,"Proc. Agg. Interrotta",false,"N",versioneAggiornamento);
                       dispose();
                       System.exit(0);
                   }

                   // CODICE must be numeric here; a NumberFormatException ends in the outer catch
                   // and exits.
                   Integer codice = Integer.parseInt(datiCliente.get("CODICE"));
                   Integer codicePrimaDi4000 = -1;
                   Vector<String> insiemeUtenti = new Vector<String>();
                   while (rsRisultato.next()) {

                       String utente = (String)rsRisultato.getObject("utente");
                       insiemeUtenti.add(utente);
                   }

                   int dimensione = insiemeUtenti.size();
                   // One slot fewer than the rows read, because the copy below reads valoriString
                   // from index 1 onward. Index 0 is blanked on every pass, so the first row read
                   // never reaches arrayClienti. DEMO and demo rows are left unset in
                   // valoriString.
                   int[] arrayClienti = new int[dimensione-1];
                   String[] valoriString = new String[dimensione];

                   for (int i = 0; i < dimensione; i++) {

                   	String valore = insiemeUtenti.get(i);
                   	valoriString[0] = "";
                   	if (!(valore.equals("DEMO")) && !(valore.equals("demo"))) {
                   		valoriString[i] = valore;
                   	}
                   }

                   for (int k = 0; k < dimensione-1; k++) {
                   	arrayClienti[k] = Integer.parseInt(valoriString[k+1]);
                   }

                   // After sorting, the value just before 4001 is the highest code below it.
                   // Example: sorted 3950, 4001, 4002 gives codicePrimaDi4000 = 3950, so code 3960
                   // is accepted while 3950 and 4005 are refused. If 4001 is not in the list, the
                   // bound stays -1 and any code from 0 to 4000 passes.
                   Arrays.sort(arrayClienti);

                   for (int j = 0; j < dimensione-1; j++) {

                   	if (arrayClienti[j] == 4001) {
                   		codicePrimaDi4000 = arrayClienti[j-1];
                   	}
                   }

                   if ((codice > codicePrimaDi4000) && (codice <= 4000)) {
                       //CONTINUA L'AGGIORNAMENTO
                       System.out.println("E\' possibile aggiornare");
                   } else {
                	  System.out.println("Non è possibile aggiornare");
                	  jButtonStart.setVisible(false);
                	  testoTimeOut.setVisible(false);
                	  jButtonStop.setVisible(false);
                	  labelAvvioAutomatico.setVisible(false);
                      timeout.stop();
                      logger.fatal("Costruttore SetupInterfaccia: aggiornamento non consentito. Utente sconosciuto!");
                      java.awt.Toolkit.getDefaultToolkit().beep();
                      JOptionPane.showMessageDialog(pannelloCentrale,"Per motivi tecnici, non è possibile eseguire\n" +
                              									         "l\'aggiornamento di GPSTAR EVOLUTION.\n" +
                              									         "Si prega di contattare il Sig. Paolo Rossi al\n" +
                              								             "numero 000 0000000 (int. 2)!",
                              								             "Attenzione: messaggio di sistema.",JOptionPane.WARNING_MESSAGE);
                      setupUtility.printVersioniLog(disk,"Proc. Agg. Interrotta",false,"N",versioneAggiornamento);
                      dispose();
                      System.exit(0);
                   }
                }
            } else {
                // The installer continues without the remote checks; only this log entry records
                // that they did not run.
                logger.error("Costruttore SetupInterfaccia: errore di accesso al database! Continuo l'aggiornamento fino alla fine ma non riuscirò a scrivere nel database la versione GPSTAR installata dal Cliente.");
            }
        } catch (Exception e) {
            // Any exception from the checks, including file reads, parsing and database access,
            // ends the process after logging.
            e.printStackTrace();
            logger.fatal("Costruttore SetupInterfaccia: errore durante i controlli iniziali. Aggiornamento impossibile!");
            dispose();
            System.exit(0);
        }
        // Reached only when the process is still running: sets the default package path under the
        // download folder and the window title from the version.
        textFieldDisco.setText("C:\\TempDownload\\Aggiornamenti\\Downloads\\GPSTAR_V"+versioneAggiornamento+".EXE");
        setTitle("GPSTAR Evolution - SETUP Aggiornamento versione "+versioneAggiornamento);
    }

    /**
     * Creates, styles and places the widgets, hides those shown later, fills the drive combo and
     * starts the clock. The helpers at the end run in order, with settaPannelloCentrale last so
     * every component is styled and sized before it is added.
     */
    private void jbInit () throws Exception
    {

    	//timeOut
    	testoTimeOut.setVisible(true);
    	// The copy-stop button and the closing label start hidden; startAgg and copiaArchivi show
    	// and use them later.
    	jButtonInterrompiLaCopia.setVisible(false);
    	labelChiusura.setVisible(false);

        //dati sui drive
        DriveTypeInfo dtiElenco = new DriveTypeInfo();
        // Each drive from DriveTypeInfo becomes a combo item; the constructor later selects the
        // install drive among them.
        Vector<String> comboElement = dtiElenco.getDrives();

        for (int i = 0; i < comboElement.size(); i++) {
            jComboDiscoDestinazione.addItem(comboElement.elementAt(i));
        }

        labelOrologio.setVisible(false);
        textLabelOrologio.setVisible(false);
        labelDataOdierna.setVisible(false);
        textLabelDataOdierna.setVisible(false);

        // The clock timer gets textLabelOrologio and is started even though the label is hidden;
        // startAgg later reads that label's text for the database row.
        orologio = new TimerClass(textLabelOrologio);
        orologio.start();


        //area di testo
        textFieldDisco.setEditable(false);
        // The text area starts hidden and read-only; line wrap is set because the horizontal
        // scroll bar is never shown.
        textAreaScrollPane.setVisible(false);
        textAreaScrollPane.setViewportView(textArea);
        textArea.setLineWrap(true);
        textArea.setEditable(false);

        //labelTextArea
        labelTextArea.setVisible(false);

        //progressBar
        progressBar.setMaximum(0);
        // Indeterminate mode animates without a value range, so the zero maximum set above has no
        // visible effect.
        progressBar.setForeground(new Color(51,153,255));
        progressBar.setIndeterminate(true);
        progressBar.setVisible(false);
        progressBar.setStringPainted(false);


        //aggiungo i componenti grafici
        this.setResizable(false);
        // The window is fixed at 647 by 664 pixels, matching the absolute bounds in
        // settaDimensioni.
        this.setSize(647, 664);
        // Centres the window: on a 1280-pixel-wide screen, x = (1280 - 647) / 2 = 316.
        this.setLocation((java.awt.Toolkit.getDefaultToolkit().getScreenSize().width-this.getSize().width)/2, (java.awt.Toolkit.getDefaultToolkit().getScreenSize().height-this.getSize().height)/2);
        pannelloContenitore = (JPanel)getContentPane();
        pannelloContenitore.setLayout(borderLayout);
        pannelloContenitore.add(pannelloCentrale,BorderLayout.CENTER);
        this.labelDisco.setIcon(new ImageIcon(System.getProperty("user.dir")+"\\images\\Hard-drive-32.png"));
        this.labelDiscoDestinazione.setIcon(new ImageIcon(System.getProperty("user.dir")+"\\images\\Hard-drive-32.png"));

        //Bordo avvio installazione
        avvioInstallazione = BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(255,255,255)),"Avvio dell\'installazione");
        // White titled borders over the background images label the three areas; each border is
        // set on its background label, not on a panel.
        avvioInstallazione.setTitleColor(new Color(255,255,255));
        this.labelSfondoPiccolo.setBorder(this.avvioInstallazione);

        //Bordo seleziona disco origine
        discoOrigine = BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(255,255,255)),"Selezionare il disco origine");
        discoOrigine.setTitleColor(new Color(255,255,255));
        this.labelSfondoDati.setBackground(new Color(255, 255, 255));
        this.labelSfondoDati.setForeground(new Color(255, 255, 255));
        this.labelSfondoDati.setBorder(discoOrigine);

        discoDestinazione = BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(255,255,255)),"Selezionare il disco destinazione");
        discoDestinazione.setTitleColor(new Color(255,255,255));
        labelSfondoOperazioni.setBorder(discoDestinazione);

        //bordo sull'area di testo
        borderTextArea = BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(255,255,255)),"Installazione degli aggiornamenti in corso");
        borderTextArea.setTitleColor(new Color(255,255,255));
        labelTextArea.setBorder(borderTextArea);

        jButtonDiscoOrigine.setVisible(false);

		// The date is formatted through SetupUtility.formattaData before the labels are styled and
		// placed.
		impostaDataOdierna();
        settaBottoni();
        settaColori();
        settaDimensioni();
        settaPannelloCentrale();
        //setta l'icona per la finestra principale
        setIconImage(java.awt.Toolkit.getDefaultToolkit().getImage(System.getProperty("user.dir")+"\\images\\World.png"));        
    }


    /**
     * Loads GPSYSCLI into datiCliente and decides whether the update may go over the installed
     * version. A negative result from readFile means the record could not be used, and
     * mostraErrorMsg ends the process. When checkVersioneAttuale succeeds, the installed version
     * from the record is compared with the one in DISCHI.INF through comparaVersioni; otherwise
     * the check passes.
     */
    private boolean checkUsers() {

        logger.info("Metodo checkUsers: controllo creadenziali utente.");

        if (setupUtility.readFile(disk+"\\GPSTAR\\MENU\\GPSYSCLI") < 0) {
            mostraErrorMsg();
            return false;
        } else {
            datiCliente = setupUtility.getDatiParsati();
        }

        prodotto = datiCliente.get("PRODOTTO");
        distributore = datiCliente.get("DISTRIBUTORE");
        produttore = datiCliente.get("PRODUTTORE");
        codiceCliente = datiCliente.get("CODICE");

        // The installed version string and the date are taken from the customer record, not from
        // the log file named in this call.
        if (setupUtility.checkVersioneAttuale(disk+"\\GPSTAR\\LOG\\VERSIONI.LOG")) {
            versioneAttuale = "Ver.: "+datiCliente.get("VERSIONE")+"  Agg. il: "+datiCliente.get("DATA");
            versioneAttualeSoloSigla = datiCliente.get("VERSIONE");
            File versioneTXT = new File(System.getProperty("user.dir")+"\\DISCHI.INF");
            if (!versioneTXT.exists()) {
                logger.fatal("Metodo checkUsers: file DISCHI.INF non trovato. Aggiornamento impossibile!");
                java.awt.Toolkit.getDefaultToolkit().beep();
                JOptionPane.showMessageDialog(pannelloCentrale,"Impossibile procedere con l\'installazione\n" +
                                                               "dell\'aggiornamento di GPSTAR EVOLUTION\n" +
                                                               "a causa della mancanza di un file di sistema.\n" +
                                                               "Si prega di contattare il Sig. Paolo Rossi al\n" +
                                                               "numero 000 0000000 (int. 2)!",
                                                               "Attenzione....messaggio di sistema.",JOptionPane.ERROR_MESSAGE);
                dispose();
                System.exit(0);
            }
            try {
                // Apro il file
                FileInputStream fis = new FileInputStream(versioneTXT);
                // Usiamo un oggetto DataInputStream per leggere la stringa nel file
                DataInputStream dis = new DataInputStream(fis);
                // leggendo il file riga per riga fino a fine file
                BufferedReader br = new BufferedReader(new InputStreamReader(dis));
                // Same last-line rule as in the constructor. Read errors are only logged, so
                // versioneAggiornamento keeps its earlier value and the comparison still runs.
                String line ="";
                
                while ((line = br.readLine()) != null) {
                    versioneAggiornamento = line;
                }
                dis.close();
                int lunghezza = versioneAggiornamento.length();
                String azione = versioneAggiornamento.substring(lunghezza-1);
                if (azione.equals("A")) {
                	versioneAggiornamento = versioneAggiornamento.substring(lunghezza-6, lunghezza-1);
                }
            } catch (FileNotFoundException fnfe) {
                logger.error("Metodo checkUsers: file DISCHI.INF non trovato",fnfe);
             } catch (IOException ioe) {
                logger.error("Metodo checkUsers: file DISCHI.INF non trovato",ioe);
            }

            // comparaVersioni decides between the installed version and the update; a false here
            // makes the constructor refuse the update and exit.
            if (setupUtility.comparaVersioni(versioneAttualeSoloSigla,versioneAggiornamento)) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Ends the JVM right after the dialog is closed, so the caller never regains control.
     */
    private void mostraErrorMsg() {

        java.awt.Toolkit.getDefaultToolkit().beep();
        JOptionPane.showMessageDialog(pannelloCentrale,"Impossibile avviare l\'aggiornamento di GPSTAR.\n" +
        		 									   "Il file GPSYSCLI risulta corrotto oppure non è\n" +
                                                       "stato trovato nel sistema!\n" +
                                                       "Controllare anche che si stia tentando di installare\n" +
                                                       "un aggiornamento successivo alla versione di GPSTAR\n" +
                                                       "attualmente installata nel sistema, e non uno uguale\n" +
                                                       "o, addirittura, precedente!\n" +
                                                       "CONTATTARE L'ASSISTENZA.","Errore di sistema",JOptionPane.ERROR_MESSAGE);
        System.exit(0);
    }

    /**
     * Calendar months count from zero, so one is added: March reads as 2 and is passed on as 3.
     * Day and month go to formattaData as plain strings without padding.
     */
    private void impostaDataOdierna() {

        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(new Date());
        int giorno = gc.get(GregorianCalendar.DAY_OF_MONTH);
        int anno = gc.get(GregorianCalendar.YEAR);
        int mese = gc.get(GregorianCalendar.MONTH)+1;
        textLabelDataOdierna.setText(setupUtility.formattaData(""+giorno,""+mese,""+anno));
    }

    private void settaBottoni() {

        //cursori
        jButtonChiudi.setCursor(new Cursor(Cursor.HAND_CURSOR));
        // Hand cursors and filled content areas mark every button as clickable, including the
        // copy-stop button created with its own text.
        jButtonDiscoOrigine.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jButtonStop.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jButtonInterrompiLaCopia.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jButtonStart.setCursor(new Cursor(Cursor.HAND_CURSOR));

        jButtonChiudi.setContentAreaFilled(true);
        jButtonDiscoOrigine.setContentAreaFilled(true);
        jButtonStop.setContentAreaFilled(true);
        jButtonInterrompiLaCopia.setContentAreaFilled(true);
        jButtonStart.setContentAreaFilled(true);

        //Icone
        jButtonDiscoOrigine.setIcon(new ImageIcon(System.getProperty("user.dir")+"\\images\\selectDisk.png"));
        jButtonStop.setIcon(new ImageIcon(System.getProperty("user.dir")+"\\images\\stop.png"));
        jButtonStart.setIcon(new ImageIcon(System.getProperty("user.dir")+"\\images\\start.png"));
        jButtonChiudi.setIcon(new ImageIcon(System.getProperty("user.dir")+"\\images\\Close.png"));

        //label bottoni
        jButtonChiudi.setText("Chiudi");
        jButtonStop.setText("Stop");
        jButtonStart.setText("Start");

        //colori font bottoni
        jButtonChiudi.setForeground(new Color(0,0,192));

        jButtonDiscoOrigine.setForeground(new Color(0,0,192));
        jButtonDiscoOrigine.setFont(new Font("Serif", Font.BOLD, 18));

        jButtonStop.setForeground(new Color(0,0,192));
        jButtonStop.setFont(new Font("Serif", Font.PLAIN, 12));

        jButtonInterrompiLaCopia.setForeground(new Color(0,0,192));
        jButtonInterrompiLaCopia.setFont(new Font("Serif", Font.PLAIN, 12));

        jButtonStart.setForeground(new Color(0,0,192));
        jButtonStart.setFont(new Font("Serif", Font.PLAIN, 12));

        jButtonChiudi.setFont(new Font("Serif", Font.PLAIN, 12));

        //tooltipTexts
        jButtonDiscoOrigine.setToolTipText("Seleziona il disco origine");
        jButtonStop.setToolTipText("Arresta il conto alla rovescia");
        jButtonInterrompiLaCopia.setToolTipText("Arresta la copia degli archivi e continua l\'installazione dell\'aggiornamento");
        jButtonChiudi.setToolTipText("Chiudi l\'applicazione");
        jButtonStart.setToolTipText("Avvia l\'installazione degli aggiornamenti");

        // These command strings are exactly what GestioneEventi compares; renaming one on either
        // side disconnects that button.
        jButtonChiudi.setActionCommand("chiudiFrame");
        jButtonDiscoOrigine.setActionCommand("seleziona");
        jButtonStop.setActionCommand("stop");
        jButtonStart.setActionCommand("start");
        jButtonInterrompiLaCopia.setActionCommand("stopCopia");

        //diamo i bottoni in ascolto al gestore eventi
        jButtonChiudi.addActionListener(gestisciEventi);
        // The same listener instance serves every button, so all branching happens inside
        // actionPerformed.
        jButtonDiscoOrigine.addActionListener(gestisciEventi);
        jButtonStop.addActionListener(gestisciEventi);
        jButtonStart.addActionListener(gestisciEventi);
        jButtonInterrompiLaCopia.addActionListener(gestisciEventi);
    }

    /**
     * Absolute pixel bounds for the null layout of pannelloCentrale. The background spans 647 by
     * 636 inside the 647 by 664 frame, and the clock, date and closing labels sit on its top and
     * bottom edges.
     */
    private void settaDimensioni() {



        //sfondo
        sfondo.setBounds(new Rectangle(0, 0, 647, 636));
        // The background is loaded here rather than in a field; settaPannelloCentrale adds it last
        // so it lies beneath everything.
        sfondo.setIcon(new ImageIcon(System.getProperty("user.dir")+"\\images\\sfondo.png"));

        //labelSfondoPiccolo
        labelSfondoPiccolo.setIcon(imgSfondoPiccolo);
        labelSfondoPiccolo.setBounds(new Rectangle(160, 384, 432, 66));

        //stop copie archivi
        jButtonInterrompiLaCopia.setIcon(new ImageIcon(System.getProperty("user.dir")+"\\images\\stopCopie.png"));
        jButtonInterrompiLaCopia.setBounds(160, 472, 223, 34);

        //labelSfondoDati
        labelSfondoDati.setIcon(imgSfondoDati);
        labelSfondoDati.setBounds(new Rectangle(160, 107, 432, 72));

        //labelSfondoOperazioni
        labelSfondoOperazioni.setIcon(imgSfondoOperazioni);
        labelSfondoOperazioni.setBounds(new Rectangle(160, 200, 433, 162));

        //labelTextArea
        labelTextArea.setIcon(imgSfondoOperazioni);
        labelTextArea.setBounds(new Rectangle(160, 107, 432, 339));

        //bottoni
        //chiudi
        jButtonChiudi.setBounds(new Rectangle(429, 515, 150, 34));
        //jButtonDiscoOrigine
        jButtonDiscoOrigine.setBounds(new Rectangle(595, 128, 32, 32));
        //stop
        jButtonStop.setBounds(new Rectangle(174, 403, 101, 34));
        //start
        jButtonStart.setBounds(new Rectangle(324, 514, 95, 34));
        //spazio su disco
        labelSpazio.setBounds(new Rectangle(379, 265, 117, 34));
        labelSpazioTotale.setBounds(new Rectangle(408, 220, 87, 34));
        labelPercentuale.setBounds(new Rectangle(502, 310, 59, 30));
        //membri della labelSfondoDati
        labelDisco.setBounds(new Rectangle(166, 128, 125, 34));
        labelPercentualeSpazioDisponibile.setBounds(new Rectangle(312,305,181,40));
        textFieldDisco.setBounds(new Rectangle(295, 137, 282, 20));
        //textAreaScrollPane
        textAreaScrollPane.setBounds(new Rectangle(175, 128, 402, 296));
        //membri della labelSfondoOperazioni
        jComboDiscoDestinazione.setBounds(new Rectangle(324, 229, 45, 20));
        labelDiscoDestinazione.setBounds(new Rectangle(168, 220, 153, 34));
        labelDataOdierna.setBounds(new Rectangle(379, 0, 45, 30));
        textLabelSpazio.setBounds(new Rectangle(500, 267, 77, 30));
        labelTotalSpace.setBounds(new Rectangle(500, 222, 77, 30));
        textLabelOrologio.setBounds(new Rectangle(568, 0, 59, 30));
        labelOrologio.setBounds(new Rectangle(531, 0, 37, 30));
        testoTimeOut.setBounds(new Rectangle(503, 410, 74, 20));
        labelChiusura.setBounds(new Rectangle(343, 578, 249, 20));
        labelAvvioAutomatico.setBounds(new Rectangle(322, 409, 166, 20));
        textLabelDataOdierna.setBounds(new Rectangle(427, 0, 77, 30));
        //progressBar
        progressBar.setBounds(new Rectangle(176, 426, 401, 15));
    }

    /**
     * Fonts and colours only; the space labels are later recoloured by the constructor according
     * to the free-space percentage.
     */
    private void settaColori() {

        //labelSpazio
        labelSpazio.setForeground(new Color(84, 60, 74));
        jComboDiscoDestinazione.setForeground(new Color(84, 60, 74));
        labelSpazio.setFont(new Font("Serif", Font.PLAIN, 14));

        //labelSpazioTotale
        labelSpazioTotale.setForeground(new Color(84, 60, 74));
        textFieldDisco.setForeground(new Color(84, 60, 74));
        labelSpazioTotale.setFont(new Font("Serif", Font.PLAIN, 14));

        //labelPercentuale
        labelPercentuale.setForeground(new Color(255, 255, 255));
        labelPercentuale.setFont(new Font("Serif", Font.BOLD, 14));

        //labelDisco
        labelDisco.setForeground(new Color(84, 60, 74));
        labelPercentualeSpazioDisponibile.setForeground(new Color(84, 60, 74));
        labelDiscoDestinazione.setForeground(new Color(84, 60, 74));
        labelAvvioAutomatico.setForeground(new Color(84, 60, 74));
        labelDisco.setFont(new Font("Serif", Font.PLAIN, 14));
        labelPercentualeSpazioDisponibile.setFont(new Font("Serif", Font.PLAIN, 14));
        labelDiscoDestinazione.setFont(new Font("Serif", Font.PLAIN, 14));
        labelAvvioAutomatico.setFont(new Font("Serif", Font.BOLD, 14));

        //label data odierna
        labelDataOdierna.setFont(new Font("Serif", Font.BOLD, 14));
        labelDataOdierna.setForeground(new Color(144, 205, 233));
        textLabelSpazio.setFont(new Font("Serif", Font.BOLD, 14));
        textLabelSpazio.setForeground(new Color(19, 100, 44));
        labelTotalSpace.setFont(new Font("Serif", Font.BOLD, 14));
        labelTotalSpace.setForeground(new Color(84, 60, 74));
        textLabelOrologio.setFont(new Font("Serif", Font.BOLD, 14));
        textLabelOrologio.setForeground(new Color(0, 139, 206));
        labelOrologio.setFont(new Font("Serif", Font.BOLD, 14));
        labelOrologio.setForeground(new Color(144, 205, 233));

        textArea.setFont(new Font("Serif", Font.PLAIN, 11));
        textArea.setForeground(new Color(84, 60, 74));
        textArea.setBackground(new Color(255, 255, 174));

        testoTimeOut.setFont(new Font("Serif", Font.BOLD, 14));
        testoTimeOut.setForeground(new Color(84, 60, 74));
        labelChiusura.setFont(new Font("Serif", Font.BOLD, 14));
        labelChiusura.setForeground(new Color(237, 28, 36));

        textLabelDataOdierna.setFont(new Font("Serif", Font.BOLD, 14));
        textLabelDataOdierna.setForeground(new Color(0, 139, 206));
        pannelloCentrale.setBackground(new Color(0,0,192));
    }

    /**
     * Swing paints a container's children in reverse order of addition, so earlier components are
     * drawn above later ones. sfondo is added last and therefore lies behind everything; moving an
     * add changes what covers what.
     */
    private void settaPannelloCentrale() {

        pannelloCentrale.setLayout(null);
        pannelloCentrale.add(jButtonDiscoOrigine);
        pannelloCentrale.add(jButtonChiudi);
        pannelloCentrale.add(jButtonInterrompiLaCopia);
        pannelloCentrale.add(jButtonStop);
        pannelloCentrale.add(jButtonStart);
        pannelloCentrale.add(labelSfondoPiccolo);
        pannelloCentrale.add(labelSpazio);
        pannelloCentrale.add(labelSpazioTotale);
        pannelloCentrale.add(labelPercentuale);
        pannelloCentrale.add(labelDisco);
        pannelloCentrale.add(textFieldDisco);
        pannelloCentrale.add(jComboDiscoDestinazione);
        pannelloCentrale.add(labelDataOdierna);
        pannelloCentrale.add(textLabelSpazio);
        pannelloCentrale.add(labelTotalSpace);
        pannelloCentrale.add(labelOrologio);
        pannelloCentrale.add(testoTimeOut);
        pannelloCentrale.add(labelChiusura);
        pannelloCentrale.add(textLabelOrologio);
        pannelloCentrale.add(textLabelDataOdierna);
        pannelloCentrale.add(labelDiscoDestinazione);
        pannelloCentrale.add(labelAvvioAutomatico);
        pannelloCentrale.add(labelSfondoDati);
        pannelloCentrale.add(labelSfondoOperazioni);
        pannelloCentrale.add(labelTextArea);
        pannelloCentrale.add(progressBar);
        pannelloCentrale.add(textAreaScrollPane);
        pannelloCentrale.add(sfondo);
    }


    // mostraFinestra(): Rende la finestra visibile
    public void mostraFinestraPrincipale() {
        setVisible(true);
    }

    /**
     * Runs the install in the calling thread: it blocks on the copy thread, then runs each step in
     * order. A failed step only clears buonFine, so later steps still run. buonFine decides
     * whether the conversion marker files are written and whether VERSIONI.LOG records S or N. The
     * constructor must already have set disk, versioneAggiornamento and the customer data.
     */
    public static void startAgg() {

        logger.info("Metodo startAgg: inizio aggiornamento.");
    	
    	boolean buonFine = true;

    	// Closing is disabled for the whole install; TimerChiusura receives the button at the end.
    	jButtonChiudi.setEnabled(false);

        pannelloCentrale.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));

        //COPIA DEGLI ARCHIVI IN UN THREAD SEPARATO

        tca = new ThreadCopiaArchivi(versioneAggiornamento,jButtonInterrompiLaCopia,disk,textArea);
        // The copy thread gets the version, the copy-stop button, the drive and the text area;
        // join below blocks until it ends.
        tca.start();

        try {
        	// buonFine is cleared only if the waiting thread is interrupted; the copy thread's own
        	// result is not read here.
        	tca.join();
        	buonFine = true;
        } catch (InterruptedException ine) {
        	logger.error("buonFine=false - errore durante il thread di copia degli archivi.\n"+ine);
        	buonFine = false;
        }

        // Trims the COPIE folder once the new copy has been made.
        pulisciCopieArchivi();

        // Version-specific clean-up: for 07590 the CIRCOLARI subfolders and then the folder itself
        // are removed and recreated empty. The && chain stops at the first failed delete, and
        // failures do not touch buonFine.
        if (versioneAggiornamento.equals("07590")) {

            logger.info("Metodo cancellaCircolari: cancellazione cartella CIRCOLARI");

            if (SetupUtility.deleteDirAndFile(disk, new File(disk+"\\GPSTAR\\CIRCOLARI\\2011"), versioneAggiornamento) &&
                (SetupUtility.deleteDirAndFile(disk, new File(disk+"\\GPSTAR\\CIRCOLARI\\2012"), versioneAggiornamento)) &&    
            	    (SetupUtility.deleteDirAndFile(disk, new File(disk+"\\GPSTAR\\CIRCOLARI\\2013"), versioneAggiornamento)) &&
            		    (SetupUtility.deleteDirAndFile(disk, new File(disk+"\\GPSTAR\\CIRCOLARI\\Guide"), versioneAggiornamento)) &&
            			    (SetupUtility.deleteDirAndFile(disk, new File(disk+"\\GPSTAR\\CIRCOLARI"), versioneAggiornamento)) &&
                            SetupUtility.createDir(disk,"\\GPSTAR\\CIRCOLARI",versioneAggiornamento)) {
                logger.info("Ricreazione cartella CIRCOLARI Ok.");
            } else {
               logger.error("Ricreazione cartella CIRCOLARI Failed.");
            }
            
        }

        // For 08040, three named data files are deleted if present. A file that does not exist is
        // logged as information, and failed deletes are logged without touching buonFine.
        if (versioneAggiornamento.equals("08040")) {
            File crin1997 = new File(disk+"\\GPSTAR\\PAGHE\\CR-IN-1997.acu");
            logger.info("Cancellazione file "+crin1997.getAbsolutePath());
            if (crin1997.exists()) {
                if (crin1997.delete()) {
                	logger.info("Cancellazione file "+crin1997.getName()+"  Ok");
                } else {
                	logger.error("Cancellazione file "+crin1997.getName()+" Failed");
                }
            } else {
            	logger.info("il file "+crin1997.getName()+" non esiste");
            }
            
            File gpstarPagheGpc01p8 = new File(disk+"\\GPSTAR\\PAGHE\\GPC01P8.acu");
            logger.info("Cancellazione file "+gpstarPagheGpc01p8.getAbsolutePath());
            if (gpstarPagheGpc01p8.exists()) {
                if (gpstarPagheGpc01p8.delete()) {
                	logger.info("Cancellazione file "+gpstarPagheGpc01p8.getName()+"  Ok");
                } else {
                	logger.error("Cancellazione file "+gpstarPagheGpc01p8.getName()+" Failed");
                }
            } else {
            	logger.info("il file "+gpstarPagheGpc01p8.getName()+" non esiste");
            }
            
            File gpstarCococoGpc01p8 = new File(disk+"\\GPSTAR\\COCOCO\\GPC01P8.acu");
            logger.info("Cancellazione file "+gpstarCococoGpc01p8.getAbsolutePath());
            if (gpstarCococoGpc01p8.exists()) {
                if (gpstarCococoGpc01p8.delete()) {
                	logger.info("Cancellazione file "+gpstarCococoGpc01p8.getName()+"  Ok");
                } else {
                	logger.error("Cancellazione file "+gpstarCococoGpc01p8.getName()+" Failed");
                }
            } else {
            	logger.info("il file "+gpstarCococoGpc01p8.getName()+" non esiste");
            }
        }

        // The package must sit in the working directory as GPSTAR.EXE; without it the install
        // exits. Otherwise TMP under the install is removed and recreated, so extraction starts in
        // an empty folder.
        if (!SetupUtility.searchFileEXE("GPSTAR.EXE")) {
        	SetupUtility.printLineInLog(disk+"\\GPSTAR\\LOG\\V"+versioneAggiornamento+".TXT","------Impossibile avviare l\'installazione degli aggiornamenti----");
        	printTextArea("Impossibile avviare l\'installazione degli aggiornamenti");
            SetupUtility.printLineInLog(disk+"\\GPSTAR\\LOG\\V"+versioneAggiornamento+".TXT","------Il file GPSTAR.EXE non è presente nella directory!----");
            printTextArea("Il file GPSTAR.EXE non è presente nella directory!");
            //utilizzo il JOptionPane perchè l'aggiornamento dura molto tempo, quindi
            //se faccio utilizzare l'area del pulsante o dell'etichetta sotto l'area di testo
            //l'utente non lo leggerebbe mai
            java.awt.Toolkit.getDefaultToolkit().beep();
            JOptionPane.showMessageDialog(pannelloCentrale,"Impossibile avviare l\'installazione degli\naggiornamenti, in quanto, il sistema non è\n" +
                                                           "riuscito a trovare il relativo file eseguibile.\nSi prega di contattare l\'assistenza!","Errore di sistema.",JOptionPane.ERROR_MESSAGE);
            sentinellaAggSi = false;
            SetupUtility.printVersioniLog(disk,"Proc. Agg. Interrotta",false,"N",versioneAggiornamento);
            logger.fatal("Metodo startAgg: impossibile trovare l'eseguibile dell'aggiornamento!");
            disposeInterface();
            System.exit(0);
        } else {
            SetupUtility.printLineInLog(disk+"\\GPSTAR\\LOG\\V"+versioneAggiornamento+".TXT","------Il file GPSTAR.EXE è presente nella directory!--");
            printTextArea("Il file GPSTAR.EXE è presente nella directory!");
            SetupUtility.printLineInLog(disk+"\\GPSTAR\\LOG\\V"+versioneAggiornamento+".TXT","------Avvio dell\'installazione dell\'aggiornamento----");
            printTextArea("Avvio dell\'installazione dell\'aggiornamento");
            SetupUtility.deleteDirAndFile(disk,new File(disk+"\\GPSTAR\\TMP"),versioneAggiornamento);
            SetupUtility.createDir(disk,"GPSTAR\\TMP",versioneAggiornamento);
        }

        //***************************************************************

        SetupUtility.printLineInLog(disk+"\\GPSTAR\\LOG\\V"+versioneAggiornamento+".TXT","------COPIA di GPSTAR.EXE in corso----------------");
        // Each progress step is written twice: to the per-version log file and to the on-screen
        // text area.
        printTextArea("COPIA di GPSTAR.EXE in corso");

        try {
            // Copies the package into TMP, where decomprimi always opens it. A failure logs and
            // clears buonFine, but the steps below still run.
            if (copyFile(new File(System.getProperty("user.dir")+"\\GPSTAR.EXE"),new File(disk+"\\GPSTAR\\TMP\\GPSTAR.EXE"))) {
            	SetupUtility.printLineInLog(disk+"\\GPSTAR\\LOG\\V"+versioneAggiornamento+".TXT","------COPIA avvenuta con successo------------");
            	printTextArea("COPIA avvenuta con successo.");
            }
            logger.info("Metodo startAgg: copia del file GPSTAR.EXE nella directory temporanea.");
        } catch (IOException ioe) {
        	SetupUtility.printLineInLog(disk+"\\GPSTAR\\LOG\\V"+versioneAggiornamento+".TXT","------***ERRORE*** nella copia del file------------");
        	printTextArea("***ERRORE*** nella copia del file.");
            logger.error("Metodo startAgg: errore durante la copia del file GPSTAR.EXE nella directory temporanea.",ioe);
        	buonFine = false;
        }

        //***************************************************************
        //       CREAZIONE DEI VARI FILE CON LE RELATIVE DIRECTORY
        //***************************************************************


        //Decomprimo GPSTAR.EXE in GPSTAR\TMP
        if (!decomprimi(disk+"\\GPSTAR\\TMP")) {
            // A failed first extraction into TMP only clears buonFine; the later steps, including
            // the second extraction from the same package, still run.
            logger.error("buonFine=false; - Errore durante la scompattazione di GPSTAR.EXE in GPSTAR\\TMP.");
            buonFine = false;
        }

        //cancello tutti i file di GPSTAR.EXE in GPSTAR\TMP
        SetupUtility.searchAndDeleteFile(new File(disk+"\\GPSTAR\\TMP\\GPSTAR"));

        // By here the package has been extracted once into TMP and searchAndDeleteFile has walked
        // TMP's nested folder. getFilesDaEliminare then supplies the list that deleteFiles removes
        // from the install drive. The second extraction, into the drive root, reads the same TMP
        // copy, which is why TMP is deleted only after it.
        Vector<String> filesDaEliminare = SetupUtility.getFilesDaEliminare();

        if (!SetupUtility.deleteFiles(disk,filesDaEliminare,versioneAggiornamento)) {
            logger.error("buonFine=false - Errore durante la cancellazione dei file temporanei (\\GPSTAR\\TMP\\GPSTAR).");
            buonFine = false;
        }

        //Decomprimo GPSTAR.EXE in disk:\GPSTAR
        if (!decomprimi(disk+"\\")) {
            logger.error("buonFine=false - Errore durante la decompressione di GPSTAR.EXE in disk:\\GPSTAR.");
            buonFine = false;
        }


        //Creo il file cblconfi
        if (!creaCBLConfi(disk)) {
        	// A failed configuration file clears buonFine, so the conversion marker files are
        	// withheld further down.
        	logger.error("buonFine=false - Errore durante la creazione dei file cblconfi.");
        	buonFine = false;
        }


        //Creo i file cbl-anni770
        if(!creaCBL_anni770(disk)) {
        	// The per-year files are written after the main configuration file; a failure at any
        	// year clears buonFine.
        	logger.error("buonFine=false - Errore durante la creazione dei file cbl_anni770.");
        	buonFine = false;
        }

        //cancello la directory temporanea
        if (!SetupUtility.deleteDirAndFile(disk,new File(disk+"\\GPSTAR\\TMP"),versioneAggiornamento)) {
            // TMP is removed only after both extractions, since decomprimi reads the package copy
            // from it.
            logger.error("buonFine=false - Errore durante la cancellazione della directory temporanea GPSTAR\\TMP.");
            buonFine = false;
        }

        // The result of cancellaCircolari is not used, so its failures do not clear buonFine.
        cancellaCircolari(disk);

        // ****************************************************************************
        //	        CREO IL FILE CONVERTI.TXT E CONVPATH.TXT
        // ****************************************************************************



        if (buonFine) {
            // The two marker files are written only when every step above succeeded; otherwise
            // they are withheld and the user is asked to close the application and repeat.
            if (SetupUtility.createFile(disk,"\\GPSTAR\\MENU\\CONVPATH.TXT")) {
                SetupUtility.printLineInLog(disk+"\\GPSTAR\\LOG\\V"+versioneAggiornamento+".TXT","------Creazione del file CONVPATH avvenuta con successo!---------\t");
                printTextArea("Creazione del file CONVPATH avvenuta con successo!");
                try {
                    logger.info("Metodo startAgg: creazione del file CONVPATH.TXT.");
                    // Each marker file holds its own name on two lines.
                    FileOutputStream file1=new FileOutputStream(disk+"\\GPSTAR\\MENU\\CONVPATH.TXT");
                    PrintStream output1=new PrintStream(file1);
                    output1.println("CONVPATH");
                    output1.println("CONVPATH");
                    output1.close();
                }catch (FileNotFoundException e) {
                    logger.error("buonFine=false - Errore nella creazione del file CONVPATH.TXT.",e);
                    buonFine = false;
                }
            } else {
            	SetupUtility.printLineInLog(disk+"\\GPSTAR\\LOG\\V"+versioneAggiornamento+".TXT","------ERRORE: Impossibile creare il file CONVPATH!---------------\t");
            	printTextArea("ERRORE: Impossibile creare il file CONVPATH!");
                logger.error("buonFine=false - Impossibile creare il file CONVPATH!");
                buonFine = false;
            }

            if (SetupUtility.createFile(disk,"\\GPSTAR\\MENU\\CONVERTI.TXT")) {
                SetupUtility.printLineInLog(disk+"\\GPSTAR\\LOG\\V"+versioneAggiornamento+".TXT","------Creazione del file CONVERTI avvenuta con successo!---------\t");
                printTextArea("Creazione del file CONVERTI avvenuta con successo!");
                try {
                    logger.info("Metodo startAgg: creazione del file CONVERTI.TXT.");
                    FileOutputStream file2=new FileOutputStream(disk+"\\GPSTAR\\MENU\\CONVERTI.TXT");
                    PrintStream output2=new PrintStream(file2);
                    output2.println("CONVERTI");
                    output2.println("CONVERTI");
                    output2.close();
                }catch (IOException ioe) {
                    logger.error("Metodo startAgg: errore nella creazione del file CONVERTI.TXT.", ioe);
                    buonFine = false;
                }
            } else {
            	SetupUtility.printLineInLog(disk+"\\GPSTAR\\LOG\\V"+versioneAggiornamento+".TXT","------ERRORE: Impossibile creare il file CONVERTI!---------------\t");
            	printTextArea("ERRORE: Impossibile creare il file CONVERTI!");
                logger.error("buonFine=false - Errore: impossibile creare il file CONVERTI!");
                buonFine = false;
            }
        } else {

            java.awt.Toolkit.getDefaultToolkit().beep();
            JOptionPane.showMessageDialog(pannelloCentrale,"Impossibile installare l'aggiornamento.\n" +
                                                          "Procedura GPSTAR in esecuzione oppure il suo sistema di protezione ha bloccato il Setup degli aggiornamenti GPSTAR.\n"+
            					                          "Per risolvere il problema:\n"+
            					                          " 1. Chiudere la procedura GPSTAR.\n"+
            					                          "2. Disattivare l\'antivirus durante l\'aggiornamento oppure inserire una regola di esclusione.\n"+
            					                          "-. Ripetere l\'operazione.","Errore nell'applicazione",
            					                          JOptionPane.ERROR_MESSAGE);

            // The reason for withholding the markers goes to the per-version log as well as to the
            // logger.
            SetupUtility.printLineInLog(disk+"\\GPSTAR\\LOG\\V"+versioneAggiornamento+".TXT","buonFine = false - Non creo CONVERTI.TXT E CONVPATH.TXT in quanto l'aggiornamento non è andato a buon fine perchè GPSTAR.exe è stato bloccato dall'antivirus in fase di apertura/decompressione.\n" +
                    																				 "Di conseguenza, evito di fargli fare la conversione degli archivi che causerebbe la modifica del file del codice cliente GPSYSCLI (sostituisce le prime X cifre a 9.");
            logger.error("buonFine = false - Non creo CONVERTI.TXT E CONVPATH.TXT in quanto l'aggiornamento non è andato a buon fine perchè GPSTAR.exe è stato bloccato dall'antivirus in fase di apertura/decompressione.\n" +
            																				 "Di conseguenza, evito di fargli fare la conversione degli archivi che causerebbe la modifica del file del codice cliente GPSYSCLI (sostituisce le prime X cifre a 9.");            
            buonFine = false;
        }
        // The wait cursor is cleared before the final log lines and the database write.
        pannelloCentrale.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
        SetupUtility.printLineInLog(disk+"\\GPSTAR\\LOG\\V"+versioneAggiornamento+".TXT","------Installazione aggiornamento...terminata!------\t");
        printTextArea("Installazione dell\'aggiornamento...terminata!");
        printTextArea("Chiusura Setup Aggiornamento in corso, attendere . . . ");
        logger.info("Metodo startAgg: installazione dell'aggiornamento terminata!");

        // S or N in VERSIONI.LOG records whether every step succeeded.
        if (buonFine) {
            SetupUtility.printVersioniLog(disk,"Completato ",false,"S",versioneAggiornamento);
        } else {
            SetupUtility.printVersioniLog(disk,"Completato ",false,"N",versioneAggiornamento);
        }

        //INSERISCO NEL DATABASE I DATI DELLA VERSIONE INSTALLATA

        if (SetupUtility.compareVersions(disk+"\\GPSTAR\\LOG\\VERSIONI.LOG",versioneAggiornamento)) {

            // compareVersions on VERSIONI.LOG picks the branch. Both branches build the same
            // twelve-value IC_AGGIO row; the Err column is N here and S in the else branch, and
            // only this branch runs the 08000 program.
            if (codiceCliente != null) {
                // Left-pads to four digits: 7 becomes 0007, 42 becomes 0042. The checks run from
                // length 3 down, so a value once padded no longer matches the shorter tests. A
                // null code is left as it is.
                if (codiceCliente.length() < 4) {
                    if (codiceCliente.length() == 3) {
                        codiceCliente = "0"+codiceCliente;
                    }
                    if (codiceCliente.length() == 2) {
                        codiceCliente = "00"+codiceCliente;
                    }

                    if (codiceCliente.length() == 1) {
                        codiceCliente = "000"+codiceCliente;
                    }
                }
            }

            // Twelve placeholders filled positionally from valori, in the column order listed
            // here.
            String query = "insert into IC_AGGIO (VerKey,DataKey,FiltroMese,FiltroAnno,CodCli,Data,Ver,Tipo,Err,Riv,CodPro,CodDsk)"+
                           " values(?,?,?,?,?,?,?,?,?,?,?,?)";

            GregorianCalendar gc = new GregorianCalendar();
            gc.setTime(new Date());

            int giorno = gc.get(GregorianCalendar.DAY_OF_MONTH);
            int anno = gc.get(GregorianCalendar.YEAR);
            int mese = gc.get(GregorianCalendar.MONTH)+1;
            String g;
            String m;

            // Two-digit day and month: day 5 gives 05, month 11 stays 11.
            if (giorno < 10) {
                g = "0"+giorno;
            } else {
                g = ""+giorno;
            }

            if (mese < 10) {
                m = "0"+mese;
            } else {
                m = ""+mese;
            }

            //ora dell'aggiornamento
            String ora = "";
            // Hours and minutes from the clock text without its separator: 09:41:07 gives 0941. A
            // text of four characters or fewer leaves ora empty.
            if (textLabelOrologio.getText().length() > 4) {
   					ora = textLabelOrologio.getText().substring(0,2)+textLabelOrologio.getText().substring(3,5);
            }

            File doc = new File(disk+"\\GPSTAR\\MENU\\GPSYSCLI");
            URI uriFile = null;
            URL urlFile = null;

            try
            {
                logger.debug("Metodo startAgg: lettura del file GPSYSCLI");
                uriFile = doc.toURI();
                urlFile = uriFile.toURL();
                // The File is rebuilt from the URL path of its URI before it is opened; a read
                // failure is only logged and leaves codiceDistributore as it was.
                doc = new File(urlFile.getFile());

                FileInputStream fstream = new FileInputStream(doc);
                DataInputStream in = new DataInputStream(fstream);
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                String strLine;

                while ((strLine = br.readLine()) != null)   {

                    // The distributor code is the characters at index 5 and 15 of the last line: a
                    // line ABCDEFGHIJKLMNOPQ gives FP. A line shorter than 16 characters makes
                    // substring throw.
                    codiceDistributore = strLine.substring(5,6);
                    codiceDistributore+= strLine.substring(15,16);
                }

                in.close();

            }  catch (MalformedURLException mue) {
                logger.error("Metodo startAgg: errore di lettura del file GPSYSCLI",mue);
            	
            } catch (IOException ioe) {
                logger.error("Metodo startAgg: errore di lettura del file GPSYSCLI",ioe);
            }

            // Values in column order: VerKey is the raw version, DataKey joins year, month, day
            // and ora, Ver dots the version as two, two and the rest so 07590 becomes 07.59.0,
            // Tipo is G, Riv is the distributor code and CodDsk the drive. Data uses the first
            // five clock characters, so the clock must show at least five.
            String[] valori = {versioneAggiornamento,anno+m+g+ora,m,""+anno,codiceCliente,
                               g+"/"+m+"/"+anno+" "+textLabelOrologio.getText().substring(0,5),
                               versioneAggiornamento.substring(0,2)+"."+versioneAggiornamento.substring(2,4)+"."+versioneAggiornamento.substring(4,versioneAggiornamento.length()),
                               "G","N",codiceDistributore,datiCliente.get("CODICE_PRODOTTO"),disk};
            
            // For 08000 a helper program under PROGRAMM is run and awaited before the insert; a
            // missing program is skipped, and launch or wait errors are only logged.
            if (versioneAggiornamento.equals("08000")) {
         		logger.info("Metodo startAgg: avvio programma 'IconeIC.exe'");
           		String fileNameEseguibile = disk+"\\GPSTAR\\PROGRAMM\\IconeIC.exe";
           		File eseguibile = new File(fileNameEseguibile);
           		
           		if (eseguibile.exists()) {
           			Process proc = null;
           			Runtime rt = Runtime.getRuntime();
           			
           			try {
           				proc = rt.exec(fileNameEseguibile);
           				proc.waitFor();
           			} catch (IOException ioe) {
           				logger.error("Metodo startAgg: errore esecuzione programma 'IconeIC.exe'...",ioe);
           			} catch (InterruptedException exc) {
           				logger.error("Metodo startAgg: errore esecuzione programma 'IconeIC.exe'...",exc);
           			}
           		}
            }

            // A failed insert ends the process here without a dialog; in the else branch a warning
            // is shown first.
            if (!db.insert(query,valori)) {
            	logger.fatal("Metodo startAgg: errore di scrittura del database!");
            	disposeInterface();
            }
        } else {
        	
            // The local variable shadows the static field; it is read fresh from datiCliente and
            // padded to four digits the same way.
            String codiceCliente = datiCliente.get("CODICE");
            if (codiceCliente.length() < 4) {
                if (codiceCliente.length() == 3) {
                    codiceCliente = "0"+codiceCliente;
                }
                if (codiceCliente.length() == 2) {
                    codiceCliente = "00"+codiceCliente;
                }

                if (codiceCliente.length() == 1) {
                    codiceCliente = "000"+codiceCliente;
                }
            }


            // Same statement as in the other branch; only the Err value in valori differs.
            String query = "insert into IC_AGGIO (VerKey,DataKey,FiltroMese,FiltroAnno," +
                                                  "CodCli,Data,Ver,Tipo,Err,Riv,CodPro,CodDsk)"+
                           " values(?,?,?,?,?,?,?,?,?,?,?,?)";

            GregorianCalendar gc = new GregorianCalendar();
            gc.setTime(new Date());

            int giorno = gc.get(GregorianCalendar.DAY_OF_MONTH);
            int anno = gc.get(GregorianCalendar.YEAR);
            int mese = gc.get(GregorianCalendar.MONTH)+1;
            String g;
            String m;

            if (giorno < 10) {
                g = "0"+giorno;
            } else {
                g = ""+giorno;
            }

            if (mese < 10) {
                m = "0"+mese;
            } else {
                m = ""+mese;
            }

            //ora dell'aggiornamento
            String ora = textLabelOrologio.getText().substring(0,2)+textLabelOrologio.getText().substring(3,5);

            // In this branch the clock text is cut without a length check just above, so it must
            // already hold at least five characters.
            File doc = new File(disk+"\\GPSTAR\\MENU\\GPSYSCLI");
            URI uriFile = null;
            URL urlFile = null;

            try {

                logger.debug("Metodo startAgg: lettura del file GPSYSCLI");
                uriFile = doc.toURI();
                urlFile = uriFile.toURL();
                doc = new File(urlFile.getFile());
                FileInputStream fstream = new FileInputStream(doc);
                DataInputStream in = new DataInputStream(fstream);
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                String strLine;
                while ((strLine = br.readLine()) != null)   {
                    codiceDistributore = strLine.substring(5,6);
                    codiceDistributore+= strLine.substring(15,16);
                }
                in.close();

            } catch (MalformedURLException mue) {
                logger.error("Metodo startAgg: errore di lettura del file GPSYSCLI",mue);
            } catch (IOException ioe) {
                logger.error("Metodo startAgg: errore di lettura del file GPSYSCLI",ioe);
            }

            // Same row layout as the other branch, with S in the Err column.
            String[] valori = {versioneAggiornamento,anno+m+g+ora,m,""+anno,codiceCliente,
                               g+"/"+m+"/"+anno+" "+textLabelOrologio.getText().substring(0,5),
                               versioneAggiornamento.substring(0,2)+"."+versioneAggiornamento.substring(2,4)+"."+versioneAggiornamento.substring(4,versioneAggiornamento.length()),
                               "G","S",codiceDistributore,datiCliente.get("CODICE_PRODOTTO"),disk};
            
            // A failed insert warns the user to contact support with the account details and then
            // ends the process.
            if (!db.insert(query,valori)) {
            	logger.fatal("Metodo startAgg: errore di scrittura del database!");
            	java.awt.Toolkit.getDefaultToolkit().beep();
            	JOptionPane.showMessageDialog(pannelloCentrale,"L\'aggiornamento non è andato a buon fine e\nnon è stato possibile scrivere sul database.\nSi prega di contattare l\'assistenza per\n"+
                    								          "fornire gli estremi dell\'utenza.\n","Errore di scrittura nel database",JOptionPane.WARNING_MESSAGE);
            	disposeInterface();
            	System.exit(0);            
            }
        }

        // The connection is closed whichever branch ran; a failure is only logged.
        if (!db.closeConnection()) {
           logger.error("Costruttore SetupInterfaccia: errore di chiusura al database! Continuo l'aggiornamento fino alla fine ma non riuscirò a scrivere nel database la versione GPSTAR installata dal Cliente.");
        }

        try {
            // The closing timer is built last with the panel, the closing label, the close button
            // and the progress bar.
            chiusura = new TimerChiusura(pannelloCentrale,labelChiusura,jButtonChiudi,progressBar);
        }catch (InterruptedException ie) {

        }

    logger.debug("Metodo startAgg: avvio chiusura automatica con timer.");
    // Starting the closing timer is the final step; startAgg returns right after.
    chiusura.start();
    }

    /**
     * Deletes the CIRCOLARI subfolders tied to four version strings. For any other version nothing
     * is touched and the result is false. Within one version the && chain stops at the first
     * failed delete, leaving later folders in place.
     */
    private static boolean cancellaCircolari(String disk) {
    	
    	boolean ris = false;

        if (versioneAggiornamento.equals("06790")) {
            logger.info("Metodo cancellaCircolari: cancellazione circolari 2002, 2003, 2004, 2005, GUIDE");
            if (SetupUtility.deleteDirAndFile(disk, new File(disk+"\\GPSTAR\\CIRCOLARI\\2002"), versioneAggiornamento) && 
                (SetupUtility.deleteDirAndFile(disk, new File(disk+"\\GPSTAR\\CIRCOLARI\\2003"), versioneAggiornamento)) &&    
            	    (SetupUtility.deleteDirAndFile(disk, new File(disk+"\\GPSTAR\\CIRCOLARI\\2004"), versioneAggiornamento)) &&
            		    (SetupUtility.deleteDirAndFile(disk, new File(disk+"\\GPSTAR\\CIRCOLARI\\2005"), versioneAggiornamento)) &&
            			    (SetupUtility.deleteDirAndFile(disk, new File(disk+"\\GPSTAR\\CIRCOLARI\\GUIDE"), versioneAggiornamento))) {
            	ris = true;
            }
        }

        if (versioneAggiornamento.equals("07100")) {
            logger.info("Metodo cancellaCircolari: cancellazione circolari 2006, 2007");
            if (SetupUtility.deleteDirAndFile(disk, new File(disk+"\\GPSTAR\\CIRCOLARI\\2006"), versioneAggiornamento) && 
            		SetupUtility.deleteDirAndFile(disk, new File(disk+"\\GPSTAR\\CIRCOLARI\\2007"), versioneAggiornamento)) {
            	ris = true;
            }
        }

        if (versioneAggiornamento.equals("07220")) {
            logger.info("Metodo cancellaCircolari: cancellazione circolari 2008");
            if (SetupUtility.deleteDirAndFile(disk, new File(disk+"\\GPSTAR\\CIRCOLARI\\2008"), versioneAggiornamento)) {
            	ris = true;
            }
        }

        if (versioneAggiornamento.equals("07310")) {
            logger.info("Metodo cancellaCircolari: cancellazione circolari 2009");
            if (SetupUtility.deleteDirAndFile(disk, new File(disk+"\\GPSTAR\\CIRCOLARI\\2009"), versioneAggiornamento)) {
            	ris = true;
            }
        }

    
    	return ris;
    }

    
    /**
     * Replaces the runtime configuration file at the install root. An existing file, looked up as
     * cblconfi, is deleted first; Windows names are case-insensitive, so it is the same file
     * created as CBLCONFI. Returns false on a failed delete, create or open. The text written is
     * fixed apart from the drive in the search path.
     */
    private static boolean creaCBLConfi(String disk) {

        if (SetupUtility.scanDisk(disk,"GPSTAR","cblconfi")) {
            File f = new File(disk+"\\GPSTAR\\cblconfi");
            if (!SetupUtility.deleteDirAndFile(disk,f,versioneAggiornamento)) {
            	return false;
            }
        }

        logger.debug("Metodo creaCBLConfi: creazione del file CBLConfi");
        SetupUtility.printLineInLog(disk+"\\GPSTAR\\LOG\\V"+versioneAggiornamento+".TXT","------CREAZIONE del file cblconfi-----------");
        printTextArea("CREAZIONE del file cblconfi...");

        if (SetupUtility.createFile(disk,"\\GPSTAR\\CBLCONFI")) {

            SetupUtility.printLineInLog(disk+"\\GPSTAR\\LOG\\V"+versioneAggiornamento+".TXT","------File creato con successo!------------");
            printTextArea("File creato con successo");

            // The search path joins the install's module folders with semicolons and ends with a
            // dot entry. Each entry is disk plus the install folder plus the module name, in the
            // order of the lines below, so a change of drive changes every entry.
            String prefisso = "CODE_PREFIX  ";
            prefisso = prefisso+disk+"\\GPSTAR\\MENU;";
            prefisso = prefisso+disk+"\\GPSTAR\\PAGHE;";
            prefisso = prefisso+disk+"\\GPSTAR\\UTILITY;";
            prefisso = prefisso+disk+"\\GPSTAR\\CONTAB;";
            prefisso = prefisso+disk+"\\GPSTAR\\STUDIO;";
            prefisso = prefisso+disk+"\\GPSTAR\\INAIL;";
            prefisso = prefisso+disk+"\\GPSTAR\\770;";
            prefisso = prefisso+disk+"\\GPSTAR\\CONV;";
            prefisso = prefisso+disk+"\\GPSTAR\\COCOCO;";
            prefisso = prefisso+disk+"\\GPSTAR\\STORICO;";
            prefisso = prefisso+disk+"\\GPSTAR\\FORMULA;";
            prefisso = prefisso+disk+"\\GPSTAR\\CESSIONI;";
            prefisso = prefisso+disk+"\\GPSTAR\\CIRCOLARI;";
            prefisso = prefisso+".";

            try {
                logger.debug("Metodo creaCBLConfi: scrittura del file CBLConfi");

                FileOutputStream file=new FileOutputStream(disk+"\\GPSTAR\\CBLCONFI");
                PrintStream output=new PrintStream(file);

                output.println("#PRINTSCREEN_OUTPUT Ask");
                output.println("#PRINTSCREEN_OUTPUT Print");
                output.println("PRINTSCREEN_OUTPUT Print-Ask");
                output.println("#PRINTSCREEN_OUTPUT NomeFile.bmp");
                // println of a string holding a line break writes that break plus the line
                // separator, so each of these calls leaves one empty line.
                output.println("\n");
                output.println("KEYBOARD DATA-RANGE=32,255");
                output.println("\n");
                output.println("KEYSTROKE    Edit=Next Terminate=13 ^M");
                output.println("KEYSTROKE    HOT-KEY=PrintScreenVic K9");
                output.println("\n");
                output.println("ACUPATH      C:\\FLEXLM");
                output.println("\n");
                output.println(prefisso);
                output.println("\n");
                output.println("F10-IS-MENU      = 0");
                output.println("COMPRESS-FILES   = 1");
                output.println("MAX-FILES        = 255");
                output.println("HOT-KEY \"Utcalc\" = 5");
                output.println("\n");
                output.println("HELP-PROGRAM Ut-Aiuto");
                output.close();
                // Success is reported only after the stream is closed, so the file is complete
                // when true is returned.
                return true;
            }catch (FileNotFoundException e) {
                SetupUtility.printLineInLog(disk+"\\GPSTAR\\LOG\\V"+versioneAggiornamento+".TXT","------***ERRORE*** nella scrittura del file cblconfi-----");
                printTextArea("***ERRORE*** nella scrittura del file cblconfi...");
                logger.error("Metodo creaCBLConfi: errore nella scrittura del file CBLConfi");
                return false;
            }
        } else {
            SetupUtility.printLineInLog(disk+"\\GPSTAR\\LOG\\V"+versioneAggiornamento+".TXT","------***ERRORE*** nella creazione del file cblconfi-----");
            printTextArea("***ERRORE*** nella creazione del file cblconfi...");
            logger.warn("Metodo creaCBLConfi: errore nella creazione del file CBLConfi");
            return false;
        }
    }

    /**
     * Writes one configuration file per year from 2002 to 2015, fourteen files. Each is like
     * CBLCONFI but with that year's 770 folder and fewer modules in the search path. It returns
     * false at the first failure, leaving earlier years written and later ones untouched.
     */
    private static boolean creaCBL_anni770(String disk) {

        for (int anno = 2002; anno < 2016; anno++) {

            // An existing file for the year is deleted before it is recreated; a failed delete
            // stops the whole loop.
            if (SetupUtility.scanDisk(disk,"GPSTAR","cbl-"+anno)) {
                File f = new File(disk+"\\GPSTAR\\cbl-"+anno);
                if (!SetupUtility.deleteDirAndFile(disk,f,versioneAggiornamento)) {
                	return false;
                }
            }

            logger.debug("Metodo creaCBL_anni770: creazione del file cbl-"+anno);
            SetupUtility.printLineInLog(disk+"\\GPSTAR\\LOG\\V"+versioneAggiornamento+".TXT","------CREAZIONE del file cbl-"+anno+"-----------");
            printTextArea("CREAZIONE del file cbl-"+anno+"...");

            if (SetupUtility.createFile(disk,"\\GPSTAR\\CBL-"+anno)) {

                SetupUtility.printLineInLog(disk+"\\GPSTAR\\LOG\\V"+versioneAggiornamento+".TXT","------File creato con successo!------------");
                printTextArea("File creato con successo");

                String prefisso = "CODE_PREFIX  ";
                prefisso = prefisso+disk+"\\GPSTAR\\MENU;";
                prefisso = prefisso+disk+"\\GPSTAR\\PAGHE;";
                prefisso = prefisso+disk+"\\GPSTAR\\UTILITY;";
                prefisso = prefisso+disk+"\\GPSTAR\\CONTAB;";
                // The year-specific folder replaces the generic 770 folder of CBLCONFI, so each
                // file points its programs at one year's data.
                prefisso = prefisso+disk+"\\GPSTAR\\770-"+anno+";";
                prefisso = prefisso+disk+"\\GPSTAR\\CONV;";
                prefisso = prefisso+disk+"\\GPSTAR\\COCOCO;";
                prefisso = prefisso+disk+"\\GPSTAR\\STORICO;";
                prefisso = prefisso+disk+"\\GPSTAR\\CIRCOLARI;";
                prefisso = prefisso+".";

                try {
                    logger.debug("Metodo creaCBL_anni770: scrittura del file cbl-"+anno);

                    FileOutputStream file=new FileOutputStream(disk+"\\GPSTAR\\CBL-"+anno);
                    PrintStream output=new PrintStream(file);

                    output.println("#PRINTSCREEN_OUTPUT Ask");
                    output.println("#PRINTSCREEN_OUTPUT Print");
                    output.println("PRINTSCREEN_OUTPUT Print-Ask");
                    output.println("#PRINTSCREEN_OUTPUT NomeFile.bmp");
                    output.println("\n");
                    output.println("KEYBOARD DATA-RANGE=32,255");
                    output.println("\n");
                    output.println("KEYSTROKE    Edit=Next Terminate=13 ^M");
                    output.println("KEYSTROKE    HOT-KEY=PrintScreenVic K9");
                    output.println("\n");
                    output.println("ACUPATH      C:\\FLEXLM");
                    output.println("\n");
                    output.println(prefisso);
                    output.println("\n");
                    output.println("F10-IS-MENU      = 0");
                    output.println("COMPRESS-FILES   = 1");
                    output.println("MAX-FILES        = 255");
                    output.println("HOT-KEY \"Utcalc\" = 5");
                    output.println("\n");
                    output.println("HELP-PROGRAM Ut-Aiuto");
                    output.close();
                } catch (FileNotFoundException e) {
                    SetupUtility.printLineInLog(disk+"\\GPSTAR\\LOG\\V"+versioneAggiornamento+".TXT","------***ERRORE*** nella scrittura del file cbl-"+anno+"-----");
                    printTextArea("***ERRORE*** nella scrittura del file cbl-"+anno+"...");
                    logger.warn("Metodo creaCBL_anni770: errore durante la scrittura del file cbl-"+anno);
                    return false;
                }
            } else {
                SetupUtility.printLineInLog(disk+"\\GPSTAR\\LOG\\V"+versioneAggiornamento+".TXT","------***ERRORE*** nella creazione del file cbl-"+anno+"-----");
                printTextArea("***ERRORE*** nella creazione del file cbl-"+anno+"...");
                logger.warn("Metodo creaCBL_anni770: errore nella creazione del file cbl-"+anno);
                return false;
            }
        }
        
        return true;
    }

    /**
     * Keeps at most 15 files accepted by FiltroCopieFile in COPIE, deleting the alphabetically
     * first name on each pass: with 17 files, the two smallest names go. A missing folder also
     * returns true.
     */
    public static boolean pulisciCopieArchivi() {
         logger.debug("Metodo pulisciCopieArchivi: pulizia directory COPIE archivi.");
         //CON FiltroCopieFile(String exe,String typeExe) istanzio più oggetti FiltroCopieFile
         //a seconda del programma che si vuole eseguire e di conseguenza del suo formato (.exe/.com)
         File f = new File(disk+"\\GPSTAR\\COPIE");

         if (f.isDirectory()) {
            FiltroCopieFile fcp = new FiltroCopieFile("exe","");
            String[] contenuto = f.list(fcp);
            int numFiles = contenuto.length;
            while (numFiles > 15) {
                contenuto = f.list(fcp);
                //ordina i nomi dei file in modo crescente
                Arrays.sort(contenuto);
                // After sorting, index 0 holds the smallest name, which is the one deleted on this
                // pass.
                File file = new File(SetupInterfaccia.disk+"\\GPSTAR\\COPIE\\"+contenuto[0]);
                if (file.exists()) {
                    file.delete();
                    numFiles--;
                }
            }
            return true;
         } else {
                //c'è un problema...non è una directory
             	return true;
         }
    }

    /**
     * Zips ARCHIVI into COPIE under a name built from the version halves and the next free counter
     * from calcolaKNome. The stop button is shown while compression runs and hidden again after a
     * successful copy.
     */
    private static boolean copiaArchivi(String versioneAggiornamento) {

    	jButtonInterrompiLaCopia.setVisible(true);

        File f = new File(disk+"\\GPSTAR\\ARCHIVI");

        SetupUtility.printLineInLog(disk+"\\GPSTAR\\LOG\\V"+versioneAggiornamento+".TXT","------Inizio copia degli archivi------------");
        printTextArea("Inizio copia degli archivi");
        logger.info("Metodo copiaArchivi: inizio copia degli archivi.");

        // The version is split before its last character: 07590 gives 0759 and 0, so with no
        // earlier copy the archive is named Copia_0759_0_K00.
        String versioneSX = versioneAggiornamento.substring(0,versioneAggiornamento.length()-1);
        String versioneDX = versioneAggiornamento.substring(versioneAggiornamento.length()-1,versioneAggiornamento.length());
        String numero = calcolaKNome(versioneSX,versioneDX);

        try {
            compress(f,new File(disk+"\\GPSTAR\\COPIE\\Copia_"+versioneSX+"_"+versioneDX+"_K"+numero));
            logger.debug("Metodo copiaArchivi: compressione degli archivi.");
            SetupUtility.printLineInLog(disk+"\\GPSTAR\\LOG\\V"+versioneAggiornamento+".TXT","------. degli archivi creato con successo!------");
            printTextArea(". degli archivi creato con successo!");
        }catch (IOException e) {
            SetupUtility.printLineInLog(disk+"\\GPSTAR\\LOG\\V"+versioneAggiornamento+".TXT","------***ERRORE*** creazione . degli archivi!--------");
            printTextArea("***ERRORE*** creazione . degli archivi!");
            logger.error("Metodo copiaArchivi: inizio copia degli archivi.",e);
            return false;
        }

        jButtonInterrompiLaCopia.setVisible(false);
        return true;
    }

    /**
     * Writes one zip entry per file or folder. Folder names end in a slash, and each child's name
     * is prefixed by its parent's entry path: ARCHIVI/ first, then ARCHIVI/a.dat. The progress
     * line for a child is written after it has been added.
     */
    private static void compress(File f, String path, ZipOutputStream zos) throws IOException {
        boolean isDirectory = f.isDirectory();

        String nextPath = path + f.getName() + (isDirectory ? "/" : "");
        ZipEntry zipEntry = new ZipEntry(nextPath);

        zos.putNextEntry(zipEntry);

        if (isDirectory) {
              File[] child = f.listFiles();

              for (int i = 0; i < child.length; i++) {
                  compress(child[i], nextPath, zos);
                  SetupUtility.printLineInLog(disk+"\\GPSTAR\\LOG\\V"+versioneAggiornamento+".TXT","------COPIA di "+child[i]+" in corso....------");
                  printTextArea("COPIA di "+child[i]+" in corso....");
             }
        } else if (f.isFile()) {
            FileInputStream fis = new FileInputStream(f);
            // File content is streamed in 4096-byte blocks into the entry opened above, and each
            // input stream is closed once the file is copied.
            byte[] readBuffer = new byte[4096];
            int bytesIn = 0;
            while ((bytesIn = fis.read(readBuffer)) != -1) {
                zos.write(readBuffer, 0, bytesIn);
            }
            fis.close();
        }
    }

    /**
     * Opens the output zip, stores it in zos and closes it in finally. Errors during the walk are
     * caught and logged here, so the caller only sees exceptions from opening or closing the
     * stream.
     */
    private static void compress(File input, File output) throws IOException {

        zos = new ZipOutputStream(new FileOutputStream(output));

        logger.debug("Metodo compress: compressione di "+input);

        try {
            compress(input, "", zos);
        } catch (Exception e) {
            logger.error("Metodo compress: errore nella compressione di "+input,e);
        }
        finally {zos.close();}
    }

    /**
     * Finds the next free counter for a copy name. Each accepted name in COPIE is split on
     * underscores; when parts 1 and 2 match the version halves, the two characters after the first
     * K are parsed, and one more than the largest wins. Example: Copia_0759_0_K00 and
     * Copia_0759_0_K01 give 02.
     */
    private static String calcolaKNome(String versioneSX,String versioneDX) {

        int num = 0;
        String nomeZipPrimaKUno;
        String nomeZipPrimaKDue;
        String nomeZipDopoK;
        logger.debug("Metodo calcolaKNome: calcolo del nome del file di copia compresso");

        File f = new File(SetupInterfaccia.disk+"\\GPSTAR\\COPIE");

        if (f.isDirectory()) {

            FiltroCopieFile fcp = new FiltroCopieFile("exe","");
            String contenuto[] = f.list(fcp);

            for (int i = 0; i < contenuto.length; i++) {
                int posizioneK = contenuto[i].indexOf('K');
                // Names split into fewer than three parts make the part lookups below throw, so
                // every file the filter accepts must follow the Copia_version_digit_K pattern.
                String partiNome[] = contenuto[i].split("_");
                nomeZipPrimaKUno = partiNome[1];
                nomeZipPrimaKDue = partiNome[2];
                nomeZipDopoK = contenuto[i].substring(posizioneK+1,posizioneK+3);
                if (versioneSX.equals(nomeZipPrimaKUno) && versioneDX.equals(nomeZipPrimaKDue)) {
                    num = Math.max(num, Integer.parseInt(nomeZipDopoK)+1);
                }
            }
        }

        String numero = ""+num;

        // The switch pads values 0 to 9 to two digits; from 10 on the plain number built above is
        // returned.
        switch(num) {
            case 0: numero = "00";
                    break;
            case 1: numero = "01";
                    break;
            case 2: numero = "02";
                    break;
            case 3: numero = "03";
                    break;
            case 4: numero = "04";
                    break;
            case 5: numero = "05";
                    break;
            case 6: numero = "06";
                    break;
            case 7: numero = "07";
                    break;
            case 8: numero = "08";
                    break;
            case 9: numero = "09";
                    break;
        }

        return numero;
    }

    /**
     * Always opens the package copy in TMP; path only names where its content is extracted.
     * copyFile must have run first, and TMP must still exist. Entries are listed to the logs only
     * after the whole extraction succeeded, and any exception becomes false.
     */
    private static boolean decomprimi(String path) {

        try {

            logger.info("Metodo decomprimi: decompressione di GPSTAR.EXE nella directory temporanea.");
            CkRar rar = new CkRar();

            boolean success = rar.Open(SetupInterfaccia.disk+"\\GPSTAR\\TMP\\GPSTAR.EXE");

            if (!success) {
                SetupUtility.printLineInLog(disk+"\\GPSTAR\\LOG\\V"+versioneAggiornamento+".TXT","------***ERRORE*** nell\'apertura del file GPSTAR.EXE-----");
                printTextArea("***ERRORE*** nell\'apertura del file GPSTAR.EXE.");
                logger.warn("Metodo decomprimi: errore nell\'apertura di GPSTAR.EXE.");
                return false;
            }

            // Unrar extracts the whole archive into path in one call.
            success = rar.Unrar(path);

            if (!success) {
                SetupUtility.printLineInLog(disk+"\\GPSTAR\\LOG\\V"+versioneAggiornamento+".TXT","------***ERRORE*** nella decompressione di GPSTAR.EXE-----");
                printTextArea("***ERRORE*** nella decompressione di GPSTAR.EXE.");
                logger.warn("Metodo decomprimi: errore nella decompressione di GPSTAR.EXE nella directory temporanea.");
                return false;
            }

            // Listing happens after extraction, so these lines record what the archive holds
            // rather than the progress of each file.
            for (int i = 0; i < rar.get_NumEntries(); i++) {
                CkRarEntry ckre = rar.GetEntryByIndex(i);
                SetupUtility.printLineInLog(SetupInterfaccia.disk+"\\GPSTAR\\LOG\\V"+versioneAggiornamento+".TXT","------DECOMPRESSIONE di: "+ckre.filename()+"-----");
                printTextArea("DECOMPRESSIONE di: "+ckre.filename());
                logger.debug("Metodo decomprimi: decompressione di "+ckre.filename());
            }

            SetupUtility.printLineInLog(disk+"\\GPSTAR\\LOG\\V"+versioneAggiornamento+".TXT","------DECOMPRESSIONE GPSTAR.EXE avvenuta con successo--");
            printTextArea("DECOMPRESSIONE GPSTAR.EXE avvenuta con successo.");
            logger.info("Metodo decomprimi: decompressione di GPSTAR.EXE nella directory temporanea avvenuta con successo.");
            return true;
        } catch (Exception e) {
            logger.error("Metodo decomprimi: decompressione di GPSTAR.EXE non effettuata!",e);
            return false;
        }
    }


    /**
     * Copies with FileChannel.transferTo in 16 MB requests, looping because one call may move
     * fewer bytes than asked: a 40 MB file usually takes three calls, of 16, 16 and 8 MB. The
     * position advances by the count actually moved. An IOException is logged and rethrown to the
     * caller.
     */
    private static boolean copyFile(File source,File dest) throws IOException {

        FileChannel in = null;
        FileChannel out = null;

        try {
        	logger.debug("Metodo copyFile: copia di "+source+" in "+dest);
            in = new FileInputStream(source).getChannel();
            // The destination is created or truncated when this stream opens.
            out = new FileOutputStream(dest).getChannel();

            // copia a blocchi di 16 MB
            long CHUNK = 16 * 1024 * 1024;

            // We use a try-finally here to ensure that all resources are
            // closed properly.
            
            long fileSize = in.size();
            long pos = 0;

            while (pos < fileSize) {
                pos += in.transferTo(pos, CHUNK, out);
            }
            
            return true;

        } catch (IOException ioe) {
        	logger.error("Metodo copyFile: errore nella copia di "+source+" in "+dest,ioe);
        	throw ioe;
        } finally {
            // Both channels are closed in finally, whether the copy returned or threw.
            if (in != null) {
            	in.close();
            }

            if (out != null) {
            	out.close();
            }
        }
    }

    /**
     * Escapes a value for a single-quoted SQL literal: each backslash is doubled, then each quote,
     * so a'b becomes a''b. Backslashes go first so that none of the added characters are escaped
     * twice. null passes through unchanged.
     */
    private static String valoreSql(String valore) {
        if (valore == null) {
            return null;
        }
        return valore.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Appends one line ending in CR LF and moves the caret to the end, so the scroll pane follows
     * the newest line.
     */
    private static void printTextArea(String testo) {
        textArea.append(testo+"\r\n");
        textArea.setCaretPosition(textArea.getText().length());
    }

    /**
     * Ends the JVM at once; no window is disposed and nothing after the call runs.
     */
    public static void disposeInterface() {
        System.exit(0);
    }
    
    /**
     * Deletes a tree depth first, children before their folder. It returns false at the first
     * child that cannot be deleted, leaving that folder and its remaining content in place.
     */
    private boolean deleteDir(File dir) {
    	
    	File directoryTemporanea = dir;
    	
    	if (directoryTemporanea.isDirectory()) {
    		String[] contenuto = directoryTemporanea.list();
    		for (int i = 0; i < contenuto.length; i++) {
    			boolean success = deleteDir(new File(directoryTemporanea,contenuto[i]));
    			if (!success) {
    				return false;
    			}
    		}
    	}
    
    	logger.debug("Metodo deleteDir: cancellazione directory temporanea "+directoryTemporanea);
    	return directoryTemporanea.delete();
    }

    public static ThreadCopiaArchivi getThreadArchivi() {
    	return tca;
    }
    
    public static JPanel getPannelloCentrale() {
    	return pannelloCentrale;
    }

    /**
     * Inner listener, so it reaches the frame's instance fields such as timeout, fileSetup and
     * setupUtility; each branch matches one action command set in settaBottoni.
     */
    class GestioneEventi implements ActionListener {

        public void actionPerformed(ActionEvent e) {

            String nomePulsante = e.getActionCommand();

            // Stop hides the countdown widgets and stops the timer; it does not start the install.
            if (nomePulsante.equals("stop")) {

        		testoTimeOut.setVisible(false);
        		jButtonStop.setVisible(false);
        		labelSfondoPiccolo.setVisible(false);
                labelAvvioAutomatico.setVisible(false);
                timeout.stop();
            }


            // Chiudi asks for confirmation, closes the connection and removes the download folder.
            // When that folder exists and is deleted, the process exits at once; otherwise the
            // interruption line is written to VERSIONI.LOG before exiting. Any exception in this
            // branch is swallowed.
            if (nomePulsante.equals("chiudiFrame")) {
                try {
                    java.awt.Toolkit.getDefaultToolkit().beep();
                    int valoreRitornato=JOptionPane.showConfirmDialog(pannelloCentrale,
                                                                      "Sei sicuro di voler uscire dall\'applicazione?");
                    if (valoreRitornato == javax.swing.JOptionPane.YES_OPTION) {

                        //CHIUDO LA CONNESSIONE AL DATABASE
                        if (!db.closeConnection()) {
                           logger.error("Costruttore SetupInterfaccia: errore di chiusura al database! Continuo l\'aggiornamento fino alla fine ma non riuscirò a scrivere nel database la versione GPSTAR installata dal Cliente.");
                        }

                        //CANCELLO LA DIRECTORY TEMPORANEA DEI DOWNLOAD
                        File f = new File("C:\\TempDownload\\");
                        if (f.exists()) {
                            if (deleteDir(f)) {
                                setVisible(false);
                                dispose();
                                System.exit(0);
                            } 
                        }

                        setupUtility.printVersioniLog(disk,"Proc. Agg. Interrotta",false,"N",versioneAggiornamento);

                        setVisible(false);
                        dispose();
                        System.exit(0);
                    }
                }catch (Exception ex) {}
            }

            // Each Start click builds a new ThreadStartInstal with the current widgets,
            // sentinellaAggSi, the message pane and the countdown, then starts it.
            if (nomePulsante.equals("start")) {
            	try {
            		threadStartInstal = new ThreadStartInstal(testoTimeOut,jButtonStop,jButtonStart,labelAvvioAutomatico,
                                                        labelSfondoPiccolo,labelSfondoDati,labelSfondoOperazioni,
                                                        labelSpazio,labelDisco,labelDiscoDestinazione,textFieldDisco,
                                                        jComboDiscoDestinazione,jButtonDiscoOrigine,textLabelSpazio,
                                                        textAreaScrollPane,labelTextArea,labelPercentuale,labelTotalSpace,
                                                        labelSpazioTotale,progressBar,sentinellaAggSi,
                                                        messaggio,pannelloCentrale,timeout);
            	} catch (InterruptedException ie) {
            		ie.printStackTrace();
            	}                
            	threadStartInstal.start();
            }

            // Choosing a package first stops the countdown. The chooser then opens in the working
            // directory with FiltroFileChooser, and an approved file's canonical path replaces the
            // text field. Cancelling leaves the field unchanged.
            if (nomePulsante.equals("seleziona")) {

        		testoTimeOut.setVisible(false);
        		jButtonStop.setVisible(false);
                labelAvvioAutomatico.setVisible(false);
                timeout.stop();

                String fileSetupPath = "";

                try {
                	jfChooser = new JFileChooser(System.getProperty("user.dir"));
                	jfChooser.setFileFilter(filter);
                	jfChooser.setDialogTitle("Apri un file di setup aggiornamenti");

                } catch (NullPointerException npe) {
                	System.out.println(npe.toString());
                }

                int response = jfChooser.showOpenDialog(pannelloCentrale);
                if (response == JFileChooser.APPROVE_OPTION) {
                	try {
                		fileSetup = jfChooser.getSelectedFile();
                		// The canonical path resolves relative parts, so the field shows an
                		// absolute path; any failure here leaves the field as it was.
                		fileSetupPath = fileSetup.getCanonicalPath();
                		textFieldDisco.setText(fileSetupPath);

                	} catch (Exception fnf) {

                	}
                }
            }
        }
    }
}
