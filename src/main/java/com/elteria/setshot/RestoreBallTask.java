/*
 * Runs after "You get the ball back!" and resumes play without changing the ball count.
 */
package com.elteria.setshot;

class RestoreBallTask implements Runnable {
    final GameThread owner;

    RestoreBallTask(GameThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.view.shotController.resume();
    }
}
