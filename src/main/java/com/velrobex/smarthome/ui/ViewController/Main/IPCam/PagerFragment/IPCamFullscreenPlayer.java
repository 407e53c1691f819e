/*
 * Fullscreen player for one camera's live stream. onCreateView binds the view, reads the
 * peripheral id from the arguments and builds a LiveStreamPresenter, which supplies the listener
 * through setListener. Each onResume asks that listener for a stream. showStreamUrl sets the
 * shared player options, starts playback and installs a callback that turns the texture once and
 * hides loading. Loading is shown through the app-wide MessageDialogManager rather than through
 * views here. An EventBus subscription held until onStop also hides loading on a PreparedEvent.
 */
package com.velrobex.smarthome.ui.ViewController.Main.IPCam.PagerFragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventBus;
import unnamed.PreparedEvent;
import unnamed.IpCamJobController;
import unnamed.SmartHomeHolder;
import unnamed.MessageDialogManager;
import unnamed.ExtraKeys;
import unnamed.StreamContract;
import unnamed.LiveStreamPresenter;
import unnamed.CameraConfigItem;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.ErrorLogger;
import unnamed.Logger;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class IPCamFullscreenPlayer extends LoadTrackingFragmentCompat implements StreamContract.StreamView {
    private static final String CLASS_NAME = "com.velrobex.smarthome.ui.ViewController.Main.IPCam.PagerFragment.IPCamFullscreenPlayer";
    @BindView(R.id.videoPlayer)
    EmptyControlVideo videoPlayer;
    /**
     * Read from the fragment arguments in onCreateView; getCameraId returns it.
     */
    private int peripheralId;
    private StreamContract.StreamListener presenter;
    private Handler handler;
    private Unbinder unbinder;
    /**
     * Whether the texture has been turned for the current view; reset in onCreateView.
     */
    private boolean textureRotated;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ipcam_fullscreen_player, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Reset here so that a recreated view gets its single turn again.
        textureRotated = false;

        // The arguments Bundle must be present, or this call throws; a missing key gives getInt's
        // default of 0.
        peripheralId = getArguments().getInt(ExtraKeys.Key.PERIPHERAL_ID.name());
        // The presenter and the main handler are built per view, matching the detach in
        // onDestroyView.
        new LiveStreamPresenter(new IpCamJobController(SmartHomeHolder.getCentralController()), this);
        handler = new Handler(Looper.getMainLooper());
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // onResume does not resume this player; it asks the presenter for a new stream instead.
        videoPlayer.onVideoPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.debug("Resume get Live URL");
        // Each resume requests a fresh URL, so onPrepared can fire more than once for the same
        // view; textureRotated keeps the turn from repeating.
        presenter.onStartStream();
    }

    @Override
    public void pressBack() {
        super.pressBack();

        // The callback is cleared before all videos are released, so the player no longer holds
        // this fragment's anonymous callback.
        videoPlayer.setStandardVideoAllCallBack(null);
        GSYVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onStart() {
        super.onStart();

        // bindUntilEvent(STOP) ends the subscription at onStop, so no Disposable has to be kept
        // and disposed by hand.
        EventBus.INSTANCE.toObservable()
                .compose(bindUntilEvent(FragmentEvent.STOP))
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // A PreparedEvent from any player on the bus, for example one posted by
                    // EmptyControlVideo.setCallBack, hides the dialog and drops queued handler
                    // work.
                    if (event instanceof PreparedEvent) {
                        Logger.debug("GET PREPARED EVENT");
                        showContent();
                        handler.removeCallbacksAndMessages(null);
                    }
                }, throwable -> {
                    Logger.error("RxJava error \n " + throwable);
                    ErrorLogger.log(throwable);
                });
    }

    @Override
    public void onDestroyView() {
        // The presenter is built with the view, so it is let go with it.
        if (presenter != null) presenter.detach();
        super.onDestroyView();
        // unbind throws IllegalStateException when the bindings were already cleared; that case is
        // ignored here.
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (IllegalStateException e) {
            // bindings already cleared
        }
    }

    @Override
    public void setListener(StreamContract.StreamListener listener) {
        presenter = listener;
    }

    @Override
    public void showContent() {
        // showContent and showLoading drive the app-wide MessageDialogManager instead of any view
        // in this fragment.
        MessageDialogManager.INSTANCE.hideDialog();
    }

    @Override
    public void showLoading() {
        MessageDialogManager.INSTANCE.showLoading();
    }

    @Override
    public int getCameraId() {
        return peripheralId;
    }

    @Override
    public void showStreamUrl(String url) {
        // The URL stays local; nothing else in this fragment reads it.
        String videoUrl = CameraConfigItem.normalizeStreamUrl(url);
        Logger.debug("get URL and play " + videoUrl);

        // Running videos are released and the options are set before setUp and startPlayLogic, so
        // they apply to this start.
        configurePlayer();

        videoPlayer.setUp(videoUrl, true, "");
        // The render type is set through a static call, and IPCamFragment sets 1; whichever was
        // set last is the one in force.
        GSYVideoType.setRenderType(0);
        videoPlayer.startPlayLogic();
        // Set after startPlayLogic, and it replaces any earlier callback. The texture is turned
        // 90 degrees on the first prepare of this view only.
        videoPlayer.setStandardVideoAllCallBack(new StandardVideoAllCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                // On a second prepare the flag is already true, so the rotation stays at 90
                // instead of going to 180.
                if (videoPlayer != null && !textureRotated) {
                    videoPlayer.rotateTexture();
                    textureRotated = true;
                }
                // This callback does not post PreparedEvent, so it hides the loading dialog
                // itself.
                showContent();
            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {
            }

            @Override
            public void onClickStartError(String url, Object... objects) {
            }

            @Override
            public void onClickStop(String url, Object... objects) {
            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {
                Logger.debug("onClickStopFullScreen");
            }

            @Override
            public void onClickResume(String url, Object... objects) {
            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {
                Logger.debug("onClickResumeFullScreen");
            }

            @Override
            public void onClickSeekbar(String url, Object... objects) {
            }

            @Override
            public void onClickSeekbarFullscreen(String url, Object... objects) {
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                Logger.debug("onEnterFullScreen");
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                Logger.debug("onStopFullScreen");
            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {
            }

            @Override
            public void onEnterSmallWidget(String url, Object... objects) {
            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {
            }

            @Override
            public void onTouchScreenSeekPosition(String url, Object... objects) {
            }

            @Override
            public void onTouchScreenSeekLight(String url, Object... objects) {
            }

            @Override
            public void onPlayError(String url, Object... objects) {
            }

            @Override
            public void onClickStartThumb(String url, Object... objects) {
            }

            @Override
            public void onClickBlank(String url, Object... objects) {
            }

            @Override
            public void onClickBlankFullscreen(String url, Object... objects) {
            }
        });
    }

    private void configurePlayer() {
        GSYVideoPlayer.releaseAllVideos();
        // category 1: format options, category 4: player options
        List<VideoOptionModel> list = new ArrayList<>();
        // Same list as IPCamFragment.setupPlayer; the probesize is 1024 * 1024 = 1,048,576.
        list.add(new VideoOptionModel(1, "analyzemaxduration", 1024));
        list.add(new VideoOptionModel(1, "probesize", 1024 * 1024));
        list.add(new VideoOptionModel(1, "flush_packets", 0));
        list.add(new VideoOptionModel(4, "packet-buffering", 0));
        list.add(new VideoOptionModel(4, "framedrop", 1));
        list.add(new VideoOptionModel(4, "mediacodec", 1));
        GSYVideoManager.instance().setOptionModelList(list);
    }
}
