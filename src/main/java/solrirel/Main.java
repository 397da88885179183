package solrirel;

import solrirel.model.Connector;
import solrirel.model.DatabaseLoader;

import java.sql.Connection;

/**
 * SolriRel példa felhasználás belépési pontja.
 * 
 */
public class Main {
	/**
	 * Példahasználat.
	 *
	 */
	public Main(){
		DatabaseLoader dl = DatabaseLoader.getInstance();
		dl.load("conf/database.xml");
		Connection conn = null;
		try{
			Connector con = Connector.getInstance();
			// Takes the first configured database; addConnection also makes it the active
			// connection that every model query uses.
			conn = con.addConnection("demo", "PASSWORD", dl.getDrivers()[0], dl.getUrls()[0], dl.getNames()[0]);
			Book.getInstance();
			
		}catch(Exception e){
			e.printStackTrace();
		}
		// Still null if loading or connecting threw.
		System.out.println(conn);
		
	}
	/**
	 * Az alkalmazás belépési pontja.
	 * @param args parancssori argumentumok
	 */
	public static void main(String[] args) {
		new Main();
	}

}
