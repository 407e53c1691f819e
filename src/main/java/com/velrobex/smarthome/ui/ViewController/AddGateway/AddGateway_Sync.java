/*
 * Fragment shown while the gateway is synced with the gateway name and region chosen earlier.
 * onCreateView reads these from the arguments, shows both names highlighted in the sync message,
 * starts a looping rotation on ivSync and asks AddGatewayProcessManager to sync. onStart listens
 * on the EventBus until STOP and moves to the failed or finish screen depending on the result. The
 * same arguments bundle is passed on to the finish screen.
 */
package com.velrobex.smarthome.ui.ViewController.AddGateway;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;

import unnamed.EventBus;
import unnamed.EventGatewaySyncFailed;
import unnamed.EventGatewaySyncFinished;
import unnamed.ScreenNavigator;
import unnamed.AddGatewayProcessManager;
import unnamed.ExtraKeys;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.Logger;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AddGateway_Sync extends LoadTrackingFragmentCompat {

  private static final String TAG = AddGateway_Sync.class.getName();

  private Unbinder unbinder;

  private Activity activity;

  /**
   * May stay null when the fragment has no arguments; it is then passed as null to the finish
   * screen.
   */
  private Bundle arguments;

  @BindView(R.id.tvSyncMessage)
  TextView tvSyncMessage;

  @BindView(R.id.ivSync)
  ImageView ivSync;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.activity = activity;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_addgateway_sync, container, false);
    unbinder = ButterKnife.bind(this, view);
    // These defaults apply only when there is no arguments bundle at all.
    String gatewayName = "";
    String regionName = "";
    int regionId = -1;
    arguments = getArguments();
    if (arguments != null) {
      gatewayName = arguments.getString(ExtraKeys.Key.GATEWAY_NAME.name());
      regionName = arguments.getString(ExtraKeys.Key.REGION_NAME.name());
      // With a bundle present but no REGION_ID key, getInt returns 0 rather than the -1 default.
      regionId = arguments.getInt(ExtraKeys.Key.REGION_ID.name());
    }
    // The region name fills the first format slot and the gateway name the second, each wrapped in
    // a font tag whose color is the int returned by getColor for masked_title_color.
    tvSyncMessage.setText(Html.fromHtml(String.format(getString(R.string.feedback_sync_message), "<font color=\"" + getResources().getColor(R.color.masked_title_color) + "\">" + regionName + "</font>", "<font color=\"" + getResources().getColor(R.color.masked_title_color) + "\">" + gatewayName + "</font>")));

    final Animation syncAnimation = AnimationUtils.loadAnimation(activity, R.anim.rotate_one_times);
    // restart the rotation each time it ends while the view is still bound
    syncAnimation.setAnimationListener(new Animation.AnimationListener() {

      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // Once unbind() has nulled ivSync, this check stops the restart loop.
        if (ivSync != null) {
          ivSync.startAnimation(syncAnimation);
        }
      }
    });
    // setAnimation attaches the animation so the view plays it when drawn, and each end restarts
    // it through the listener.
    ivSync.setAnimation(syncAnimation);

    // The sync starts in onCreateView, so it starts again each time this fragment's view is
    // created.
    AddGatewayProcessManager.INSTANCE.syncGateway(gatewayName, regionId);

    return view;
  }

  @Override
  public void onStart() {
    super.onStart();
    EventBus
    .INSTANCE
    .toObservable()
    .compose(this.bindUntilEvent(FragmentEvent.STOP))
    .onBackpressureBuffer()
    .observeOn(AndroidSchedulers.mainThread())
    .subscribe(ev -> {
      if (ev instanceof EventGatewaySyncFailed) {
        // Failure opens the failed screen with no arguments.
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDGATEWAY_FAILED, null, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
      } else if (ev instanceof EventGatewaySyncFinished) {
        // Success opens the finish screen with the same arguments and then finishes the process.
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDGATEWAY_FINISH, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
        AddGatewayProcessManager.INSTANCE.finishProcess();
      }
    }, throwable -> Logger.error("RxJava error"));
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // A repeat unbind throws IllegalStateException, which is ignored.
    try{
      if (unbinder != null) {
        unbinder.unbind();
      }
    } catch (IllegalStateException e){
      //do nothing
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }
}
