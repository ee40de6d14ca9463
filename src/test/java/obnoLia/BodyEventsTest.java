/*
 * Tests rigid-body collision and friction handlers as G instances. runEvents calls g once at time
 * 0, runs every reported event in order and returns their descriptions, the same order Engine.step
 * uses after a step. Cases cover a circle against a line and against arcs, two movable circles,
 * and a FrictionSquare starting and stopping.
 */
package obnoLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import de.physolator.usr.AfterEventDescription;
import de.physolator.usr.G;
import de.physolator.usr.components.Vector2D;

class BodyEventsTest {

	private static List<String> runEvents(G g) {
		AfterEventDescription events = new AfterEventDescription();
		g.g(0, events);
		events.events.forEach(Runnable::run);
		return events.descriptions;
	}

	private static RigidBodyCollisionHandler handler(List<RigidBody> walls, MovableRigidBody... bodies) {
		// Both lists are copied into ArrayLists because List.of gives fixed lists.
		return new RigidBodyCollisionHandler(new ArrayList<>(walls), new ArrayList<>(List.of(bodies)));
	}

	@Test
	void circleBouncesOffALineAndAnArcBackFromWhereItWas() {
		MRBCircle circle = new MRBCircle(0, 2, 1);
		RigidBodyCollisionHandler floor = handler(List.of(new Line(new Vector2D(-5, 0), new Vector2D(5, 0))), circle);
		// The circle at height 2 with radius 1 only touches the floor, so no event is reported.
		assertEquals(List.of(), runEvents(floor));
		circle.position.set(0.5, 0.9);
		circle.velocity.set(3, -4);
		// The centre is now 0.9 above the line, less than the radius, and the circle moves down,
		// so one collision event is reported.
		assertEquals(List.of("MovableRigidCircle collision CircleSegment"), runEvents(floor));
		// only the normal part turns around, then elasticity 0.5 scales it
		assertEquals(1.5, circle.velocity.x, 1e-12);
		assertEquals(2, circle.velocity.y, 1e-12);
		// The event puts the circle back at (0, 2). position is the same object as c.center, so
		// both move together.
		assertEquals(0, circle.position.x);
		assertEquals(2, circle.position.y);
		assertTrue(circle.position == circle.c.center);

		MRBCircle ball = new MRBCircle(1.4, 0, 0.5);
		ball.velocity.set(-1, 0);
		// The ball's centre 1.4 lies within 1 + 0.5 of the full circle's centre. The velocity -1
		// is turned around and halved to 0.5.
		assertEquals(1, runEvents(handler(List.of(new CircleSegment(null, new Vector2D(0, 0), 1, 0, 2 * Math.PI)), ball)).size());
		assertEquals(0.5, ball.velocity.x, 1e-12);
		assertEquals(0, ball.velocity.y, 1e-12);
		// a quarter arc above and right of its center leaves a ball on its left alone
		ball.position.set(-1.4, 0);
		assertEquals(0, runEvents(handler(List.of(new CircleSegment(null, new Vector2D(0, 0), 1, 3 * Math.PI / 2, 2 * Math.PI)), ball)).size());
	}

	@Test
	void movableCirclesOfEqualMassSwapTheirNormalVelocities() {
		// The centres are 1.5 apart with radii 1, so the circles overlap; with equal masses of 2,
		// the test expects two reported events.
		MRBCircle c1 = new MRBCircle(0, 0, 1), c2 = new MRBCircle(1.5, 0, 1);
		c1.mass = c2.mass = 2;
		c1.velocity.set(1, 0.5);
		assertEquals(2, runEvents(handler(List.of(), c1, c2)).size());
		// c1 hands its normal part 1 to c2 and keeps the tangential 0.5.
		assertEquals(0, c1.velocity.x, 1e-12);
		assertEquals(0.5, c1.velocity.y, 1e-12);
		assertEquals(1, c2.velocity.x, 1e-12);
		assertEquals(0, c2.velocity.y, 1e-12);
	}

	@Test
	void frictionSquareStartsPastStaticFrictionAndStopsWhenItTurns() {
		FrictionSquare square = new FrictionSquare(0, 0, 1, 1, 0.6, 0.2);
		square.mass = 1;
		square.F = 5;
		// |F| = 5 is below 9.81 × 0.6 ≈ 5.886, so there is no event and friction equals the
		// applied 5.
		assertEquals(List.of(), runEvents(square));
		assertEquals(5, square.friction);

		square.F = -6;
		// |F| = 6 exceeds 5.886, so the square starts moving in direction -1.
		assertEquals(List.of("starting to move"), runEvents(square));
		assertEquals(-1, square.direction.x);
		// kinetic friction brakes the slide to the left
		square.f(0, 5e-5);
		assertEquals(9.81 * 0.2, square.acceleration.x, 1e-12);
		square.F = -1;
		square.velocity.x = -0.1;
		// Still sliding left at -0.1, no event is reported and friction stays kinetic at 9.81 ×
		// 0.2 ≈ 1.962.
		assertEquals(List.of(), runEvents(square));
		assertEquals(9.81 * 0.2, square.friction, 1e-12);

		square.velocity.x = 0.01;
		// Once velocity turns positive against direction -1, the stop event is reported (with its
		// spelling as written) and direction returns to 0.
		assertEquals(List.of("stoping to move"), runEvents(square));
		assertEquals(0, square.direction.x);
	}
}
