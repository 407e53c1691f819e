/*
 * Shows the support screen. The fragment inflates the setting_support layout, binds four
 * AutofitTextViews through ButterKnife, and fills each one with text built from string resources.
 * Recognised links in that text become tappable. The binding made in onCreateView is released in
 * onDestroyView, and the other lifecycle overrides only call through to the superclass.
 */
package com.velrobex.smarthome.ui.ViewController.Setting;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;

import me.grantland.widget.AutofitTextView;

import unnamed.LoadTrackingFragmentCompat;

public class Setting_Support extends LoadTrackingFragmentCompat {
    private static final String CLASS_NAME = "com.velrobex.smarthome.ui.ViewController.Setting.Setting_Support";

    // Hold a reference to parent activity
    private Activity activity;

    // Unbinder for ButterKnife
    private Unbinder unbinder;

    /**
     * Assigned by Setting_Support_ViewBinding when onCreateView binds and nulled again by
     * unbind(), so these fields hold views only between onCreateView and onDestroyView.
     */
    @BindView(R.id.tv_support_d1) AutofitTextView tvSupportD1;
    @BindView(R.id.tv_support_d2) AutofitTextView tvSupportD2;
    @BindView(R.id.tv_support_d3) AutofitTextView tvSupportD3;
    @BindView(R.id.tv_support_d4) AutofitTextView tvSupportD4;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.setting_support, container, false);

        // ButterKnife
        unbinder = ButterKnife.bind(this, fragmentView);

        // Header and content become two lines of one text. The auto-link mask set next scans that
        // text for web URLs, and LinkMovementMethod is what lets a tap on a found link open it.
        tvSupportD1.setText(getString(R.string.support_d1_header) + "\n" + getString(R.string.support_d1_content));
        tvSupportD1.setAutoLinkMask(Linkify.WEB_URLS);
        tvSupportD1.setMovementMethod(LinkMovementMethod.getInstance());

        tvSupportD2.setText(getString(R.string.support_d2_header) + "\n" + getString(R.string.support_d2_content));
        tvSupportD2.setAutoLinkMask(Linkify.WEB_URLS);
        tvSupportD2.setMovementMethod(LinkMovementMethod.getInstance());

        // The format string receives two arguments, the email resource and then the fb resource,
        // so its placeholders must match that order and count.
        tvSupportD3.setText(String.format(getString(R.string.support_d3_format), getString(R.string.support_d3_email), getString(R.string.support_d3_fb)));
        // Phone numbers, email addresses and web URLs are auto-linked here. The other three views link web URLs.
        tvSupportD3.setAutoLinkMask(Linkify.PHONE_NUMBERS | Linkify.EMAIL_ADDRESSES | Linkify.WEB_URLS);
        tvSupportD3.setMovementMethod(LinkMovementMethod.getInstance());

        tvSupportD4.setText(getString(R.string.support_d4_header) + "\n" + getString(R.string.support_d4_content));
        tvSupportD4.setAutoLinkMask(Linkify.WEB_URLS);
        tvSupportD4.setMovementMethod(LinkMovementMethod.getInstance());

        return fragmentView;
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

        // unbind() throws IllegalStateException when called a second time, so that case is
        // swallowed here; unbinder stays null if onCreateView never ran.
        try {
            if (unbinder != null)
                unbinder.unbind();
        } catch (IllegalStateException e) {
            // bindings were already cleared
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
