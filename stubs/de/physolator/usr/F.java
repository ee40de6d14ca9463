// Stand-in for the host framework's interface: computes derivatives once per step.
package de.physolator.usr;

public interface F {
	void f(double t, double dt);
}
