/*
 * Finds a root of a function by bisection, narrowing the interval until it is smaller than
 * precision.
 */
package components;

import de.physolator.usr.tvg.Function;

public class MathTools {


/* Bolzano */
public static double approximationToRoots(Function f,double left, double right, double precision) {
	double m = 0.5*(left+right);
	if (Math.abs(right-left)<precision) return m;
	double fl = f.f(left);
	double fm = f.f(m);
	
	// A sign change between left and the midpoint keeps the left half; otherwise the search moves
	// to the right half.
	if (fl>0 != fm>0) return approximationToRoots(f, left, m, precision);
	return approximationToRoots(f, m, right, precision);
}
}
