// Stand-in for DKVideoPlayer's PlayerFactory (the video player library is not served).
package xyz.doikki.videoplayer.player;

import android.content.Context;

public abstract class PlayerFactory<P extends AbstractPlayer> {
    public abstract P createInstance(Context context);
}
