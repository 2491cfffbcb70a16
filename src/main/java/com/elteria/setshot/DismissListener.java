/*
 * Handler for GameThread's missing-resource alert button; its empty onClick adds nothing beyond
 * the dialog's own dismissal.
 */
package com.elteria.setshot;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final GameThread owner;

    DismissListener(GameThread owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
