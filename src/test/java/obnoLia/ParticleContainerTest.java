/*
 * Checks ParticleGridGenerator's triangular lattices and ParticleContainer's boxes. The tests call
 * addParticle, then finishAddingParticles, then assignParticlesToBox before they read particles,
 * boxes or pairs. Lattice tests read particlesTemp in the order of insertion. The pair test checks
 * that forEachPairNotMoreThanOneBoxAway visits each pair closer than the box size exactly once.
 */
package obnoLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Random;

import org.junit.jupiter.api.Test;

class ParticleContainerTest {
	static final ParticleSchema SCHEMA = ForceTest.SCHEMA;

	@Test
	void rectangleIsFilledWithACentredTriangularLattice() {
		// r is the lattice spacing; h = √3/2 r is the row height of a triangular lattice.
		double r = SCHEMA.r2, h = 0.5 * Math.sqrt(3) * r;
		ParticleContainer container = new ParticleContainer(5 * r);
		// 3.2 spacings wide: 3 particles in even rows, 2 in odd rows; 2.1 row distances high: 2 rows
		ParticleGridGenerator.addRectangle(container, SCHEMA, 0, 0, 3.2 * r, 2.1 * h);
		assertEquals(5, container.particlesTemp.size());
		// Three points span 2r of the 3.2r width, which leaves 0.6r on each side; odd rows shift
		// by half a spacing to 1.1r. Two rows span h of 2.1h, which leaves 0.55h below.
		double[][] expected = { { 0.6 * r, 0.55 * h }, { 1.6 * r, 0.55 * h }, { 2.6 * r, 0.55 * h },
				{ 1.1 * r, 1.55 * h }, { 2.1 * r, 1.55 * h } };
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i][0], container.particlesTemp.get(i).position.x, 1e-12 * r);
			assertEquals(expected[i][1], container.particlesTemp.get(i).position.y, 1e-12 * r);
		}
	}

	@Test
	void circleKeepsTheLatticePointsHalfASpacingInsideItsEdge() {
		double r = SCHEMA.r2, radius = 10 * r;
		ParticleContainer container = new ParticleContainer(5 * r);
		ParticleGridGenerator.addCircle(container, SCHEMA, 1, 2, radius);
		for (Particle p : container.particlesTemp) {
			assertTrue(Math.hypot(p.position.x - 1, p.position.y - 2) < radius - 0.5 * r);
		}
		// The expected count is the shrunk disc's area over r h per point: π × 9.5² / 0.866 gives
		// about 327, within 10 percent.
		double cells = Math.PI * Math.pow(radius - 0.5 * r, 2) / (r * r * 0.5 * Math.sqrt(3));
		assertEquals(cells, container.particlesTemp.size(), 0.1 * cells);
	}

	@Test
	void eachParticleIsInItsBoxNegativeCoordinatesToo() {
		ParticleContainer container = new ParticleContainer(1.0);
		// With box size 1, floor puts (-0.5, 0.2) in box (-1, 0) and (1.5, -1.5) in (1, -2); the
		// other two points share (0, 0), which makes three boxes.
		container.addParticle(-0.5, 0.2, SCHEMA);
		container.addParticle(0.5, 0.2, SCHEMA);
		container.addParticle(1.5, -1.5, SCHEMA);
		container.addParticle(0.7, 0.9, SCHEMA);
		container.finishAddingParticles();
		container.assignParticlesToBox();
		assertEquals(3, container.filledBoxCount);
		for (int i = 0; i < container.filledBoxCount; i++) {
			ParticleBox box = container.boxes[i];
			for (ParticleList l = box.first; l != null; l = l.next) {
				// Box indices must equal the floor of each coordinate, not truncation, so -0.5
				// maps to -1.
				assertEquals(Math.floor(l.particle.position.x), box.xIndex);
				assertEquals(Math.floor(l.particle.position.y), box.yIndex);
			}
		}
	}

	@Test
	void eachClosePairIsVisitedExactlyOnce() {
		ParticleContainer container = new ParticleContainer(1.0);
		// A fixed seed gives the same 300 positions in the 10 × 10 square on every run.
		Random random = new Random(1);
		for (int i = 0; i < 300; i++) container.addParticle(-5 + 10 * random.nextDouble(), -5 + 10 * random.nextDouble(), SCHEMA);
		container.finishAddingParticles();
		container.assignParticlesToBox();
		Map<Particle, Integer> index = new IdentityHashMap<>();
		// Identity keys give each particle its index in particles, which matches the i and j of
		// the brute-force loop below.
		for (Particle p : container.particles) index.put(p, index.size());
		Map<String, Integer> visits = new HashMap<>();
		container.forEachPairNotMoreThanOneBoxAway((p1, p2) -> {
			int a = index.get(p1), b = index.get(p2);
			// The key orders the two indices, so a pair visited as (p2, p1) counts under the same
			// key.
			visits.merge(Math.min(a, b) + "-" + Math.max(a, b), 1, Integer::sum);
		});
		int close = 0;
		for (int i = 0; i < container.particlesCount; i++) {
			for (int j = i + 1; j < container.particlesCount; j++) {
				if (container.particles[i].position.distance(container.particles[j].position) < 1.0) {
					close++;
					// Each pair closer than the box size must have been visited exactly once.
					assertEquals(1, visits.get(i + "-" + j));
				}
			}
		}
		// More than 100 close pairs keep the check from passing vacuously.
		assertTrue(close > 100);
		// Farther pairs that lie a box apart may be visited too, but never twice.
		assertTrue(visits.values().stream().allMatch(n -> n == 1));
	}
}
