package obnoLia;

import de.physolator.usr.components.Vector2D;

public class HitResult {
	private boolean hit;
	private Vector2D point;
	/**
	 * The vector passed is stored as point and returned by getDirection.
	 */
	public HitResult(boolean hit,Vector2D direction) {
		this.hit = hit;
		this.point = direction;
	}
	public boolean isHit() {
		return hit;
	}
	public Vector2D getDirection() {
		return point;
	}
	
}
