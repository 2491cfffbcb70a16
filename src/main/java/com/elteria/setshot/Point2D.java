package com.elteria.setshot;

/**
 * abstract 2D point with double coordinates
 */
public abstract class Point2D implements Cloneable {
    protected Point2D() {
    }

    public abstract double getX();

    public abstract double getY();

    public abstract void setLocation(double x, double y);

    /**
     * Euclidean distance, for example from (0,0) to (3,4) is 5.
     */
    public double distanceTo(Point2D p2) {
        double x = p2.getX() - getX();
        double y = p2.getY() - getY();
        return Math.sqrt(x * x + y * y);
    }

    /**
     * Note: First converted to Object by calling the superclass's clone method.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // this shouldn't happen, since we are Cloneable
            throw new InternalError();
        }
    }

    /**
     * Two points are equal when both coordinates match.
     */
    @Override
    public boolean equals(Object obj) {
        boolean retval;

        if (obj instanceof Point2D) {
            Point2D pt = (Point2D) obj;
            // Exact double comparison: 0.0 and -0.0 are equal here, but a NaN coordinate never
            // equals itself.
            retval = ((getX() == pt.getX()) && (getY() == pt.getY()));
        } else {
            // A non-Point2D object falls back to identity comparison from Object.
            retval = super.equals(obj);
        }
        return retval;
    }

    @Override
    public int hashCode() {
        // Equal points give equal hashes. A zero and a negative zero coordinate give different
        // bits, so points equal by equals can hash differently.
        long bits = Double.doubleToLongBits(getX());
        bits ^= Double.doubleToLongBits(getY()) * 31;
        // Folds the 64-bit mix into an int by combining the low and high halves.
        return (((int) bits) ^ ((int) (bits >> 32)));
    }
}
