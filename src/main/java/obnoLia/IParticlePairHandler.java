/*
 * Single-method callback applied to two particles, so a lambda can implement it.
 */
package obnoLia;

public interface IParticlePairHandler {
	public void run(Particle p1,Particle p2);
}
