// Stand-in for the host framework's catalogue of integration methods.
package de.physolator.usr.num;

public enum IterativeMethodCatalogue {
	/**
	 * Two-step Adams-Bashforth: x += dt*(3/2*d - 1/2*dPrevious); Euler where there is no
	 * previous derivative yet.
	 */
	adamsBashforth;

	public double increment(double dt, double d, double[] dPrevious, int i) {
		return dPrevious == null ? dt * d : dt * (1.5 * d - 0.5 * dPrevious[i]);
	}
}
