/*
 * Draws the particle system through the physolator TVG. The constructor styles the axes and fits
 * the view to the initial particle positions, and prePaint refits it on every frame when
 * autoNavigation is on. Within clipping, paint draws the movable container's boxes, the particles
 * of both containers, then static and movable rigid bodies, so later layers overlay earlier ones.
 * The @Parameter booleans switch layers on and off. Fill, stroke and width are shared style state,
 * so each helper sets the colours it needs before it emits shapes.
 */
package obnoLia;

import de.physolator.usr.tvg.Shape;
import de.physolator.usr.tvg.TVG;
import de.physolator.usr.util.Color;
import de.physolator.usr.util.parameter.Parameter;

public class ParticleTVG extends TVG{

  /**
   * ps is assigned before autoAdjustUserArea, which reads both of its particle containers.
   */
  public ParticleTVG(ParticleSystem particleSystem){
    this.ps = particleSystem;

    scalesStyle.visible = true;
    geometry.setRim(30, 10, 10, 30);
    scalesStyle.x.siPrefixes = true;
    scalesStyle.y.siPrefixes = true;
    scalesStyle.x.showGridLines = true;
    scalesStyle.x.showMinorGridLines = true;
    scalesStyle.y.showGridLines = true;
    scalesStyle.y.showMinorGridLines = true;

    autoAdjustUserArea();
  }

  public ParticleSystem ps;
  @Parameter(path="particles")
  public boolean autoNavigation = false;
  @Parameter(path="particles")
  public boolean showBoxes = false;
  @Parameter(path="particles")
  public boolean showParticles = true;
  @Parameter(path="particles")
  public boolean showNeighbours = false;
  @Parameter(path="particles")
  public boolean rimParticlesAsCircles = false;
  @Parameter(path="particles")
  public boolean showRigidBodyDelimiter = true;

  private int gridColor = 0xff;

  /**
   * Only the first filledBoxCount entries of boxes are drawn. Each box is a square of side rmax at
   * its index times rmax; for example, xIndex 3, yIndex -1 and rmax 0.5 give the square (1.5,-0.5)
   * to (2.0,0.0).
   */
  private void drawGrid(ParticleContainer grid){
    if(!showBoxes) return;
    style.strokeColor = gridColor;
    for(int i=0; i < grid.filledBoxCount; i++){
      ParticleBox b = grid.boxes[i];
      double l = ps.rmax;
      double x = b.xIndex * l;
      double y =  b.yIndex * l;
      drawRectangle(x, y, x+l, y+l, Shape.LINE_LOOP);
    }
  }

  private void drawParticles(ParticleContainer grid){
    if(!showParticles) return;

    for(Particle particle : grid.particles){
      int color  = particle.schema.material.color;
      style.fillColor = color;
      style.strokeColor = color;
      double radius = 0.3 * particle.schema.r2;
      drawCircle(particle.position.x, particle.position.y, radius, Shape.POLYGON);
      // Particles with fewer than 6 neighbours get an inner circle drawn with fillColor -1 at 0.6
      // of the particle's radius.
      if(rimParticlesAsCircles && particle.neighbours <6){
        style.fillColor = -1;
        drawCircle(particle.position.x, particle.position.y, 0.6 * radius, Shape.POLYGON);
      }
      if(showNeighbours){
          drawText(particle.position.x, particle.position.y, Integer.toString(particle.neighbours));
      }
    }
  }

  /**
   * Takes the bounding box of movable and fixed particles and pads each side by 40% of its extent.
   * For example, x from 0 to 10 gives a visible range of -4 to 14.
   */
  private void autoAdjustUserArea(){
    // auto-adjust user area
    double minX = Double.MAX_VALUE;
    double maxX = -Double.MAX_VALUE;
    double minY = Double.MAX_VALUE;
    double maxY = -Double.MAX_VALUE;
    for(Particle par : this.ps.containerMovable.particles){
        minX = Math.min(minX, par.position.x); maxX = Math.max(maxX, par.position.x);
        minY = Math.min(minY, par.position.y); maxY = Math.max(maxY, par.position.y);
    }
    for(Particle par : this.ps.containerFixed.particles){
        minX = Math.min(minX, par.position.x); maxX = Math.max(maxX, par.position.x);
        minY = Math.min(minY, par.position.y); maxY = Math.max(maxY, par.position.y);
    }
    double dx = maxX - minX;
    double dy = maxY - minY;
    double margin = 0.4;
    geometry.setUserArea(minX - margin * dx, maxX + margin * dx, minY - margin * dy, maxY + margin * dy);
  }

  /**
   * Draws a line from the start point along (dx,dy), then a triangular barb from the line's
   * midpoint to its end. s flips which side of the line, along the perpendicular (-dy,dx), the
   * barb tip lies on.
   */
  private void drawRigidBodyDelimiter(double startX, double startY, double dx, double dy, boolean start){

    if(!showRigidBodyDelimiter) return;

    style.strokeColor = Color.mixColors(0x66cdaaff, 0xbebebeff, 0.8);
    style.fillColor = Color.mixColors(0x66cdaaff, 0xebebebff, 0.8);
    style.strokeWidth = 2.5;
    drawLine(startX, startY, startX + dx, startY + dy);

    beginShape(Shape.POLYGON_LINE_LOOP);
    vertex(startX + dx, startY + dy);
    double s = start ? 1 : -1;
    vertex(startX + 0.75 * dx - s * 0.35 * dy, startY + 0.75*dy + s * 0.35*dx);
    vertex(startX +  0.5 * dx,                      startY +  0.5* dy               );
    endShape();
  }

  private void drawLine(Line line){
    int color = line.schema.material.color;
    style.fillColor = color;
    style.strokeColor = color;
    style.strokeWidth = 1.0;
    // (dx,dy) is the unit direction from p1 to p2 scaled to r2/2, so (-dy,dx) makes a band of that
    // thickness to the left. For example, p1 (0,0), p2 (2,0) and r2 0.2 give corners (2,0.1) and
    // (0,0.1).
    double dx = 0.5 * line.schema.r2 * (line.p2.x - line.p1.x) / line.length;
    double dy = 0.5 * line.schema.r2 * (line.p2.y - line.p1.y) / line.length;
    // draw rectangle
    beginShape(Shape.POLYGON);
    vertex(line.p1.x, line.p1.y);
    vertex(line.p2.x, line.p2.y);
    vertex(line.p2.x - dy, line.p2.y + dx);
    vertex(line.p1.x - dy, line.p1.y + dx);
    endShape();
    // draw rigid-body delimiters
    drawRigidBodyDelimiter(line.p1.x, line.p1.y, -4.0 * dy, 4.0 * dx, false);
    drawRigidBodyDelimiter(line.p2.x, line.p2.y, -4.0 * dy, 4.0 * dx, true);
  }

  private void drawCircleSegment(CircleSegment circleSegment){
    int color  = circleSegment.schema.material.color;
    style.fillColor = color;
    style.strokeColor = color;
    style.strokeWidth = 1.0;
    double r1 = circleSegment.radius;
    // The drawn ring spans from the segment radius outward by r2/2.
    double r2 = r1 + 0.5*circleSegment.schema.r2;
    // Uses 400 quads per full turn, so an arc of pi radians gives n = 200.
    int n = (int) ((circleSegment.alpha2 - circleSegment.alpha1) * 400.0 / 2.0/Math.PI);
    double dAlpha = (circleSegment.alpha2 - circleSegment.alpha1)/n;
    for(int i=0; i<n; i++){
      double alpha1 = circleSegment.alpha1 + i*dAlpha;
      double alpha2 = circleSegment.alpha1 + (i+1)*dAlpha;
      beginShape(Shape.POLYGON);
      // y uses minus sin, so angles run mirrored about the horizontal axis compared with the usual
      // counter-clockwise convention.
      vertex(circleSegment.center.x + r1 * Math.cos(alpha1), circleSegment.center.y - r1 * Math.sin(alpha1));
      vertex(circleSegment.center.x + r1 * Math.cos(alpha2), circleSegment.center.y - r1 * Math.sin(alpha2));
      vertex(circleSegment.center.x + r2 * Math.cos(alpha2), circleSegment.center.y - r2 * Math.sin(alpha2));
      vertex(circleSegment.center.x + r2 * Math.cos(alpha1), circleSegment.center.y - r2 * Math.sin(alpha1));
      endShape();
    }

    // (px,py) is the outward radial vector at each end; scaled to r2/2 and multiplied by -4, it
    // gives a delimiter 2*r2 long pointing toward the centre. alpha1 gets start = true.
    for(int i=0; i<2; i++){
      double[] alpha = new double[]{ circleSegment.alpha1, circleSegment.alpha2 };
      double px = r1 * Math.cos(alpha[i]), py = - r1 * Math.sin(alpha[i]);
      double startX = circleSegment.center.x + px, startY = circleSegment.center.y + py;
      px *= 0.5 * circleSegment.schema.r2 / circleSegment.radius;
      py *= 0.5 * circleSegment.schema.r2 / circleSegment.radius;
      drawRigidBodyDelimiter(startX, startY, -4.0*px, -4.0*py, i == 0);
    }
  }

  /**
   * Bodies that are neither Line nor CircleSegment are not drawn.
   */
  private void drawRigidBodies(){
    for(RigidBody rb : ps.rigidBodies){
      if(rb instanceof Line){
        drawLine((Line) rb);
      }
      if(rb instanceof CircleSegment){
        drawCircleSegment((CircleSegment) rb);
      }
    }
  }

  private void drawMovableRigidBodies(){

    for (MovableRigidBody rb : ps.movableRigidBodies){
        // An MRBCircle is drawn as one filled polygon of n points around its circle, with stroke
        // colour 0xff.
        if(rb instanceof MRBCircle){
          CircleSegment circleSegment = ((MRBCircle) rb).c;
          int color  = circleSegment.schema.material.color;
          style.fillColor = color;
          style.strokeColor = 0xff;
          style.strokeWidth = 1.0;
          double r1 = circleSegment.radius;
          int n = (int) ((circleSegment.alpha2 - circleSegment.alpha1) * 400.0 / 2.0/Math.PI);
          double dAlpha = (circleSegment.alpha2 - circleSegment.alpha1)/n;
          beginShape(Shape.POLYGON);
          for(int i=0; i<n; i++){
            double alpha1 = circleSegment.alpha1 + i*dAlpha;
            vertex(circleSegment.center.x + r1 * Math.cos(alpha1), circleSegment.center.y - r1 * Math.sin(alpha1));

          }
          endShape();

        }
        else if (rb instanceof MRBSquare){
          MRBSquare mrs = (MRBSquare) rb;
          int color = mrs.lines[0].schema.material.color;
          style.fillColor = color;
          style.strokeColor = 0xff;
          style.strokeWidth = 1.0;
          beginShape(Shape.POLYGON);
          vertex(mrs.position.x, mrs.position.y);
          vertex(mrs.position.x + mrs.width, mrs.position.y);
          vertex(mrs.position.x + mrs.width, mrs.position.y + mrs.height);
          vertex(mrs.position.x, mrs.position.y + mrs.height);
          endShape();

        }else{
          // other movable rigid bodies: draw their parts
          for(RigidBody b : rb.ownRigidBodys){
            if(b instanceof Line){
              drawLine((Line) b);
            }
            if(b instanceof CircleSegment){
              drawCircleSegment((CircleSegment) b);
            }
          }
    }
  }
  }

  @Override
  public void prePaint(){
    // Refitting here, before super.prePaint, lets the view follow moving particles on every frame.
    if(autoNavigation){
      autoAdjustUserArea();
    }
    super.prePaint();
  }


  public void paint(){
    style.useUCS = true;
    beginClipping();
    drawGrid(ps.containerMovable);
    drawParticles(ps.containerMovable);
    drawParticles(ps.containerFixed);
    drawRigidBodies();
    drawMovableRigidBodies();
    endClipping();
  }
}
