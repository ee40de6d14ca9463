/*
 * Builds a fixed scene between beginStructure and endStructure: a water block, a water drop above
 * its left end, and a vessel made of a floor, a right wall and a left quarter arc.
 */
package Simulations;

import components.MaterialCatalogue;

import obnoLia.MRBParticleSystem;

import de.physolator.usr.components.Vector2D;

public class BasinRoundedMulti extends MRBParticleSystem
{
	private final double sigma0 = 0.00004;
	private final double rmax = sigma0*5;

	public BasinRoundedMulti()
	{
		beginStructure(rmax);

        setParticleSchema(MaterialCatalogue.water, sigma0, new Vector2D(0.0, -9.81));
        setRBSchema(MaterialCatalogue.rigid, sigma0);
        setMRBSchema(MaterialCatalogue.movableRigid, sigma0, new Vector2D(0.0, -9.81));

		fillRectangle(-0.00298, 0.00002, 0.00298, 0.0015);
		fillCircle(-0.003, 0.0035, 0.00135);

		addLine(0.003,0,-0.003,0);
		addLine(0.003,0.005,0.003,0);
		// The arc has its centre at (-0.0066, 0) and radius 0.0036, so from 3π/2 to 2π it ends at
		// (-0.003, 0), which is the floor's left end.
		addCircleSegment(-0.0066,0, 0.0036, 3*Math.PI/2,2*Math.PI);

		endStructure();
	}

      public static void main(String[] args)
      {
        start();
      }
}
