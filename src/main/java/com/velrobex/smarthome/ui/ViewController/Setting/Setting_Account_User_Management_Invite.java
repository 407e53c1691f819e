/*
 * Lets a user type an email address and send an invitation. A text watcher colors the send button
 * white for a valid address and gray otherwise. A tap on the button checks the address again, then
 * shows a progress indicator and starts the request through ActionGuard. The EventBus subscription
 * opened in onStart calls pressBack once an InviteSentEvent arrives, and pressing the FAQ text
 * shows a help box for as long as the finger stays down.
 */
package com.velrobex.smarthome.ui.ViewController.Setting;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;

import unnamed.ActionDispatcher;
import unnamed.ActionGuard;
import unnamed.EventBus;
import unnamed.Logger;
import unnamed.ErrorLogger;
import unnamed.HomeUtils;
import unnamed.InviteSentEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import unnamed.LoadTrackingFragmentCompat;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Locale;

public class Setting_Account_User_Management_Invite extends LoadTrackingFragmentCompat {
    /**
     * Class Name
     */
    private static final String className = Setting_Account_User_Management_Invite.class.getName();

    /**
     * Parent Activity
     */
    private Activity activity;

    /**
     * GUI Component
     */
    private Unbinder unbinder;

    /**
     * Local Declaration
     */
    @BindView(R.id.tv_FAQbox)
    TextView tvFAQ;
    @BindView(R.id.et_InvitationEmail)
    EditText etEmail;
    @BindView(R.id.tv_invite)
    TextView tvSend;

    @BindView(R.id.rl_FaqBox)
    RelativeLayout rlFaqbox;
    @BindView(R.id.iv_UserIcon)
    ImageView ivUserIcon;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Used as the context for the progress indicator in send.
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_account_user_management_invite, container, false);
        unbinder = ButterKnife.bind(this, view);

        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s != null && HomeUtils.INSTANCE.isValidEmail(s)) {
                    tvSend.setTextColor(Color.WHITE);
                } else {
                    tvSend.setTextColor(Color.GRAY);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // show the FAQ box only while the FAQ text is pressed
        tvFAQ.setOnTouchListener((view1, event) -> {
            // Every action is consumed by returning true, so the view's own click handling never
            // gets these events. Moves other than down, up and cancel leave the box as it is.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    rlFaqbox.setVisibility(View.VISIBLE);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    rlFaqbox.setVisibility(View.GONE);
                    break;
                default:
                    return true;
            }
            return true;
        });

        return view;
    }


    @OnClick(R.id.tv_invite)
    public void send() {
        String email = etEmail.getText().toString().toLowerCase(Locale.ROOT);

        if (HomeUtils.INSTANCE.isValidEmail(email)) {
            ActionDispatcher.INSTANCE.showProgress(activity);
            ActionGuard.INSTANCE.sendInvitation(email);
        } else {
            // An invalid address only grays the button; no request is sent and no message is
            // shown.
            tvSend.setTextColor(Color.GRAY);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The subscription lives from onStart to onStop, so an InviteSentEvent posted while the
        // screen is stopped is not acted on. Other event types are ignored, and an error is logged
        // and recorded, then ends the subscription until the next start.
        EventBus.INSTANCE.toObservable()
                .compose(bindUntilEvent(FragmentEvent.STOP))
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (event instanceof InviteSentEvent) {
                        // pressBack comes from LoadTrackingFragmentCompat and runs only for the
                        // invitation-sent event.
                        pressBack();
                    }
                }, e -> {
                    Logger.logError("RxJava error");
                    ErrorLogger.log(e);
                });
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
        // A repeated unbind throws IllegalStateException, which is ignored.
        try {
            if (unbinder != null)
                unbinder.unbind();
        } catch (IllegalStateException ignore) {
            // do nothing
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
