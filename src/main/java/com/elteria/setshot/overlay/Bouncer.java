package com.elteria.setshot.overlay;

import com.elteria.setshot.DoublePoint2D;
import com.elteria.setshot.Point2D;

/**
 * Collides a ShotSprite, treated as a circle, with the straight wall segments in walls. It changes
 * the sprite's velocity in place and reports the impact strength.
 */
public class Bouncer {
    private static final String TAG = Bouncer.class.getSimpleName();

    static float restitution = 0.2f;
    static float maxSpeed = 10.0f;

    public WallSet walls;

    Point2D startPoint = new DoublePoint2D(0.0, 0.0);
    Point2D endPoint = new DoublePoint2D(0.0, 0.0);
    Point2D queryPoint = new DoublePoint2D(0.0, 0.0);
    Point2D closestPoint = new DoublePoint2D(0.0, 0.0);


    /**
     * wallCapacity sets how many walls the set can hold.
     */
    public Bouncer(int wallCapacity) {
        this.walls = new WallSet(this, wallCapacity);
    }

    /**
     * Calculate the distance between point pt and the segment p1 --> p2.
     */
    public double distanceToSegment(Point2D p1, Point2D p2, Point2D pt) {
        double segLength;

        // calculate vector p1->p2
        final double dx = p2.getX() - p1.getX();
        final double dy = p2.getY() - p1.getY();

        if ((dx == 0.0) && (dy == 0.0)) {
            throw new IllegalArgumentException("p1 and p2 cannot be the same point");
        }

        // it is a non-degenerate segment
        segLength = (dx * dx + dy * dy);

        // calculate how far along the normalized direction vector to project point
        //    dot product of the immediate query point with the segment
        double t = ((pt.getX() - p1.getX()) * dx + (pt.getY() - p1.getY()) * dy) / segLength;

        // check if this point is beyond the end or start of the segment.  If so, use nearest endpoint as the closest point.
        final Point2D closestPt;
        if (t < 0.0) {
            closestPt = p1;
        } else if (t > 1.0) {
            closestPt = p2;
        } else {
            closestPoint.setLocation(((t * dx) + p1.getX()), ((t * dy) + p1.getY()));
            closestPt = closestPoint;
        }

        return closestPt.distanceTo(pt);
    }

    /**
     * Returns 0 when nothing was hit. Otherwise it returns speed/maxSpeed, or 100 when the speed
     * was above maxSpeed, so the result jumps from at most 1 straight to 100.
     */
    public float bounceOff(ShotSprite shot, float minVariance) {
        if (shot.isHeld()) {
            return 0.0f;    // shot is held by the user -- no interactions with wall segments
        }

        float vX = shot.getVelocity().getVelocityX();
        float vY = shot.getVelocity().getVelocityY();

        int cX = shot.getPosX();   // center of circle
        int cY = shot.getPosY();   // center of circle
        int r = shot.getRadius(); // radius: half the shot's width

        boolean stop_x = false;
        boolean stop_y = false;
        boolean bounce_noop = false;
        boolean bounce_x_left = false;
        boolean bounce_x_right = false;

        // A sprite that is still filling is only tested when it is moving.
        if ((!shot.isFull()) && (Math.abs(vX) < 0.001) && (Math.abs(vY) < 0.001)) {
            // not full and not moving -- no collision detection
            return 0.0f;
        }

        float force = 0.0f;

        // At most one wall reacts per call, because every real bounce ends the loop with a break.
        for (int i = 0 ; i < this.walls.count ; i++) {
            // (1) determine circle intersection -- by distance to line of segment

            boolean vert = this.walls.vertical[i];
            boolean diag = this.walls.diagonal[i];

            // if both vert and horiz are already stopped, abort
            if (stop_x && stop_y) {
                break;
            }
            // if this segment is orthogonal to a direction already stopped, skip and continue to remaining segments
            if ( (this.walls.vertical[i] && stop_x) || (!this.walls.vertical[i] && stop_y) ) {
                continue;
            }

            int x = this.walls.startX[i];
            int y = this.walls.startY[i];
            int x2 = this.walls.endX[i];
            int y2 = this.walls.endY[i];

            // project the center of the circle against the line
	        this.startPoint.setLocation(x, y);
            this.endPoint.setLocation(x2, y2);
            this.queryPoint.setLocation(cX, cY);
            double d = this.distanceToSegment(this.startPoint, this.endPoint, this.queryPoint);

            // (2) check whether the next step carries the circle across the segment
            boolean testBounce = false;
            if (vert) {
                // The range checks assume that y is no greater than y2 for vertical walls and x is
                // no greater than x2 for horizontal ones. Walls added in the other order never
                // pass them.
                if ( (cY >= y && cY <= y2) && ( ((cX + r < x) && (cX + vX > x)) || ((cX - r > x) && (cX + vX < x))) ) {
                    testBounce = true;
                }
            } else {
                if ( (cX >= x && cX <= x2) && (((cY - r > y) && (cY + vY <= y)) || ((cY + r < y) && (cY + vY >= y))) ) {
                    testBounce = true;
                }
            }

            // A wall counts as hit if the next step would cross it or if the circle already
            // touches it.
            if (testBounce || (d <= r)) {

                if (this.walls.diagonal[i]) {
                    // no bounce while moving away from the segment
                    if ( !((cX >= x && vX > 0) || (cX <= x && vX <= 0)) ) {
                        if (cY >= y && cY <= y2) {
                            // positioned between segment start and end: reverse x
                            shot.getVelocity().setVelocityX(shot.getVelocity().getVelocityX() * -1f);
                            this.applyBounce(shot, minVariance, this.walls.vertical[i], this.walls.bounciness[i], x, y);
                            bounce_x_left = false;
                            bounce_x_right = false;
                        } else {
                            // beyond the segment ends: reverse both directions, scaled by the wall factor
                            shot.getVelocity().setVelocityX(shot.getVelocity().getVelocityX() * -1f * this.walls.bounciness[i]);
                            shot.getVelocity().setVelocityY(shot.getVelocity().getVelocityY() * -1f * this.walls.bounciness[i]);
                            if (cX <= x) {
                                // shot approaching from the left (before recoiling from bounce)
                                bounce_x_left = true;
                                bounce_x_right = false;
                            } else {
                                bounce_x_right = true;
                                bounce_x_left = false;
                            }
                        }

                        float speed = Math.abs(vX);
                        if (speed > Bouncer.maxSpeed) {
                            force = 100.0f;
                        } else {
                            force = speed / Bouncer.maxSpeed;
                        }
                        break;
                    }
                } else if (this.walls.vertical[i]) {
                    stop_x = true;

                    // no bounce while moving away from the wall
                    if ( !((cX >= x && vX > 0) || (cX <= x && vX <= 0)) ) {
                        if (cY >= y && cY <= y2) {
                            shot.getVelocity().setVelocityX(shot.getVelocity().getVelocityX() * -1f);
                            this.applyBounce(shot, minVariance, this.walls.vertical[i], this.walls.bounciness[i], x, y);
                        } else {
                            shot.getVelocity().setVelocityX(shot.getVelocity().getVelocityX() * -1f * this.walls.bounciness[i]);
                            shot.getVelocity().setVelocityY(shot.getVelocity().getVelocityY() * -1f * this.walls.bounciness[i]);
                            if (cX <= x) {
                                bounce_x_left = true;
                            } else {
                                bounce_x_right = true;
                            }
                        }
                        float speed = Math.abs(vX);
                        if (speed > Bouncer.maxSpeed) {
                            force = 100.0f;
                        } else {
                            force = speed / Bouncer.maxSpeed;
                        }
                        break;
                    }
                } else {
                    // While the sprite moves upward at or above a horizontal wall, y-collisions
                    // are turned off for the rest of the loop.
                    if (cY <= y && vY < -0.01) {
                        // already reached/crossed the plane moving upward -- stop along the vertical axis
                    	stop_y = true;
                        bounce_noop = true;
                        continue;
                    }

                    if (cX>= x && cX <= x2) {
                        // center is over the segment: reflect the vertical velocity
                        if ( (vY > 0 && vY <= minVariance*4) || (vY < 0 && vY >= -minVariance*4) ) {
                            // eventually converge to resting. just stop once energy is so low
                            shot.getVelocity().setVelocityY(0);
                        } else {
                            // conserve energy -- simply flip
            	        	shot.getVelocity().setVelocityY(shot.getVelocity().getVelocityY() * -1f);
                        }
        	        	this.applyBounce(shot, minVariance, this.walls.vertical[i], this.walls.bounciness[i], x, y);
        	        	bounce_noop = true;
        	        } else {

                        // hits corner, soft (weak) bounce, other direction
                        // vertical rebound is scaled by the offset of the center from the segment, relative to the radius
                        int lineSegment = this.walls.startY[i];

        	        	float variance = 0.0f;
        	        	// For example, a centre 10 px off the wall line with a radius of 20 keeps
        	        	// half of the reflected vertical speed.
        	        	float yd = (float)(cY - this.walls.startY[i]) / (float)(r);
        	        	variance = Math.abs(yd);

        	        	shot.getVelocity().setVelocityY(shot.getVelocity().getVelocityY() * -1f * variance);
        	        	shot.getVelocity().setVelocityX(shot.getVelocity().getVelocityX() * -1f * this.walls.bounciness[i]);

        	        	if (cX <= x) {
        	        		// shot must have come from left to right
            	        	bounce_x_left = true;
                    	} else {
                    		// ..or, shot came from right to left
                    		bounce_x_right = true;
                        }
        	        }
                    float yDeltaPct = vY;
                    if (vY < 0) {
                        yDeltaPct = yDeltaPct * -1f;
                    }
                    float _speed = yDeltaPct;
                    if (_speed > Bouncer.maxSpeed) {
                        force = 100.0f;
                    } else {
                        force = _speed / Bouncer.maxSpeed;
                    }
                	break;
    			}
    		}
		}
        // The minVariance nudge is skipped after a horizontal-wall bounce. With no flag set, the
        // nudge goes to y, even when nothing was hit.
        if (!bounce_noop) {
            if (bounce_x_left) {
                shot.getVelocity().setVelocityX(shot.getVelocity().getVelocityX() - minVariance);
            } else if (bounce_x_right) {
                shot.getVelocity().setVelocityX(shot.getVelocity().getVelocityX() + minVariance);
            } else {
                shot.getVelocity().setVelocityY(shot.getVelocity().getVelocityY() + minVariance);
            }
        }

        // impact strength: speed relative to maxSpeed, or 100 when faster
        return force;
    }

    /**
     * The segment position is not used in the scaling. For vertical walls, y is only damped while
     * the x speed stays above 1.
     */
    void applyBounce(ShotSprite shot, float minVariance, boolean vert, float bounciness, int segX, int segY) {
        // scale velocity by the wall factor; y is scaled for non-vertical walls, or when the x rebound stays strong
	    float vY = shot.getVelocity().getVelocityY();
	    float vX = shot.getVelocity().getVelocityX();

	    if (!vert){
    		if (shot.getPosY() < segY){
    		}
	    }

	    vX *= bounciness;
	    if (!vert) {
	    	vY *= bounciness;

	    } else {
	    	if (Math.abs(vX) > 1.0f) {
	    		vY *= bounciness;
    	    }
	    }

	    shot.getVelocity().setVelocityX(vX);
	    shot.getVelocity().setVelocityY(vY);
    }

    public boolean addWall(int x, int y, int x2, int y2, float bounciness) {
        return this.walls.addSegment(x, y, x2, y2, bounciness);
    }
}
