package obnoLia;

import de.physolator.usr.components.Vector2D;

/**
 * Circle or arc acting on nearby particles; the short constructor leaves both angles 0.
 */
public class CircleSegment extends RigidBody{

	public Vector2D center;
	public double radius;
	public double alpha1;
	public double alpha2;
	
	public CircleSegment(ParticleSchema schema, Vector2D center, double radius, double alpha1, double alpha2) {
		this.schema = schema;
		this.center = center;
		this.radius = radius;
		this.alpha1 = alpha1;
		this.alpha2 = alpha2;
	}
	public CircleSegment(ParticleSchema schema, Vector2D center, double radius) {
		this.schema = schema;
		this.center = center;
		this.radius = radius;
	}
	/**
	 * True if the direction from center to the point lies between alpha1 and alpha2, angles
	 * counted from +x towards -y as ParticleTVG draws them; equal angles, as the short constructor
	 * leaves them, span the full circle.
	 */
	public boolean spans(Vector2D point) {
		double alpha = Math.atan2(center.y-point.y, point.x-center.x);
		return alpha1 == alpha2 || alpha1 + ((alpha-alpha1) % (2*Math.PI) + 2*Math.PI) % (2*Math.PI) <= alpha2;
	}
	/**
	 * r is distance from the rim; particles inside, past rmax or outside the arc's angles are
	 * skipped.
	 */
	public boolean addAccelerationToParticle(Particle p) {
		double r=p.position.distance(center)-radius;
		if (r<0) return false;
		if (r > schema.systemInfo.getRmax()) return false;
		if (!spans(p.position)) return false;
		double F = ParticleSchema.F(p.schema,schema,r);
		Vector2D diff = Vector2Tools.sub(p.position,center);
		diff.normalize();
		// Scaled by -F/m along the center-to-particle direction.
		diff.mult(-F/p.schema.m);
		p.acceleration.add(diff);
		return true;
	}

	@Override
	public void addAccelerationToParticles() {
		for (ParticleBox particleBox : particleBoxes) {
			for(ParticleList particleList = particleBox.first; particleList!=null; particleList=particleList.next) {
				addAccelerationToParticle(particleList.particle);
			}
		}
		
	}



}
