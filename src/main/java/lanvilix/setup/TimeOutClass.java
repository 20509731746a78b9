/*
 * Runs a countdown of about sixteen seconds on its own thread, shown in labelTimeOut. When it
 * ends, it either switches the setup window to its update view or reports that updates cannot
 * start. The constructor receives every widget that the ending touches, plus the sentinellaAggSi
 * flag, and run reads only these stored copies. A flag changed elsewhere after construction
 * therefore has no effect here. On the update path the disk, space and timer controls are hidden,
 * the text area, its label and the progress bar are shown, and SetupInterfaccia.startAgg is
 * called; otherwise an error dialog appears and SetupInterfaccia.disposeInterface is called.
 */
package lanvilix.setup;

import java.awt.Toolkit;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class TimeOutClass extends Thread {

	private JLabel labelTimeOut;
	private JButton stop;
	private JButton start;
	private JLabel labelAvvioAutomatico;
	private JLabel labelSfondoPiccolo;
	private JLabel labelSfondoDati;
	private JLabel labelSfondoOperazioni;
	private JLabel labelSpazio;
	private JLabel labelDisco;
	private JLabel labelDiscoDestinazione;
	private JTextField textFieldDisco;
	private JComboBox jComboDiscoDestinazione;
	private JButton jButtonDiscoOrigine;
	private JLabel textLabelSpazio;
	private JScrollPane textAreaScrollPane;
	private JLabel labelTextArea;
	private JLabel labelPercentuale;
	private JLabel labelTotalSpace;
	private JLabel labelSpazioTotale;
	private JProgressBar progressBar;
	/**
	 * Chooses the branch taken once the countdown ends: true starts the update, false shows the
	 * error and closes the interface.
	 */
	private boolean sentinellaAggSi;
	private JOptionPane messaggio = new JOptionPane();
	private JPanel pannelloCentrale = new JPanel();
	
	public TimeOutClass(JLabel labelTimeOut, JButton stop, JButton start, JLabel labelAvvioAutomatico, JLabel labelSfondoPiccolo,
			JLabel labelSfondoDati, JLabel labelSfondoOperazioni, JLabel labelSpazio, JLabel labelDisco, JLabel labelDiscoDestinazione, 
			JTextField textFieldDisco, JComboBox jComboDiscoDestinazione, JButton jButtonDiscoOrigine, JLabel textLabelSpazio,
			JScrollPane textAreaScrollPane, JLabel labelTextArea, JLabel labelPercentuale, JLabel labelTotalSpace,
			JLabel labelSpazioTotale, JProgressBar progressBar, boolean sentinellaAggSi, JOptionPane messaggio, JPanel pannelloCentrale)
			throws InterruptedException {
		this.labelTimeOut=labelTimeOut;
		this.stop=stop;
		this.start=start;
		this.labelAvvioAutomatico=labelAvvioAutomatico;
		this.labelSfondoPiccolo=labelSfondoPiccolo;
		this.labelSfondoDati=labelSfondoDati;
		this.labelSfondoOperazioni=labelSfondoOperazioni;
		this.labelSpazio=labelSpazio;
		this.labelDisco=labelDisco;
		this.labelDiscoDestinazione=labelDiscoDestinazione;
		this.textFieldDisco=textFieldDisco;
		this.jComboDiscoDestinazione=jComboDiscoDestinazione;
		this.jButtonDiscoOrigine=jButtonDiscoOrigine;
		this.textLabelSpazio=textLabelSpazio;
		this.textAreaScrollPane=textAreaScrollPane;
		this.labelTextArea=labelTextArea;
		this.labelPercentuale=labelPercentuale;
		this.labelTotalSpace=labelTotalSpace;
		this.labelSpazioTotale=labelSpazioTotale;
		this.progressBar=progressBar;
		this.sentinellaAggSi=sentinellaAggSi;
		this.messaggio=messaggio;
		this.pannelloCentrale=pannelloCentrale;
	}
	
	public void run() {
		GregorianCalendar gcalendar = new GregorianCalendar();
		// Sixteen steps, 15 down to 0 inclusive, each followed by a one-second sleep, so the label
		// ends on 0 secondi and the branch below runs about sixteen seconds after start.
		for (int secondi = 15; secondi >= 0; secondi--) {
			// Every value from 0 to 15 is within the range of SECOND, so reading it back returns
			// the same number, and the label shows the loop counter.
			gcalendar.set(GregorianCalendar.SECOND, secondi);
			labelTimeOut.setText(gcalendar.get(GregorianCalendar.SECOND) + " secondi");
			try {
				// An interrupt is swallowed, so it only cuts the current wait short; the countdown
				// keeps going and still reaches the branch below.
				Thread.sleep(1000);
			} catch (InterruptedException e) {}
		}
		if(sentinellaAggSi) {
			labelTimeOut.setVisible(false);
			stop.setVisible(false);
			start.setVisible(false);
			labelAvvioAutomatico.setVisible(false);
			labelSfondoPiccolo.setVisible(false);
			labelSfondoDati.setVisible(false);
			labelSfondoOperazioni.setVisible(false);
			labelSpazio.setVisible(false);
			labelDisco.setVisible(false);
			labelDiscoDestinazione.setVisible(false);
			textFieldDisco.setVisible(false);
			jComboDiscoDestinazione.setVisible(false);
			jButtonDiscoOrigine.setVisible(false);
			textLabelSpazio.setVisible(false);
			labelTotalSpace.setVisible(false);
			labelSpazioTotale.setVisible(false);
			// Only the scroll pane, its label and the progress bar are made visible here, so they
			// are the update view left on screen.
			textAreaScrollPane.setVisible(true);
			labelTextArea.setVisible(true);
			labelPercentuale.setVisible(false);
			progressBar.setVisible(true);
			SetupInterfaccia.startAgg();
		}
		else {
			Toolkit.getDefaultToolkit().beep();
			// showMessageDialog is modal and blocks this thread until the user closes it, so
			// disposeInterface on the following lines runs only after the message is dismissed.
			JOptionPane.showMessageDialog(pannelloCentrale,"Impossibile avviare l'installazione degli\naggiornamenti poich\u00e8 o, sulla macchina in\nquestione, non risulta installata la procedura\nGPSTAR o tale procedura \u00e8 stata spostata dal\ndrive, su cui era stata installata per la\nprima volta, verso un altro drive.\nCONTATTARE L'ASSISTENZA.", "Aggiornamento non consentito.", JOptionPane.ERROR_MESSAGE);
			sentinellaAggSi=false;
			SetupInterfaccia.disposeInterface();
		}
	}
}
