/*
 * Point2D subclass that keeps its coordinates in two public double fields and overrides getX, getY
 * and setLocation to read and write them; the no-argument constructor leaves the point at 0, 0.
 */
package com.elteria.setshot;

import java.io.Serializable;

//------------------------------------------------------------------------------
//Point2D.Double
//------------------------------------------------------------------------------
public class DoublePoint2D extends Point2D implements Serializable {

	public double   x,y;

	public DoublePoint2D(double x,double y) {
		super();
		this.x = x;
		this.y = y;
	}

	public DoublePoint2D() {
		super();
	}

	@Override
	public double getX() {
		return x;
	}

	@Override
	public void setLocation(double x,double y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public double getY() {
		return y;
	}

	@Override
	public String toString() {
		return "Point2D.Double["+x+", "+y+"]";
	}
}
