// Stand-in for the host framework's run settings, set by a scene's initSimulationParameters.
package de.physolator.usr;

import de.physolator.usr.num.IterativeMethodCatalogue;

public class SimulationParameters {
	/** Frames a run keeps; the stand-in runs this many frames unless -Dframes says otherwise. */
	public int recorderCapacity = 1000;
	public boolean realTime = true;
	public double framesPerSecond = 25;
	/** Simulated seconds per real second. */
	public double fastMotionFactor = 1;
	public int iterationsPerFrame = 1;
	public IterativeMethodCatalogue iterativeMethod = IterativeMethodCatalogue.adamsBashforth;
}
