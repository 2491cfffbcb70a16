/*
 * Mutable x and y velocity shared by reference: ShotSprite hands out its own instance and Bouncer
 * rewrites it in place on each bounce. Both components start at 1.0 until an owner sets them.
 */
package com.elteria.setshot.overlay;

public class Velocity {
    private float velocityX = 1.0f;
    private float velocityY = 1.0f;
    private int bounceCount = 1;
    private int shotCount = 1;

    public Velocity() {
        velocityX = 1.0f;
        velocityY = 1.0f;
    }

    public float getVelocityX() {
        return velocityX;
    }

    public void setVelocityX(float velocityX) {
        this.velocityX = velocityX;
    }

    public float getVelocityY() {
        return velocityY;
    }

    public void setVelocityY(float velocityY) {
        this.velocityY = velocityY;
    }
}
