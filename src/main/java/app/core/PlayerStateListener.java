/*
 * Fires the playback-finished callback when the state pair is (1, 0), provided a listener is set
 * and neither the player's finishDisabled flag nor the shared finishBlocked flag is set. Without
 * requiresOpenCheck it fires at once; with it, the loaded session's open type must be 1.
 */
package app.core;

public class PlayerStateListener {

    public final PlayerController player;

    public PlayerStateListener(PlayerController p){
        player = p;
    }
    public void onStateChanged(int state, int subState) {
        if (state == 1 && subState == 0) {
            if (player.playbackListener != null && !player.finishDisabled && !player.requiresOpenCheck && !PlayerController.finishBlocked) {
                if (player.playbackListener != null) {
                    player.playbackListener.onPlaybackFinished();
                }
            } else if (player.playbackListener != null && !player.finishDisabled && player.requiresOpenCheck && !PlayerController.finishBlocked) {
                Session session = player.sessionHolder.session;
                // Stays -1 when there is no loaded session, which keeps the callback from firing.
                int openType = -1;
                if (session != null && session.isLoaded()) {
                    openType = session.config.getOpent();
                }
                // finish only while the control view is visible
                if (openType == 1 && player.playbackListener != null && player.controlView.isShown()) {
                    player.playbackListener.onPlaybackFinished();
                }
            }
        }
    }
}
