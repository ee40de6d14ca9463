// Stand-in for the host framework's simulation loop (not part of the framework's own surface):
// it creates a PhysicalSystem's settings, finds its state, steps it, reports its events, prints
// its plotted variables and draws its views. PhysicalSystem.start() and PhysicsEngineMovie share it.
package de.physolator.usr;

import de.physolator.usr.components.Vector2D;
import de.physolator.usr.tvg.TVG;
import de.physolator.usr.util.parameter.Parameter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.IntConsumer;

public class Engine {
	private static final int WIDTH = 800, HEIGHT = 600;

	public final PhysicalSystem system;
	public final SimulationParameters parameters = new SimulationParameters();
	public final GraphicsComponents graphics = new GraphicsComponents();
	public final PlotterDescriptors plotterDescriptors = new PlotterDescriptors();
	public double t;
	public int frame;

	private final List<F> fs = new ArrayList<>();
	private final List<G> gs = new ArrayList<>();
	/** Variables that are another's derivative come first. */
	private final List<Variable> variables = new ArrayList<>();
	private final Set<Object> visited = Collections.newSetFromMap(new IdentityHashMap<>());
	private boolean firstStep = true;

	/** A field marked @V(derivative=...) of one object; its value is read anew at every step. */
	private static class Variable {
		final Object owner;
		final Field field, derivative;
		Variable derivativeVariable;
		boolean isDerivative;
		double[] before, previousDerivative;

		Variable(Object owner, Field field, Field derivative) {
			this.owner = owner;
			this.field = field;
			this.derivative = derivative;
		}
	}

	public Engine(PhysicalSystem system) {
		this.system = system;
		system.initSimulationParameters(parameters);
		system.initGraphicsComponents(graphics);
		system.initPlotterDescriptors(plotterDescriptors);
		try {
			collect(system);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		variables.sort(Comparator.comparing(v -> !v.isDerivative));
	}

	/**
	 * Walks the public, non-static fields not marked @Ignore or @Crossref, into arrays and
	 * collections, visiting each object once.
	 */
	private void collect(Object o) throws ReflectiveOperationException {
		if (o == null || !visited.add(o)) return;
		if (o instanceof F) fs.add((F) o);
		if (o instanceof G) gs.add((G) o);
		if (o instanceof Object[]) {
			for (Object e : (Object[]) o) collect(e);
			return;
		}
		if (o instanceof Collection) {
			for (Object e : (Collection<?>) o) collect(e);
			return;
		}
		List<Class<?>> classes = new ArrayList<>();
		for (Class<?> c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass()) classes.add(0, c);
		List<Variable> own = new ArrayList<>();
		for (Class<?> c : classes) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				if (!Modifier.isPublic(m) || Modifier.isStatic(m) || f.isAnnotationPresent(Ignore.class)
						|| f.isAnnotationPresent(Crossref.class)) continue;
				f.setAccessible(true);
				V v = f.getAnnotation(V.class);
				if (v != null && !v.derivative().isEmpty()) {
					Field derivative = o.getClass().getField(v.derivative());
					derivative.setAccessible(true);
					own.add(new Variable(o, f, derivative));
				}
				if (!f.getType().isPrimitive()) collect(f.get(o));
			}
		}
		// a derivative that is itself a variable of the same object (velocity of position)
		for (Variable v : own) {
			for (Variable d : own) {
				if (d.field.getName().equals(v.derivative.getName())) {
					v.derivativeVariable = d;
					d.isDerivative = true;
				}
			}
		}
		variables.addAll(own);
	}

	private static double[] read(Object owner, Field f) throws IllegalAccessException {
		Object value = f.get(owner);
		if (value instanceof Vector2D) return new double[] { ((Vector2D) value).x, ((Vector2D) value).y };
		return new double[] { ((Number) value).doubleValue() };
	}

	private static void write(Object owner, Field f, double[] x) throws IllegalAccessException {
		Object value = f.get(owner);
		if (value instanceof Vector2D) ((Vector2D) value).set(x[0], x[1]);
		else f.setDouble(owner, x[0]);
	}

	public double dt() {
		return parameters.fastMotionFactor / parameters.framesPerSecond / parameters.iterationsPerFrame;
	}

	/** -Dframes=N, by default recorderCapacity. */
	public int frames() {
		return Integer.getInteger("frames", parameters.recorderCapacity);
	}

	/**
	 * One step: f of every F (the system first), the variables advanced by the iterative
	 * method, then g of every G and the events they reported, in order. An event changes the
	 * state at once, so the step after it starts the method afresh, as the first step does.
	 */
	public void step() {
		double dt = dt();
		for (F f : fs) f.f(t, dt);
		try {
			for (Variable v : variables) {
				double[] x = read(v.owner, v.field);
				// A derivative that is itself a variable has been advanced already: its new value
				// is d, its value before this step the previous one.
				double[] d = read(v.owner, v.derivative);
				double[] previous = firstStep ? null
						: v.derivativeVariable != null ? v.derivativeVariable.before : v.previousDerivative;
				v.before = x.clone();
				for (int i = 0; i < x.length; i++) x[i] += parameters.iterativeMethod.increment(dt, d[i], previous, i);
				write(v.owner, v.field, x);
				v.previousDerivative = d;
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		firstStep = false;
		t += dt;
		AfterEventDescription events = new AfterEventDescription();
		for (G g : gs) g.g(t, events);
		for (int i = 0; i < events.events.size(); i++) {
			System.out.printf("t = %.5f s: %s%n", t, events.descriptions.get(i));
			events.events.get(i).run();
		}
		if (!events.events.isEmpty()) firstStep = true;
	}

	/** iterationsPerFrame steps, then a line with the frame, the time and the plotted variables. */
	public void frame() {
		for (int i = 0; i < parameters.iterationsPerFrame; i++) step();
		frame++;
		StringBuilder line = new StringBuilder(String.format("frame %d  t = %.5f s", frame, t));
		for (String path : plotterDescriptors.variables) line.append("  ").append(path).append(" = ").append(value(path));
		System.out.println(line);
	}

	public void run(int frames, IntConsumer afterFrame) {
		for (int i = 0; i < frames; i++) {
			frame();
			afterFrame.accept(frame);
		}
	}

	/** The value at a dotted path of field names from the system, e.g. "square.waterF". */
	public Object value(String path) {
		try {
			Object o = system;
			for (String name : path.split("\\.")) {
				Field f = o.getClass().getField(name);
				f.setAccessible(true);
				o = f.get(o);
			}
			return o;
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(path, e);
		}
	}

	/**
	 * Draws every view onto one white image, after setting its @Parameter fields from the system
	 * properties "path.field" that are given.
	 */
	public BufferedImage draw() {
		BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, WIDTH, HEIGHT);
		try {
			for (TVG view : graphics.views) {
				for (Field f : view.getClass().getFields()) {
					Parameter p = f.getAnnotation(Parameter.class);
					String value = p == null ? null : System.getProperty(p.path() + "." + f.getName());
					if (value != null) f.setBoolean(view, Boolean.parseBoolean(value));
				}
				view.draw(g, WIDTH, HEIGHT);
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		g.dispose();
		return image;
	}

	public void draw(File png) {
		try {
			javax.imageio.ImageIO.write(draw(), "png", png);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Creates, with its no-argument constructor, the class whose code called into the framework. */
	public static Object createCaller() {
		Class<?> caller = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
				.walk(frames -> frames.map(StackWalker.StackFrame::getDeclaringClass)
						.filter(c -> !c.getPackageName().startsWith("de.physolator.usr")).findFirst().get());
		try {
			return caller.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
