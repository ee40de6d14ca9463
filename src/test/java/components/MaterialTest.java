/*
 * Checks what the main methods of Material and MaterialCatalogue print. printed swaps System.out
 * for a buffer while the Runnable runs and puts the old stream back in finally, even if main
 * throws. Carriage returns are removed so that the expected text can use \n alone.
 */
package components;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class MaterialTest {

	private static String printed(Runnable main) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush is on, so every println reaches the buffer before it is read.
		System.setOut(new PrintStream(buffer, true));
		try {
			main.run();
		} finally {
			System.setOut(out);
		}
		return buffer.toString();
	}

	@Test
	void materialMainPrintsTheWaterText() {
		assertEquals("\nmaterial:       water\n"
				+ "color:          93b5f2ff\n"
				+ "mur:            -1.0000E00\n"
				+ "mass density:   1.0000E03\n"
				+ "viscosity:      1.0250E-03\n"
				+ "molecular mass: 2.9890E-26\n\n", printed(() -> Material.main(new String[0])).replace("\r", ""));
	}

	@Test
	void catalogueMainPrintsWaterAndGraphite() {
		String text = printed(() -> MaterialCatalogue.main(new String[0]));
		assertTrue(text.contains("material:       water\ncolor:          93b5f2ff\n"), text);
		// Graphite's viscosity prints as NaN, while its friction and density are numbers.
		assertTrue(text.contains("material:       graphite\ncolor:          bebebeff\nmur:            2.0000E-01\n"
				+ "mass density:   2.2600E03\nviscosity:      NaN\n"), text);
	}
}
