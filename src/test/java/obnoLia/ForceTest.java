/*
 * Checks ParticleSchema's pair force and the push that a Line, a CircleSegment and an MRBSquare
 * give nearby particles. SCHEMA is water with σ = 1e-4, built with an IParticleSystemInfo lambda
 * that returns 5σ, and ParticleContainerTest shares it. The pair-force test fixes the sign
 * convention used elsewhere: negative means repulsive, positive means attractive.
 */
package obnoLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import components.MaterialCatalogue;
import de.physolator.usr.components.Vector2D;

class ForceTest {
	static final double SIGMA = 1e-4;
	static final IParticleSystemInfo INFO = () -> 5 * SIGMA;
	static final ParticleSchema SCHEMA = new ParticleSchema(INFO, MaterialCatalogue.water, SIGMA, 1e-20);

	@Test
	void pairForceIsZeroAtR0RepulsiveInsideAndSymmetric() {
		double r0 = Math.sqrt(2) * SIGMA;
		assertEquals(r0, SCHEMA.r0, 1e-18);
		// The force is zero at r0 = √2 σ. The tolerance is relative to the force at 0.8 r0 because
		// the absolute values are tiny.
		assertEquals(0, ParticleSchema.F(SCHEMA, SCHEMA, r0), 1e-9 * Math.abs(ParticleSchema.F(SCHEMA, SCHEMA, 0.8 * r0)));
		assertTrue(ParticleSchema.F(SCHEMA, SCHEMA, 0.8 * r0) < 0);
		assertTrue(ParticleSchema.F(SCHEMA, SCHEMA, 1.5 * r0) > 0);
		ParticleSchema other = new ParticleSchema(INFO, MaterialCatalogue.graphite, 2 * SIGMA, 3e-20);
		// Swapping two schemas of different material, σ and energy gives exactly the same force.
		assertEquals(ParticleSchema.F(SCHEMA, other, r0), ParticleSchema.F(other, SCHEMA, r0));
	}

	@Test
	void waterSchemaBindsAtItsSpacingWithTheScaledWaterEnergy() {
		ParticleSystem system = new ParticleSystem();
		system.beginStructure(5 * SIGMA);
		ParticleSchema water = ParticleSchema.createWaterParticle2DSchema(system, MaterialCatalogue.water, SIGMA, 9.81);
		// the 12-6 minimum -a/4 of water, scaled by the volume ratio (r0/r0m)^3
		double phi = -1.9646383e-5 / 4 * Math.pow(Math.pow(2, 1.0 / 6) * 2.725 / water.r0, 3);
		// phi is negative, so its tolerance is negated to stay positive.
		assertEquals(phi, 2 * water.m * water.W0, -1e-9 * phi);
	}

	@Test
	void linePushesANearParticleAlongItsNormalAndLeavesOneBeyondItsEndAlone() {
		Line line = new Line(SCHEMA, new Vector2D(0, 0), new Vector2D(1e-3, 0));
		Particle near = new Particle(5e-4, SIGMA, SCHEMA);
		// A particle one σ above the middle of the line from (0, 0) to (1e-3, 0) is pushed
		// straight up, along the normal only.
		assertTrue(line.addAccelerationToParticle(near));
		assertEquals(0, near.acceleration.x, 1e-12);
		assertTrue(near.acceleration.y > 0, near.toString());

		Particle beyond = new Particle(1.2e-3, SIGMA, SCHEMA);
		// At x = 1.2e-3 the particle lies past the line's end: false is returned and no
		// acceleration is added.
		assertFalse(line.addAccelerationToParticle(beyond));
		assertEquals(0, beyond.acceleration.abs());
	}

	@Test
	void quarterArcPushesOnlyParticlesWithinItsAngles() {
		// from 3π/2 to 2π: the quarter above and right of its center
		CircleSegment arc = new CircleSegment(SCHEMA, new Vector2D(0, 0), 1e-3, 3 * Math.PI / 2, 2 * Math.PI);
		// d places a particle at 45°, σ outside the arc's radius 1e-3. The mirrored point at 225°
		// lies outside the arc's angles.
		double d = (1e-3 + SIGMA) / Math.sqrt(2);
		Particle within = new Particle(d, d, SCHEMA);
		assertTrue(arc.addAccelerationToParticle(within));
		assertTrue(within.acceleration.x > 0 && within.acceleration.y > 0, within.toString());
		assertFalse(arc.addAccelerationToParticle(new Particle(-d, -d, SCHEMA)));
	}

	@Test
	void squarePressedOnItsLeftAndBottomEdgesMovesRightAndUp() {
		MRBSquare square = new MRBSquare(0, 0, 1e-3, 1e-3);
		// The square's edges are given SCHEMA so that they exert a pair force on the particles.
		for (Line line : square.lines) line.schema = SCHEMA;
		square.mass = 1e-6;
		ParticleBox box = new ParticleBox(1);
		// Two particles sit 0.8 r0 left of the left edge and 0.8 r0 below the bottom edge, inside
		// the repulsive range, chained in one box.
		box.first = new ParticleList(new Particle(-0.8 * SCHEMA.r0, 5e-4, SCHEMA));
		box.first.next = new ParticleList(new Particle(5e-4, -0.8 * SCHEMA.r0, SCHEMA));
		square.setParticleBoxes(new ArrayList<>(List.of(box)));
		// One f call must push the square away from both particles, towards +x and +y.
		square.f(0, 5e-5);
		assertTrue(square.acceleration.x > 0 && square.acceleration.y > 0, square.acceleration.toString());
	}
}
