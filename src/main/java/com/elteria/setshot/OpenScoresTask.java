package com.elteria.setshot;

import android.content.Intent;

/**
 * opens the high score screen, run on the UI thread
 */
class OpenScoresTask implements Runnable {
    /**
     * Reaches the activity and the score through the GameOverTask that created it.
     */
    final GameOverTask task;

    OpenScoresTask(GameOverTask owner) {
        task = owner;
    }

    @Override
    public void run() {
        Intent gameIntent = new Intent(task.owner.activity, DisplayScoresActivity.class);
        // The score is passed under the "ns" key for the scores screen.
        gameIntent.putExtra("ns", task.owner.score);
        task.owner.activity.startActivity(gameIntent);
    }
}
