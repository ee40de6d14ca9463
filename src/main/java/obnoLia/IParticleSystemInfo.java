/*
 * Supplies the cutoff getRmax, beyond which Line and CircleSegment apply no force.
 */
package obnoLia;

public interface IParticleSystemInfo {
	public double getRmax();
}
