/*
 * Keeps labelOrologio showing the current time as HH:MM:SS in 24-hour form, rebuilding the text
 * from a fresh calendar reading about once a second in a loop that never ends.
 */
package lanvilix.setup;

import java.util.GregorianCalendar;

import javax.swing.JLabel;

public class TimerClass extends Thread {

	private JLabel labelOrologio;

	public TimerClass(JLabel labelOrologio) throws InterruptedException {
		this.labelOrologio=labelOrologio;
	}

	public void run(){
    	while(true) {
    		GregorianCalendar gcalendar = new GregorianCalendar();
    		// HOUR is the 12-hour field, 0 to 11, so the 24-hour value is rebuilt from it with
    		// AM_PM below.
    		int ore = gcalendar.get(GregorianCalendar.HOUR);
    		int minuti = gcalendar.get(GregorianCalendar.MINUTE);
    		int secondi = gcalendar.get(GregorianCalendar.SECOND);
    		String oreString = "",minutiString = "", secondiString = "";
    		boolean isAM=true;
    		if(gcalendar.get(GregorianCalendar.AM_PM) != GregorianCalendar.AM) {
    			isAM=false;
    			// ora pomeridiana in formato 24 ore
    		    switch (ore) {
		    		// Noon reads as HOUR 0, matches no case here and becomes 12 just below; 3 PM
		    		// gives 15.
		    		case 1: ore=13; break;
		    		case 2: ore=14; break;
		    		case 3: ore=15; break;
		    		case 4: ore=16; break;
		    		case 5: ore=17; break;
		    		case 6: ore=18; break;
		    		case 7: ore=19; break;
		    		case 8: ore=20; break;
		    		case 9: ore=21; break;
		    		case 10: ore=22; break;
		    		case 11: ore=23; break;
    		    }
    		}
    		else {
    			isAM=true;
		    	// In the morning the padded text is built directly, so midnight shows 00 and ore
		    	// itself is never printed.
		    	switch (ore) {
					case 0: oreString = "00"; break;
					case 1: oreString = "01"; break;
					case 2: oreString = "02"; break;
					case 3: oreString = "03"; break;
					case 4: oreString = "04"; break;
					case 5: oreString = "05"; break;
					case 6: oreString = "06"; break;
					case 7: oreString = "07"; break;
					case 8: oreString = "08"; break;
					case 9: oreString = "09"; break;
					case 10: oreString = "10"; break;
					case 11: oreString = "11"; break;
				}
    		}	
    		// Only the afternoon path prints ore, so this turns noon into 12, as in 12:30:05.
    		if(ore==0) ore=12;
			// Values below 10 get a leading zero from these switches; 10 and above are
			// concatenated as plain numbers further down.
			switch (minuti) {
				case 0: minutiString = "00"; break;	
				case 1: minutiString = "01"; break;
				case 2: minutiString = "02";; break;
				case 3: minutiString = "03"; break;
				case 4: minutiString = "04"; break;
				case 5: minutiString = "05"; break;
				case 6: minutiString = "06"; break;
				case 7: minutiString = "07"; break;
				case 8: minutiString = "08"; break;
				case 9: minutiString = "09"; break;
			}
			switch (secondi) {
				case 0: secondiString = "00"; break;	
				case 1: secondiString = "01"; break;
				case 2: secondiString = "02"; break;
				case 3: secondiString = "03"; break;
				case 4: secondiString = "04"; break;
				case 5: secondiString = "05"; break;
				case 6: secondiString = "06"; break;
				case 7: secondiString = "07"; break;
				case 8: secondiString = "08"; break;
				case 9: secondiString = "09"; break;
			}
			// The four conditions exclude each other, so exactly one sets the label; 3:07:45 PM
			// gives ore 15, minutiString 07 and secondi 45, shown as 15:07:45.
			if(isAM) {
				if (minuti<10 && secondi<10) labelOrologio.setText(oreString+":"+""+minutiString+":"+""+secondiString);
				if (minuti<10 && secondi>=10) labelOrologio.setText(oreString+":"+""+minutiString+":"+secondi);
				if (minuti>=10 && secondi<10) labelOrologio.setText(oreString+":"+minuti+":"+""+secondiString);
				if (minuti>=10 && secondi>=10) labelOrologio.setText(oreString+":"+minuti+":"+secondi);
			}
			else {
				// Afternoon hours are already 12 to 23, two digits, so ore needs no padding.
				if (minuti<10 && secondi<10) labelOrologio.setText(ore+":"+""+minutiString+":"+""+secondiString);
				if (minuti<10 && secondi>=10) labelOrologio.setText(ore+":"+""+minutiString+":"+secondi);
				if (minuti>=10 && secondi<10) labelOrologio.setText(ore+":"+minuti+":"+""+secondiString);
				if (minuti>=10 && secondi>=10) labelOrologio.setText(ore+":"+minuti+":"+secondi);
			}
            try {
                Thread.sleep(1000);
            } 
            catch (InterruptedException e) {
				// An interrupt is printed and the loop carries on, so interrupting does not stop
				// the clock.
				e.printStackTrace();
			}
        }
	}
}
