package com.velrobex.smarthome.ui.ViewController.Setting.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;

import unnamed.LoadTrackingFragmentCompat;
import unnamed.ScreenNavigator;

/** SETTING_WIDGET: the widget is off; turn it on or read what it does. */
public class Setting_Widget extends LoadTrackingFragmentCompat {
    private Activity mActivity;
    private Unbinder mUnbinder;

    /** Turns the widget on; the description of adding it to the home screen comes next. */
    public void enable() {
        WidgetManager.getInstance().setEnableWidget(true);
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SETTING_WIDGET_DESC, null, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    public void intro() {
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SETTING_WIDGET_INTRO, null, ScreenNavigator.TransitionType.SLIDE_IN_BOTTOM);
    }

    /** The top bar leads back to the settings. */
    public void onViewClicked() {
        ScreenNavigator.INSTANCE.navigate(ScreenNavigator.Screen.SETTING_WIDGET);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_widget_fragment, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            try {
                mUnbinder.unbind();
            } catch (IllegalStateException e) {
                // bindings already cleared
            }
        }
    }
}
