/*
 * A movable rigid disc whose shape is a full-circle CircleSegment, built with the body's position
 * vector as its centre. Particle forces act on the disc's own acceleration rather than on the
 * particles. The two constructors differ only in the external acceleration, which is given or
 * zero.
 */
package obnoLia;

import de.physolator.usr.components.Vector2D;

public class MRBCircle extends MovableRigidBody{
	CircleSegment c;
	public MRBCircle(double _x,double _y,double _radius, Vector2D _externalAccelaration) {
		super(_x,_y);
		super.addRigidBodys(new CircleSegment(null, position, _radius, 0, 2*Math.PI));
		// A copy of the external acceleration, so adding particle forces to it does not change
		// externalAcceleration.
		this.acceleration = new  Vector2D(_externalAccelaration.x,_externalAccelaration.y);
		this.externalAcceleration = _externalAccelaration;
		this.c = (CircleSegment) ownRigidBodys.get(0);
	}
	public MRBCircle(double _x,double _y,double _radius) {
		super(_x,_y);
		super.addRigidBodys(new CircleSegment(null, position, _radius, 0, 2*Math.PI));
		this.acceleration = new  Vector2D(0,0);
		this.externalAcceleration = new  Vector2D(0,0);
		this.c = (CircleSegment) ownRigidBodys.get(0);
	}
	
	@Override
	public boolean addAccelerationFromParticle(Particle p) {
		double r=p.position.distance(c.center)-c.radius;
		if (r<0) return false;
		if (r > c.schema.systemInfo.getRmax()) return false;
		double F = ParticleSchema.F(p.schema,c.schema,r);
		Vector2D diff = Vector2Tools.sub(p.position,c.center);
		diff.normalize();
		// The sign is positive, the reverse of CircleSegment's push on the particle, so the disc
		// receives the reaction; the circle schema's mass divides it.
		diff.mult(F/c.schema.m);
		this.acceleration.add(diff);
		return true;
	}
	@Override
	public double getArea() {
		// Area is pi times r squared; for example, radius 2 gives about 12.57.
		return Math.pow(c.radius,2)*Math.PI;
	}

}
