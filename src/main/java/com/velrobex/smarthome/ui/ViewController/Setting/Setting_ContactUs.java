/*
 * Fills three text views from string resources and gives each a tap that starts an intent. The
 * intent's data URI is a scheme prefix followed by the shown text. bind does this for one entry at
 * a time, from a view id, an address resource, an intent action and a prefix.
 */
package com.velrobex.smarthome.ui.ViewController.Setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrobex.smarthome.R;

import unnamed.ErrorLogger;
import unnamed.LoadTrackingFragmentCompat;

/**
 * How to reach the vendor: an e-mail to support, a call, or the web site. Each entry hands its
 * address to the app that handles it (mail, phone, browser).
 */
public class Setting_ContactUs extends LoadTrackingFragmentCompat {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_contact_us, container, false);
        bind(view, R.id.tv_contact_email, R.string.contact_email, Intent.ACTION_SENDTO, "mailto:");
        bind(view, R.id.tv_contact_phone, R.string.contact_phone, Intent.ACTION_DIAL, "tel:");
        // With an empty prefix, the web address is parsed exactly as the resource holds it.
        bind(view, R.id.tv_contact_web, R.string.contact_web, Intent.ACTION_VIEW, "");
        return view;
    }

    private void bind(View root, int viewId, int addressId, String action, String scheme) {
        TextView entry = (TextView) root.findViewById(viewId);
        // The address is read once and captured by the listener, so the URI a tap opens always
        // matches the text on screen.
        String address = getString(addressId);
        entry.setText(address);
        entry.setOnClickListener(v -> {
            try {
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                startActivity(new Intent(action, Uri.parse(scheme + address)));
            } catch (ActivityNotFoundException e) {
                // When no installed app handles the intent, the tap only logs the error and the
                // user sees no message.
                ErrorLogger.log(e);
            }
        });
    }
}
