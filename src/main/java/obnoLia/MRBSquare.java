/*
 * Models a movable rectangle whose outline is four Line edges joined by four quarter-circle
 * CircleSegment corners of tiny radius, all registered as the body's own rigid bodies. setSchema
 * spreads the body's mass over these pieces by each one's share of the perimeter. On each step, f
 * clears the per-edge force sums and lets the base class feed nearby particles through
 * addAccelerationFromParticle. It then turns those sums into acceleration and moves every edge and
 * corner to follow position.
 */
package obnoLia;

import de.physolator.usr.components.Vector2D;

public class MRBSquare extends MovableRigidBody {
	/**
	 * Corner radius. At 1E-10 the corners are effectively sharp, and it is trimmed from the edge
	 * ends so that edges and arcs meet without overlapping.
	 */
	double radius;
	double width;
	double height;
	Line [] lines;
	CircleSegment [] segments;
	/**
	 * Particle force sums per edge, indexed like lines: 0 is the edge at y, 1 at x+width, 2 at
	 * y+height, 3 at x. They are reset at the start of each f.
	 */
	double [] forces;
	RigidBody underground = null;
	/**
	 * @param _x : x of min(x,y) from Rectangle
	 * @param _y : y of min(x,y) from Rectangle
	 * @param _width : with of Rectangle
	 * @param _height : height of Rectangle
	 * @param _externalAcceleration external acceleration direction
	 */
	public MRBSquare (double _x, double _y, double _width, double _height, Vector2D _externalAcceleration) {
		// Edges run from position, the min corner, around the rectangle; each Line is shortened by
		// radius at both ends and each corner arc is centered radius inside its corner.
		// updatePosition recomputes the same coordinates, so the two must change together.
		super(_x, _y);
		// mass stays 0 until setSchema sets it; f divides the edge forces by mass, so setSchema
		// must be called before the body is stepped.
		mass = 0.0;
		acceleration = new Vector2D(0.0, 0.0);
		radius = 1E-10;
		lines = new Line[4];
		segments = new CircleSegment[4];
		forces = new double[4];
		width = _width;
		height = _height;
		lines[0] = new Line(null,new Vector2D(position.x+radius, position.y), new Vector2D(position.x+width-radius, position.y));
		lines[1] = new Line(null,new Vector2D(position.x+width,
				position.y+radius), new Vector2D(position.x+width, position.y+height-radius));
		lines[2] = new Line(null,new Vector2D(position.x+width-radius, 
				position.y+height), new Vector2D(position.x+radius, position.y+height));
		lines[3] = new Line(null,new Vector2D(position.x, position.y+height-radius), 
				new Vector2D(position.x, position.y+radius));
		segments[0] = new CircleSegment(null,new Vector2D(position.x+radius, position.y+radius), 
				radius,Math.PI/2.0,Math.PI);
		segments[1] = new CircleSegment(null,new Vector2D(position.x+width-radius, position.y+radius), 
				radius, 0.0, Math.PI/2.0);
		segments[2] = new CircleSegment(null,new Vector2D(position.x+width-radius,
				position.y+height-radius), radius, 3.0*Math.PI/2.0,2.0*Math.PI);
		segments[3] = new CircleSegment(null,new Vector2D(position.x+radius, position.y+height-radius),
				radius, Math.PI, 3.0*Math.PI/2.0);
		for (Line line : lines) {
			super.addRigidBodys(line);
		}
		for (CircleSegment circleSegment : segments) {
			super.addRigidBodys(circleSegment);
		}
		externalAcceleration = _externalAcceleration;
	}
	/**
	 * Same geometry as the other constructor, but with zero external acceleration.
	 */
	public MRBSquare (double _x, double _y, double _width, double _height) {
		super(_x, _y);
		mass = 0.0;
		acceleration = new Vector2D(0.0, 0.0);
		radius = 1E-10;
		lines = new Line[4];
		segments = new CircleSegment[4];
		forces = new double[4];
		width = _width;
		height = _height;

		lines[0] = new Line(null,new Vector2D(position.x+radius, position.y), new Vector2D(position.x+width-radius, position.y));
		lines[1] = new Line(null,new Vector2D(position.x+width, position.y+radius), new Vector2D(position.x+width, position.y+height-radius));
		lines[2] = new Line(null,new Vector2D(position.x+width-radius, position.y+height), new Vector2D(position.x+radius, position.y+height));
		lines[3] = new Line(null,new Vector2D(position.x, position.y+height-radius), new Vector2D(position.x, position.y+radius));

		segments[0] = new CircleSegment(null,new Vector2D(position.x+radius, position.y+radius),
				radius,Math.PI/2.0,Math.PI);
		segments[1] = new CircleSegment(null,new Vector2D(position.x+width-radius, position.y+radius),
				radius, 0.0, Math.PI/2.0);
		segments[2] = new CircleSegment(null,new Vector2D(position.x+width-radius, position.y+height-radius),
				radius, 3.0*Math.PI/2.0,2.0*Math.PI);
		segments[3] = new CircleSegment(null,new Vector2D(position.x+radius, position.y+height-radius),
				radius, Math.PI, 3.0*Math.PI/2.0);
		for (Line line : lines) {
			super.addRigidBodys(line);
		}
		for (CircleSegment circleSegment : segments) {
			super.addRigidBodys(circleSegment);
		}
		externalAcceleration = new Vector2D(0.0, 0.0);
	}
	@Override
	public double getArea() {
		// Rounded-rectangle area: the full rectangle minus the four r-by-r corner squares, plus
		// four quarter circles that add up to one full circle.
		double areaCircle = Math.pow(radius,2.0)*Math.PI;
		double areaSquare = width*height-4*radius*radius;
		return areaCircle+areaSquare;
	}
	@Override
	public void setSchema(ParticleSchema _schema) {
		double volume = getArea()*_schema.sigma; 
		ParticleSchema schema = new ParticleSchema(ParticleSystem.getCurrentParticleSystem(),
				_schema.material, _schema.sigma,externalAcceleration,volume);
		mass = schema.m;
		materialFriction = schema.material.mur;
		// The four quarter arcs make one full circle, and each straight edge loses 2*radius to the
		// arcs at its ends.
		double uCircle = 2.0*Math.PI*radius;
		double uSquare = 2.0*width-4.0*radius+(2.0*height-4.0*radius);
		double wholeLength = uCircle+uSquare;
		ParticleSchema pSchema = new ParticleSchema(schema.systemInfo, schema.material, schema.sigma);
		pSchema.m = uCircle/4.0/wholeLength*schema.m;
		pSchema.setMassDensity(schema.massDensity, schema.massDensity0);
		for (CircleSegment circleSegment : segments) {
			circleSegment.schema = pSchema;
		}
		pSchema =  new ParticleSchema(schema.systemInfo, schema.material, schema.sigma);
		pSchema.m =  (width-2.0*radius)/wholeLength*schema.m;
		pSchema.setMassDensity(schema.massDensity, schema.massDensity0);
		lines[0].schema =  pSchema;
		lines[2].schema =  pSchema;
		pSchema =  new ParticleSchema(schema.systemInfo, schema.material, schema.sigma);
		pSchema.m = (height-2.0*radius)/wholeLength*schema.m;
		pSchema.setMassDensity(schema.massDensity, schema.massDensity0);
		lines[1].schema =  pSchema;
		lines[3].schema =  pSchema;
	}
	@Override
	public boolean addAccelerationFromParticle(Particle p) {
		if (movable) {
			for (int i=0;i<4;i++) {
				// Project the particle onto the edge's infinite line; only particles within Rmax
				// of that line count.
				Vector2D fop = Vector2Tools.footOfPerpendicular(p.position,lines[i].p1,lines[i].axisDirection);
				if (!(fop.distance(p.position)>lines[i].schema.systemInfo.getRmax())){
					double d1 = fop.distance(lines[i].p1);
					if (!(d1<0.0)) {
						// The foot lies on the edge itself only if its distance to each endpoint
						// is at most the edge length.
						if (!(d1>lines[i].length)) {
							double d2 = fop.distance(lines[i].p2);
							if (!(d2<0.0)) {
								if (!(d2>lines[i].length)) {
									double r = fop.distance(p.position);
									// Force from the particle at perpendicular distance r. It is
									// subtracted from the total F and added to this edge's sum,
									// which f later turns into acceleration.
									double F2 = ParticleSchema.F(p.schema, lines[i].schema,r);
		    						F=F-F2;
		    						forces[i] = forces[i]+F2;
								}
							}
						}
					}
				}
			}
			return true;
		} else {
			return false;
		}
	}
	@Override
	public void f(double time, double timeStep){
		if (movable) {
			// Clear the sums before super.f, which resets acceleration to the external
			// acceleration and calls addAccelerationFromParticle for each particle in the assigned
			// boxes.
			forces[0] = 0.0;
			forces[1] = 0.0;
			forces[2] = 0.0;
			forces[3] = 0.0;
			super.f(time, timeStep);
			if (uHandler==null) {
				// Forces on the left and right edges act along x, those on bottom and top along y,
				// each pushing the body away from its particles, so opposite edges count with
				// opposite signs; this is skipped when a user handler computes acceleration.
				acceleration.x += forces[1]/mass - forces[3]/mass;
				acceleration.y += forces[2]/mass - forces[0]/mass;
			}
			// Move the edges and corners after the acceleration is updated, so they follow the
			// current position.
			updatePosition();
		}
	}
	protected void updatePosition() {
		// Points are updated in place with set, so the Line and CircleSegment objects held in
		// ownRigidBodys keep following the body.
		lines[0].p1.set(position.x+radius, position.y);
		lines[0].p2.set(position.x+width-radius, position.y);
		lines[1].p1.set(position.x+width, position.y+radius);
		lines[1].p2.set(position.x+width, position.y+height-radius);
		lines[2].p1.set(position.x+width-radius, position.y+height);
		lines[2].p2.set(position.x+radius, position.y+height);
		lines[3].p1.set(position.x, position.y+height-radius);
		lines[3].p2.set(position.x, position.y+radius);
		segments[0].center.set(position.x+radius, position.y+radius);
		segments[1].center.set(position.x+width-radius, position.y+radius);
		segments[2].center.set(position.x+width-radius, position.y+height-radius);
		segments[3].center.set(position.x+radius, position.y+height-radius);
	}

}
