// Stand-in for the host framework's view: a plain java.awt drawing onto an image, in place of the
// framework's renderer. Colours are RGBA ints (0x6495EDFF; 0xFF is opaque black, -1 white).
package de.physolator.usr.tvg;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

public abstract class TVG {
	public final ScalesStyle scalesStyle = new ScalesStyle();
	public final Geometry geometry = new Geometry();
	public final Style style = new Style();

	private Graphics2D graphics;
	private int width, height;
	private Path2D path;
	private Shape pathShape;

	/** Scale settings; the stand-in draws no scales. */
	public static class ScalesStyle {
		public boolean visible;
		public final Axis x = new Axis(), y = new Axis();
	}

	public static class Axis {
		public boolean siPrefixes, showGridLines, showMinorGridLines;
	}

	public static class Geometry {
		int left, right, top, bottom;
		double xMin, xMax, yMin, yMax;

		/** Margins in pixels around the drawing area. */
		public void setRim(int left, int right, int top, int bottom) {
			this.left = left;
			this.right = right;
			this.top = top;
			this.bottom = bottom;
		}

		/** The user area, y upwards, that the drawing area shows at least. */
		public void setUserArea(double xMin, double xMax, double yMin, double yMax) {
			this.xMin = xMin;
			this.xMax = xMax;
			this.yMin = yMin;
			this.yMax = yMax;
		}
	}

	public static class Style {
		public int fillColor = -1;
		public int strokeColor = 0xFF;
		/** In pixels. */
		public double strokeWidth = 1;
		/** True: coordinates are user coordinates; false: pixels. */
		public boolean useUCS;
	}

	public void prePaint() {
	}

	public abstract void paint();

	/** Draws this view: prePaint(), then paint(). */
	public void draw(Graphics2D graphics, int width, int height) {
		this.graphics = graphics;
		this.width = width;
		this.height = height;
		graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		prePaint();
		paint();
	}

	/** Pixels per user unit, the same on both axes, so that the whole user area fits. */
	private double scale() {
		double sx = (width - geometry.left - geometry.right) / (geometry.xMax - geometry.xMin);
		double sy = (height - geometry.top - geometry.bottom) / (geometry.yMax - geometry.yMin);
		return style.useUCS ? Math.min(sx, sy) : 1;
	}

	/** The user area's centre lies at the centre of the drawing area. */
	private Point2D point(double x, double y) {
		if (!style.useUCS) return new Point2D.Double(x, y);
		double s = scale();
		double cx = geometry.left + 0.5 * (width - geometry.left - geometry.right);
		double cy = geometry.top + 0.5 * (height - geometry.top - geometry.bottom);
		return new Point2D.Double(cx + s * (x - 0.5 * (geometry.xMin + geometry.xMax)),
				cy - s * (y - 0.5 * (geometry.yMin + geometry.yMax)));
	}

	private static Color color(int rgba) {
		return new Color(rgba >>> 24, rgba >>> 16 & 0xFF, rgba >>> 8 & 0xFF, rgba & 0xFF);
	}

	private void draw(java.awt.Shape s, Shape kind) {
		if (kind != Shape.LINE_LOOP) {
			graphics.setColor(color(style.fillColor));
			graphics.fill(s);
		}
		if (kind != Shape.POLYGON) {
			graphics.setColor(color(style.strokeColor));
			graphics.setStroke(new BasicStroke((float) style.strokeWidth));
			graphics.draw(s);
		}
	}

	public void drawCircle(double x, double y, double r, Shape kind) {
		Point2D c = point(x, y);
		double pr = r * scale();
		draw(new Ellipse2D.Double(c.getX() - pr, c.getY() - pr, 2 * pr, 2 * pr), kind);
	}

	public void drawRectangle(double x1, double y1, double x2, double y2, Shape kind) {
		beginShape(kind);
		vertex(x1, y1);
		vertex(x2, y1);
		vertex(x2, y2);
		vertex(x1, y2);
		endShape();
	}

	public void drawLine(double x1, double y1, double x2, double y2) {
		draw(new Line2D.Double(point(x1, y1), point(x2, y2)), Shape.LINE_LOOP);
	}

	/** Small text in black, centred on the point. */
	public void drawText(double x, double y, String text) {
		Point2D p = point(x, y);
		graphics.setColor(Color.BLACK);
		graphics.setFont(graphics.getFont().deriveFont(7f));
		graphics.drawString(text, (float) p.getX() - 2 * text.length(), (float) p.getY() + 3);
	}

	public void beginShape(Shape kind) {
		path = new Path2D.Double();
		pathShape = kind;
	}

	public void vertex(double x, double y) {
		Point2D p = point(x, y);
		if (path.getCurrentPoint() == null) path.moveTo(p.getX(), p.getY());
		else path.lineTo(p.getX(), p.getY());
	}

	public void endShape() {
		path.closePath();
		draw(path, pathShape);
	}

	/** Clips to the drawing area inside the margins. */
	public void beginClipping() {
		graphics.clipRect(geometry.left, geometry.top, width - geometry.left - geometry.right,
				height - geometry.top - geometry.bottom);
	}

	public void endClipping() {
		graphics.setClip(null);
	}
}
