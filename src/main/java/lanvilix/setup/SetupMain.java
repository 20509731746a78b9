package lanvilix.setup;

import javax.swing.UIManager;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class SetupMain {
	
	//Inizializzo il logger per iniziare s tracciare il software
	private static final Logger logger = Logger.getLogger(SetupMain.class);
	
	/**
	 * Always false here, so the frame is validated at its preset size rather than packed.
	 */
	protected boolean packFrame = false;

	/**
	 * Costruttore pubblico
	 * Nel costruttore viene inizializzata l'interfaccia grafica
	 * richiamando la classe SetupInterfaccia, contestulamente viene 
	 * mandato in esecuzione il metodo di creazione ed impostazione
	 * delle principali caratteristiche della finestra.
	 */
	public SetupMain() {
		//Creo l'interfaccia grafica
		SetupInterfaccia frame = new SetupInterfaccia();		
				
		//Richiamo il metodo, che si occupa, di creare e impostare la configurazione dell'interfaccia grafica
		frame.mostraFinestraPrincipale();
		
		logger.debug("Metodo SetupMain: visualizzazione GUI dell'applicazione");

		if(packFrame) {
		  frame.pack();
		}
		else {
		  frame.validate();
		}
		// Shown last, after sizing, so the window appears with its final layout.
		frame.setVisible(true);
	}		
	
	/**
	 * Metodo main
	 * @param Argomento passato dalla linea di comando 
	 * del prompt
	 */
	public static void main(String[] args) {
				
		// Relative Windows-style path: logging is configured only when started from the folder
		// that contains jars_dll.
		PropertyConfigurator.configure("jars_dll\\log4j.properties");
		logger.info("Metodo main: avvio dell'applicazione...");
		// A look-and-feel failure is logged and startup continues with the default look.
		try {		
			//Viene impostato la classe che costruisce l'aspetto (look and feel) dell'applicazione
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch(Exception exception) {		
			exception.printStackTrace();
			logger.error("Metodo main: errore impostazione lookAndFeel",exception);
		}				
		new SetupMain();
	}
}
