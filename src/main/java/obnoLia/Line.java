/*
 * A straight segment that acts as a rigid boundary for nearby particles. For each particle it
 * finds the foot of the perpendicular on the line. It skips particles farther than rmax, or whose
 * foot lies outside the segment, and otherwise adds F divided by the particle mass along the
 * normal. A Line built without a schema applies no force.
 */
package obnoLia;

import de.physolator.usr.Ignore;
import de.physolator.usr.components.Vector2D;

public class Line extends RigidBody {
	public Vector2D p1;
	public Vector2D p2;
	@Ignore
	public Vector2D axisDirection;
	public Vector2D normalizedAxisDirection;
	public double length;

	public Line(ParticleSchema ps, Vector2D p1, Vector2D p2) {
		this.schema = ps;
		this.p1 = p1;
		this.p2 = p2;
		// The direction is left unnormalised for footOfPerpendicular; normalizedAxisDirection is a
		// separate unit-length copy.
		axisDirection = Vector2Tools.sub(p2, p1);
		normalizedAxisDirection = new Vector2D(axisDirection.x,axisDirection.y);
		normalizedAxisDirection.normalize();
		length = p2.distance(p1);
	}

	public Line(Vector2D p1, Vector2D p2) {
		this.schema = null;
		this.p1 = p1;
		this.p2 = p2;
		axisDirection = Vector2Tools.sub(p2, p1);
		normalizedAxisDirection = new Vector2D(axisDirection.x,axisDirection.y);
		normalizedAxisDirection.normalize();
		length = p2.distance(p1);
	}

	public boolean addAccelerationToParticle(Particle p) {
		if (schema == null) return false;
		Vector2D fop = Vector2Tools.footOfPerpendicular(p.position, p1, axisDirection);
		if (fop.distance(p.position) > schema.systemInfo.getRmax())
			return false;
		double d1 = fop.distance(p1);
		// The foot lies outside the segment when its distance to either endpoint exceeds the
		// length; for example, with length 4, a foot 5 away from p1 is rejected.
		if (d1 < 0 || d1 > length)
			return false;
		double d2 = fop.distance(p2);
		if (d2 < 0 || d2 > length)
			return false;
		double r = fop.distance(p.position);

		double F = ParticleSchema.F(p.schema, schema, r);
		Vector2D diff = Vector2Tools.sub(p.position, fop);
		diff.normalize();
		// The negative factor pulls the particle toward the line when F is positive and pushes it
		// away when F is negative.
		diff.mult(-F / p.schema.m);
		p.acceleration.add(diff);

		return true;
	}

	@Override
	public void addAccelerationToParticles() {
		for (ParticleBox particleBox : particleBoxes) {
			for(ParticleList list = particleBox.first; list!=null; list=list.next) {
				addAccelerationToParticle(list.particle);
			}
		}
	}

	public Vector2D getAxisDirection() {
		return axisDirection;
	}

}
