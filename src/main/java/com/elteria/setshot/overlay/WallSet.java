/*
 * Keeps wall segments as parallel arrays indexed 0 to count-1, with a capacity fixed at
 * construction, for Bouncer to scan each step.
 */
package com.elteria.setshot.overlay;

public class WallSet {

    public       int count;         // number of segments
    final Bouncer owner;            // containing bouncer

    // geometry
    public int[] startX;    // first x
    public int[] startY;    // first y
    public int[] endX;      // second x
    public int[] endY;      // second y

    public float[] bounciness;  // velocity multiplier applied on bounce
    public boolean[] vertical;  // true=vertical   false=horizontal
    public boolean[] diagonal;  // true when neither vertical nor horizontal

    public WallSet(Bouncer bouncer, int wallCapacity) {
        this.owner = bouncer;
        this.count = 0;
        this.startX = new int[wallCapacity];
        this.startY = new int[wallCapacity];
        this.endX = new int[wallCapacity];
        this.endY = new int[wallCapacity];
        this.bounciness = new float[wallCapacity];
        this.vertical = new boolean[wallCapacity];
        this.diagonal = new boolean[wallCapacity];
    }

    public boolean addSegment(int startX, int startY, int endX, int endY, float bounciness) {
        // When the set is full it returns false and stores nothing.
        if (this.count < this.startX.length) {
            int i = this.count;
            this.startX[i] = startX;
            this.startY[i] = startY;
            this.endX[i] = endX;
            this.endY[i] = endY;
            this.bounciness[i] = bounciness;
            // A horizontal segment keeps both flags false from the array defaults, and a slanted
            // one is only marked diagonal. Bouncer checks whether the center lies between start
            // and end with start as the lower bound, so the smaller coordinate goes first.
            if (startX == endX) {
                this.vertical[i] = true;
            } else if (startY == endY) {
                this.vertical[i] = false;
            } else {
                this.diagonal[i] = true;
            }
            this.count++;
            return true;
        } else {
            return false;
        }
    }
}
