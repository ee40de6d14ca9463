/*
 * Sets up a FrictionSquare on a floor, with a water column and a circle of water above that
 * column, and plots three of the square's fields while the scene runs.
 */
package Simulations;

import components.MaterialCatalogue;

import obnoLia.FrictionSquare;
import obnoLia.MRBParticleSystem;

import de.physolator.usr.PlotterDescriptors;
import de.physolator.usr.components.Vector2D;

public class SquareFriction extends MRBParticleSystem
{
  private final double sigma0 = 0.5e-3;
  private final double rMax = sigma0*5;
  /**
   * The last two values, 0.6 and 0.2, are the same static and kinetic factors that SquareFriction2
   * applies by hand.
   */
  public FrictionSquare square = new FrictionSquare(0.00025, 0.0, 0.03, 0.02, 0.6, 0.2);

  public SquareFriction()
  {

    beginStructure(rMax);

    setParticleSchema(MaterialCatalogue.water, sigma0, new Vector2D(0.0, -9.81));
    setMRBSchema(MaterialCatalogue.movableRigid, sigma0, new Vector2D(0.0, -9.81));
    setRBSchema(MaterialCatalogue.rigid, sigma0);

    square.setSchema(actualMRBSchema);


    addLine(-0.03,0.0,-0.03,0.03);
    addLine( 0.06, 0.0, -0.03, 0.0);

    addMovableRigidBody(square);

    fillRectangle(-0.02975, 0.00025, 0, 0.015);
    fillCircle(-0.015, 0.035, 0.01);

    endStructure();
  }

  public static void main(String[] args)
  {
    start();
  }

  @Override
    public void initPlotterDescriptors(PlotterDescriptors r)
    {
        // These names are read as fields of the public field square, so renaming either one breaks
        // the plot.
        r.add("square.waterF, square.friction, square.maxFriction", 0.4, -1e-4, 1e-3);
    }
}
