/*
 * Runs when the Game Over banner finishes: a new high score opens the scores screen on the UI
 * thread; otherwise state 6 shows touch-to-start.
 */
package com.elteria.setshot;

class GameOverTask implements Runnable {
    final GameThread owner;
    final Boolean newHighScore;

    GameOverTask(GameThread owner, Boolean newHighScore) {
        this.owner = owner;
        this.newHighScore = newHighScore;
    }

    @Override
    public void run() {
        if (newHighScore) {
            owner.activity.runOnUiThread(new OpenScoresTask(this));
        } else {
            owner.setGameState(6);
        }
    }

}
