/*
 * Particle system with fixed settings: 20 frames per second, one iteration per frame, not real
 * time, fast motion 1e-3, and Adams-Bashforth integration.
 */
package obnoLia;

import de.physolator.usr.SimulationParameters;
import de.physolator.usr.num.IterativeMethodCatalogue;

public class MRBParticleSystem extends ParticleSystem {
	public void initSimulationParameters(SimulationParameters s) {
		s.recorderCapacity = 1000;
		s.realTime = false;
		s.framesPerSecond = 20;
		s.fastMotionFactor = 1e-3;
		s.iterationsPerFrame =1;
		s.iterativeMethod = IterativeMethodCatalogue.adamsBashforth;
	}	

}
