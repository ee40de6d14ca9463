// Stand-in for the host framework's 2-D vector (de.physolator.usr is not served by any registry).
package de.physolator.usr.components;

/**
 * A mutable 2-D vector; every method changes this vector in place and returns it.
 */
public class Vector2D {
	public double x;
	public double y;

	public Vector2D(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public Vector2D add(Vector2D v) {
		return add(v.x, v.y);
	}

	public Vector2D add(double dx, double dy) {
		x += dx;
		y += dy;
		return this;
	}

	public Vector2D set(double x, double y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public Vector2D set(Vector2D v) {
		return set(v.x, v.y);
	}

	public Vector2D mult(double f) {
		x *= f;
		y *= f;
		return this;
	}

	public Vector2D invert() {
		return mult(-1);
	}

	/**
	 * Scales to length 1; a zero vector stays as it is.
	 */
	public Vector2D normalize() {
		double l = abs();
		return l == 0 ? this : mult(1 / l);
	}

	public double abs() {
		return Math.sqrt(x * x + y * y);
	}

	public double distance(Vector2D v) {
		return Math.hypot(v.x - x, v.y - y);
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
