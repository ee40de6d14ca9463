// Stand-in for the host framework's movie recorder: it writes one PNG picture per frame.
package de.physolator.usr.movie;

import de.physolator.usr.Engine;
import de.physolator.usr.PhysicalSystem;

import java.io.File;

public class PhysicsEngineMovie {
	private final Engine engine;

	public PhysicsEngineMovie(PhysicalSystem system) {
		engine = new Engine(system);
	}

	/**
	 * Creates the class whose main called this and records -Dframes frames (by default the
	 * system's recorderCapacity) into the folder named after that class, then ends the program.
	 */
	public static void start() {
		PhysicsEngineMovie movie = (PhysicsEngineMovie) Engine.createCaller();
		movie.record(new File(movie.getClass().getSimpleName()), movie.engine.frames());
		System.exit(0);
	}

	/** Runs the system and draws its views after every frame into folder/frame-00001.png, ... */
	public void record(File folder, int frames) {
		folder.mkdirs();
		engine.run(frames, frame -> engine.draw(new File(folder, String.format("frame-%05d.png", frame))));
		System.out.println(frames + " pictures in " + folder);
	}
}
