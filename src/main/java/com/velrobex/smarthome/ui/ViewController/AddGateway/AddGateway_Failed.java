/*
 * Shows why adding a gateway failed and offers a link to the FAQ. onCreateView reads a result code
 * from the fragment arguments and picks the matching message. Tapping the FAQ link closes this
 * screen and opens the FAQ as an overlay.
 */
package com.velrobex.smarthome.ui.ViewController.AddGateway;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;

import unnamed.AddResult;
import unnamed.ExtraKeys;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.ScreenNavigator;

/**
 * Screen for displaying an error that occurred when adding gateway
 */

public class AddGateway_Failed extends LoadTrackingFragmentCompat {
    private static final String classNameTag = AddGateway_Failed.class.getName();

    private Activity activity;
    private Unbinder unbinder;

    @BindView(R.id.tv_add_gateway_failed_reason)
    TextView tvFailedReaon;
    @BindView(R.id.tv_faq)
    TextView tvFAQ;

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
        View view = inflater.inflate(R.layout.add_gateway_failed, container, false);
        unbinder = ButterKnife.bind(this, view);

        Bundle bundle = getArguments();

        // Without arguments, the layout's default reason text is kept.
        if (bundle == null) {
            return view;
        }

        // getInt returns 0 when the key is missing, and that 0 is what AddResult.fromValue
        // receives.
        int errorTypeIndex = bundle.getInt(ExtraKeys.Key.ERROR_TYPE.name());
        AddResult errorType = AddResult.fromValue(errorTypeIndex);

        // Only NOT_SUCCESSFUL and ALREADY_EXIST set a message; any other result keeps the text
        // from the layout.
        switch (errorType) {
            case NOT_SUCCESSFUL:
                tvFailedReaon.setText(R.string.add_gateway_failed_default);
                break;

            case ALREADY_EXIST:
                tvFailedReaon.setText(R.string.add_gateway_failed_AlreadyExist);
                break;
        }

        if ("smartcasa".equals("hitachi")) {
            tvFAQ.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    @OnClick(R.id.tv_faq)
    public void faq() {
        // Goes back first, then shows the FAQ in the settings content frame, sliding in from the
        // bottom.
        pressBack();
        ScreenNavigator.INSTANCE.showOverlayScreen(getFragmentManager(), R.id.settings_contentFrame,
                ScreenNavigator.Screen.FAQ, null, ScreenNavigator.TransitionType.SLIDE_IN_BOTTOM);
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

        // An IllegalStateException means the bindings were already cleared, so it is ignored.
        if (unbinder != null)
            try {
                unbinder.unbind();
            } catch (IllegalStateException e) {
            }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
