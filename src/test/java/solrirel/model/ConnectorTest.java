/*
 * Checks that each addConnection call opens a new connection and makes it the active one, and that
 * a failing call leaves the previous active connection in place. The first two calls reuse the
 * configured driver and URL under different names; the third names a driver class that cannot be
 * loaded.
 */
package solrirel.model;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

class ConnectorTest {
	@Test
	void addConnectionRegistersTheActiveConnection() throws Exception{
		DatabaseLoader dl = DatabaseLoader.getInstance();
		dl.load("conf/database.xml");
		Connector con = Connector.getInstance();
		Connection first = con.addConnection("demo", "PASSWORD", dl.getDrivers()[0], dl.getUrls()[0], dl.getNames()[0]);
		assertFalse(first.isClosed());
		assertSame(first, con.getActiveConnection());

		Connection second = con.addConnection("demo", "PASSWORD", dl.getDrivers()[0], dl.getUrls()[0], "second");
		assertNotSame(first, second);
		assertSame(second, con.getActiveConnection());

		assertThrows(ClassNotFoundException.class,
				() -> con.addConnection("demo", "PASSWORD", "no.such.Driver", dl.getUrls()[0], "bad"));
		// The failed attempt must not replace the active connection.
		assertSame(second, con.getActiveConnection());
	}
}
