package solrirel.model;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.Map;

/**
 * Az adatbázis-kapcsolatokat azonosító szerint nyilvántartó egyke (singleton) osztály.
 * A modellek mindig az utoljára felvett, aktív kapcsolatot használják.
 * A nyomkövetés bekapcsolása esetén a modellek a végrehajtott SQL utasításokat a konzolra írják.
 *
 */
public class Connector {
	/**
	 * Created at class load; every caller shares this instance and its connection map.
	 */
	public static Connector connector = new Connector(); 
	private Map<String,ConnectionBean> connections = new HashMap<String, ConnectionBean>();
	/**
	 * Id of the last added connection; all model SQL runs on it.
	 */
	private String activeConnection;
	/**
	 * Models copy this flag when they are constructed, so set it before creating them.
	 */
	private boolean debug = false;
	/**
	 * Az osztály egyetlen példányát adja vissza.
	 * @return Connector, az osztály példánya.
	 */
	public static Connector getInstance(){
		return connector;
	}
	/**
	 * Privát konstruktor, singleton implementáció megvalósítása.
	 */
	private Connector(){
		
	}
	/**
	 * Nyomkövetési üzemmód be- és kikapcsolása:
	 * true esetén bekapcsolás,
	 * false esetén kikapcsolás.
	 * @param debug boolean
	 */
	public void setDebug(boolean debug){
		this.debug = debug;
	}
	/**
	 * Nyomkövetési üzemmód lekérdezése.
	 * @return debug mező értéke
	 */
	public boolean isDebug(){
		return this.debug;
	}
	
	/**
	 * Kapcsolódik az adatbázis szerverhez.
	 * @param userName felhasználónév.
	 * @param password jelszó.
	 * @param driver adatbázisvezérlő.
	 * @param url adatbáziskapcsolat-URL.
	 * @return az adatbáziskapcsolat.
	 * @throws Exception ha a vezérlő nem tölthető be vagy a kapcsolódás sikertelen.
	 */
	protected Connection connect(String userName, String password,String driver, String url) throws Exception{
		// Loads the driver class so it registers itself with DriverManager.
		Class.forName(driver);
		return DriverManager.getConnection(url, userName, password);
	}
	/**
	 * Kapcsolódik az adatbázis szerverhez a ConnectionBean adatai alapján.
	 * @param connBean a kapcsolat adatai.
	 * @return az adatbáziskapcsolat.
	 * @throws Exception ha a vezérlő nem tölthető be vagy a kapcsolódás sikertelen.
	 */
	protected Connection connect(ConnectionBean connBean) throws Exception{
		return connect(connBean.getUserName(), connBean.getPassword(), connBean.getDriver(), connBean.getUrl());
	}
	/**
	 * Felvesz egy új kapcsolatot, és aktivizálja.
	 * @param userName felhasználónév.
	 * @param password jelszó.
	 * @param driver adatbázisvezérlő.
	 * @param url adatbáziskapcsolat-URL.
	 * @param id a kapcsolat azonosítója.
	 * @return az adatbáziskapcsolat.
	 * @throws Exception ha a vezérlő nem tölthető be vagy a kapcsolódás sikertelen.
	 */
	public Connection  addConnection(String userName, String password,String driver, String url, String id) throws Exception{
		ConnectionBean c = new ConnectionBean();
		c.setUserName(userName);
		c.setPassword(password);
		c.setDriver(driver);
		c.setUrl(url);
		Connection conn = connect(c);
		
		c.setConnection(conn);
		// Reusing an id replaces the earlier entry, and the new connection becomes active either
		// way.
		connections.put(id, c);
		activeConnection = id;
		return conn;		
	}
	/**
	 * Null before any addConnection, so getActiveConnection then throws NullPointerException.
	 */
	public ConnectionBean getActiveConnectionBean(){
		return connections.get(activeConnection);
	}
	
	public Connection getActiveConnection(){
		return getActiveConnectionBean().getConnection();
	}
}
