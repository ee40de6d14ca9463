/*
 * Callback that takes a MovableRigidBody together with time t and step dt.
 */
package obnoLia;

public interface IMRBUpdate {
	void handleF(MovableRigidBody movableRigidBody,double t, double dt);
}
