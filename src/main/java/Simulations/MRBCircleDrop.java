/*
 * Sets up two movable rigid circles together with water in an open-topped box, then runs the scene
 * from main. The circles are created as fields but get their schema only after setMRBSchema has
 * set actualMRBSchema, and they join the scene before endStructure.
 */
package Simulations;

import components.MaterialCatalogue;

import obnoLia.MRBCircle;
import obnoLia.MRBParticleSystem;

import de.physolator.usr.components.Vector2D;

public class MRBCircleDrop extends MRBParticleSystem
	{
		private final double sigma0 = 0.5e-3;
		private final double rMax0 = sigma0*5;
		private double sF = 1e-2;
		public MRBCircle c = new MRBCircle(0.75*sF,1.5*sF,0.5*sF,new Vector2D(0.0,-9.81));
		public MRBCircle c2 = new MRBCircle(0,2.5*sF,0.5*sF,new Vector2D(0.0,-9.81));

		public MRBCircleDrop()
		{
			beginStructure(rMax0);

			setParticleSchema(MaterialCatalogue.water, sigma0, new Vector2D(0.0, -9.81));
			setMRBSchema(MaterialCatalogue.movableRigid, sigma0, new Vector2D(0.0, -9.81));
			setRBSchema(MaterialCatalogue.rigid, sigma0);

			c.setSchema(actualMRBSchema);
			c2.setSchema(actualMRBSchema);
			// The fill is inset by half a spacing, so it spans x ±0.01475 and y from 0.00025 to
			// 0.01, clear of the walls at ±0.015 and the floor at 0.
			double q = 0.25e-3;
			fillRectangle(-1.5*sF+q, q, 1.5*sF-q, 1*sF);

			addLine(-1.5*sF,0,-1.5*sF,3*sF);
			addLine(1.5*sF,0,-1.5*sF,0);
			addLine(1.5*sF,3*sF,1.5*sF,0);

			addMovableRigidBody(c);
			addMovableRigidBody(c2);

			endStructure();
		}

	  public static void main(String[] args)
	  {
			start();
	  }
	}
