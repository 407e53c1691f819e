/*
 * Connects a ResetPinCode screen to its layout. The constructor looks up each view in the source
 * hierarchy and stores it in the screen's matching field, and it sends taps on three views to the
 * screen's findMe, done and confirm methods. unbind reverses all of this and may run only once.
 * The constructor has to run before the screen reads any of these fields.
 */
package com.velrobex.smarthome.ui.ViewController.Main.ResetPinCode;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.velrobex.smarthome.R;

public class ResetPinCode_ViewBinding implements Unbinder {
    /**
     * Holds the screen that unbind must clear; null means the bindings are already gone.
     */
    private ResetPinCode target;

    /**
     * Keeps the clicked view so unbind can remove its listener later; the two fields below serve
     * the same role for their views.
     */
    private View view2131297263;

    private View view2131297264;

    private View view2131297189;

    /**
     * The required lookups throw IllegalStateException, quoting the given description, when an id
     * is missing from the source or the view has the wrong type, so a layout mismatch fails here
     * rather than later.
     */
    public ResetPinCode_ViewBinding(final ResetPinCode target, View source) {
        this.target = target;

        View view;
        target.ivDeviceIcon = Utils.findRequiredViewAsType(source, R.id.iv_device_icon, "field 'ivDeviceIcon'", ImageView.class);
        target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
        target.tvFindMe = Utils.findRequiredViewAsType(source, R.id.tv_find_me, "field 'tvFindMe'", TextView.class);
        target.tvInstruction = Utils.findRequiredViewAsType(source, R.id.tv_instruction, "field 'tvInstruction'", TextView.class);
        // iv_find_me is both a field and a click target, so it is fetched once as a plain View,
        // cast for the field, and that same reference is kept for unbinding.
        view = Utils.findRequiredView(source, R.id.iv_find_me, "field 'ivFindMe' and method 'findMe'");
        target.ivFindMe = Utils.castView(view, R.id.iv_find_me, "field 'ivFindMe'", ImageView.class);
        view2131297264 = view;
        // The debouncing listener ignores repeated taps that arrive in quick succession, so a
        // double tap calls findMe once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.findMe();
            }
        });
        // Each of the six pin code digits has its own EditText, bound one after another.
        target.etPincode1 = Utils.findRequiredViewAsType(source, R.id.et_pincode_1, "field 'etPincode1'", EditText.class);
        target.etPincode2 = Utils.findRequiredViewAsType(source, R.id.et_pincode_2, "field 'etPincode2'", EditText.class);
        target.etPincode3 = Utils.findRequiredViewAsType(source, R.id.et_pincode_3, "field 'etPincode3'", EditText.class);
        target.etPincode4 = Utils.findRequiredViewAsType(source, R.id.et_pincode_4, "field 'etPincode4'", EditText.class);
        target.etPincode5 = Utils.findRequiredViewAsType(source, R.id.et_pincode_5, "field 'etPincode5'", EditText.class);
        target.etPincode6 = Utils.findRequiredViewAsType(source, R.id.et_pincode_6, "field 'etPincode6'", EditText.class);
        target.tvPincodeResult = Utils.findRequiredViewAsType(source, R.id.tv_pincode_result, "field 'tvPincodeResult'", TextView.class);
        target.rlFindMe = Utils.findRequiredViewAsType(source, R.id.rl_find_me, "field 'rlFindMe'", RelativeLayout.class);
        // iv_done and iv_confirm have no field on the screen; only their click handlers are
        // attached, and their views are kept solely for unbinding.
        view = Utils.findRequiredView(source, R.id.iv_done, "method 'done'");
        view2131297263 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.done();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_confirm, "method 'confirm'");
        view2131297189 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirm();
            }
        });
    }

    @Override
    public void unbind() {
        ResetPinCode target = this.target;
        // A second unbind call fails here because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means that if anything below throws, a retry still
        // fails fast instead of running half the work again.
        this.target = null;

        target.ivDeviceIcon = null;
        target.tvDeviceName = null;
        target.tvDescription = null;
        target.tvFindMe = null;
        target.tvInstruction = null;
        target.ivFindMe = null;
        target.etPincode1 = null;
        target.etPincode2 = null;
        target.etPincode3 = null;
        target.etPincode4 = null;
        target.etPincode5 = null;
        target.etPincode6 = null;
        target.tvPincodeResult = null;
        target.rlFindMe = null;

        // The listeners are detached because each one captures the screen; the views then stop
        // referring to it.
        view2131297264.setOnClickListener(null);
        view2131297264 = null;
        view2131297263.setOnClickListener(null);
        view2131297263 = null;
        view2131297189.setOnClickListener(null);
        view2131297189 = null;
    }
}
