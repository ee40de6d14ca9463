// Stand-in for the host framework's event list: what a G reports runs after the step, in order.
package de.physolator.usr;

import java.util.ArrayList;
import java.util.List;

public class AfterEventDescription {
	public final List<Runnable> events = new ArrayList<>();
	public final List<String> descriptions = new ArrayList<>();

	public void reportEvent(Runnable event) {
		reportEvent(event, "event");
	}

	public void reportEvent(Runnable event, String description) {
		events.add(event);
		descriptions.add(description);
	}
}
