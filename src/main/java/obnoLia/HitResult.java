/*
 * Holds a hit flag and a direction vector, set once in the constructor and only read afterwards.
 */
package obnoLia;

import de.physolator.usr.components.Vector2D;

public class HitResult {
	private boolean hit;
	private Vector2D direction;
	public HitResult(boolean hit,Vector2D direction) {
		this.hit = hit;
		this.direction = direction;
	}
	public boolean isHit() {
		return hit;
	}
	public Vector2D getDirection() {
		return direction;
	}
	
}
