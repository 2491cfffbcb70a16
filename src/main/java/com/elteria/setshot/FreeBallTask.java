/*
 * Runs when the banner finishes after a bonus-score basket (bonusScore or a multiple of
 * bonusInterval): it adds one ball, shows "Free Ball!", then resumes the shot controller.
 */
package com.elteria.setshot;

class FreeBallTask implements Runnable {
    final GameThread owner;

    FreeBallTask(GameThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.view.shotController.setBallsLeft(owner.view.shotController.getBallsLeft() + 1);
        owner.view.banner.showMessage(0, System.currentTimeMillis(), 5L, "", "Free Ball!", owner.extraWideFont, owner.leftX, owner.topY,
                owner.rightX, owner.floorY, 3);

        owner.view.shotController.resume();
    }
}
