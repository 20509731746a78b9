/*
 * Closes the setup window through SetupInterfaccia.disposeInterface when the action command is
 * "chiudiFrame"; any other command is ignored.
 */
package lanvilix.setup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Classe gestione eventi per la chiusura dell'interfaccia
 */
class GestioneEventi implements ActionListener {
	
	public void actionPerformed(ActionEvent e) {				
		
		String nomePulsante = e.getActionCommand();
		
			if (nomePulsante.equals("chiudiFrame")) {				
				SetupInterfaccia.disposeInterface();
			}
	}
}
