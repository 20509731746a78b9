/*
 * Runs a ten-second closing countdown on its own thread. It shows the given label in place of the
 * progress bar and enables the close button with the action command chiudiFrame, handled by a
 * GestioneEventi listener. It then rewrites the label each second and finally calls
 * SetupInterfaccia.disposeInterface.
 */
package lanvilix.setup;

import java.awt.event.ActionListener;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class TimerChiusura extends Thread {

	private JPanel pannelloCentrale = new JPanel();
	private JLabel testo = new JLabel();
	private JButton jButtonChiudi;
	private ActionListener gestisciEventi = new GestioneEventi();
	private JProgressBar jProgressBar;
	
    public TimerChiusura(JPanel pannelloCentrale, JLabel labelChiusura, JButton jButtonChiudi, JProgressBar jProgressBar)
            throws InterruptedException {
        this.pannelloCentrale=pannelloCentrale;
        this.jButtonChiudi=jButtonChiudi;
        this.jProgressBar=jProgressBar;
        testo=labelChiusura;
    }

    public void run(){    
        GregorianCalendar gcalendar = new GregorianCalendar();
        int secondi = 10;
        testo.setVisible(true);
        jProgressBar.setVisible(false);
        jButtonChiudi.setEnabled(true);
        jButtonChiudi.setActionCommand("chiudiFrame");
        jButtonChiudi.addActionListener(gestisciEventi);
        // The label shows 10 down to 1 and never 0, and disposal follows the last one-second
        // sleep, about ten seconds after the start; an interrupt only shortens the current sleep.
        while (secondi>0) {
            gcalendar.set(GregorianCalendar.SECOND,secondi);
            testo.setText("La procedura si chiuder\u00e0 tra "+ gcalendar.get(GregorianCalendar.SECOND) + " secondi");
            try {
                Thread.sleep(1000);
            } 
            catch (InterruptedException e) {}
            secondi--;
        }
		SetupInterfaccia.disposeInterface();
    }
}
