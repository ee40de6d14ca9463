// Stand-in for the host framework's plotter list: the stand-in prints the plotted variables each
// frame instead of drawing curves.
package de.physolator.usr;

import java.util.ArrayList;
import java.util.List;

public class PlotterDescriptors {
	/** Dotted paths from the scene, e.g. "square.waterF". */
	public final List<String> variables = new ArrayList<>();

	/**
	 * @param variables comma-separated dotted paths; the range and scale arguments set the drawn
	 *                  plot's axes, which the stand-in does not draw.
	 */
	public void add(String variables, double timeRange, double min, double max) {
		for (String variable : variables.split(",")) {
			this.variables.add(variable.trim());
		}
	}
}
