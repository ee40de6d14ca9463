// Stand-in for the host framework's base of a simulated system; its start() runs the system
// through Engine, the stand-in's simulation loop.
package de.physolator.usr;

import java.io.File;

public abstract class PhysicalSystem implements F {

	public void initSimulationParameters(SimulationParameters s) {
	}

	public void initGraphicsComponents(GraphicsComponents g) {
	}

	public void initPlotterDescriptors(PlotterDescriptors p) {
	}

	/**
	 * Creates the class whose main called this, runs it for -Dframes frames (by default its
	 * recorderCapacity), draws its views into "Scene.png" and ends the program.
	 */
	public static void start() {
		Engine engine = new Engine((PhysicalSystem) Engine.createCaller());
		engine.run(engine.frames(), frame -> {
		});
		File picture = new File(engine.system.getClass().getSimpleName() + ".png");
		engine.draw(picture);
		System.out.println(picture);
		System.exit(0);
	}
}
