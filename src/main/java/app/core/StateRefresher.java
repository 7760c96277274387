/*
 * Rebuilds the quick-action notification through NotificationHelper and posts it again under the
 * same fixed id, so the notification already shown is replaced in place rather than duplicated.
 * Nothing is posted while NotificationSwitch reports it turned off. One shared instance serves
 * every caller.
 */
package app.core;

import android.app.NotificationManager;
import android.content.Context;

import com.app.booster.app.BoostApplication;

/** Re-posts the quick-action notification (id 100, as MainActivity posts it) so it shows the current state. */
public final class StateRefresher {
    /**
     * NotificationManager.notify replaces only a notification posted under the same id, so this
     * must match the id the notification was first posted with.
     */
    private static final int NOTIFICATION_ID = 100;
    private static final StateRefresher INSTANCE = new StateRefresher();

    public static StateRefresher getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        // Returning early means a refresh never brings back a notification the user has switched
        // off.
        if (!NotificationSwitch.isEnabled()) {
            return;
        }
        // The application context lets refresh run from any caller, with no activity needed.
        Context context = BoostApplication.getInstance();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, NotificationHelper.buildNotification(context).build());
    }
}
