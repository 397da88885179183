/*
 * Runs the entry point with no arguments while capturing standard output, and expects the printed
 * text to start with "conn" and contain the in-memory H2 URL.
 */
package solrirel;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class MainTest {
	@Test
	void mainPrintsTheOpenConnection(){
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try{
			Main.main(new String[0]);
		}finally{
			// Restored in finally so later tests print to the real console even if main throws.
			System.setOut(out);
		}
		String printed = buf.toString().trim();
		assertTrue(printed.startsWith("conn") && printed.contains("jdbc:h2:mem:librarian"), printed);
	}
}
