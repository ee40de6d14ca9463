/*
 * Sets up two basins one above the other, each partly filled with water, plus a movable rigid
 * circle. The upper basin has only side walls; its bottom at y = 0 is formed by the squares sL and
 * sR, which take the rigid schema and are set unmovable.
 */
package Simulations;

import components.MaterialCatalogue;

import obnoLia.MRBCircle;
import obnoLia.MRBParticleSystem;
import obnoLia.MRBSquare;

import de.physolator.usr.components.Vector2D;

public class WaterDrops extends MRBParticleSystem
{
  private final double sigma0 = 2.5e-4;
  private final double rMax0 = sigma0*5;
  private double sF = 1e-2;

  /**
   * These get a zero vector where the circle and the schemas get (0, -9.81).
   */
  public MRBSquare sL = new MRBSquare(-1.5*sF, 0, 1.465*sF, 6e-5, new Vector2D(0.0, 0.0));
  public MRBSquare sR = new MRBSquare(0.035*sF, 0, 1.48*sF, 6e-5, new Vector2D(0.0, 0.0));
  public MRBCircle c = new MRBCircle(0.5*sF,-2.5*sF,0.2*sF,new Vector2D(0.0,-9.81));

  public WaterDrops()
  {
    beginStructure(rMax0);

    setParticleSchema(MaterialCatalogue.water, sigma0, new Vector2D(0.0, -9.81));
    setMRBSchema(MaterialCatalogue.movableRigid, sigma0, new Vector2D(0.0, -9.81));
    setRBSchema(MaterialCatalogue.rigid, sigma0);

    c.setSchema(actualMRBSchema);
    sL.setSchema(actualRBSchema);
    sR.setSchema(actualRBSchema);
    sL.setMovable(false);
    sR.setMovable(false);

    double q = 0.125e-3;
    fillRectangle(-1.5*sF+q, q, 1.5*sF-q, 0.45*sF);
    // For the lower basin, q-3*sF = -0.029875 and 0.3*sF-3*sF = -0.027, which places the water
    // just above its floor at -0.03.
    fillRectangle(-0.75*sF+q, q-3*sF, 0.75*sF-q, 0.3*sF-3*sF);

    addLine(-1.5*sF,0,-1.5*sF,0.5*sF);
    addLine(1.5*sF,0.5*sF,1.5*sF,0);

    addLine(-0.75*sF,-3*sF,-0.75*sF,-1*sF);
    addLine(0.75*sF,-1*sF,0.75*sF,-3*sF);
    addLine(0.75*sF,-3*sF,-0.75*sF,-3*sF);

    addMovableRigidBody(c);
    addMovableRigidBody(sL);
    addMovableRigidBody(sR);

    endStructure();
  }


  public static void main(String[] args)
  {
    start();
  }
}
