/*
 * Callback that takes a MovableRigidBody, the time and an event description for reporting events.
 */
package obnoLia;

import de.physolator.usr.AfterEventDescription;

public interface IMRBEvent {
	public void handleEvent(MovableRigidBody mRB,double t, AfterEventDescription event);
}
