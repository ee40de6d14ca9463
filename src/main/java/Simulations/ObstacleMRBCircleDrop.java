/*
 * Sets up a water-filled box 0.06 high, with three fixed slanted lines inside it and one movable
 * rigid circle, then runs it from main.
 */
package Simulations;

import components.MaterialCatalogue;

import obnoLia.MRBCircle;
import obnoLia.MRBParticleSystem;

import de.physolator.usr.components.Vector2D;

public class ObstacleMRBCircleDrop extends MRBParticleSystem
	{
		private final double sigma0 = 4e-4;
		private final double rMax0 = sigma0*5;
		private double sF = 1e-2;
		public MRBCircle circle = new MRBCircle(0,6.0*sF,0.25*sF,new Vector2D(0.0,-9.81));


		public ObstacleMRBCircleDrop()
		{
			beginStructure(rMax0);

			setParticleSchema(MaterialCatalogue.water, sigma0, new Vector2D(0.0, -9.81));
			setMRBSchema(MaterialCatalogue.movableRigid, sigma0, new Vector2D(0.0, -9.81));
			setRBSchema(MaterialCatalogue.rigid, sigma0);

			circle.setSchema(actualMRBSchema);
			// The fill is inset by half a spacing, so it spans x ±0.0148 and y from 0.0002 to
			// 0.01.
			double q = 0.2e-3;
			fillRectangle(-1.5*sF+q, q, 1.5*sF-q, 1*sF);

			addMovableRigidBody(circle);

			//Rectangle
			addLine(-1.5*sF,0,-1.5*sF,3*sF*2);
			addLine(1.5*sF,0,-1.5*sF,0);
			addLine(1.5*sF,3*sF*2,1.5*sF,0);

			//Feste Dreiecke
			addLine(0.0*sF,5*sF,-1.5*sF,6*sF);
			// Each slant spans the half width 0.015 and drops 0.01, alternating sides: 0.06 to
			// 0.05 from the left, 0.05 to 0.04 from the right, and 0.04 to 0.03 from the left.
			addLine(1.5*sF,5*sF,0.0*sF,4*sF);
			addLine(0.0*sF,3*sF,-1.5*sF,4*sF);

			endStructure();
		}

	  public static void main(String[] args)
	  {
			start();
	  }
	}
