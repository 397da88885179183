/*
 * Writes a small database configuration into a temporary directory and loads it both by path
 * string and by File, expecting the same names, URLs and drivers in file order. The XML includes a
 * comment and a nested element, which must not add entries. Loading a file that does not exist is
 * expected to leave the names null.
 */
package solrirel.model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DatabaseLoaderTest {
	@Test
	void loadReadsConnectionsInFileOrder(@TempDir Path dir) throws Exception{
		File file = dir.resolve("db.xml").toFile();
		// Two db elements, so each getter should return exactly two values, "a" before "b".
		Files.writeString(file.toPath(), "<?xml version=\"1.0\"?>\n<databases>\n"
				+ "\t<!-- first -->\n\t<db name=\"a\" url=\"jdbc:a\" driver=\"A\"/>\n"
				+ "\t<db name=\"b\" url=\"jdbc:b\" driver=\"B\"><note/></db>\n</databases>\n");
		DatabaseLoader byPath = DatabaseLoader.getInstance();
		byPath.load(file.getPath());
		DatabaseLoader byFile = DatabaseLoader.getInstance();
		byFile.load(file);
		for(DatabaseLoader dl : new DatabaseLoader[]{byPath, byFile}){
			assertArrayEquals(new String[]{"a", "b"}, dl.getNames());
			assertArrayEquals(new String[]{"jdbc:a", "jdbc:b"}, dl.getUrls());
			assertArrayEquals(new String[]{"A", "B"}, dl.getDrivers());
		}

		DatabaseLoader missing = DatabaseLoader.getInstance();
		missing.load(dir.resolve("none.xml").toString());
		assertNull(missing.getNames());
	}
}
