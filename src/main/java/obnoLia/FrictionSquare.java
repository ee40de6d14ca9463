/*
 * A movable square that slides horizontally under static and dynamic friction. f zeroes F, gathers
 * particle forces through addAccelerationFromParticle, moves the body, and while it slides
 * replaces the acceleration with F/mass minus dynamic friction. g reports start and stop events
 * and sets friction for output. maxFriction and dynamicFrictionForce are only set once setSchema
 * runs.
 */
package obnoLia;

import de.physolator.usr.AfterEventDescription;

public class FrictionSquare extends MRBSquare {
	private double staticFriction;
	private double dynamicFriction;
	public double friction;
	public double maxFriction;
	public double waterF;
	public double dynamicFrictionForce;
	
	public FrictionSquare(double _x, double _y, double _width, double _height,double staticFriction,double dynamicFriction) {
		super(_x,_y,_width,_height);
		this.staticFriction = staticFriction;
		this.dynamicFriction = dynamicFriction;
		friction = 0;
	}
	
	public void f(double t, double dt) {
		F = 0;
		acceleration.set(externalAcceleration.x,externalAcceleration.y);
		for (ParticleBox particleBox : particleBoxes) {
			for(ParticleList list = particleBox.first; list!=null; list=list.next) {
				addAccelerationFromParticle(list.particle);
			}
		}		

		updatePosition();
		// Keeps the particle force from this step before the friction term is applied.
		waterF=F;
		if (direction.x != 0 && movable) {
			// Moving: net horizontal acceleration is F/mass minus g times dynamic friction, against
			// the sliding direction.
			acceleration.set((F/mass-direction.x*mass*9.81/mass*dynamicFriction),0);
		}
	}

	public void g(double t, AfterEventDescription event) {
		super.g(t,event);
	
		//Start Moving
		if (direction.x == 0 && Math.abs(F)>mass*9.81*staticFriction) {
			// Starts sliding in the direction of F. Example: mass 2 and staticFriction 0.5 give a
			// threshold of 9.81, so F = -12 sets direction.x to -1.
			event.reportEvent(()->{direction.x = Math.signum(F);}, "starting to move");
		}	
		//Stop Moving
		if (direction.x != 0 && Math.signum(velocity.x) != direction.x ) {
			// On a velocity reversal the body comes to rest if F is within static friction;
			// otherwise it slides the other way.
			event.reportEvent(()->{direction.x= Math.abs(F) <= mass*9.81*staticFriction ? 0 : -direction.x;}, "stoping to move");
		}

		if (direction.x != 0) {
			friction = mass*9.81*dynamicFriction;
		} else {
			// At rest, friction matches the applied force F.
			friction =  F;
		}
	}
	
	@Override
	public void setSchema(ParticleSchema _schema) {
		super.setSchema(_schema);
		dynamicFrictionForce=mass*9.81*dynamicFriction;
		maxFriction = mass*9.81*staticFriction;
	}

}
