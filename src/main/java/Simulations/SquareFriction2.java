/*
 * Repeats the SquareFriction scene with a plain MRBSquare and does its friction here. An event
 * handler switches the sliding state held in direction.x between -1, 0 and 1. An update handler
 * turns that state into acceleration, using 9.81 with a static factor of 0.6 and a kinetic factor
 * of 0.2.
 */
package Simulations;

import components.MaterialCatalogue;

import obnoLia.IMRBEvent;
import obnoLia.IMRBUpdate;
import obnoLia.MRBParticleSystem;
import obnoLia.MRBSquare;
import obnoLia.MovableRigidBody;

import de.physolator.usr.AfterEventDescription;
import de.physolator.usr.components.Vector2D;

public class SquareFriction2 extends MRBParticleSystem
{
  private final double sigma0 = 0.5e-3;
  private final double rMax = sigma0*5;
  public MRBSquare square = new MRBSquare(0.00025, 0.0, 0.03, 0.02);

  public SquareFriction2()
  {

    beginStructure(rMax);

    setParticleSchema(MaterialCatalogue.water, sigma0, new Vector2D(0.0, -9.81));
    setMRBSchema(MaterialCatalogue.movableRigid, sigma0, new Vector2D(0.0, -9.81));
    setRBSchema(MaterialCatalogue.rigid, sigma0);

    square.setSchema(actualMRBSchema);
    square.setHandler(new SquareEvent());
    square.setHandler(new SquareUpdate());

    addLine( 0.06, 0.0, -0.03, 0.0);
    addLine(-0.03,0.0,-0.03,0.03);

    addMovableRigidBody(square);

    fillRectangle(-0.02975, 0.00025, 0, 0.015);
    fillCircle(-0.015, 0.035, 0.01);

    endStructure();
  }

  private class SquareEvent implements IMRBEvent
  {
    public void handleEvent(MovableRigidBody mrb, double t, AfterEventDescription description)
    {
      // at rest and force exceeds static friction: start sliding in force direction
      if(mrb.direction.x == 0 && Math.abs(mrb.F) > mrb.mass*9.81*0.6)
      {
        // With mass 1 the threshold is 5.886, so F = -7 gives direction -1. The change is passed
        // to reportEvent rather than written directly.
        description.reportEvent(()-> mrb.direction.x = Math.signum(mrb.F));
      }

      // sliding and velocity no longer matches direction: stop or reverse
      if(mrb.direction.x != 0 && Math.signum(mrb.velocity.x) != mrb.direction.x)
      {
          // Math.signum of a zero velocity is 0, so a square coming to rest also enters here.
          description.reportEvent(()-> {
          mrb.direction.x = Math.abs(mrb.F) <= mrb.mass*9.81*0.6 ? 0 : -mrb.direction.x;
        });
      }

    }
  }

  private class SquareUpdate implements IMRBUpdate
  {
    /**
     * Mass cancels out of the friction term, leaving F/m - direction*1.962. With F = 10, m = 1 and
     * direction 1, that gives 8.038. At rest, or when the square is not movable, the acceleration
     * is left as it is.
     */
    public void handleF(MovableRigidBody mrb, double t, double dt)
    {
      // sliding: acceleration from force minus kinetic friction against the sliding direction
      if(mrb.direction.x != 0 && mrb.isMovable())
        mrb.acceleration.set(mrb.F/mrb.mass - mrb.direction.x*mrb.mass*9.81/mrb.mass*0.2, 0);
    }
  }

  public static void main(String[] args)
  {
    start();
  }
}
