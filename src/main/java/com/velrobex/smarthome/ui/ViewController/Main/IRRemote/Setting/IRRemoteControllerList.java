/*
 * Shows the infrared controllers stored on one peripheral as a reorderable list, and routes to
 * screens for editing a controller or learning a new one. onCreateView resolves the peripheral
 * from the fragment arguments. onResume calls updateViews, which builds the adapter once and then
 * switches the views between normal mode and edit mode. Leaving edit mode hands the dragged order
 * of controller ids to the presenter and posts a refresh event for the peripheral. The arguments
 * field is a private copy that the navigation methods fill with controller details before passing
 * it to the next screen.
 */
package com.velrobex.smarthome.ui.ViewController.Main.IRRemote.Setting;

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
import com.velrobex.smarthome.ui.Exceptions.NoControllerDataExistException;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKRemoteController;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;
import com.nhaarman.listviewanimations.itemmanipulation.dragdrop.TouchViewDraggableManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionGuard;
import unnamed.ControllerItem;
import unnamed.DeviceDataModifiedEvent;
import unnamed.ErrorLogger;
import unnamed.EventBus;
import unnamed.ExtraKeys.Key;
import unnamed.IRRemoteControllerContract;
import unnamed.IRRemoteControllerPresenterImpl;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.RemoteControllerRepository;
import unnamed.ScreenNavigator;
import unnamed.ScreenNavigator.Screen;
import unnamed.ScreenNavigator.TransitionType;
import unnamed.ViewStyler;

public class IRRemoteControllerList extends LoadTrackingFragmentCompat implements IRRemoteControllerContract.IRRemoteControllerView {
    private static final String CLASS_NAME = IRRemoteControllerList.class.getName();

    private Unbinder unbinder;

    @BindView(R.id.tvSettingOption1)
    TextView tvSettingOption1;

    @BindView(R.id.tvSettingOption2)
    TextView tvSettingOption2;

    @BindView(R.id.tvSettingTitle)
    TextView tvSettingTitle;

    @BindView(R.id.lvController)
    DynamicListView lvController;

    @BindView(R.id.tvLearnNewController)
    TextView tvLearnNewController;

    /**
     * The host activity is captured in onAttach and is used to give the adapter its layout
     * inflater.
     */
    private Activity activity;
    /**
     * It stays null if the arguments lack a nonzero peripheral id or the device manager returns
     * nothing for that id. In that case the adapter shows no controllers.
     */
    private DKPeripheralInfo peripheralInfo;

    private IRRemoteControllerListAdapter controllerAdapter;

    /**
     * This copy, made in prepareArguments, holds only the peripheral id. openEditController and
     * openLearnNew add or remove keys on it before navigating.
     */
    private Bundle arguments;

    private IRRemoteControllerContract.IRRemoteControllerPresenter presenter;

    /**
     * True while rows can be dragged; clickEdit flips it and updateViews reads it.
     */
    private boolean editMode;

    @OnClick(R.id.tvSettingOption1)
    public void clickBack() {
        pressBack();
    }

    @OnClick(R.id.tvSettingOption2)
    public void clickEdit() {
        // The save happens on the way out of edit mode: the first tap turns editing on without
        // saving, and the second tap saves. For example, if rows with ids 7, 3 and 9 are dragged
        // into the order 9, 7, 3, the presenter receives [9, 7, 3].
        if (editMode) {
            if (presenter != null && controllerAdapter != null) {
                presenter.saveControllerIds(toControllerIds(controllerAdapter.getItems()));
                EventBus.INSTANCE.post(new DeviceDataModifiedEvent(DeviceDataModifiedEvent.EventType2.JUST_REFRESH_PERIPHERAL, peripheralInfo.getPeripheralId(), peripheralInfo.getPeripheralType()));
            }
        }

        editMode = !editMode;

        updateViews();
    }

    @OnClick(R.id.tvLearnNewController)
    public void learnNew() {
        if (!ActionGuard.INSTANCE.isAllowed()) {
            return;
        }

        openLearnNew();
    }

    /**
     * List order is kept because each id's position is the saved order. An empty list gives an
     * empty result.
     */
    private List<Integer> toControllerIds(List<ControllerItem> controllerItems) {
        List<Integer> controllerIds = new ArrayList<>();

        for (int i = 0; i < controllerItems.size(); ++i) {
            controllerIds.add(controllerItems.get(i).getId());
        }

        return controllerIds;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The new presenter object is not stored here; the presenter field is set only through
        // setPresenter.
        new IRRemoteControllerPresenterImpl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.screen_main_irremote_container, container, false);

        // The list layout is added into the container before ButterKnife binds, so lvController
        // and the other list views are found inside the injected layout. Binding first would fail
        // on their ids.
        View controllerListContainer = inflater.inflate(R.layout.screen_main_irremote_setting_controller_listcontainer, null);
        // inject from separate xml
        ViewGroup contentContainer = (ViewGroup) rootView.findViewById(R.id.llSettingContentContainer);
        contentContainer.addView(controllerListContainer, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        unbinder = ButterKnife.bind(this, rootView);

        arguments = getArguments();
        // Each early return leaves peripheralInfo null and skips styling the learn-new button, but
        // the views are still bound.
        if (arguments == null) {// exception
            return rootView;
        }

        // This must run after the null check, because it reads the original arguments.
        prepareArguments();

        int peripheralId = arguments.getInt(Key.PERIPHERAL_ID.name(), 0);
        if (peripheralId == 0) {// exception
            return rootView;
        }

        peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(peripheralId);
        if (peripheralInfo == null) {// exception
            return rootView;
        }

        ViewStyler.INSTANCE.applyStyle(tvLearnNewController);

        return rootView;
    }

    private void prepareArguments() {
        // Extras other than the peripheral id are dropped, and later puts change only this copy,
        // not the bundle returned by getArguments. A missing id is stored as 0.
        Bundle newArguments = new Bundle();
        newArguments.putInt(Key.PERIPHERAL_ID.name(), arguments.getInt(Key.PERIPHERAL_ID.name(), 0));
        arguments = newArguments;
    }

    @Override
    public void onResume() {
        super.onResume();

        updateViews();
    }

    private void updateViews() {
        if (editMode) {
            tvSettingOption1.setEnabled(false);
            tvSettingOption1.setVisibility(View.GONE);
            tvSettingOption2.setText(R.string.Setting_content_irremote_setting_controller_done);
        } else {
            tvSettingOption1.setEnabled(true);
            tvSettingOption1.setVisibility(View.VISIBLE);
            tvSettingOption2.setText(R.string.Setting_content_irremote_setting_controller_edit);
        }

        // The adapter is built on the first call, which comes from onResume. Later calls reuse it
        // and only refresh the mode and the item-count check.
        if (controllerAdapter == null) {
            controllerAdapter = new IRRemoteControllerListAdapter(activity, peripheralInfo);
            lvController.setAdapter(controllerAdapter);

            lvController.setOnItemClickListener((parent, view, position, id) -> {
                if (!ActionGuard.INSTANCE.isAllowed()) {
                    return;
                }

                // Taps open the editor only outside edit mode, so a tap made while reordering does
                // not navigate.
                if (editMode) return;

                openEditController(controllerAdapter.getItem(position).getName(), controllerAdapter.getItem(position).getId());
            });
        }

        if (editMode) {
            lvController.enableDragAndDrop();
            // Drags start only from each row's ivDragManager handle.
            lvController.setDraggableManager(new TouchViewDraggableManager(R.id.ivDragManager));
        } else {
            lvController.disableDragAndDrop();
        }
        controllerAdapter.setDragMode(editMode);
        controllerAdapter.notifyDataSetChanged();

        // With 16 or more controllers the learn-new button is disabled and hidden, while INVISIBLE
        // keeps its layout space. With 15 controllers it stays visible and enabled.
        if (controllerAdapter.getCount() >= 16) {
            tvLearnNewController.setEnabled(false);
            tvLearnNewController.setVisibility(View.INVISIBLE);
        } else {
            tvLearnNewController.setEnabled(true);
            tvLearnNewController.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // unbind throws IllegalStateException when the bindings are already cleared. That case is
        // swallowed so teardown continues.
        if (unbinder != null) {
            try {
                unbinder.unbind();
            } catch (IllegalStateException ignore) {

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void openEditController(String controllerName, int controllerUniqueId) {
        // The name and id are written before the lookup, so they stay in arguments even when the
        // lookup fails.
        arguments.putString(Key.CONTROLLER_NAME.name(), controllerName);
        arguments.putInt(Key.CONTROLLER_ID.name(), controllerUniqueId);

        // If the lookup fails, the error is logged and the screen is not opened.
        try {
            DKRemoteController controllerInfo = RemoteControllerRepository.INSTANCE.findController(peripheralInfo, controllerUniqueId);
            arguments.putInt(Key.CONTROLLER_TYPE.name(), controllerInfo.getType().getValue());
        } catch (NoControllerDataExistException e) {
            ErrorLogger.log(e);
            return;
        }

        ScreenNavigator.INSTANCE.showScreen(Screen.IRREMOTE_EDIT_CONTROLLER, arguments, TransitionType.SLIDE_IN_RIGHT);
    }

    public void openLearnNew() {
        // Only the controller id is removed, so a name or type left by an earlier
        // openEditController call is still passed on.
        arguments.remove(Key.CONTROLLER_ID.name());
        ScreenNavigator.INSTANCE.showScreen(Screen.IRREMOTE_LEARN_NEW, arguments, TransitionType.SLIDE_IN_RIGHT);
    }

    @Override
    public void setPresenter(IRRemoteControllerContract.IRRemoteControllerPresenter presenter) {
        this.presenter = presenter;
    }

}
