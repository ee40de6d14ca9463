// Stand-in for the host framework's colour helper; colours are RGBA ints such as 0x6495EDFF.
package de.physolator.usr.util;

public class Color {
	/**
	 * Each channel is f*c1 + (1-f)*c2.
	 */
	public static int mixColors(int c1, int c2, double f) {
		int mixed = 0;
		for (int shift = 0; shift < 32; shift += 8) {
			int channel = (int) Math.round(f * (c1 >>> shift & 0xFF) + (1 - f) * (c2 >>> shift & 0xFF));
			mixed |= channel << shift;
		}
		return mixed;
	}
}
