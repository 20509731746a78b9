package lanvilix.setup;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

/**
 * Holds a single connection opened by openConnection; insert and select reuse it, and each call
 * replaces the previous statement and result set held in the fields.
 */
public class DBConnection {
	
	//Definizione variabili di connessione
	private Connection con = null;
	private Statement st = null;
	private PreparedStatement pst = null;
	private ResultSet rs = null;
	private String db;
	private String user;
	private String pwd;
	//Definizione logger
	private static final Logger logger = Logger.getLogger(DBConnection.class);
	
		/**
		 * Costruttore
		 * @param String db: database verso il quale connettersi
		 * @param String user: utente di connessione al database
		 * @param String pwd: password di accesso al database
		 */
		 public DBConnection(String db, String user, String pwd) {
			 
			 this.db = db;
			 this.user = user;
			 this.pwd = pwd;			  
		 }
		
		/**
		 * Metodo: openConnection
		 * Si occupa di aprito la connessione verso il database in
		 * uso. Nel caso in cui avessi mancato di reperire il driver
		 * per l'accesso ai db mysql tornerà false. In caso di avvenuta
		 * connessione al db tornerà true.
		 */
		 public boolean openConnection() {						
			 try {
				 Class.forName("com.mysql.jdbc.Driver");
				 logger.debug("Metodo openConnection: reperimento del driver JDBC");
			 } catch (ClassNotFoundException e) {				 
				 logger.error("Metodo openConnection: errore nel reperimento del driver JDBC",e);
				 return false; 
			 }			   			 
			 
			 try {				 
				 // The db argument is passed as the JDBC URL, so it must be a full connection
				 // string, not just a database name.
				 con = DriverManager.getConnection(db,user,pwd);
				 logger.info("Metodo openConnection: connessione al database");
				 return true;
			 }     
			 catch ( SQLException sql )  {
				 System.out.println ( sql.toString() );
				 logger.error("Metodo openConnection: errore durante la connessione al database",sql);
				 return false;
			  } 
		 }				

	     /**
	      * Metodo: insert
	      * Permette d'inserire dati nel database utilizzando una query
	      * con i '?', quindi un preparedstatement, per realizzare gli
	      * upgrade del dizionario dati in maniera più pulita e veloce.
	      * @param String queryPST: query di tipo preparedstatement
	      * @param String[] valori: quetso array di Stringhe rappresenta  
	      *                         i valori da inserire nei caratteri '?'
	      *                         all'interno della queryPST
	      * @return boolean: torna false nel caso di errore durante
	      *                  l'inserimento del record o di connessione non aperta
	      */	   
		 public boolean insert(String queryPST,String[] valori) {	  
			 try {
				 if (con != null) { 					
					 // Values are bound with setObject in array order, so valori must have one
					 // entry per '?' and in the same order; an extra entry makes the driver raise
					 // SQLException.
					 if (pst != null) pst.close();
					 pst = con.prepareStatement(queryPST);
					 for (int i=0;i<valori.length;i++) {
						 pst.setObject(i+1, valori[i]);
					 }
					 pst.executeUpdate();
					 logger.info("Metodo insert: inserimento di un record nel database");
					 return true;
				 }
			 } catch (SQLException e) {
				 logger.error("Metodo insert: errore d'inserimento di un record di database",e);
				 return false;
			 }
			 // Reached only when no connection is open: nothing is written.
			 return false;
		 } 
		 
		
	     /**
	      * Metodo: select
	      * Permette la selezione di record all'interno del database
	      * @param String query: query di selezione dati 
	      * @return ResultSet: torna un oggetto di tipo ResultSet, quindi
	      *                    un oggetto che contiene tutti i dati, richiesti
	      *                    nella query, reperiti dal database.
	      */	   
		 public ResultSet select(String query) {	  
			 try {					 
					// Unlike insert, there is no null check here, so calling select before a
					// successful openConnection throws NullPointerException rather than returning
					// null.
					st = con.createStatement();
					rs = st.executeQuery(query);
					logger.info("Metodo select: reperimento dati dal database");
			 } catch (SQLException e) {
				 logger.error("Metodo select: errore di reperimento dati dal database",e);
				 return null;
			 }
			 // The caller gets the live result set; closing the connection first makes it
			 // unreadable.
			 return rs;
		 }
		 
		/**
		 * Metodo: closeConnection
		 * Si occupa di chiudere la connessione verso il database in uso.
		 * Un errore può, ad esempio, avvenire nel caso in cui l'utente 
		 * perdesse la connessione al server(nel caso client-server) e 
		 * quindi in conseguenza si generasse l'errore di 'connection  
		 * reset', specificato tramite codice di errore, sull'oggetto di
		 * tipo SQLException, nel catch.
		 */
		 public boolean closeConnection() {				 
			 // Closing without having opened is not an error and returns true.
			 if (con != null) {
				 try {
					con.close();
					logger.info("Metodo closeConnection: chiusura della connessione verso il database");
				 } catch (SQLException e) {					
					logger.error("Metodo closeConnection: errore durante la chiusura della connessione verso il database",e);
					return false;
				 }
			 }
			 return true; 				
		 }
}
