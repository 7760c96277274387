// Stand-in for the Umeng push SDK's message tracker (com.umeng.message.UTrack), which is not
// served: it keeps what it is given in memory; nothing is sent.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

public class UTrack {
    private static UTrack instance;

    public boolean clearPrevMessage;

    /** The messages reported as dismissed. */
    public final List<UMessage> dismissed = new ArrayList<>();

    /** The messages reported as clicked. */
    public final List<UMessage> clicked = new ArrayList<>();

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    public void setClearPrevMessage(boolean clear) {
        clearPrevMessage = clear;
    }

    public synchronized void trackMsgDismissed(UMessage message) {
        dismissed.add(message);
    }

    public synchronized void trackMsgClick(UMessage message) {
        clicked.add(message);
    }
}
