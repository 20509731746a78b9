/*
 * Acts once, in run, on a go/no-go flag and the window components handed to the constructor, which
 * only stores them. When the flag is true, the countdown is stopped, every control of the
 * pre-install panel is hidden, the message area and progress bar are shown, and
 * SetupInterfaccia.startAgg begins the update. When it is false, the countdown is stopped, an
 * error dialog is shown and SetupInterfaccia.disposeInterface closes the window. run reads the
 * flag but makes no check of its own, so the decision must be made before the constructor is
 * called.
 */
package lanvilix.setup;

import java.awt.Toolkit;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Classe che permette di verificare se l'avvio del processo di installazione
 * degli aggiornamenti possa essere eseguita oppure se ci sono delle motivazioni
 * che lo impediscano.
 * Nello specifico, ciò che viene verificato è se il percorso di installazione
 * esistete, cioè se la procedura per la quale si stanno vedendo gli aggiornamenti
 * è presente sulla macchina.
 */
public class ThreadStartInstal extends Thread {
	
	//Variabili d'istanza
	private JLabel labelTimeOut;
	/**
	 * Buttons of the pre-install panel; run only hides them and registers no listener on them.
	 */
	private JButton stop;
	private JButton start;
	private JLabel labelAvvioAutomatico;
	private JLabel labelSfondoPiccolo;
	private JLabel labelSfondoDati;
	private JLabel labelSfondoOperazioni;
	private JLabel labelSpazio;
	private JLabel labelDisco;
	private JLabel labelDiscoDestinazione;
	/**
	 * Disk controls of the pre-install panel, hidden together with their labels when the flag is
	 * true.
	 */
	private JTextField textFieldDisco;
	private JComboBox jComboDiscoDestinazione;
	private JButton jButtonDiscoOrigine;
	private JLabel textLabelSpazio;
	/**
	 * The scroll pane, its label and the progress bar are the only components that run makes
	 * visible.
	 */
	private JScrollPane textAreaScrollPane;
	private JLabel labelTextArea;
	private JLabel labelPercentuale;
	private JLabel labelTotalSpace;
	private JLabel labelSpazioTotale;
	private JProgressBar progressBar;
	/**
	 * Fixed at construction; true leads run to the progress view and startAgg, false to the error
	 * dialog and window disposal.
	 */
	private boolean sentinellaAggSi;
	private JOptionPane messaggio = new JOptionPane();
	/**
	 * The default panel is replaced by the constructor argument, which serves as the parent of the
	 * error dialog.
	 */
	private JPanel pannelloCentrale = new JPanel();
	/**
	 * Stopped first in both branches of run, before any component changes or the dialog appears.
	 */
	private TimeOutClass timeout;
	
	/**
	 * Costruttore 
	 */
	public ThreadStartInstal(JLabel labelTimeOut, JButton stop, JButton start, 
								         JLabel labelAvvioAutomatico, JLabel labelSfondoPiccolo,
								         JLabel labelSfondoDati, JLabel labelSfondoOperazioni, 
								         JLabel labelSpazio, JLabel labelDisco, 
								         JLabel labelDiscoDestinazione, JTextField textFieldDisco, 
								         JComboBox jComboDiscoDestinazione, JButton jButtonDiscoOrigine, 
								         JLabel textLabelSpazio, JScrollPane textAreaScrollPane, 
								         JLabel labelTextArea, JLabel labelPercentuale, 
								         JLabel labelTotalSpace, JLabel labelSpazioTotale,
								         JProgressBar progressBar, boolean sentinellaAggSi,
								         JOptionPane messaggio, JPanel pannelloCentrale,
								         TimeOutClass timeout) throws InterruptedException {
		   
			//Associo i parametri del costruttore alle variabil di istanza
	        this.labelTimeOut = labelTimeOut;
	        // Only references are kept here; no component is shown or hidden until run executes.
	        this.stop = stop;
	        this.start = start;
	        this.labelAvvioAutomatico = labelAvvioAutomatico;
	        this.labelSfondoPiccolo = labelSfondoPiccolo;
	        this.labelSfondoDati = labelSfondoDati;
	        this.labelSfondoOperazioni = labelSfondoOperazioni;
	        this.labelSpazio = labelSpazio;
	        this.labelDisco = labelDisco;
	        this.labelDiscoDestinazione = labelDiscoDestinazione;
	        this.textFieldDisco = textFieldDisco;
	        this.jComboDiscoDestinazione = jComboDiscoDestinazione;
	        this.jButtonDiscoOrigine = jButtonDiscoOrigine;
	        this.textLabelSpazio = textLabelSpazio;
	        this.textAreaScrollPane = textAreaScrollPane;
	        this.labelTextArea = labelTextArea;
	        this.labelPercentuale = labelPercentuale;
	        this.labelTotalSpace = labelTotalSpace;
	        this.labelSpazioTotale = labelSpazioTotale;
	        this.progressBar = progressBar;
	        this.sentinellaAggSi = sentinellaAggSi;
	        this.messaggio = messaggio;
	        this.pannelloCentrale = pannelloCentrale;
	        this.timeout = timeout;
	}
	
	/**
	 * Metodo che permette l'esecuzione della 
	 * verifica di eseguire o meno l'aggiornamento.
	 * Come messaggistica alvisiva vengono usate delle label
	 * d'interfaccia che permettono di fare ciò (tramite l'uso
	 * del metodo setVisible(boolean)). 
	 */
	public void run() {

		// The flag is not re-evaluated, so run takes exactly one branch and then ends.
		if (sentinellaAggSi) {

        	           timeout.stop();
                       // Hides the countdown label, the buttons and every disk and space field, so
                       // that none of the pre-install controls stay active during the update.
                       labelTimeOut.setVisible(false);
                       stop.setVisible(false);
                       start.setVisible(false);
                       labelAvvioAutomatico.setVisible(false);
                       labelSfondoPiccolo.setVisible(false);
                       labelSfondoDati.setVisible(false);
                       labelSfondoOperazioni.setVisible(false);
                       labelSpazio.setVisible(false);
                       labelSpazioTotale.setVisible(false);
                       labelPercentuale.setVisible(false);
                       labelDisco.setVisible(false);
                       labelDiscoDestinazione.setVisible(false);
                       textFieldDisco.setVisible(false);
                       jComboDiscoDestinazione.setVisible(false);
                       jButtonDiscoOrigine.setVisible(false);
                       textLabelSpazio.setVisible(false);
                       labelTotalSpace.setVisible(false);                          
                       // Shown after the hiding, so the progress view replaces the setup controls.
                       textAreaScrollPane.setVisible(true);
                       labelTextArea.setVisible(true);
                       progressBar.setVisible(true);
                             
        	    	   // The update begins only after the view has been switched.
        	    	   SetupInterfaccia.startAgg(); 
                   }
                   else {                      
        			   		// The countdown is stopped here too, so it is halted in both branches
        			   		// before the user sees anything.
        			   		timeout.stop();
        			   		// The beep draws attention to the error dialog that follows.
        			   		Toolkit.getDefaultToolkit().beep();
                            // The dialog is modal, so this thread waits here until the user closes
                            // it, and the window is disposed only after the message has been
                            // acknowledged.
                            JOptionPane.showMessageDialog(pannelloCentrale, "Impossibile avviare l'installazione degli\n"
                            		                                    + "aggiornamenti poichè o, sulla macchina in\n"
                            		                                    + "questione, non risulta installata la procedura\n"
                            		                                    + "GPSTAR o tale procedura è stata spostata dal\n"
                            		                                    + "drive, su cui era stata installata per la\n"
                            		                                    + "prima volta, verso un altro drive.\n"
                            		                                    + "CONTATTARE L'ASSISTENZA.","Aggiornamento non consentito.",JOptionPane.ERROR_MESSAGE);                  
                            sentinellaAggSi = false;
                            // Same call that the "chiudiFrame" command triggers through
                            // GestioneEventi, so this path ends the setup as the close button
                            // does.
                            SetupInterfaccia.disposeInterface();
		}
	}
	
}
