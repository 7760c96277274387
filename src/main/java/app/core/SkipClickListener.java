/*
 * Reports a skip to its PlayerController owner on click. Nothing happens unless the owner has a
 * skipListener. Otherwise the owner is marked skipped through PlayerController.setSkipped before
 * onSkip is called.
 */
package app.core;

import android.view.View;

public class SkipClickListener implements View.OnClickListener {
    public final PlayerController owner;

    @Override
    public void onClick(View v) {
        if (owner.skipListener != null) {
            PlayerController.setSkipped(owner, true);
            owner.skipListener.onSkip();
        }
    }

    public SkipClickListener(PlayerController owner) {
        this.owner = owner;
    }
}
