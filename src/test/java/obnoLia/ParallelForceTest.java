/*
 * Recomputes what ParticleSystem.f leaves in each particle and compares. Each particle's expected
 * acceleration starts as the drag from its vFluid, and each pair force within rmax is added once,
 * with opposite signs for the two partners and each divided by its own mass. Neighbours are
 * counted below 1.25 r2. A second test steps systems of one to three particles that lie a diagonal
 * box apart.
 */
package obnoLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import components.MaterialCatalogue;
import de.physolator.usr.components.Vector2D;

class ParallelForceTest {

	@Test
	void parallelPairForcesEqualTheSumsOverEachPairOnce() {
		double sigma = 0.5e-3;
		ParticleSystem system = new ParticleSystem();
		system.beginStructure(5 * sigma);
		system.setParticleSchema(MaterialCatalogue.water, sigma, new Vector2D(0, 0));
		system.fillRectangle(-0.01, 0, 0.01, 0.008);
		system.endStructure();
		// One force evaluation at t = 0 with dt = 5e-5 fills the accelerations, vFluid and
		// neighbour counts.
		system.f(0, 5e-5);

		ParticleContainer container = system.containerMovable;
		Map<Particle, Vector2D> expected = new HashMap<>();
		Map<Particle, Integer> neighbours = new HashMap<>();
		for (Particle p : container.particles) {
			// the drag from the fluid velocity that f adds after the pair forces
			Particle drag = new Particle(0, 0, p.schema);
			drag.vFluid.set(p.vFluid);
			// The fresh particle starts with zero acceleration, so afterwards it holds only the
			// drag computed from the copied vFluid.
			drag.addFrictionAcceleration();
			expected.put(p, drag.acceleration);
			neighbours.put(p, 0);
		}
		container.forEachPairNotMoreThanOneBoxAway((p1, p2) -> {
			double dx = p2.position.x - p1.position.x, dy = p2.position.y - p1.position.y;
			double d = Math.hypot(dx, dy);
			if (d <= system.rmax) {
				// A positive F pulls p1 towards p2 along (dx, dy) / d; p2 receives the opposite
				// push.
				double k = ParticleSchema.F(p1.schema, p2.schema, d) / d;
				expected.get(p1).add(dx * k / p1.schema.m, dy * k / p1.schema.m);
				expected.get(p2).add(-dx * k / p2.schema.m, -dy * k / p2.schema.m);
			}
			if (d < 1.25 * p1.schema.r2) {
				neighbours.merge(p1, 1, Integer::sum);
				neighbours.merge(p2, 1, Integer::sum);
			}
		});
		for (Particle p : container.particles) {
			// The tolerance is relative to each particle's expected size, plus an absolute term
			// for values near zero.
			double tolerance = 1e-9 * (1 + expected.get(p).abs());
			assertEquals(expected.get(p).x, p.acceleration.x, tolerance);
			assertEquals(expected.get(p).y, p.acceleration.y, tolerance);
			assertEquals(neighbours.get(p), p.neighbours);
		}
	}

	@Test
	void oneToThreeBoxListsAreStepped() {
		double rmax = 2.5e-3;
		for (int n = 1; n <= 3; n++) {
			ParticleSystem system = new ParticleSystem();
			system.beginStructure(rmax);
			system.setParticleSchema(MaterialCatalogue.water, rmax / 5, new Vector2D(0, 0));
			// one box a row, a diagonal apart; the first two are close enough to pull each other
			for (double xy : new double[] { -0.2 * rmax, 0.2 * rmax, 1.1 * rmax }) {
				// Only the first n points are added. The first two are about 0.57 rmax apart; the
				// third is about 1.27 rmax from the second, so it is beyond rmax.
				if (system.containerMovable.particlesTemp.size() < n) system.addParticle(xy, xy);
			}
			system.endStructure();
			system.f(0, 5e-5);
			Particle[] p = system.containerMovable.particles;
			for (Particle particle : p) {
				// no neighbour within 1.25 r2: no fluid velocity and no drag
				assertEquals(0, particle.neighbours);
				assertEquals(0, particle.vFluid.abs());
			}
			if (n > 1) {
				assertTrue(p[0].acceleration.x > 0, p[0].toString());
				// The two particles have equal mass and the third is out of range, so their x
				// accelerations are exactly opposite.
				assertEquals(-p[0].acceleration.x, p[1].acceleration.x);
			}
		}
	}
}
