/*
 * Single-method callback applied to one Particle, so a lambda can implement it.
 */
package obnoLia;

public interface IParticleHandler {
	public void run(Particle p);
}
