/*
 * Dialog button handler that finishes the quiz activity through the save task's outer reference.
 */
package com.daldelor.freelib;

import android.content.DialogInterface;

class QuizExitListener implements DialogInterface.OnClickListener {
    final FreeJC.SaveJcTask owner;

    QuizExitListener(FreeJC.SaveJcTask task) {
        this.owner = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        this.owner.outer.finish();
    }
}
