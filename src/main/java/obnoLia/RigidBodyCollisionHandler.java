/*
 * Detects contacts between movable circles and all lines and circular arcs in the scene, and
 * queues a velocity response for each contact. The constructor sorts the given movable and
 * stationary bodies into flat lists of lines and arc segments. It also builds a map from each
 * movable circle's segment back to its circle. Each call of g tests every movable circle against
 * all lines and all segments except its own. A hit gives a unit direction from the contact toward
 * the circle's center, and the response is reported on the AfterEventDescription. Responses
 * restore the circle's stored pre-collision position, which g refreshes only when no fixed contact
 * was the last hit.
 */
package obnoLia;

import de.physolator.usr.AfterEventDescription;
import de.physolator.usr.G;
import de.physolator.usr.components.Vector2D;

import java.util.ArrayList;
import java.util.Hashtable;

public class RigidBodyCollisionHandler implements G {

    /**
     * g iterates only these circles, and skips any whose movable flag is off.
     */
    protected ArrayList<MRBCircle> movableRigidCircles = new ArrayList<>();
    protected ArrayList<MRBSquare> movabelRigidSquares = new ArrayList<>();

    /**
     * Lines from both movable and stationary bodies; g treats every one as a fixed obstacle.
     */
    protected ArrayList<Line> rigidLines = new ArrayList<>();
    /**
     * Arc segments from both sources, including a movable circle's own segment when its
     * getRigidBody lists it; g skips that one by identity.
     */
    protected ArrayList<CircleSegment> rigidCircleSegemnts = new ArrayList<>();

    /**
     * Lets a segment hit be told apart: no entry means the segment is fixed geometry, an entry
     * names the circle that owns it.
     */
    protected Hashtable<CircleSegment, MRBCircle> mrbCircleSegments = new Hashtable<>();


    /**
     * Movable bodies are sorted first, then stationary ones; bodies of any other type are ignored,
     * and parts are appended without removing duplicates.
     */
    public RigidBodyCollisionHandler(ArrayList<RigidBody> _stationaryRigidBodys, ArrayList<MovableRigidBody> _movableRigidBodys) {

        for (MovableRigidBody movableRigidBody : _movableRigidBodys) {
            if (movableRigidBody instanceof MRBCircle) {
                this.movableRigidCircles.add((MRBCircle) movableRigidBody);
                this.mrbCircleSegments.put(((MRBCircle) movableRigidBody).c, (MRBCircle) movableRigidBody);
            } else if (movableRigidBody instanceof MRBSquare) {
                this.movabelRigidSquares.add((MRBSquare) movableRigidBody);
            }

            for (RigidBody rigidBody : movableRigidBody.getRigidBody()) {
                if (rigidBody instanceof Line) {
                    this.rigidLines.add((Line) rigidBody);
                } else if (rigidBody instanceof CircleSegment) {
                    this.rigidCircleSegemnts.add((CircleSegment) rigidBody);
                }
            }
        }

        for (RigidBody rigidBody : _stationaryRigidBodys) {
            if (rigidBody instanceof Line) {
                this.rigidLines.add((Line) rigidBody);
            } else if (rigidBody instanceof CircleSegment) {
                this.rigidCircleSegemnts.add((CircleSegment) rigidBody);
            }
        }

    }

    @Override
    public void g(double time, AfterEventDescription afterEvent) {
        for (MRBCircle movableRigidCircle : this.movableRigidCircles) {
            if (movableRigidCircle.movable) {
                // Each hit overwrites this, so the last hit tested decides; it stays true only
                // when there was no hit or the last one was with a movable circle.
                boolean resetPosition = true;
                for (Line line : this.rigidLines) {
                    HitResult hit = MovableRigidCircleHitsLine(movableRigidCircle, line);
                    if (hit.isHit()) {
                        resetPosition = collisionCirclePoint(movableRigidCircle, hit, afterEvent);
                    }
                }
                for (CircleSegment circleSegment : this.rigidCircleSegemnts) {
                    // The identity check stops a circle from colliding with its own segment.
                    if (circleSegment != movableRigidCircle.c) {
                        HitResult hit = MovableRigidCircleHitsCircleSegment(movableRigidCircle, circleSegment);
                        if (hit.isHit()) {
                            // A null lookup means fixed geometry; a circle whose movable flag is
                            // off is handled the same way.
                            MRBCircle mrbCircle = this.mrbCircleSegments.get(circleSegment);
                            if (mrbCircle == null) resetPosition = collisionCirclePoint(movableRigidCircle, hit, afterEvent);
                            else {
                                if (mrbCircle.movable) resetPosition = collisionCircleMRBCircle(movableRigidCircle, mrbCircle, hit, afterEvent);
                                else resetPosition = collisionCirclePoint(movableRigidCircle, hit, afterEvent);
                            }
                        }
                    }
                }
                // Stores the current position as the one responses restore; it is skipped after a
                // fixed contact, so an overlapping position is not stored.
                if (resetPosition) movableRigidCircle.setPositionbeforeCollision(movableRigidCircle.position);
            }
        }
    }

    /**
     * Endpoints are tested first, so near a corner the direction comes from that endpoint; the
     * perpendicular test runs only if neither endpoint touches.
     */
    protected HitResult MovableRigidCircleHitsLine(MRBCircle mC, Line l) {
        HitResult hit = circleLineCalculation(mC, l);
        if (!hit.isHit()) hit = lineCircleCalculation(mC, l);
        return hit;
    }

    protected HitResult MovableRigidCircleHitsCircleSegment(MRBCircle mC, CircleSegment c) {
        return circleCircleCalculation(mC, c);
    }

    protected HitResult circleCircleCalculation(MRBCircle mC, CircleSegment c) {
        // Requires the moving circle's first rigid part to be a CircleSegment, because the cast
        // throws otherwise.
        CircleSegment circleSegment = (CircleSegment) mC.getRigidBody().get(0);
        // Gap between the two rims; zero or negative means touching or overlapping, e.g. centers 5
        // apart with radii 2 and 3 give 0. An arc counts only where this circle lies within its
        // angles.
        double distanceBetweenPointAndSphere = c.center.distance(mC.position) - circleSegment.radius - c.radius;

        if (distanceBetweenPointAndSphere <= 0 && c.spans(mC.position)) {

            // Points from the other arc's center to this circle's center, e.g. centers (0,0) and
            // (5,0) give (1,0).
            Vector2D diff = Vector2Tools.sub(mC.position, c.center);
            diff.normalize();

            return new HitResult(true, diff);
        }

        return new HitResult(false, null);
    }

    protected HitResult lineCircleCalculation(MRBCircle mC, Line l) {
        // Projects the circle's center onto the infinite line through p2 along the line's axis.
        Vector2D fop = Vector2Tools.footOfPerpendicular(mC.position, l.p2, l.getAxisDirection());

        CircleSegment circleSegment = (CircleSegment) mC.getRigidBody().get(0);

        if (fop.distance(mC.position) > circleSegment.radius) return new HitResult(false, null);

        // The foot lies on the segment only if it is within length of both endpoints. E.g. with p1
        // (0,0), p2 (10,0) and radius 2, center (4,1) gives foot (4,0) and direction (0,1), while
        // center (12,1) gives a foot 12 from p1, so there is no hit.
        double d1 = fop.distance(l.p1);

        if (d1 < 0 || d1 > l.length) return new HitResult(false, null);

        double d2 = fop.distance(l.p2);

        if (d2 < 0 || d2 > l.length) return new HitResult(false, null);

        Vector2D direction = new Vector2D(mC.position.x - fop.x, mC.position.y - fop.y);
        direction.normalize();

        return new HitResult(true, direction);
    }

    protected HitResult circleLineCalculation(MRBCircle mC, Line l) {

        double distanceBetweenPointAndSphere;
        CircleSegment circleSegment = (CircleSegment) mC.getRigidBody().get(0);

        // p1 is checked before p2, so when both touch, p1 supplies the direction, which runs from
        // the endpoint to the center.
        distanceBetweenPointAndSphere = l.p1.distance(mC.position) - circleSegment.radius;

        if (distanceBetweenPointAndSphere <= 0) {
            Vector2D diff = Vector2Tools.sub(mC.position, l.p1);
            diff.normalize();

            return new HitResult(true, diff);
        }

        distanceBetweenPointAndSphere = l.p2.distance(mC.position) - circleSegment.radius;

        if (distanceBetweenPointAndSphere <= 0) {
            Vector2D diff = Vector2Tools.sub(mC.position, l.p2);
            diff.normalize();

            return new HitResult(true, diff);
        }

        return new HitResult(false, null);
    }

    /**
     * Returns false so that g keeps the stored pre-collision position that the queued response
     * moves the circle back to.
     */
    protected boolean collisionCirclePoint(MRBCircle movableRigidCircle, HitResult hit, AfterEventDescription afterEvent) {
        afterEvent.reportEvent(new Runnable() {
            @Override
            public void run() {
                movableRigidCircle.collision(body -> {

                    // The contact tangent is the hit direction turned by 90 degrees.
                    Vector2D orthogonalToHitPoint = new Vector2D(-1 * hit.getDirection().y, hit.getDirection().x);
                    orthogonalToHitPoint.normalize();

                    body.position.set(body.positionBeforeCollision);

                    // vP is the tangential part of the velocity: the dot product with the tangent,
                    // times the tangent component by component.
                    Vector2D vP = new Vector2D(body.velocity.x * orthogonalToHitPoint.x + body.velocity.y * orthogonalToHitPoint.y, body.velocity.x * orthogonalToHitPoint.x + body.velocity.y * orthogonalToHitPoint.y);
                    vP.x *= orthogonalToHitPoint.x;
                    vP.y *= orthogonalToHitPoint.y;

                    // Subtracting vP leaves the normal part, which is inverted before vP is added
                    // back. E.g. direction (0,1) and velocity (3,-4) give tangent (-1,0), vP (3,0)
                    // and velocity (3,4) before the elasticity factor.
                    body.velocity.add(-vP.x, -vP.y);
                    body.velocity.invert();
                    body.velocity.add(vP.x, vP.y);

                    body.velocity.mult(body.elasticity);
                });
            }
        }, "MovableRigidCircle collision CircleSegment");

        return false;
    }

    /**
     * Velocities are computed when the runnable is created, during g, and the runnable only copies
     * them in. Returns true, so g then stores the position that this computation restored.
     */
    protected boolean collisionCircleMRBCircle(MRBCircle mrb1, MRBCircle mrb2, HitResult hit, AfterEventDescription afterEvent) {
        afterEvent.reportEvent(new Runnable() {
            Vector2D[] vs = getCalculatedVectorVelocitys(mrb1, mrb2, hit.getDirection());

            @Override
            public void run() {
                mrb1.collision(body -> {
                    mrb1.velocity.x = vs[0].x;
                    mrb1.velocity.y = vs[0].y;
                });
                mrb2.collision(body -> {
                    mrb2.velocity.x = vs[1].x;
                    mrb2.velocity.y = vs[1].y;
                });
            }
        }, "MovableRigidCircle collision CircleSegment");
        return true;
    }

    protected Vector2D[] getCalculatedVectorVelocitys(MRBCircle c1, MRBCircle c2, Vector2D d) {
        Vector2D orthogonalToHitPoint = new Vector2D(-1 * d.y, d.x);
        orthogonalToHitPoint.normalize();

        // c1 is moved back here, while g is still reporting, not inside the queued response.
        c1.position.set(c1.positionBeforeCollision);

        // Each velocity is split into a tangential part P and a remaining part O along the hit
        // direction; only the O parts take part in the exchange.
        Vector2D vP = new Vector2D(c1.velocity.x * orthogonalToHitPoint.x + c1.velocity.y * orthogonalToHitPoint.y, c1.velocity.x * orthogonalToHitPoint.x + c1.velocity.y * orthogonalToHitPoint.y);
        vP.x *= orthogonalToHitPoint.x;
        vP.y *= orthogonalToHitPoint.y;

        Vector2D c1P = new Vector2D(vP.x, vP.y);
        Vector2D c1O = new Vector2D(c1.velocity.x - vP.x, c1.velocity.y - vP.y);

        vP = new Vector2D(c2.velocity.x * orthogonalToHitPoint.x + c2.velocity.y * orthogonalToHitPoint.y, c2.velocity.x * orthogonalToHitPoint.x + c2.velocity.y * orthogonalToHitPoint.y);
        vP.x *= orthogonalToHitPoint.x;
        vP.y *= orthogonalToHitPoint.y;

        Vector2D c2P = new Vector2D(vP.x, vP.y);
        Vector2D c2O = new Vector2D(c2.velocity.x - vP.x, c2.velocity.y - vP.y);

        // elastic collision along the hit direction
        double v1Ox = (2 * c2.mass * c2O.x + (c1.mass - c2.mass) * c1O.x) / (c1.mass + c2.mass);
        double v1Oy = (2 * c2.mass * c2O.y + (c1.mass - c2.mass) * c1O.y) / (c1.mass + c2.mass);

        // With masses 1 and 3, c1O (4,0) and c2O zero, c1 leaves with (-2,0) and c2 with (2,0),
        // which keeps the momentum at 4. Equal masses simply swap the O parts.
        double v2Ox = (2 * c1.mass * c1O.x + (c2.mass - c1.mass) * c2O.x) / (c1.mass + c2.mass);
        double v2Oy = (2 * c1.mass * c1O.y + (c2.mass - c1.mass) * c2O.y) / (c1.mass + c2.mass);

        // Each tangential part is added back unchanged.
        return new Vector2D[]{new Vector2D(c1P.x + v1Ox, c1P.y + v1Oy), new Vector2D(c2P.x + v2Ox, c2P.y + v2Oy)};
    }
}
