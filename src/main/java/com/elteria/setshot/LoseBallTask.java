/*
 * Runs after the Ball Lost banner: it stores one fewer ball than was counted at the loss, then
 * unlocks and resumes the shot controller.
 */
package com.elteria.setshot;

class LoseBallTask implements Runnable {
    final GameThread owner;
    final int ballsBefore;

    LoseBallTask(GameThread owner, int ballsBefore) {
        this.owner = owner;
        this.ballsBefore = ballsBefore;
    }

    @Override
    public void run() {
        owner.view.shotController.setBallsLeft(ballsBefore - 1);
        owner.view.shotController.setLocked(false);
        owner.view.shotController.resume();
    }
}
