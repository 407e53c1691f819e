/*
 * Shows the advanced widget settings screen, whose only action is a close control bound through
 * ButterKnife in onCreateView. Tapping close opens a themed confirmation dialog, and only its
 * positive button goes on to closeWidget. closeWidget turns the widget flag off in the
 * WidgetManager singleton and then swaps screens through ScreenNavigator. The activity captured in
 * onAttach supplies the dialog context, the button strings and the fragment manager, so both steps
 * need the fragment to be attached. The binding is released in onDestroyView.
 */
package com.velrobex.smarthome.ui.ViewController.Setting.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;

import unnamed.LoadTrackingFragmentCompat;
import unnamed.ScreenNavigator;

public class Setting_Widget_Management_Advanced extends LoadTrackingFragmentCompat {
    private static final String TAG = Setting_Widget_Management_Advanced.class.getSimpleName();

    /**
     * Set in onAttach and read by close and closeWidget.
     */
    private Activity mActivity;
    private Unbinder mUnbinder;

    @OnClick(R.id.close)
    public void close() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(mActivity, R.style.UlinkAlertDialogThemeHolo));
        // Cancel and back-press only dismiss the dialog and leave the widget enabled.
        builder.setTitle(R.string.dialog_title_be_warn)
                .setMessage(R.string.widget_advanced_close_description)
                .setPositiveButton(mActivity.getString(R.string.set_notification_dialog_btn_yes), (dialog, which) -> closeWidget())
                .setNegativeButton(mActivity.getString(R.string.btn_cancel), (dialog, which) -> dialog.dismiss())
                .setOnCancelListener(DialogInterface::dismiss)
                .create()
                .show();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_widget_management_advanced_fragment, container, false);
        // Kept so onDestroyView can detach the close listener.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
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
        if (mUnbinder != null) {
            // The binding throws IllegalStateException when it is unbound a second time, and that
            // case is ignored here.
            try {
                mUnbinder.unbind();
            } catch (IllegalStateException e) {
                // bindings already cleared
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void closeWidget() {
        // Update Enable flag and save
        WidgetManager.getInstance().setEnableWidget(false);
        // Opens the widget settings screen sliding in from the top, then drops this advanced
        // screen through the activity's fragment manager.
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SETTING_WIDGET, null, ScreenNavigator.TransitionType.SLIDE_IN_TOP);
        ScreenNavigator.INSTANCE.removeScreen(mActivity.getFragmentManager(), ScreenNavigator.Screen.SETTING_WIDGET_MANAGEMENT_ADVANCED, null);
    }
}
