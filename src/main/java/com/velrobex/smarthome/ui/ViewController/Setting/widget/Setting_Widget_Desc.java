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

/** SETTING_WIDGET_DESC: how to put the widget on the home screen, shown after turning it on. */
public class Setting_Widget_Desc extends LoadTrackingFragmentCompat {
    private Activity mActivity;
    private Unbinder mUnbinder;

    /** Confirmed: the widget is on, so its members are picked next. */
    public void onViewClicked() {
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SETTING_WIDGET_MANAGEMENT, null, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_widget_desc_fragment, container, false);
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
