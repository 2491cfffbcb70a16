/*
 * On click, finishes the help activity it was built with, which closes the help screen.
 */
package com.elteria.setshot;

import android.view.View;

class HelpCloseClickListener implements View.OnClickListener {
    final HelpActivity activity;

    HelpCloseClickListener(HelpActivity helpActivity) {
        this.activity = helpActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
