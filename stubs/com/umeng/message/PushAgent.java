// Stand-in for the Umeng push SDK's PushAgent (com.umeng.message), which is not served: it only
// remembers that the app reported its start; there is no push channel.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    /** How many times onAppStart() was called. */
    public int appStarts;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
        appStarts++;
    }
}
