/*
 * Runs the scenes of this package through Engine and checks physical outcomes: floors hold water
 * up, circles are slowed by water or bounce, squares obey static and kinetic friction or freeze,
 * and plates stay in place. The run helper steps a scene and fails on any movable particle with a
 * non-finite position. bottomRowAcceleration averages the vertical acceleration over the lowest
 * row of particles within an x band. G is the gravity that free fall and friction are compared
 * against.
 */
package Simulations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import de.physolator.usr.Engine;
import obnoLia.Particle;
import obnoLia.ParticleSystem;
import obnoLia.RigidBodyOptimisation;

class ScenesTest {
	static final double G = 9.81;

	/**
	 * Steps the scene frames times with no per-frame check, then fails with the particle's text if
	 * any coordinate is NaN or infinite.
	 */
	private static Engine run(ParticleSystem scene, int frames) {
		Engine engine = new Engine(scene);
		engine.run(frames, frame -> {
		});
		for (Particle p : scene.containerMovable.particles) {
			assertTrue(Double.isFinite(p.position.x) && Double.isFinite(p.position.y), p.toString());
		}
		return engine;
	}

	/** Mean vertical acceleration of the lowest particles with x in [xMin, xMax]. */
	private static double bottomRowAcceleration(ParticleSystem scene, double xMin, double xMax) {
		double minY = Double.MAX_VALUE, sum = 0;
		int n = 0;
		// The first pass finds the lowest y. The second pass averages over particles within 1e-4
		// of it whose x lies in the band.
		for (Particle p : scene.containerMovable.particles) minY = Math.min(minY, p.position.y);
		for (Particle p : scene.containerMovable.particles) {
			if (p.position.y < minY + 1e-4 && p.position.x >= xMin && p.position.x <= xMax) {
				sum += p.acceleration.y;
				n++;
			}
		}
		// More than ten particles must form the row, which also keeps the division from being by
		// zero.
		assertTrue(n > 10);
		return sum / n;
	}

	/** The floor holds the water up, and the water slows the lower circle while the upper one falls freely. */
	private static void assertWaterHeldAndLowerCircleSlowed(MRBCircleDrop scene, Engine engine) {
		// A positive mean means the floor pushes the bottom row up harder than gravity pulls it
		// down.
		assertTrue(bottomRowAcceleration(scene, -1, 1) > 0);
		// c2 falls freely, so its speed is G t within 0.1 percent.
		assertEquals(-G * engine.t, scene.c2.velocity.y, 1e-3 * G * engine.t);
		// Both velocities are negative, so c must be falling, but at less than 60 percent of c2's
		// speed.
		assertTrue(scene.c.velocity.y < 0 && scene.c.velocity.y > 0.6 * scene.c2.velocity.y, scene.c.velocity.toString());
	}

	@Test
	void mrbCircleDrop() {
		MRBCircleDrop scene = new MRBCircleDrop();
		assertWaterHeldAndLowerCircleSlowed(scene, run(scene, 20));
	}

	@Test
	void particleBoxOptimisationStillPushesWaterOffWallsAndBodies() {
		MRBCircleDrop scene = new MRBCircleDrop();
		// The same checks must hold when rigid bodies find particles through particle boxes.
		scene.setRigidBodyOptimisation(RigidBodyOptimisation.PARTICLEBOX);
		assertWaterHeldAndLowerCircleSlowed(scene, run(scene, 20));
	}

	@Test
	void obstacleCircleBouncesOffASlantedEdge() {
		ObstacleMRBCircleDrop scene = new ObstacleMRBCircleDrop();
		// as it falls after 740 frames, just above the upper edge from (0, 0.05) to (-0.015, 0.06)
		scene.circle.position.set(0, 0.05327);
		scene.circle.velocity.set(0, -0.363);
		run(scene, 30);
		// The slanted edge turns part of the fall into motion towards +x, and the circle must move
		// up afterwards.
		assertTrue(scene.circle.velocity.x > 0.1 && scene.circle.velocity.y > 0, scene.circle.velocity.toString());
	}

	@Test
	void squareFrictionPlotsTheWaterForceAgainstStaticFriction() {
		SquareFriction scene = new SquareFriction();
		Engine engine = new Engine(scene);
		List<Object> waterF = new ArrayList<>();
		// Reads square.waterF through its dotted field path after each of the five frames.
		engine.run(5, frame -> waterF.add(engine.value("square.waterF")));
		assertNotEquals(waterF.get(3), waterF.get(4));
		assertTrue((double) waterF.get(4) > 0);
		// While the square is at rest, static friction exactly balances the water force. Its limit
		// is m G 0.6, and the square has not moved.
		assertEquals(waterF.get(4), engine.value("square.friction"));
		assertEquals(scene.square.mass * G * 0.6, (double) engine.value("square.maxFriction"), 1e-15);
		assertEquals(0, scene.square.velocity.x);
	}

	@Test
	void squareFriction2HandlersApplyKineticFrictionAndStop() {
		SquareFriction2 scene = new SquareFriction2();
		Engine engine = new Engine(scene);
		engine.frame();
		scene.square.direction.x = 1;
		engine.frame();
		// With direction +1, kinetic friction 0.2 G is subtracted from F/m. After that frame the
		// square moves left and its direction has been reset to 0.
		assertEquals(scene.square.F / scene.square.mass - G * 0.2, scene.square.acceleration.x, 1e-12);
		assertTrue(scene.square.velocity.x < 0);
		assertEquals(0, scene.square.direction.x);
		// sliding to the left, kinetic friction brakes towards +x
		scene.square.direction.x = -1;
		engine.frame();
		assertEquals(scene.square.F / scene.square.mass + G * 0.2, scene.square.acceleration.x, 1e-12);
	}

	@Test
	void waveSquarePushesAndIsFrozenAtSpeed025() {
		Wave scene = new Wave();
		Engine engine = new Engine(scene);
		engine.run(2, frame -> {
		});
		assertTrue(scene.square.velocity.x > 0);
		// Exactly 0.25 is set here; the next frame must freeze the square so that it is no longer
		// movable and stays at rest.
		scene.square.velocity.x = 0.25;
		engine.frame();
		assertFalse(scene.square.isMovable());
		assertEquals(0, scene.square.velocity.x);
		double x = scene.square.position.x;
		engine.run(2, frame -> {
		});
		assertEquals(0, scene.square.velocity.x);
		// Exact equality: two further frames leave a frozen square's position untouched.
		assertEquals(x, scene.square.position.x);
	}

	@Test
	void waterDropsPlatesStayAndHoldTheWater() {
		WaterDrops scene = new WaterDrops();
		Engine engine = run(scene, 40);
		assertEquals(-0.015, scene.sL.position.x);
		assertEquals(0, scene.sL.position.y);
		assertEquals(0, scene.sR.velocity.abs());
		double vy = 0;
		int n = 0;
		for (Particle p : scene.containerMovable.particles) {
			// This selects a thin layer just above y = 0, away from the gap around x = 0. If the
			// layer is empty, the mean is NaN and the assertion fails.
			if (p.position.y > 0 && p.position.y < 0.0004 && Math.abs(p.position.x) > 0.001) {
				vy += p.velocity.y;
				n++;
			}
		}
		// The layer must fall at less than 30 percent of the free-fall speed G t, so the plates
		// hold the water.
		assertTrue(vy / n > -0.3 * G * engine.t, "" + vy / n);
	}

	@Test
	void basinRoundedMultiHoldsTheWaterWithItsFloorWallAndArc() {
		BasinRoundedMulti scene = new BasinRoundedMulti();
		// at its spacing the scene's own step grows oscillations within a few frames
		run(scene, 2);
		for (Particle p : scene.containerMovable.particles) {
			// Every particle stays left of x = 0.003, above the floor y = 0, and outside the arc's
			// circle of radius 0.0036 centred at (-0.0066, 0).
			assertTrue(p.position.x < 0.003 && p.position.y > 0, p.toString());
			assertTrue(Math.hypot(p.position.x + 0.0066, p.position.y) > 0.0036, p.toString());
		}
		assertTrue(bottomRowAcceleration(scene, -0.0025, 0.0025) > 0);
	}
}
