/*
 * Adapts the platform MediaPlayer to the player's AbstractPlayer interface. createPlayer must run
 * first, because every other method dereferences the player field. Control calls are forwarded to
 * MediaPlayer, and caught exceptions become listener.onError() instead of propagating. MediaPlayer
 * callbacks go through the private listener fields to the inherited listener. A prepared player
 * starts itself, and startPending limits the rendering-start notice to one per prepareAsync.
 */
package app.core;

import xyz.doikki.videoplayer.player.AbstractPlayer;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;

import java.util.Map;

public class MediaPlayerImpl extends AbstractPlayer {
    public MediaPlayer player;
    private Context appContext;
    /**
     * Set by prepareAsync and cleared once the first rendering-start info is forwarded, so later
     * rendering-start events are dropped until the next prepareAsync.
     */
    private boolean startPending;
    /**
     * Last percentage from the buffering callback; it stays 0 until the first update arrives.
     */
    private int bufferPercent;

    public MediaPlayerImpl(Context appContext) {
        // Only the application context is kept, and setDataSource(String, Map) uses it to resolve
        // URIs.
        this.appContext = appContext.getApplicationContext();
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getBufferedPosition() {
        return 0;
    }

    @Override
    public int getBufferPercent() {
        return bufferPercent;
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public float getSpeed() {
        // Playback params need API 23 (M). Below that, or after an exception (which is reported
        // first), the method returns 1, meaning normal speed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                return player.getPlaybackParams().getSpeed();
            } catch (Exception e) {
                listener.onError();
            }
        }
        return 1;
    }

    @Override
    public void setSurface(Surface surface) {
        try {
            player.setSurface(surface);
        } catch (Exception e) {
            listener.onError();
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        player.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void seekTo(long pos) {
        try {
            // MediaPlayer seeks in int milliseconds, so a pos above Integer.MAX_VALUE wraps when
            // cast.
            player.seekTo((int) pos);
        } catch (IllegalStateException e) {
            listener.onError();
        }
    }

    @Override
    public void release() {
        // The callbacks are detached first so nothing reaches listener while the player is being
        // released on another thread.
        player.setOnErrorListener(null);
        player.setOnCompletionListener(null);
        player.setOnInfoListener(null);
        player.setOnBufferingUpdateListener(null);
        player.setOnPreparedListener(null);
        player.setOnVideoSizeChangedListener(null);

        // The release runs on a new thread so the caller does not wait for it. A failure there is
        // only printed and never reported to listener.
        new Thread() {
            @Override
            public void run() {
                try {
                    player.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void reset() {
        // Returns the player to idle, detaches any surface or display, and restores full volume so
        // the next data source starts from defaults.
        player.reset();
        player.setSurface(null);
        player.setDisplay(null);
        player.setVolume(1, 1);
    }

    @Override
    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    @Override
    public void setSpeed(float speed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // Reads the current params and changes only the speed. Below API 23 the call is
                // silently ignored.
                player.setPlaybackParams(player.getPlaybackParams().setSpeed(speed));
            } catch (Exception e) {
                listener.onError();
            }
        }
    }

    @Override
    public void start() {
        try {
            player.start();
        } catch (IllegalStateException e) {
            listener.onError();
        }
    }

    @Override
    public void createPlayer() {
        // Each call builds a fresh MediaPlayer and hooks every callback listed below.
        // configurePlayer runs before the stream type and listeners are set.
        player = new MediaPlayer();
        configurePlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnErrorListener(errorListener);
        player.setOnCompletionListener(completionListener);
        player.setOnInfoListener(infoListener);
        player.setOnBufferingUpdateListener(bufferingListener);
        player.setOnPreparedListener(preparedListener);
        player.setOnVideoSizeChangedListener(videoSizeListener);
    }

    @Override
    public void setDataSource(String url, Map<String, String> _headers) {
        try {
            // Headers go straight through. A bad URI or I/O failure is reported through onError,
            // not thrown.
            player.setDataSource(appContext, Uri.parse(url), _headers);
        } catch (Exception e) {
            listener.onError();
        }
    }

    @Override
    public void setDataSource(AssetFileDescriptor fd) {
        try {
            // Passing the offset and length makes the player read only this asset's slice of the
            // underlying file.
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
        } catch (Exception e) {
            listener.onError();
        }
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void pause() {
        try {
            player.pause();
        } catch (IllegalStateException e) {
            listener.onError();
        }
    }

    @Override
    public void prepareAsync() {
        try {
            // The flag is set before preparing so the rendering-start info that follows this
            // preparation is forwarded.
            startPending = true;
            player.prepareAsync();
        } catch (IllegalStateException e) {
            listener.onError();
        }
    }

    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            listener.onError();
            // Returning true marks the error as handled, so MediaPlayer does not also invoke the
            // completion callback.
            return true;
        }
    };

    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            listener.onCompletion();
        }
    };

    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // For example, after prepareAsync the first MEDIA_INFO_VIDEO_RENDERING_START is
            // forwarded and a second one is swallowed. Any other info code is always forwarded.
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                if (startPending) {
                    listener.onInfo(what, extra);
                    startPending = false;
                }
            }
            else {
                listener.onInfo(what, extra);
            }
            return true;
        }
    };

    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            bufferPercent = percent;
        }
    };

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            listener.onPrepared();
            // Playback starts automatically after listener hears onPrepared. If start fails with
            // an illegal state, the error is reported through onError.
            start();
        }
    };

    private MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            // The size is read from the player rather than from the callback arguments. A zero
            // width or height is not reported.
            int videoWidth = mp.getVideoWidth();
            int videoHeight = mp.getVideoHeight();
            if (videoWidth != 0 && videoHeight != 0) {
                listener.onVideoSizeChanged(videoWidth, videoHeight);
            }
        }
    };

    /**
     * An empty hook called by createPlayer right after the MediaPlayer is constructed, before its
     * stream type and listeners are set.
     */
    public void configurePlayer() { }
}
