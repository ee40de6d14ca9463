// Stand-in for the host framework's shape kinds: filled, outlined, or both.
package de.physolator.usr.tvg;

public enum Shape {
	POLYGON, LINE_LOOP, POLYGON_LINE_LOOP
}
