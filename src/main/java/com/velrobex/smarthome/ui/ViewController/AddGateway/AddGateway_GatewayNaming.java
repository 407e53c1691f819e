/*
 * Lets the user type a gateway name and, on Next, adds it to this fragment's arguments bundle and
 * shows the sync screen with that same bundle, so any keys already in it are passed along.
 * ButterKnife fills the view fields in onCreateView. Both the active and the gray Next label call
 * next(), so the gray one also runs the check and shows the empty-name alert. The text watcher and
 * next() both call setNextVisible to switch between the two labels.
 */
package com.velrobex.smarthome.ui.ViewController.AddGateway;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;

import java.io.UnsupportedEncodingException;

import unnamed.ScreenNavigator;
import unnamed.AlertDialogHelper;
import unnamed.ExtraKeys;
import unnamed.ActionDispatcher;
import unnamed.HomeUtils;
import unnamed.LoadTrackingFragmentCompat;

public class AddGateway_GatewayNaming extends LoadTrackingFragmentCompat {

    private static final String TAG = AddGateway_GatewayNaming.class.getName();
    /**
     * Set in onAttach and used in next() as the context for the alert and for ActionDispatcher.
     */
    private Activity activity;
    /**
     * Read from getArguments() in onCreateView. next() writes the name into this bundle and hands
     * the same object to the sync screen.
     */
    private Bundle arguments;

    @BindView(R.id.tvNext)
    TextView tvNext;
    @BindView(R.id.tvNextGray)
    TextView tvNextGray;
    @BindView(R.id.tvRenameTitle)
    TextView tvRenameTitle;
    @BindView(R.id.etGatewayName)
    EditText etGatewayName;

    private Unbinder unbinder;

    @Override
    public void onAttach(Activity newActivity) {
        super.onAttach(newActivity);
        activity = newActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.addgateway_gatewaynaming, container, false);
        // Must run before the listener and filter setup below, because binding is what fills
        // etGatewayName and the other @BindView fields.
        unbinder = ButterKnife.bind(this, view);

        arguments = getArguments();

        // For each edit, onTextChanged runs before afterTextChanged. Any edit first shows the
        // active Next label, and an edit that leaves the field empty then switches back to the
        // gray one. For example, deleting the last character ends with the gray label.
        etGatewayName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    setNextVisible(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    setNextVisible(false);
                }
            }
        });

        // Rejects an edit whose resulting text would take more than 64 bytes in UTF-8, so 21
        // three-byte characters (63 bytes) accept no more. Returning "" on a deletion still
        // deletes, since the replacement is empty anyway.
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            String dest_string;
            try {
                dest_string = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
                if (dest_string.getBytes("UTF-8").length > 64)
                    return "";
            } catch (UnsupportedEncodingException e) {
            }
            return null;
        };
        // Filters run in array order, so the byte check sees each edit before LengthFilter. A
        // paste that would go past 64 bytes is dropped whole rather than trimmed.
        etGatewayName.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(64)});

        // Inserts the general gateway name string into the rename title's format string.
        tvRenameTitle.setText(String.format(getString(R.string.rename_seq_string), getString(R.string.gatewaymodel_gateway_general_name)));

        return view;
    }

    /**
     * Exactly one Next label is shown at a time. The gray label is hidden with GONE, while the
     * active one is hidden with INVISIBLE and so keeps its layout space.
     */
    private void setNextVisible(boolean visible) {
        if (visible) {
            tvNext.setVisibility(View.VISIBLE);
            tvNextGray.setVisibility(View.GONE);
        } else {
            tvNext.setVisibility(View.INVISIBLE);
            tvNextGray.setVisibility(View.VISIBLE);
        }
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
        try {
            if (unbinder != null)
                unbinder.unbind();
        } catch (IllegalStateException e) {
            // Multiple unbind
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.tvNext, R.id.tvNextGray})
    public void next() {
        // unbind sets the bound fields to null. A click that arrives after onDestroyView therefore
        // finds etGatewayName null and does nothing.
        if (etGatewayName == null || etGatewayName.getText() == null)
            return;
        String name = etGatewayName.getText().toString();
        // A rejected name also switches to the gray label. The screen stays where it is until a
        // non-blank name is entered.
        if (name.isEmpty() || HomeUtils.INSTANCE.isBlank(name)) {
            setNextVisible(false);
            AlertDialogHelper.showAlertResId(activity, R.string.test_fail, R.string.Please_enter_name);
        } else {
            ActionDispatcher.INSTANCE.dispatch(activity);
            if (!name.isEmpty()) {
                // The key is the name of the GATEWAY_NAME enum constant.
                arguments.putString(ExtraKeys.Key.GATEWAY_NAME.name(), name);
                ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDGATEWAY_SYNC, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
            }
        }
    }
}
