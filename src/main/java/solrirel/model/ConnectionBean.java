package solrirel.model;

import java.sql.Connection;

/**
 * Egy adatbázis-kapcsolat adatait (felhasználónév, jelszó, vezérlő, URL) és a megnyitott kapcsolatot tároló osztály.
 */
public class ConnectionBean {
	private String userName;
	private String password;
	private String driver;
	private String url;
	private Connection connection;
	/**
	 * @return felhasználónév.
	 */
	public String getUserName(){
		return userName;
	}
	/**
	 * @param userName felhasználónév.
	 */
	public void setUserName(String userName){
		this.userName = userName;
	}
	/**
	 * @return jelszó.
	 */
	public String getPassword(){
		return password;
	}
	/**
	 * @param password jelszó.
	 */
	public void setPassword(String password){
		this.password = password;
	}
	/**
	 * @return adatbázisvezérlő.
	 */
	public String getDriver(){
		return driver;
	}
	/**
	 * @param driver adatbázisvezérlő.
	 */
	public void setDriver(String driver){
		this.driver = driver;
	}
	/**
	 * @return adatbáziskapcsolat-URL.
	 */
	public String getUrl(){
		return url;
	}
	/**
	 * @param url adatbáziskapcsolat-URL.
	 */
	public void setUrl(String url){
		this.url = url;
	}
	/**
	 * @return az adatbáziskapcsolat.
	 */
	public Connection getConnection(){
		return connection;
	}
	/**
	 * @param connection az adatbáziskapcsolat.
	 */
	public void setConnection(Connection connection){
		this.connection = connection;
	}
}
