package com.velrobex.smarthome.ui.ViewController.Setting.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;

import unnamed.LoadTrackingFragmentCompat;
import unnamed.ScreenNavigator;

/** SETTING_WIDGET_INTRO: pages telling what the widget does. */
public class Setting_Widget_Intro extends LoadTrackingFragmentCompat {
    private Activity mActivity;
    private Unbinder mUnbinder;

    ViewPager mViewPager;

    /** One page per line of the introduction. */
    private void onViewBound() {
        final String[] pages = {getString(R.string.widget_intro), getString(R.string.widget_desc)};
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setText(pages[position]);
                page.setPadding(32, 32, 32, 32);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_widget_intro_fragment, container, false);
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
