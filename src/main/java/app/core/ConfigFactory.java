package app.core;

import android.content.Context;

public class ConfigFactory extends AbstractFactory<MediaPlayerImpl> {

    public static ConfigFactory create() {
        return new ConfigFactory();
    }

    @Override
    public MediaPlayerImpl createInstance(Context context) {
        return new MediaPlayerImpl(context);
    }
}
