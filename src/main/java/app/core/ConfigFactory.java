/*
 * Supplies the video player library with a factory whose createInstance builds a new
 * MediaPlayerImpl for the given Context on each call.
 */
package app.core;

import xyz.doikki.videoplayer.player.PlayerFactory;
import android.content.Context;

public class ConfigFactory extends PlayerFactory<MediaPlayerImpl> {

    public static ConfigFactory create() {
        return new ConfigFactory();
    }

    @Override
    public MediaPlayerImpl createInstance(Context context) {
        return new MediaPlayerImpl(context);
    }
}
