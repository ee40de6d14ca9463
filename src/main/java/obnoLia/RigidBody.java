/*
 * Abstract base for bodies that add acceleration to particles each simulation step.
 */
package obnoLia;

import java.util.ArrayList;

public abstract class RigidBody {

  protected ArrayList<ParticleBox> particleBoxes = new ArrayList<>();

  public ParticleSchema schema;

  public abstract void addAccelerationToParticles();

}
