// Stand-in for com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer (GSYVideoPlayer, not served): a player view that renders nothing.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.R;
import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;

/**
 * Takes a URL and "prepares" it the way a player would before its first frame: an http(s) or file
 * address is opened and its first bytes read; a stream address (rtmp, rtsp, ...), whose protocol
 * no decoder here speaks, gets a connection to its host and port. It then reports onPrepared, or
 * onError with what -1004 (I/O) and the HTTP code (-1 when nothing answers) as extra, on the main
 * looper, and passes both on to the callback. Frames are never decoded or drawn: the texture view
 * is a plain view.
 */
public abstract class GSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;
    private static final int MEDIA_ERROR_IO = -1004;
    private static final int DOUBLE_TAP_MS = 300;
    private static final float MOVE_THRESHOLD = 80f;

    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;
    protected boolean mIsTouchWiget;
    /**
     * In this stub the texture view is a plain View, so nothing is drawn; the library's player
     * renders frames into a TextureView in the surface container.
     */
    protected View mTextureView;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mUrl;
    protected String mTitle;
    protected StandardVideoAllCallBack mStandardVideoAllCallBack;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int generation;
    private float downX;
    private float downY;
    private long lastUpTime;

    public GSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    /**
     * The stub ignores fullFlag, while the library uses it to mark the player as its full-screen
     * one.
     */
    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        init(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** The player's own layout; it may hold a view with id surface_container for the picture. */
    public abstract int getLayoutId();

    private void init(Context context) {
        ViewGroup surface = this;
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
            View container = findViewById(R.id.surface_container);
            if (container instanceof ViewGroup) {
                surface = (ViewGroup) container;
            }
        }
        mTextureView = new View(context);
        surface.addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static void releaseAllVideos() {
        GSYVideoPlayer player = GSYVideoManager.instance().takeCurrent();
        if (player != null) {
            player.release();
        }
    }

    /**
     * The stub ignores cacheWithPlay and caches nothing; in the library it makes the player cache
     * the media while it plays.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        release();
        mUrl = url;
        mTitle = title;
        return true;
    }

    public void setStandardVideoAllCallBack(StandardVideoAllCallBack callBack) {
        mStandardVideoAllCallBack = callBack;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /** Starts preparing the URL given to setUp; only one player plays at a time. */
    public void startPlayLogic() {
        // Here preparing only checks that a connection can be made, on a background thread, and
        // decodes nothing; the library prepares the media in its media player.
        GSYVideoManager.instance().setCurrent(this);
        mCurrentState = CURRENT_STATE_PREPAREING;
        final int token = ++generation;
        final String url = mUrl;
        Thread preparer = new Thread(() -> {
            int code = open(url);
            mainHandler.post(() -> {
                if (token != generation || mCurrentState != CURRENT_STATE_PREPAREING) {
                    return;
                }
                if (code == 0) {
                    onPrepared();
                } else {
                    onError(MEDIA_ERROR_IO, code);
                }
            });
        }, "video-prepare");
        preparer.setDaemon(true);
        preparer.start();
    }

    /** 0 when the address can be played, else the HTTP code or -1. */
    private static int open(String url) {
        try {
            URI uri = new URI(url);
            String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
            if (!scheme.startsWith("http") && !scheme.equals("file")) {
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort()), 5000);
                    return 0;
                }
            }
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (connection instanceof HttpURLConnection) {
                int status = ((HttpURLConnection) connection).getResponseCode();
                if (status / 100 != 2) {
                    return status;
                }
            }
            try (InputStream in = connection.getInputStream()) {
                return in.read(new byte[188]) > 0 ? 0 : -1;
            }
        } catch (Exception e) {
            return -1;
        }
    }

    public void release() {
        generation++;
        mCurrentState = CURRENT_STATE_NORMAL;
        GSYVideoManager.instance().forget(this);
    }

    public void onPrepared() {
        mCurrentState = CURRENT_STATE_PLAYING;
        if (mStandardVideoAllCallBack != null) {
            mStandardVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        }
    }

    public void onError(int what, int extra) {
        mCurrentState = CURRENT_STATE_ERROR;
        if (mStandardVideoAllCallBack != null) {
            mStandardVideoAllCallBack.onPlayError(mUrl, mTitle, this);
        }
    }

    public void onAutoCompletion() {
        mCurrentState = CURRENT_STATE_AUTO_COMPLETE;
        if (mStandardVideoAllCallBack != null) {
            mStandardVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
        }
    }

    public void onCompletion() {
        release();
    }

    /**
     * This callback and the ones after it, up to onBackFullscreen, are empty in this stub; the
     * library's player updates its controls or state in them.
     */
    public void onBufferingUpdate(int percent) {
    }

    public void onSeekComplete() {
    }

    public void onInfo(int what, int extra) {
    }

    public void onVideoSizeChanged() {
    }

    public void onBackFullscreen() {
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            mCurrentState = CURRENT_STATE_PAUSE;
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            mCurrentState = CURRENT_STATE_PLAYING;
        }
    }

    /** A double tap pauses or resumes. */
    protected void touchDoubleUp() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else {
            onVideoResume();
        }
    }

    /** Decides what a drag on the picture changes: across seeks, up/down sets brightness (left half) or volume. */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // Only the flags are set in this stub, so nothing seeks and neither brightness nor volume
        // changes; the library's player changes them as the finger moves.
        if (absDeltaX > MOVE_THRESHOLD || absDeltaY > MOVE_THRESHOLD) {
            if (absDeltaX >= MOVE_THRESHOLD) {
                mChangePosition = true;
            } else if (downX < getWidth() * 0.5f) {
                mBrightness = true;
            } else {
                mChangeVolume = true;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                mChangePosition = mChangeVolume = mBrightness = mIsTouchWiget = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mChangePosition && !mChangeVolume && !mBrightness) {
                    touchSurfaceMoveFullLogic(Math.abs(event.getX() - downX), Math.abs(event.getY() - downY));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (event.getEventTime() - lastUpTime < DOUBLE_TAP_MS) {
                    touchDoubleUp();
                }
                lastUpTime = event.getEventTime();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
