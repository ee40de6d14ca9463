package obnoLia;

import de.physolator.usr.AfterEventDescription;
import de.physolator.usr.F;
import de.physolator.usr.G;
import de.physolator.usr.Ignore;
import de.physolator.usr.V;
import de.physolator.usr.components.Vector2D;

import java.util.ArrayList;

/**
 * Abstract Class which defines Structurelements, that can move and have a
 * function, which calculate the acceleration form the particle force shema.
 *
 */
public abstract class MovableRigidBody implements F,G {
	@V(derivative="velocity",unit="m")
	public Vector2D position; // position
	@V(derivative="acceleration",unit="m/s")
	public Vector2D velocity; // velocity
	@V(unit="m/s^2")
	public Vector2D acceleration; // acceleration
	@V(unit="N")
	public double F; //Force
	@Ignore
	public ArrayList<RigidBody> ownRigidBodys; // rigidbody that belong to this object/structure
	@Ignore
	public double mass; // mass
	@Ignore
	public Vector2D direction; // direction to calculate correct acceleration 
	@Ignore
	public double materialFriction; // friction coefficient, which is set by the schema
	@Ignore
	public double elasticity; // elasticity coefficient
	protected IMRBUpdate uHandler; //custom handling for acceleration calculation
	protected IMRBEvent eHandler; //events for boundaries 
	protected Vector2D positionBeforeCollision; // postion before collision occurs; needed for elasticity
	protected boolean movable; // flag
	protected ArrayList<ParticleBox> particleBoxes; // particleboxes in which partilces are that cause a collision
	@Ignore
	public Vector2D externalAcceleration; // external acceleration like gravity

	public MovableRigidBody(double _x, double _y) {
		position = new Vector2D(_x, _y);
		positionBeforeCollision = new Vector2D(_x,_y);
		velocity = new Vector2D(0,0);
		acceleration = new Vector2D(0,0);
		direction = new Vector2D(0,0);
		elasticity = 0.5;
		particleBoxes = new ArrayList<ParticleBox>();
		ownRigidBodys = new ArrayList<RigidBody>();
	    movable = true;
	}
	/**
	 * Default body ignores particles and returns false; subclasses return true once they have
	 * added forces.
	 */
	public boolean addAccelerationFromParticle(Particle p) {return false;}
	public ArrayList<RigidBody> getRigidBody() {
		return ownRigidBodys;
	}
	protected void setRigidBody(ArrayList<RigidBody> _rigidBody) {
		this.ownRigidBodys = _rigidBody;
	}
	protected void addRigidBodys(RigidBody _rigidBody) {
		this.ownRigidBodys.add(_rigidBody);
	}
	/**
	 * The same list object is handed to every own rigid body, so they all see later changes to it.
	 */
	public void setParticleBoxes( ArrayList<ParticleBox> _particleBoxes) {
		particleBoxes = _particleBoxes;
		for (RigidBody rb : ownRigidBodys) {
			rb.particleBoxes = particleBoxes;
		}
	}
	/**
	 * Calculate the area of the structure 
	 * @return area of structure
	 */
	public double getArea() {return -1.0;}
	
	/**
	 * Sets the schema adjusted to the struktur which is specified by the area of the strucutur
	 * @param _schema schema 
	 */
	public void setSchema(ParticleSchema _schema) {
		// Volume is area times sigma; all own bodies share one schema whose mass becomes the body
		// mass.
		double volume = getArea()*_schema.sigma; 
		ParticleSchema schema = new ParticleSchema(ParticleSystem.getCurrentParticleSystem(),_schema.material, _schema.sigma,externalAcceleration,volume);
		mass = schema.m;
		for (RigidBody rigidBody : ownRigidBodys) {
			rigidBody.schema = schema;
		}
	}
	/**
	 * 
	 * @param h Handler, that handles the collision with particles/ground structures
	 */
	public void collision(IMRBCollision h) {
		if (movable) {
			h.handleCollision(this);
		}
	}
	/**
	 * Set the position the strucure before the collision; only for elastical collision necessary.
	 * The values are copied, so the stored position does not move on with the body.
	 * @param _positionBeforeCollision position of the structure before collision
	 */
	public void setPositionbeforeCollision(Vector2D _positionBeforeCollision) {
		this.positionBeforeCollision.set(_positionBeforeCollision);
	}
	/**
	 * Sets whether the object is movable; a non-movable object loses its
	 * external acceleration, acceleration and velocity. For static object use a RigIBody
	 * @param _movable movable flag
	 */
	public void setMovable(boolean _movable) {
		movable = _movable;
		// Zeroing the vectors in place keeps references held elsewhere consistent.
		if (!_movable) {
			externalAcceleration.x = 0.0;
			externalAcceleration.y = 0.0;
			acceleration.x = 0.0;
			acceleration.y = 0.0;
			velocity.x = 0.0;
			velocity.y = 0.0;
		}
	}
	/**
	 * Updates the acceleration when  the time steps. First external influences like gravity 
	 * are accelerated.Then all particl near the structure will cause a acceleration.
	 * At the end a user defined function will be exectued
	 * @param time time which passed
	 * @param timeStep 
	 */
	public void f(double time, double timeStep) {
		// Order per step: reset F, start from external acceleration, add forces of all particles
		// in the assigned boxes, then let the user handler adjust.
		if (movable) {
			F = 0.0;
			acceleration.set(externalAcceleration.x,externalAcceleration.y);
			for(ParticleBox particleBox : particleBoxes) {
				for (ParticleList list=particleBox.first; list!=null;list=list.next) {
					addAccelerationFromParticle(list.particle);
				}
			}
			if (uHandler!=null) {
				uHandler.handleF(this, time, timeStep);
			}				
		}
	}
/**
 * Description of the event atthe end of the structure, which will be delegted to the user defined eventhandler
 * 
 * @param time of the event
 * @param event description that the handler reports its events to
 */	
	public void g(double time, AfterEventDescription event) {
		// Events are passed on only while movable and a handler is set; otherwise ignored.
		if (movable) {
			if (eHandler!=null) {
				eHandler.handleEvent(this,time, event);
			}
		}
		
	}
	/**
	 * Sets the handler for acceleration
	 * @param h handler
	 */
	public void setHandler(IMRBUpdate h) {
		uHandler = h;
	}
	/**
	 * Sets the handler for e.g. output writer 
	 * @param h handler
	 */
	public void setHandler(IMRBEvent h) {
		eHandler = h;
	}	
	public boolean isMovable() {
		return movable;
	}
}
