// Stand-in for the host framework's interface: looks for events after each step.
package de.physolator.usr;

public interface G {
	void g(double t, AfterEventDescription e);
}
