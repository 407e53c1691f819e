/*
 * Lets the user build a SmartLink rule from a trigger and an action. Each cover flow selects a
 * peripheral type, which loads the matching ConditionJobListAdapter or ExecutionJobListAdapter
 * list. Tapping a row stores that action and its peripheral type in conditionInfo or
 * executionInfo. Changing a cover flow selection clears the stored pick for that side, and Next
 * passes both picks as integers to the SMARTLINK_SET screen only when both are present. While the
 * fragment is started, it listens on the event bus for the remind icon's IpCamRemindEvent and
 * shows an explanatory dialog.
 */
package com.velrobex.smarthome.ui.ViewController.SmartLink;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoNotExistException;
import com.velrobex.smarthome.ui.R;
import com.velrobex.smarthome.ui.UIUtility.FancyCoverFlow.FancyCoverFlow;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKSmartLinkAction;
import com.velrobex.smarthomesdk.info.DKSmartLinkConditionInfo;
import com.velrobex.smarthomesdk.info.DKSmartLinkExecutionInfo;

import unnamed.AirQualityFormatter;
import unnamed.Logger;
import unnamed.ErrorLogger;
import unnamed.ExecutionTypeManager;
import unnamed.ExtraKeys;
import unnamed.IpCamRemindEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.PeripheralCoverAdapter;
import unnamed.PeripheralTypeCoverAdapter;
import unnamed.EventBus;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ScreenNavigator;

public class SmartLink_Condition extends LoadTrackingFragmentCompat {


    /**
     * Condition-side views; ButterKnife fills these in onCreateView and clears them in
     * onDestroyView.
     */
    @BindView(R.id.coverFlowCondition)
    FancyCoverFlow conditionCoverFlow;
    @BindView(R.id.lvCondition)
    android.widget.ListView lvCondition;
    @BindView(R.id.tvConditionPeripheralNotExist)
    TextView tvConditionPeripheralNotExist;
    @BindView(R.id.tvConditionType)
    TextView tvConditionType;

    @BindView(R.id.tvExecutionPeripheralNotExist)
    TextView tvExecutionPeripheralNotExist;

    @BindView(R.id.coverFlowExecution)
    FancyCoverFlow executeCoverFlow;
    @BindView(R.id.tvExecutionType)
    TextView tvExecutionType;

    @BindView(R.id.lvExecution)
    android.widget.ListView lvExecution;

    @BindView(R.id.rlSmartLinkCondition)
    RelativeLayout rlSmartLinkCondition;

    /**
     * Both are recreated in every onCreateView, so picks do not survive a rebuilt view.
     */
    private DKSmartLinkConditionInfo conditionInfo;
    private DKSmartLinkExecutionInfo executionInfo;
    /**
     * Stored in onAttach and later used for the display size and as the dialog context.
     */
    private Activity attachedActivity;
    private Unbinder unbinder;
    private final static String TAG = SmartLink_Condition.class.getCanonicalName();

    @OnClick(R.id.btnNext)
    public void Next() {
        // A condition is left non-null only after its peripheral type was set in the same row
        // click, so the getPeripheralType calls below have been set.
        if (conditionInfo.getCondition() == null)
            return;
        if (executionInfo.getExecution() == null)
            return;
        Bundle bundle = new Bundle();
        // Actions and peripheral types are passed as their int values under the ExtraKeys names.
        bundle.putInt(ExtraKeys.Key.SMARTLINK_CONDITION.name(), conditionInfo.getCondition().getValue());
        bundle.putInt(ExtraKeys.Key.SMARTLINK_EXECUTION.name(), executionInfo.getExecution().getValue());
        bundle.putInt(ExtraKeys.Key.SMARTLINK_CONDITION_PERIPHERAL_TYPE.name(), conditionInfo.getPeripheralType().getValue());
        bundle.putInt(ExtraKeys.Key.SMARTLINK_EXECUTION_PERIPHERAL_TYPE.name(), executionInfo.getPeripheralType().getValue());
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SMARTLINK_SET, bundle, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attachedActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.view_smart_link_condition, container, false);
        unbinder = ButterKnife.bind(this, v);
        // Fresh rule state for this view; nothing counts as picked until a row is tapped.
        conditionInfo = new DKSmartLinkConditionInfo();
        executionInfo = new DKSmartLinkExecutionInfo();


        Display display = attachedActivity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // Covers are square at half the screen width: a screen 1080 px wide gives 540 x 540
        // covers.
        int cover_size = width / 2;
        // Declared final so the listeners below share these single instances across all
        // selections.
        final ConditionJobListAdapter conditionAdapter = new ConditionJobListAdapter();
        final ExecutionJobListAdapter executionAdapter = new ExecutionJobListAdapter();

        PeripheralCoverAdapter adapter = new PeripheralCoverAdapter(cover_size, cover_size);
        conditionCoverFlow.setAdapter(adapter);
        conditionCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The type and label are looked up by cover position before the list is
                    // refreshed.
                    DKPeripheralType type = AirQualityFormatter.INSTANCE.getPeripheralTypeAt(position);
                    tvConditionType.setText(AirQualityFormatter.INSTANCE.getTypeName(position));

                    // The list is enabled only when such a peripheral exists. Disabling the
                    // ListView is what stops row clicks, while setItemEnabled only sets the text
                    // colour.
                    if(AirQualityFormatter.INSTANCE.isPeripheralExist(type)) {
                        tvConditionPeripheralNotExist.setVisibility(View.GONE);
                        lvCondition.setEnabled(true);
                        conditionAdapter.setItemEnabled(true);
                        tvConditionType.setTextColor(Color.WHITE);

                        if (type == DKPeripheralType.IP_CAM) {

                            //disable item when all of IP Cams' detector were off and not allow to show conditions
                            if (ConditionJobListAdapter.getMotionState() == ConditionJobListAdapter.MotionState.NONE) {
                                lvCondition.setEnabled(false);
                                conditionAdapter.setItemEnabled(false);
                                tvConditionType.setTextColor(Color.GRAY);
                            } else {
                                lvCondition.setEnabled(true);
                                conditionAdapter.setItemEnabled(true);
                                tvConditionType.setTextColor(Color.WHITE);
                            }

                        }
                    } else{
                        tvConditionPeripheralNotExist.setVisibility(View.VISIBLE);
                        lvCondition.setEnabled(false);
                        conditionAdapter.setItemEnabled(false);
                        tvConditionType.setTextColor(Color.GRAY);
                    }

                    // Reattaching the adapter rebuilds the rows, so the new type's items and
                    // colours show.
                    conditionAdapter.setPeripheralType(type);
                    lvCondition.setAdapter(conditionAdapter);
                } catch (PeripheralInfoNotExistException e) {
                    ErrorLogger.log(e);
                }
                // Runs even when the lookup failed, so a pick from the previous type can never
                // reach Next.
                conditionInfo.setCondition(null);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        PeripheralTypeCoverAdapter adapter_execution = new PeripheralTypeCoverAdapter(cover_size, cover_size);
        executeCoverFlow.setAdapter(adapter_execution);
        executeCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    DKPeripheralType type = ExecutionTypeManager.INSTANCE.getPeripheralTypeAt(position);

                    // Same enable logic as the condition side, without the camera motion check.
                    if(ExecutionTypeManager.INSTANCE.isPeripheralExist(type)) {

                        tvExecutionPeripheralNotExist.setVisibility(View.GONE);
                        lvExecution.setEnabled(true);
                        executionAdapter.setItemEnabled(true);
                        tvExecutionType.setTextColor(Color.WHITE);
                    } else {
                        tvExecutionPeripheralNotExist.setVisibility(View.VISIBLE);
                        lvExecution.setEnabled(false);
                        executionAdapter.setItemEnabled(false);
                        tvExecutionType.setTextColor(Color.GRAY);
                    }
                    tvExecutionType.setText(ExecutionTypeManager.INSTANCE.getTypeName(position));
                    executionAdapter.setPeripheralType(type);
                    lvExecution.setAdapter(executionAdapter);
                } catch (PeripheralInfoNotExistException e) {
                    ErrorLogger.log(e);
                }
                // Clears the previous execution pick whether or not the lookup succeeded.
                executionInfo.setExecution(null);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Attached before any selection, so each list first shows its adapter's default type until
        // its cover flow reports a selection.
        lvCondition.setAdapter(conditionAdapter);
        lvCondition.setOnItemClickListener((parent, view, position, id) -> {
            // The adapter is read back from the list; getAction returns UNKNOWN for a position it
            // cannot resolve.
            DKSmartLinkAction action = ((ConditionJobListAdapter) lvCondition.getAdapter()).getAction(position);
            conditionInfo.setCondition(action);

            // Arrival and leave triggers are tied to the mobile device rather than looked up like
            // other actions.
            if (action.equals(DKSmartLinkAction.USER_LEAVE) || action.equals(DKSmartLinkAction.USER_ARRIVAL)) {
                conditionInfo.setPeripheralType(DKPeripheralType.MOBILE_DEVICE);
            } else {
                try {
                    conditionInfo.setPeripheralType(AirQualityFormatter.INSTANCE.getPeripheralTypeByAction(action));
                } catch (PeripheralInfoNotExistException e) {
                    ErrorLogger.log(e);
                    // Without a peripheral type the condition pick is dropped, so Next stays
                    // blocked.
                    conditionInfo.setCondition(null);
                }
            }
        });

        lvExecution.setAdapter(executionAdapter);
        lvExecution.setOnItemClickListener((parent, view, position, id) -> {
            DKSmartLinkAction action = ((ExecutionJobListAdapter) lvExecution.getAdapter()).getAction(position);
            executionInfo.setExecution(action);
            try {
                executionInfo.setPeripheralType(ExecutionTypeManager.INSTANCE.getPeripheralTypeByAction(action));
            } catch (PeripheralInfoNotExistException e) {
                // On failure the execution pick is dropped, so Next waits for another one.
                ErrorLogger.log(e);
                executionInfo.setExecution(null);
            }
        });


        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        String productName = "brandone";

        if("brandtwo".equals(productName)){
            rlSmartLinkCondition.setBackgroundColor(getResources().getColor(R.color.main_background));
        }else{
            rlSmartLinkCondition.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Subscribed on every start and disposed at STOP, so start/stop cycles never stack
        // subscriptions. Events are handled on the main thread because showContent builds a
        // dialog.
        EventBus.INSTANCE.toObservable()
                .compose(bindUntilEvent(FragmentEvent.STOP)).onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Only the remind event from the motion row's icon is handled; other bus
                    // events are ignored.
                    if (event instanceof IpCamRemindEvent) {
                        showContent();
                    }
                }, throwable -> Logger.error("RxJava error"));
    }

    private void showContent() {
        // Uses the stored activity, wrapped in a dialog style, as the context; the OK button only
        // dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(attachedActivity, R.style.animation_dialog_ios3));
        builder.setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                .setTitle(R.string.remind_title)
                .setMessage(R.string.remind_content);
        AlertDialog dialog = builder.create();
        View contentView = attachedActivity.getLayoutInflater().inflate(R.layout.view_smartlink_condition, null);
        dialog.setView(contentView);
        // Requested before show, because window features have to be set before the dialog's
        // content is installed.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The binding throws IllegalStateException when it is already cleared; that exception is
        // ignored so a repeated teardown does not crash.
        try {
            if (unbinder != null)
                unbinder.unbind();
        } catch (IllegalStateException e){
            //DO NOTHING
        }
    }
}
