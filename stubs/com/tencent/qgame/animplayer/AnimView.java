// Stand-in for VAP's alpha-video player view (com.tencent.qgame.animplayer, not served). It has
// no video decoder: starting a play checks that the source can be opened, then reports config,
// start and completion on the main thread; a source that can't be opened is reported as failed.
package com.tencent.qgame.animplayer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.inter.IFetchResource;
import com.tencent.qgame.animplayer.util.ScaleType;

import java.io.File;
import java.io.InputStream;

public class AnimView extends FrameLayout {
    private static final int ERROR_SOURCE = 10007;

    private IAnimListener listener;
    private IFetchResource fetchResource;
    private int loop = 1;
    private boolean mute;
    private boolean version1;
    private ScaleType scaleType = ScaleType.FIT_XY;
    private boolean playing;

    public AnimView(Context context) {
        this(context, null);
    }

    public AnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enableVersion1(boolean enable) {
        version1 = enable;
    }

    public void setLoop(int loop) {
        this.loop = loop;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ScaleType type) {
        scaleType = type;
    }

    public void setFetchResource(IFetchResource fetchResource) {
        this.fetchResource = fetchResource;
    }

    public void setAnimListener(IAnimListener listener) {
        this.listener = listener;
    }

    public void startPlay(File file) {
        if (file.canRead()) {
            play(file.length());
        } else {
            fail("file not readable: " + file);
        }
    }

    public void startPlay(AssetManager assetManager, String assetsPath) {
        long length;
        try (AssetFileDescriptor fd = assetManager.openFd(assetsPath)) {
            length = fd.getLength();
        } catch (Exception e) {
            try (InputStream in = assetManager.open(assetsPath)) {
                length = in.available();
            } catch (Exception e2) {
                fail("asset not found: " + assetsPath);
                return;
            }
        }
        play(length);
    }

    public void stopPlay() {
        if (playing) {
            playing = false;
            if (listener != null) {
                listener.onVideoDestroy();
            }
        }
    }

    private void play(long length) {
        playing = true;
        AnimConfig config = new AnimConfig(length);
        post(() -> {
            IAnimListener l = listener;
            if (!playing || l == null) {
                return;
            }
            if (!l.onVideoConfigReady(config)) {
                playing = false;
                return;
            }
            l.onVideoStart();
            playing = false;
            l.onVideoComplete();
        });
    }

    private void fail(String message) {
        post(() -> {
            if (listener != null) {
                listener.onFailed(ERROR_SOURCE, message);
            }
        });
    }
}
