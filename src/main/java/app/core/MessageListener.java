/*
 * Receives Android Message objects through onMessage.
 */
package app.core;

import android.os.Message;

public interface MessageListener {
    void onMessage(Message msg);
}
