/*
 * Callback that handles a collision for a given MovableRigidBody.
 */
package obnoLia;

public interface IMRBCollision {
	public void handleCollision(MovableRigidBody movableRigidBody);
}
