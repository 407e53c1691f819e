/*
 * A video player view built on GSY's standard player that turns off double-tap and swipe gestures
 * on the surface and logs the main playback callbacks. Its setCallBack method links the player to
 * the rest of the app: when the player is prepared, it posts a PreparedEvent on the app-wide
 * EventBus. IPCamFragment and IPCamFullscreenPlayer listen for that event to hide their loading
 * state. rotateTexture turns the video surface by a quarter turn on each call.
 */
package com.velrobex.smarthome.ui.ViewController.Main.IPCam.PagerFragment;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.velrobex.smarthome.R;

import unnamed.EventBus;
import unnamed.PreparedEvent;
import unnamed.Logger;

public class EmptyControlVideo extends StandardGSYVideoPlayer {
    /**
     * Each of the three constructors forwards unchanged to the base player; this one also passes
     * the Boolean fullscreen flag through.
     */
    public EmptyControlVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public EmptyControlVideo(Context context) {
        super(context);
    }

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void touchDoubleUp() {
        //不需要双击暂停
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // Super runs first, so its move handling is complete. The flags it may have set are then
        // cleared, so a swipe can never change position, volume or brightness.
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        //不给触摸快进，如果需要，屏蔽下方代码即可
        mChangePosition = false;

        //不给触摸音量，如果需要，屏蔽下方代码即可
        mChangeVolume = false;

        //不给触摸亮度，如果需要，屏蔽下方代码即可
        mBrightness = false;

        // mIsTouchWiget is set to true after every move, whatever super decided.
        mIsTouchWiget = true;
    }

    /**
     * Each lifecycle override below calls super first, so the base player behaviour is kept, and
     * at most adds a debug log.
     */
    @Override
    public void onPrepared() {
        super.onPrepared();
        Logger.debug("onPrepared");
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
    }

    @Override
    public void onBufferingUpdate(int percent) {
        super.onBufferingUpdate(percent);
        Logger.debug("onBufferingUpdate " + percent);
    }

    @Override
    public void onSeekComplete() {
        super.onSeekComplete();
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        Logger.debug("onError %d %d",what,extra);
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
        Logger.debug("onInfo %d %d", what,extra);
    }

    @Override
    public void onVideoSizeChanged() {
        super.onVideoSizeChanged();
    }

    @Override
    public void onBackFullscreen() {
        super.onBackFullscreen();
    }

    @Override
    public void onVideoPause() {
        super.onVideoPause();
        Logger.debug("onVideoPause");
    }

    @Override
    public void onVideoResume() {
        super.onVideoResume();
        Logger.debug("onVideoResume");
    }

    /**
     * Installs a callback whose onPrepared posts a PreparedEvent, and whose other methods only
     * log. The fragments' onStart subscriptions pick up that event. A later call to
     * setStandardVideoAllCallBack on this player installs a different callback in its place.
     */
    public void setCallBack(){
        this.setStandardVideoAllCallBack(new StandardVideoAllCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                Logger.debug("PREPARED");
                // The event is built with no arguments, so it carries no data. Listeners therefore
                // cannot tell which player became ready and react to a prepare from any player.
                EventBus.INSTANCE.post(new PreparedEvent());
            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {
                Logger.debug("onClickStartIcon");
            }

            @Override
            public void onClickStartError(String url, Object... objects) {
                Logger.debug("onClickStartError");
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                Logger.debug("onClickStop");
            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {
                Logger.debug("onClickStopFullscreen");
            }

            @Override
            public void onClickResume(String url, Object... objects) {
                Logger.debug("onClickResume");
            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {
                Logger.debug("onClickResumeFullscreen");
            }

            @Override
            public void onClickSeekbar(String url, Object... objects) {
                Logger.debug("onClickSeekbar");
            }

            @Override
            public void onClickSeekbarFullscreen(String url, Object... objects) {
                Logger.debug("onClickSeekbarFullscreen");
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                Logger.debug("onAutoComplete");
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                Logger.debug("onEnterFullscreen");
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                Logger.debug("onQuitFullscreen");
            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {
                Logger.debug("onQuitSmallWidget");
            }

            @Override
            public void onEnterSmallWidget(String url, Object... objects) {
                Logger.debug("onEnterSmallWidget");
            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {
                Logger.debug("onTouchScreenSeekVolume");
            }

            @Override
            public void onTouchScreenSeekPosition(String url, Object... objects) {
                Logger.debug("onTouchScreenSeekPosition");
            }

            @Override
            public void onTouchScreenSeekLight(String url, Object... objects) {
                Logger.debug("onTouchScreenSeekLight");
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                Logger.debug("onPlayError");
            }

            @Override
            public void onClickStartThumb(String url, Object... objects) {
                Logger.debug("onClickStartThumb");
            }

            @Override
            public void onClickBlank(String url, Object... objects) {
                Logger.debug("onClickBlank");
            }

            @Override
            public void onClickBlankFullscreen(String url, Object... objects) {
                Logger.debug("onClickBlankFullscreen");
            }
        });
    }

    public void rotateTexture(){
        // Adds 90 degrees to the current rotation, so repeated calls add up: starting from 0, one
        // call gives 90, a second gives 180 and a fourth gives 360. requestLayout asks for a new
        // measure and layout pass after the change.
        mTextureView.setRotation(mTextureView.getRotation()+90);
        mTextureView.requestLayout();

    }
    @Override
    public int getLayoutId() {
        return R.layout.ip_cam_empty_control_video;
    }


}
