/*
 * Lets the user name a new stand-alone device before the sync starts. Each onResume attaches the
 * input listeners, limits the name to 64 chars and 64 UTF-8 bytes, and fills the title, hint,
 * messages and icon from the PERIPHERAL_TYPE argument; types outside the seven listed are sent
 * back. Both Next buttons call next(). next() rejects an empty or blank name; otherwise it
 * dispatches an action, puts the name into the arguments bundle and opens the sync screen with
 * that bundle. setNextButtonVisible swaps which of the two buttons is shown.
 */
package com.velrobex.smarthome.ui.ViewController.AddStandAlone;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoNotExistException;
import com.velrobex.smarthomesdk.def.DKPeripheralType;

import java.io.UnsupportedEncodingException;

import unnamed.AlertDialogHelper;
import unnamed.ActionDispatcher;
import unnamed.ErrorLogger;
import unnamed.ExtraKeys;
import unnamed.HomeUtils;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.PeripheralResources;
import unnamed.ScreenNavigator;

/**
 * Lets the user name a newly added stand-alone device.
 */
public class AddStandAlone_StandAloneNaming extends LoadTrackingFragmentCompat {
    private static final String TAG = AddStandAlone_StandAloneNaming.class.getName();
    private Activity activity;
    /**
     * Taken from getArguments in onCreateView. next() writes the chosen name into this bundle, so
     * the sync screen reads it under GATEWAY_NAME.
     */
    Bundle arguments;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.etGatewayName)
    EditText etGatewayName;
    @BindView(R.id.next)
    TextView tvNext;
    @BindView(R.id.tvRenameTitle)
    TextView tvRenameTitle;
    @BindView(R.id.tvRenameMessage)
    TextView tvRenameMessage;
    @BindView(R.id.ivDevice)
    ImageView ivDevice;
    @BindView(R.id.nextGray)
    TextView tvNextGray;

    private Unbinder unbinder;

    public AddStandAlone_StandAloneNaming() {
    }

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
        View view = inflater.inflate(R.layout.activity_add_stand_alone__stand_alone_naming, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Must be set here, before onResume, because setupInputAndTitles reads the peripheral type
        // from it.
        arguments = getArguments();
        return view;
    }

    @OnClick({R.id.next, R.id.nextGray})
    public void next() {

        // Both fields become null when the bindings are cleared, so a late click returns without
        // doing anything.
        if (etGatewayName == null) {
            return;
        }
        if (etGatewayName.getText() == null) {
            return;
        }

        String alarmName = etGatewayName.getText().toString();
        // A name that is empty, or that HomeUtils reports as blank, is refused: the gray button is
        // shown and an alert appears, and there is no navigation.
        if (alarmName.isEmpty() || HomeUtils.INSTANCE.isBlank(alarmName)) {
            setNextButtonVisible(false);
            AlertDialogHelper.showAlertResId(activity, R.string.ERRORS_UPDATE_FAIL, R.string.ERRORS_SAME_GATEWAY);
            return;
        }

        // Runs before navigation, and only for an accepted name.
        ActionDispatcher.INSTANCE.dispatch(activity);

        if (!alarmName.isEmpty()) {
            // Writes into the same bundle held in arguments, so the name travels together with the
            // existing keys such as the peripheral type.
            arguments.putString(ExtraKeys.Key.GATEWAY_NAME.name(), alarmName);
            ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDSTANDALONE_SYNC, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
        }
    }

    /**
     * Called from onResume; it needs the views bound and arguments set.
     */
    private void setupInputAndTitles() {
        etGatewayName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit shows the active button first. afterTextChanged runs after this and
                // switches back to gray when the text has become empty, for example after the last
                // character is deleted.
                if (s != null) {
                    setNextButtonVisible(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    setNextButtonVisible(false);
                }
            }
        });

        // The first filter rejects an edit whose resulting text would be over 64 bytes in UTF-8,
        // and LengthFilter caps the text at 64 chars. Example: 21 three-byte characters (63 bytes)
        // do not accept a 22nd, which would make 66 bytes.
        etGatewayName.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                try {
                    // Builds the text the edit would produce: the kept start of dest, the inserted
                    // slice, then the rest of dest after the replaced range.
                    String temp = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
                    if (temp.getBytes("UTF-8").length > 64) {
                        // Returning "" drops the whole insertion, so a paste that would pass 64
                        // bytes is refused entirely rather than shortened to fit.
                        return "";
                    }
                } catch (UnsupportedEncodingException e) {
                    // do nothing
                }
                // null keeps the edit unchanged. It is also reached when the UTF-8 encoding
                // throws, so such an edit passes this filter.
                return null;
            }
        }, new InputFilter.LengthFilter(64)});

        String title = "";
        String deviceTitle = "";
        String deviceDefaultName = "";
        //change title
        DKPeripheralType selectedPeripheralType = DKPeripheralType.valueOf(
                arguments.getInt(ExtraKeys.Key.PERIPHERAL_TYPE.name(), 0));

        // PERIPHERAL_TYPE is read with 0 as its default. The seven listed types get a name and an
        // icon; any other type leaves the texts empty and posts pressBack.
        switch (selectedPeripheralType) {
            case ALARM_CENTRAL:
            case IP_CAM:
            case AIR_DETECTOR:
            case IR_REMOTE:
            case ALARM_LITE:
            case TAISEIA_AIR_CON:
            case TAISEIA_DEHUMIDIFIER:
                try {
                    // If no name resource exists, the error is logged and title, hint and default
                    // name all stay "".
                    deviceTitle = getString(PeripheralResources.INSTANCE.getNameResId(selectedPeripheralType));
                    deviceDefaultName = deviceTitle;
                    title = deviceTitle;
                } catch (PeripheralInfoNotExistException e) {
                    ErrorLogger.log(e);
                }

                try {
                    ivDevice.setImageResource(PeripheralResources.INSTANCE.getIconResId(selectedPeripheralType));
                } catch (PeripheralInfoNotExistException e) {
                    ErrorLogger.log(e);
                }
                break;
            default:
                // Posting to the main looper makes pressBack run after the current onResume has
                // finished, not inside it.
                new Handler(Looper.getMainLooper()).post(
                        () -> pressBack()
                );
                break;
        }

        tvTitle.setText(title);
        // The device name doubles as the hint, so an empty field shows the default name.
        etGatewayName.setHint(deviceDefaultName);
        // Both messages insert deviceTitle into their format strings; for an unlisted type it is
        // "".
        tvRenameTitle.setText(String.format(getString(R.string.ADD_NEW_DEVICE_NAME_NEW_DEVICE), deviceTitle));
        tvRenameMessage.setText(String.format(getString(R.string.STRING_GATEWAY_RENAME_MESSAGE), deviceTitle));
    }

    /**
     * Passing false hides Next with INVISIBLE, which keeps its space, and shows the gray button in
     * its place.
     */
    private void setNextButtonVisible(boolean visible) {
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
        setupInputAndTitles();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Swallows the exception thrown when the bindings were already cleared.
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (IllegalStateException e) {
            //do nothing
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
