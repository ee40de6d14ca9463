// Stand-in for the host framework's real function of one variable.
package de.physolator.usr.tvg;

public interface Function {
	double f(double x);
}
