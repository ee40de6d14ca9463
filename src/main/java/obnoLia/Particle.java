package obnoLia;

import de.physolator.usr.Crossref;
import de.physolator.usr.V;
import de.physolator.usr.components.Vector2D;

public class Particle {
	/**
	 * Particle has a schema where all properties which a common to all the particles are stored,
	 * position
	 * velocity of the particle
	 * acceleration ( first from force an other forces are added )
	 * liquid velocity of the particle saved in vFluid
	 * (Save the number of neighbours )
	 */
	@Crossref
	public ParticleSchema schema;
	@V(derivative="velocity",unit="m")
	public Vector2D position;
	@V(derivative="acceleration",unit="m/s")
	public Vector2D velocity;
	@V(unit="m/s^2")
	public Vector2D acceleration; // acceleration
	@V(unit="m/s")
	public Vector2D vFluid;
	public int neighbours;


	/**
	 * initialize a particle with a given position and schema
	 * @param x
	 * @param y
	 * @param _schema 
	 */
	public Particle(double x, double y, ParticleSchema _schema) {
		position = new Vector2D(x,y);
		velocity = new Vector2D(0.0,0.0);
		acceleration = new Vector2D(0.0,0.0);
		vFluid = new Vector2D(0.0,0.0);
		schema = _schema;
	}
	/**
	 * Add speed in random direction, which is mainly for gas
	 */
	public void addRandomVelocity() {
		// Random direction and a speed between 0 and 0.007, added to the current velocity.
		double alpha = Math.random()*2.0*Math.PI;
		double vabs = 0.007*Math.random();
		velocity.add(vabs*Math.cos(alpha), -vabs*Math.sin(alpha));
	}
	public void setToDefaultAcceleration() {
		acceleration.set(schema.aDefault);
	}
	/**
	 * Add friction accelaration
	 */
    public void addFrictionAcceleration() {
    	double vabs = vFluid.abs();
    	// Drag from the fluid velocity: frontal area of a disc with diameter r2, drag coefficient
    	// 0.35, force 0.5*rho*cw*A*v*v.
    	double A = Math.PI*Math.pow(0.5*schema.r2,2);
    	double cw = 0.35;
    	double FW = 0.5*schema.material.massDensity*cw*A*vabs*vabs;
    	double aW = FW/schema.m;
        // Skipping zero speed avoids dividing by zero when normalising the fluid velocity.
        if (vabs>0) { 
           acceleration.x += -(vFluid.x/vabs)*aW;
           acceleration.y += -(vFluid.y/vabs)*aW;
        } 
	}
	 public String toString() {
	 	return  new StringBuilder(" s = ").append(position.toString()).append("  v = ").append(velocity.toString()).
	 	append("  a = ").append(acceleration.toString()).toString();
	 }
}
