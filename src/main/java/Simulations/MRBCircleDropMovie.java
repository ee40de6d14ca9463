/*
 * Records the MRBCircleDrop scene as a PhysicsEngineMovie, which main launches.
 */
package Simulations;

import de.physolator.usr.movie.PhysicsEngineMovie;

public class MRBCircleDropMovie extends PhysicsEngineMovie
{
  public MRBCircleDropMovie()
  {
    super(new MRBCircleDrop());
  }

  public static void main(String[] args)
  {
    start();
  }
}
