/*
 * Sets up a movable rigid square to the left of a water block, gives it the vector (9, 0) in place
 * of gravity, and stops it once it moves fast enough. The walls are a floor and a right wall.
 */
package Simulations;

import components.MaterialCatalogue;

import obnoLia.IMRBEvent;
import obnoLia.MRBParticleSystem;
import obnoLia.MRBSquare;
import obnoLia.MovableRigidBody;

import de.physolator.usr.AfterEventDescription;
import de.physolator.usr.components.Vector2D;

public class Wave extends MRBParticleSystem
	{
		private final double sigma0 = 0.35e-3;
		private final double rMax = sigma0*5;
		public MRBSquare square = new MRBSquare(-0.060175,0,0.03,0.02, new Vector2D(9,0));

		public Wave()
		{

			beginStructure(rMax);

			setParticleSchema(MaterialCatalogue.water, sigma0, new Vector2D(0.0, -9.81));
			setMRBSchema(MaterialCatalogue.movableRigid, sigma0, new Vector2D(0.0, -9.81));
			// This reads actualMRBSchema, so setMRBSchema must run first; the rigid value is twice
			// the movable one.
			setRBSchema(MaterialCatalogue.rigid, sigma0, actualMRBSchema.m*2);

			square.setSchema(actualMRBSchema);
			square.setHandler(new SquareEvent());

			// The fill sits half a spacing (0.000175) inside the right wall at 0.02 and above the
			// floor at 0.
			fillRectangle(-0.03,0.000175, 0.019825, 0.015);

			addMovableRigidBody(square);

			addLine(0.02,0.05,0.02,0);
			addLine(0.02,0,-0.06,0);

			endStructure();
		}

	  public static void main(String[] args)
	  {
			start();
	  }

		private class SquareEvent implements IMRBEvent
		{
		// stops the pushing square once its velocity reaches the threshold
		public void handleEvent(MovableRigidBody mrb, double t, AfterEventDescription description)
		{
			if(mrb.velocity.x >= 0.25)
				description.reportEvent(()-> mrb.setMovable(false));
		}
		}
	}
