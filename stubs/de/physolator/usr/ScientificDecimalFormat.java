// Stand-in for the host framework's number format: scientific notation. It reads the number of
// significant digits and of exponent digits; the other arguments are taken and not used.
package de.physolator.usr;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ScientificDecimalFormat {
	private final DecimalFormat format;

	public ScientificDecimalFormat(int significantDigits, boolean sign, int exponentDigits, int width, boolean fixed) {
		String pattern = "0." + "0".repeat(Math.max(significantDigits - 1, 0)) + "E" + "0".repeat(exponentDigits);
		format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.ROOT));
	}

	public String format(double d) {
		return format.format(d);
	}
}
