/*
 * Exercises DBConnection on the local gestionale database through the IC_AGGIO table. Each test
 * starts from an open connection and an emptied table, and ends by closing the connection, so it
 * sees only the rows it writes itself. Records are checked by reading them back column by column,
 * in the order of the insert's column list.
 */
package lanvilix.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The database records, on the MariaDB of this machine that .ci/run loads with
 * src/main/sql/gestionale.sql.
 */
public class DBConnectionTest {

	private static final String URL = "jdbc:mysql://localhost/gestionale";
	/**
	 * The twelve placeholders bind in order to the twelve strings of a value array, and the rows
	 * read back are compared in this same column order.
	 */
	private static final String INSERT = "insert into IC_AGGIO (VerKey,DataKey,FiltroMese,FiltroAnno,CodCli,Data,Ver,Tipo,Err,Riv,CodPro,CodDsk)"
			+ " values(?,?,?,?,?,?,?,?,?,?,?,?)";

	private DBConnection db = new DBConnection(URL, "DB_USER", "DB_PASSWORD");

	@Before
	public void setUp() {
		assertTrue(db.openConnection());
		// Deleting every row, through insert with no parameters, lets the single-row checks below
		// hold whatever earlier tests left behind.
		assertTrue(db.insert("delete from IC_AGGIO", new String[0]));
	}

	@After
	public void tearDown() {
		assertTrue(db.closeConnection());
	}

	@Test
	public void insertsWithParametersAndSelectsBack() throws Exception {
		String[] valori = {"08040", "202612120941", "12", "2026", "0012", "12/12/2026 09:41", "08.04.0", "G", "N", "07", "123456789012", "C:"};
		assertTrue(db.insert(INSERT, valori));
		ResultSet rs = db.select("select * from IC_AGGIO");
		assertTrue(rs.next());
		for (int i = 0; i < valori.length; i++) {
			// ResultSet columns are 1-based, so value i is compared with column i + 1.
			assertEquals(valori[i], rs.getString(i + 1));
		}
		assertFalse(rs.next());
	}

	@Test
	public void refusesAWrongPasswordAndAFailingStatement() {
		DBConnection refused = new DBConnection(URL, "DB_USER", "wrong");
		assertFalse(refused.openConnection());
		// A connection that never opened cannot insert, and the open connection fails when it gets
		// one value for twelve placeholders; both report false instead of throwing.
		assertFalse(refused.insert(INSERT, new String[] {"08040"}));
		assertFalse(db.insert(INSERT, new String[] {"08040"}));
	}

	@Test
	public void insertRefuseUpdateRecordsTheRefusal() throws Exception {
		HashMap<String, String> datiCliente = new HashMap<String, String>();
		datiCliente.put("CODICE", "12");
		datiCliente.put("CODICE_PRODOTTO", "123456789012");
		String disk = "C:";
		Date oggi = new Date();
		SetupUtility.insertRefuseUpdate(datiCliente, new JLabel("09:41:05"), disk, "07", "08040", db, new JOptionPane(), new JPanel());

		ResultSet rs = db.select("select VerKey,DataKey,FiltroMese,FiltroAnno,CodCli,Data,Ver,Tipo,Err,Riv,CodPro,CodDsk from IC_AGGIO");
		assertTrue(rs.next());
		// With the label at "09:41:05", the row gets today's date plus 0941, " 09:41" after the
		// date, customer "12" padded to "0012", key "08040" as version "08.04.0" and error flag
		// "R".
		String[] attesi = {"08040", new SimpleDateFormat("yyyyMMdd").format(oggi) + "0941", new SimpleDateFormat("MM").format(oggi),
				new SimpleDateFormat("yyyy").format(oggi), "0012", new SimpleDateFormat("dd/MM/yyyy").format(oggi) + " 09:41",
				"08.04.0", "G", "R", "07", "123456789012", disk};
		for (int i = 0; i < attesi.length; i++) {
			assertEquals(attesi[i], rs.getString(i + 1));
		}
		assertFalse(rs.next());
	}
}
