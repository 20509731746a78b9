/*
 * Starts TimerClass on a label, waits until the label has text, and checks that the text is a
 * 24-hour HH:mm:ss time.
 */
package lanvilix.setup;

import static org.junit.Assert.assertTrue;

import javax.swing.JLabel;

import org.junit.Test;

/**
 * The clock that the database records read.
 */
public class TimerClassTest {

	@Test(timeout = 5000)
	public void writesTheTimeAsHoursMinutesSeconds() throws Exception {
		JLabel orologio = new JLabel();
		TimerClass timer = new TimerClass(orologio);
		// As a daemon, the timer thread cannot keep the JVM running, and the 5000 ms timeout ends
		// the wait loop if no text ever appears.
		timer.setDaemon(true);
		timer.start();
		while (orologio.getText().isEmpty()) {
			Thread.sleep(10);
		}
		String ora = orologio.getText();
		assertTrue(ora, ora.matches("([01]\\d|2[0-3]):[0-5]\\d:[0-5]\\d"));
	}
}
