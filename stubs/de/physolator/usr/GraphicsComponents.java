// Stand-in for the host framework's list of a scene's views.
package de.physolator.usr;

import de.physolator.usr.tvg.TVG;

import java.util.ArrayList;
import java.util.List;

public class GraphicsComponents {
	public final List<TVG> views = new ArrayList<>();

	public void addTVG(TVG tvg) {
		views.add(tvg);
	}
}
