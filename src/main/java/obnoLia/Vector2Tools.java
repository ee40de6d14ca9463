package obnoLia;

import de.physolator.usr.components.Vector2D;

/**
 * Vector helpers that return new vectors and leave their arguments unchanged.
 */
public class Vector2Tools {

	/**
	 * @return a - b
	 */
	public static Vector2D sub(Vector2D a, Vector2D b) {
		return new Vector2D(a.x - b.x, a.y - b.y);
	}

	/**
	 * Foot of the perpendicular from point onto the infinite line through linePoint along
	 * axisDirection, which need not be of unit length.
	 */
	public static Vector2D footOfPerpendicular(Vector2D point, Vector2D linePoint, Vector2D axisDirection) {
		Vector2D diff = sub(point, linePoint);
		// Dividing by the squared length of axisDirection lets it be of any length. For example,
		// point (2, 3), linePoint (0, 0) and axis (2, 0) give k = 4 / 4 = 1 and the foot (2, 0). A
		// zero axis gives 0 / 0, so the result is NaN.
		double k = (diff.x * axisDirection.x + diff.y * axisDirection.y)
				/ (axisDirection.x * axisDirection.x + axisDirection.y * axisDirection.y);
		return new Vector2D(linePoint.x + k * axisDirection.x, linePoint.y + k * axisDirection.y);
	}
}
