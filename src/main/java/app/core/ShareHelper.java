/*
 * Sends a subject and plain text to whichever app the user picks.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;

/** Shares a text through the apps that take one. */
public class ShareHelper {
    private final Activity activity;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    public void share(String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser shows a picker every time, titled with the subject, instead of using a
        // remembered default app.
        activity.startActivity(Intent.createChooser(intent, subject));
    }
}
