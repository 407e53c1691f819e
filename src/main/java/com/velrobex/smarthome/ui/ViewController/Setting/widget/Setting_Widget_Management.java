package com.velrobex.smarthome.ui.ViewController.Setting.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;

import unnamed.LoadTrackingFragmentCompat;
import unnamed.ScreenNavigator;

/** SETTING_WIDGET_MANAGEMENT: the members on the widget, a cell to add more, and the advanced page. */
public class Setting_Widget_Management extends LoadTrackingFragmentCompat {
    private Activity mActivity;
    private Unbinder mUnbinder;

    DynamicListView mListView;

    public void advanced() {
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SETTING_WIDGET_MANAGEMENT_ADVANCED, null, ScreenNavigator.TransitionType.SLIDE_IN_BOTTOM);
    }

    /** The picked members and the add cell; redrawn when the members change. */
    private void onViewBound() {
        mListView.setAdapter(new SettingWidgetNormalAdapter(mActivity));
        WidgetManager.getInstance().addWidgetListener(Setting_Widget_Management.class.getSimpleName(), () ->
                mActivity.runOnUiThread(() -> {
                    if (mListView != null) {
                        mListView.setAdapter(new SettingWidgetNormalAdapter(mActivity));
                    }
                }));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_widget_management_fragment, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        onViewBound();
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
