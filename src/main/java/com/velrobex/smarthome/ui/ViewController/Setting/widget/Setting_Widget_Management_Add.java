/*
 * Builds a pickable list of home-widget candidates and saves the user's choice to WidgetManager.
 * The candidates are peripherals and device groups, each set grouped under region header rows. The
 * constructor reads the saved widget list before building both candidate lists, so each builder
 * can mark entries already saved as selected and add them to mSelectedCount. The segmented control
 * points mCurrentList at one of the two lists and attaches a new adapter, and taps on rows toggle
 * selection within the cap. On confirm, the selected entries from both lists are collected and
 * reordered so saved members keep their old order at the front. The result is stored and the
 * widget management screen is shown.
 */
package com.velrobex.smarthome.ui.ViewController.Setting.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.def.WidgetMemberType;
import com.velrobex.smarthomesdk.info.DKWidgetMemberInfo;
import com.velrobex.smarthome.ui.Exceptions.UserDataRegionNotExistException;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKIRRemoteType;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKGatewayInfo;
import com.velrobex.smarthomesdk.info.DKGroupInfo;
import com.velrobex.smarthomesdk.info.DKIRRemoteStatusInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKRemoteController;
import com.velrobex.smarthomesdk.utils.DKLog;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

import unnamed.CopiedRegionInfo;
import unnamed.ErrorLogger;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.RegionManager;
import unnamed.ScreenNavigator;

public class Setting_Widget_Management_Add extends LoadTrackingFragmentCompat implements RadioGroup.OnCheckedChangeListener {
    private static final String TAG = Setting_Widget_Management_Add.class.getCanonicalName();

    /**
     * Cap on the number of selected entries; the peripheral and group tabs share one count against
     * it.
     */
    private static final int MAX_SELECTED_WIDGET = 10;

    /**
     * Starts as the number of saved members matched while the lists are built, then moves by one
     * per accepted tap.
     */
    private int mSelectedCount = 0;
    private Unbinder mUnbinder;
    private Activity mActivity;
    private SettingWidgetAddAdapter mAdapter = null;
    /**
     * Saved widget list used for matching during list building; confirm replaces it with the
     * ordered result before storing it.
     */
    private List<DKWidgetMemberInfo> mWidgetMemberList = new ArrayList<>();
    private List<Data> mPeripheralList = new ArrayList<>();
    private List<Data> mGroupList = new ArrayList<>();
    /**
     * Refers to the same list object as mPeripheralList or mGroupList, so taps change the Data
     * objects that generateWidgetList later reads.
     */
    private List<Data> mCurrentList = new ArrayList<>();

    @BindView(R.id.amount)
    TextView mAmountView;

    @BindView(R.id.segmented_group)
    SegmentedGroup mSegmentedGroup;

    @BindView(R.id.lv_widget)
    ListView mListView;

    public Setting_Widget_Management_Add() {
        // Lists are built at construction, before any view exists, so mSelectedCount already holds
        // the matched saved count when onCreateView first displays it.
        fetchData();
    }

    @OnClick(R.id.btn_done)
    public void confirm() {
        DKLog.D(TAG, "[confirm] Entry");
        List<DKWidgetMemberInfo> newWidgetList = generateWidgetList();
        // Saved members come first in their old order, followed by new picks. Example: saved
        // [A,B,C] with selection [D,B,A] gives [A,B,D], and C is dropped because it is no longer
        // selected.
        mWidgetMemberList = sortSequence(mWidgetMemberList, newWidgetList);
        DKLog.D(TAG, "[confirm] mWidgetMemberList count = " + mWidgetMemberList);
        // The full ordered list is passed over, not only the newly added entries.
        WidgetManager.getInstance().addWidgetList(mWidgetMemberList);
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SETTING_WIDGET_MANAGEMENT, null, ScreenNavigator.TransitionType.SLIDE_IN_TOP);
        DKLog.D(TAG, "[confirm] Leave");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so that onCheckedChanged can build adapters with it.
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_setting_widget_add,
                container, false);
        // Fills the three annotated view fields and wires the done button; every use of those
        // fields below depends on this call.
        mUnbinder = ButterKnife.bind(this, layout);

        // The listener is registered before check so the default tab goes through
        // onCheckedChanged, which is where mAdapter is created and attached.
        mSegmentedGroup.setOnCheckedChangeListener(this);
        mSegmentedGroup.check(R.id.widget_peripheral_button);

        // Shows the count gathered during construction, e.g. "2/10" if two saved members were
        // matched.
        updateSelectedCount();

        mListView.setOnItemClickListener((parent, view, position, id) -> {
            Data data = mCurrentList.get(position);
            // Deselecting lowers the count and selecting raises it. With the count at 10, a tap on
            // an unselected row returns early and changes nothing, while a tap on a selected row
            // drops the count to 9.
            int newCount = data.isSelected() ? mSelectedCount - 1 : mSelectedCount + 1;
            if (data.isSelected() == false && mSelectedCount >= MAX_SELECTED_WIDGET) {
                return;
            } else {
                mSelectedCount = newCount;
            }
            // The flag is flipped only after the count was accepted, so the flag and
            // mSelectedCount stay in step.
            data.setSelected(!data.isSelected());
            DKLog.D(TAG, " mSelectedCount = " + mSelectedCount);
            updateSelectedCount();
            // Redraws the rows so the changed selection state shows.
            mAdapter.notifyDataSetChanged();
        });
        return layout;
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
        // The generated unbind throws IllegalStateException on a second call, which is why it is
        // caught here.
        if(mUnbinder != null) {
            try {
                mUnbinder.unbind();
            } catch (IllegalStateException e) {
                // Bindings were already cleared
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        DKLog.D(TAG, "[onCheckedChanged] checkId = " + checkedId);
        // An id other than the two buttons leaves mCurrentList unchanged but still rebuilds the
        // adapter below.
        switch (checkedId) {
            case R.id.widget_peripheral_button:
                DKLog.D(TAG, "widget_peripheral_button");
                mCurrentList = mPeripheralList;
                break;

            case R.id.widget_group_button:
                DKLog.D(TAG, "widget_group_button");
                mCurrentList = mGroupList;
                break;
        }

        // A new adapter is made on each switch. The Data objects themselves persist, so selections
        // survive changing tabs.
        mAdapter = new SettingWidgetAddAdapter(mActivity, mCurrentList);
        mListView.setAdapter(mAdapter);
    }

    private void fetchData() {
        DKLog.D(TAG, "[fetchData] Entry");
        List<DKGatewayInfo> gatewayList = DKDeviceManager.getInstance().getGatewayList();
        // Without a gateway both candidate lists stay empty and mWidgetMemberList keeps its empty
        // initial value.
        if (gatewayList == null || gatewayList.size() == 0) {
            DKLog.W(TAG, "[fetchData] No gateway, return");
            return;
        }

        // Must be read before the sort calls, because every member builder searches this list for
        // saved entries.
        mWidgetMemberList = WidgetManager.getInstance().getLatestWidgetList();
        mPeripheralList = sortPeripheralList();
        mGroupList = sortGroupList();
        DKLog.D(TAG, "[fetchData] Leave");
    }

    /**
     * Produces, for each region, a header row followed by rows for the peripherals of every
     * gateway whose MAC appears in that region's device list. Types listed as skipped add nothing.
     * An IR remote adds one row per air-conditioner controller, a power socket adds two rows, and
     * every other type adds one row.
     */
    private List<Data> sortPeripheralList() {
        DKLog.D(TAG, "[sortPeripheralList] Entry");
        List<Data> sortedData = new ArrayList<>();

        List<CopiedRegionInfo> regions = null;
        try {
            regions = RegionManager.INSTANCE.getRegionList();
        } catch (UserDataRegionNotExistException e) {
            ErrorLogger.logException(e);
        }
        // A failed region lookup is logged and yields an empty list, so the tab shows no rows.
        if (regions == null || regions.size() == 0)
            return new ArrayList<>();

        for (CopiedRegionInfo regionInfo : regions) {
            // Header row: it has no member info, is flagged region-only and carries just the name.
            // It is added even when the region has no devices.
            Data regionData = new Data(null, false);
            regionData.setOnlyRegion(true);
            regionData.setRegionName(regionInfo.getRegionName());
            sortedData.add(regionData);

            if (regionInfo.getDeviceList() == null || regionInfo.getDeviceList().size() == 0) {
                continue;
            }

            // Get gateway and sort peripherals
            for (String deviceMac : regionInfo.getDeviceList()) {
                // Region device entries are gateway MAC addresses; one that resolves to no gateway
                // is skipped.
                DKGatewayInfo gatewayInfo = DKDeviceManager.getInstance().getGatewayByMacAddress(deviceMac);
                if (gatewayInfo == null)
                    continue;

                List<DKPeripheralInfo> peripheralList = DKDeviceManager.getInstance().getPeripheralListByGatewayId(gatewayInfo.getGatewayId());
                if (peripheralList == null || peripheralList.size() == 0) {
                    continue;
                }

                for (DKPeripheralInfo peripheralInfo : peripheralList) {
                    switch (peripheralInfo.getPeripheralType()) {
                        // These peripheral types are never offered as widgets.
                        case IP_CAM:
                        case ALARM_LITE:
                        case SIREN:
                        case BLE_REPEATER:
                        case ALARM_CENTRAL:
                        case ALARM_REMOTE_KEY:
                            break;
                        case IR_REMOTE:
                            List<Data> add_data = setupWidgetMemberOfIRRemote(regionInfo.getRegionName(), gatewayInfo, peripheralInfo);
                            // The IR builder returns null when the remote has no controllers,
                            // hence the null check.
                            if (add_data != null && add_data.size() > 0)
                                sortedData.addAll(add_data);
                            break;
                        case POWER_SOCKET:
                            List<Data> add_data1 = setupWidgetMemberOfPowerSocket(regionInfo.getRegionName(), gatewayInfo, peripheralInfo);
                            if (add_data1 != null && add_data1.size() > 0)
                                sortedData.addAll(add_data1);
                            break;
                        default:
                            Data data = setupGeneralWidgetMember(regionInfo.getRegionName(), gatewayInfo, peripheralInfo);
                            if (data != null)
                                sortedData.add(data);
                            break;
                    }
                }
            }
        }
        DKLog.D(TAG, "[sortPeripheralList] Leave");
        return sortedData;
    }

    /**
     * Produces, for each region, a header row followed by that region's eligible groups. A group
     * is listed only when its device list is non-empty, its first device sits on a gateway in the
     * region, and its type supports group control. A saved member with type GROUP, the same group
     * ID and subIndex 0 is reused as selected and counted; otherwise a fresh unselected member is
     * made.
     */
    private List<Data> sortGroupList() {
        DKLog.D(TAG, "[sortGroupList] Entry");
        List<Data> sortedData = new ArrayList<>();

        List<CopiedRegionInfo> regions = null;
        try {
            regions = RegionManager.INSTANCE.getRegionList();
        } catch (UserDataRegionNotExistException e) {
            ErrorLogger.logException(e);
        }
        if (regions == null || regions.size() == 0)
            return new ArrayList<>();

        for (CopiedRegionInfo regionInfo : regions) {
            Data regionData = new Data(null, false);
            regionData.setOnlyRegion(true);
            regionData.setRegionName(regionInfo.getRegionName());
            sortedData.add(regionData);

            // A region without devices gets only its header, since isGroupBelongRegion matches
            // against these MACs.
            if (regionInfo.getDeviceList() == null || regionInfo.getDeviceList().size() == 0) {
                continue;
            }

            // The full group list is read for each region and filtered per region below.
            List<DKGroupInfo> groupList = RegionManager.INSTANCE.getGroupList();
            if (groupList == null || groupList.size() == 0) {
                continue;
            }

            for (DKGroupInfo groupInfo : groupList) {
                if (groupInfo.getDeviceList() == null || groupInfo.getDeviceList().size() == 0) {
                    continue;
                } else if (isGroupBelongRegion(regionInfo.getDeviceList(), groupInfo) == false) {
                    continue;
                } else if (isSupportedGroupControl(groupInfo.getPeripheralType()) == false) {
                    continue;
                }

                DKWidgetMemberInfo widgetMemberInfo = getWidgetMember(WidgetMemberType.GROUP, groupInfo.getGroupId(), 0);

                if (widgetMemberInfo != null) {
                    sortedData.add(new Data(widgetMemberInfo, true));
                    mSelectedCount++;
                } else {
                    widgetMemberInfo = new DKWidgetMemberInfo();
                    widgetMemberInfo.setType(WidgetMemberType.GROUP);
                    widgetMemberInfo.setRegionName(regionInfo.getRegionName());
                    widgetMemberInfo.setGroupName(groupInfo.getGroupName());
                    widgetMemberInfo.setGroupId(groupInfo.getGroupId());
                    widgetMemberInfo.setPeripheralType(groupInfo.getPeripheralType());
                    sortedData.add(new Data(widgetMemberInfo, false));
                }
            }
        }
        DKLog.D(TAG, "[sortGroupList] Leave");
        return sortedData;
    }

    /**
     * Peripheral types for which a group can appear as a widget; groups of any other type are left
     * out of the group tab.
     */
    private boolean isSupportedGroupControl(DKPeripheralType peripheralType) {
        return peripheralType == DKPeripheralType.POWER_PLUG
                || peripheralType == DKPeripheralType.LIGHT_BULB
                || peripheralType == DKPeripheralType.INLET_SWITCH
                || peripheralType == DKPeripheralType.POWER_SOCKET
                || peripheralType == DKPeripheralType.LED_ADAPTER
                || peripheralType == DKPeripheralType.RGB_LIGHT
                || peripheralType == DKPeripheralType.RGB_LIGHT_STRIP;
    }

    /**
     * Collects the members of the selected rows, peripheral tab first and group tab second, each
     * in its row order.
     */
    private List<DKWidgetMemberInfo> generateWidgetList() {
        List<DKWidgetMemberInfo> newWidgetList = new ArrayList<>();

        for (Data data : mPeripheralList) {
            if (data.isSelected() == false)
                continue;
            newWidgetList.add(data.getMemberInfo());
        }

        for (Data data : mGroupList) {
            if (data.isSelected() == false)
                continue;
            newWidgetList.add(data.getMemberInfo());
        }

        return newWidgetList;
    }

    /**
     * Reorders newList in place and returns it. Each saved member still present is moved to the
     * next front slot, in saved order, and never-saved members keep their relative order after
     * them. The match relies on contains and remove, i.e. on equals of DKWidgetMemberInfo.
     */
    private List<DKWidgetMemberInfo> sortSequence(List<DKWidgetMemberInfo> oldList, List<DKWidgetMemberInfo> newList) {
        //Sort new list
        int count = 0;
        for (DKWidgetMemberInfo member : oldList) {
            if (newList.contains(member) == false)
                continue;

            // Example: newList [D,B,A] with old [A,B]. A is moved to slot 0, giving [A,D,B], then
            // B is moved to slot 1, giving [A,B,D].
            newList.remove(member);
            newList.add(count, member);
            count++;
        }

        return newList;
    }

    private void updateSelectedCount()
    {
        // Renders e.g. "3/10".
        mAmountView.setText(mSelectedCount + "/" + MAX_SELECTED_WIDGET);

    }

    /**
     * Region membership is decided by the first device alone: its group gateway ID is resolved to
     * a gateway, and that gateway's MAC is searched in the region's list. The caller has already
     * made sure the device list is non-empty. Returns false when the gateway cannot be found.
     */
    private boolean isGroupBelongRegion(List<String> macAddressList, DKGroupInfo groupInfo) {
        DKPeripheralInfo firstDevice = groupInfo.getDeviceList().get(0);
        DKGatewayInfo bindingGateway = DKDeviceManager.getInstance().getGatewayById(firstDevice.getGroupGatewayId());
        if (bindingGateway == null)
            return false;

        boolean result = false;
        for (String macAddress : macAddressList) {
            if (macAddress.equals(bindingGateway.getMacAddress())) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * A power socket yields two rows, outlet A with subIndex 1 and outlet B with subIndex 2. Saved
     * members with type PERIPHERAL and the same peripheral ID are matched first. subIndex 1 goes
     * to the left outlet and any other subIndex to the right, and each match adds one to
     * mSelectedCount.
     */
    private List<Data> setupWidgetMemberOfPowerSocket(String regionName, DKGatewayInfo gatewayInfo, DKPeripheralInfo peripheralInfo) {
        DKWidgetMemberInfo memberOfLeft = null;
        DKWidgetMemberInfo memberOfRight = null;
        if (mWidgetMemberList != null && mWidgetMemberList.size() > 0) {
            for (DKWidgetMemberInfo member : mWidgetMemberList) {
                if (member.getType() != WidgetMemberType.PERIPHERAL ||
                        member.getPeripheralId() != peripheralInfo.getPeripheralId())
                    continue;
                else {
                    if (member.getSubIndex() == 1)
                        memberOfLeft = member;
                    else
                        memberOfRight = member;
                    mSelectedCount++;
                }
            }
        }

        List<Data> sortedData = new ArrayList<>();
        DKGroupInfo groupInfo = getGroupOfPeripheral(peripheralInfo);
        DKWidgetMemberInfo member = null;
        // Index 1 maps to the left member and index 2 to the right one. A missing side gets a
        // fresh, unselected member named with a " (A)" or " (B)" suffix.
        for (int index = 1; index <= 2; index++) {
            boolean isSelected = false;
            if (index == 1)
                member = memberOfLeft;
            else if (index == 2)
                member = memberOfRight;
            else
                member = null;

            if (member != null) {
                isSelected = true;
            } else {
                member = setupNewWidgetMemberOfPeripheral(regionName, gatewayInfo, peripheralInfo);

                if (index == 1) {
                    member.setPeripheralName(peripheralInfo.getPeripheralName() + " (A)");
                    member.setSubIndex(1);
                } else if (index == 2) {
                    member.setPeripheralName(peripheralInfo.getPeripheralName() + " (B)");
                    member.setSubIndex(2);
                }
            }

            // Group details are refreshed on both reused and new members, so a saved member picks
            // up the peripheral's current group.
            if (groupInfo != null) {
                member.setGroupId(groupInfo.getGroupId());
                member.setGroupName(groupInfo.getGroupName());
            }

            sortedData.add(new Data(member, isSelected));
        }
        return sortedData;
    }

    /**
     * Builds one row per air-conditioner controller on the remote; other controller types are
     * skipped. The controller's unique ID serves as subIndex and its name as the row name. Returns
     * null when the controller list is null or empty, and an empty list when none of the
     * controllers is an air conditioner.
     */
    private List<Data> setupWidgetMemberOfIRRemote(String regionName, DKGatewayInfo gatewayInfo, DKPeripheralInfo peripheralInfo) {
        List<Data> sortedData = null;
        // The status object is assumed to be an IR remote status, since only IR_REMOTE peripherals
        // reach this method.
        DKIRRemoteStatusInfo remoteStatusInfo = (DKIRRemoteStatusInfo) peripheralInfo.getCurrentStatus();
        if (remoteStatusInfo.getControllerList() == null || remoteStatusInfo.getControllerList().size() == 0) {
            return null;
        }

        sortedData = new ArrayList<>();
        DKWidgetMemberInfo member = null;
        for (DKRemoteController remoteController : remoteStatusInfo.getControllerList()) {
            if (remoteController.getType() != DKIRRemoteType.AIR_CONDITION) {
                continue;
            }

            // A match needs the same peripheral ID and this controller's unique ID as subIndex. A
            // matched member is shown as selected and counted.
            member = getWidgetMember(WidgetMemberType.PERIPHERAL, peripheralInfo.getPeripheralId(), remoteController.getUniqueId());
            boolean isSelected = true;
            if (member != null) {
                mSelectedCount++;
            } else {
                member = setupNewWidgetMemberOfPeripheral(regionName, gatewayInfo, peripheralInfo);
                member.setSubIndex(remoteController.getUniqueId());
                member.setPeripheralName(remoteController.getName());
                isSelected = false;
            }
            sortedData.add(new Data(member, isSelected));
        }
        return sortedData;
    }

    /**
     * Finds a saved member with the given type, ID and subIndex. The ID compared is the peripheral
     * ID for PERIPHERAL and the group ID for GROUP. Single-row peripherals and groups use subIndex
     * 0. Returns the first match, or null when the saved list is null or empty.
     */
    private DKWidgetMemberInfo getWidgetMember(WidgetMemberType type, long uniqueId, long subIndex) {
        if (mWidgetMemberList == null || mWidgetMemberList.size() == 0) {
            return null;
        }

        for (DKWidgetMemberInfo widgetMember : mWidgetMemberList) {
            if (type != widgetMember.getType()) {
                continue;
            } else {
                long id = 0;
                if (type == WidgetMemberType.PERIPHERAL) {
                    id = widgetMember.getPeripheralId();
                } else if (type == WidgetMemberType.GROUP) {
                    id = widgetMember.getGroupId();
                }

                if (id == uniqueId && widgetMember.getSubIndex() == subIndex) {
                    return widgetMember;
                }
            }
        }
        return null;
    }

    /**
     * Single-row peripherals use subIndex 0. A saved match gets its group refreshed, is marked
     * selected and adds one to the count; otherwise a fresh unselected member is built.
     */
    private Data setupGeneralWidgetMember(String regionName, DKGatewayInfo gatewayInfo, DKPeripheralInfo peripheralInfo) {
        Data data = null;
        DKWidgetMemberInfo widgetMemberInfo = getWidgetMember(WidgetMemberType.PERIPHERAL, peripheralInfo.getPeripheralId(), 0);

        if (widgetMemberInfo != null) {
            DKGroupInfo groupInfo = getGroupOfPeripheral(peripheralInfo);
            if (groupInfo != null) {
                widgetMemberInfo.setGroupId(groupInfo.getGroupId());
                widgetMemberInfo.setGroupName(groupInfo.getGroupName());
            }
            data = new Data(widgetMemberInfo, true);
            mSelectedCount++;
        } else {
            widgetMemberInfo = setupNewWidgetMemberOfPeripheral(regionName, gatewayInfo, peripheralInfo);
            data = new Data(widgetMemberInfo, false);
        }

        DKLog.V(TAG, "[setupGeneralWidgetMember] Date = " + data);
        return data;
    }

    /**
     * Finds a group of the same peripheral type whose device list contains this peripheral's ID.
     * break leaves only the inner loop, so when several groups qualify, the last one in list order
     * is returned. Returns null when the group list cannot be read or is empty.
     */
    private DKGroupInfo getGroupOfPeripheral(DKPeripheralInfo deviceInfo) {
        List<DKGroupInfo> groupList = null;
        try {
            groupList = DKCentralController.getInstance().getAllGroupList();
        } catch (NotInitializedException e) {
            ErrorLogger.logException(e);
        }

        if (groupList == null || groupList.size() == 0) {
            return null;
        }

        DKGroupInfo bindingGroup = null;
        for (DKGroupInfo group : groupList) {
            if (group.getPeripheralType() != deviceInfo.getPeripheralType()) {
                continue;
            }
            if (group.getDeviceList() == null || group.getDeviceList().size() == 0) {
                continue;
            }

            for (DKPeripheralInfo peripheralInDKGroupInfo : group.getDeviceList()) {
                if (peripheralInDKGroupInfo.getPeripheralId() == deviceInfo.getPeripheralId()) {
                    bindingGroup = group;
                    break;
                }
            }
        }
        return bindingGroup;
    }

    /**
     * Builds an unsaved PERIPHERAL member from the peripheral's type, ID and MAC, plus any group
     * it belongs to. subIndex is not set here.
     */
    private DKWidgetMemberInfo setupNewWidgetMemberOfPeripheral(String regionName, DKGatewayInfo gatewayInfo, DKPeripheralInfo peripheralInfo) {
        DKWidgetMemberInfo newMemberInfo = new DKWidgetMemberInfo();
        newMemberInfo.setType(WidgetMemberType.PERIPHERAL);
        newMemberInfo.setRegionName(regionName);
        newMemberInfo.setPeripheralType(peripheralInfo.getPeripheralType());
        newMemberInfo.setPeripheralId(peripheralInfo.getPeripheralId());
        newMemberInfo.setPeripheralMac(peripheralInfo.getMacAddress());

        // An AIR_DETECTOR row takes the gateway's name instead of its own; with a null gateway the
        // name stays unset.
        if ( peripheralInfo.getPeripheralType() == DKPeripheralType.AIR_DETECTOR ) {
            if (gatewayInfo != null) newMemberInfo.setPeripheralName(gatewayInfo.getName());
        } else {
            newMemberInfo.setPeripheralName(peripheralInfo.getPeripheralName());
        }

        DKGroupInfo groupInfo = getGroupOfPeripheral(peripheralInfo);
        if (groupInfo != null) {
            newMemberInfo.setGroupId(groupInfo.getGroupId());
            newMemberInfo.setGroupName(groupInfo.getGroupName());
        }

        return newMemberInfo;
    }

    /**
     * One list row. A header row has null member info and the region-only flag set. Any other row
     * wraps one candidate member together with its selection flag, which taps flip.
     */
    public class Data {
        private DKWidgetMemberInfo mMemberInfo;
        private boolean mIsSelected;
        private boolean mIsOnlyRegion;
        private String mRegionName;

        public Data(DKWidgetMemberInfo info, boolean isIn) {
            mMemberInfo = info;
            mIsSelected = isIn;
        }

        public DKWidgetMemberInfo getMemberInfo() {
            return mMemberInfo;
        }

        public void setMemberInfo(DKWidgetMemberInfo info) {
            mMemberInfo = info;
        }

        public boolean isSelected() {
            return mIsSelected;
        }

        public void setSelected(boolean isIn) {
            mIsSelected = isIn;
        }

        public boolean isOnlyRegion() {
            return mIsOnlyRegion;
        }

        public void setOnlyRegion(boolean isIn) {
            mIsOnlyRegion = isIn;
        }

        public String getRegionName() {
            return mRegionName;
        }

        public void setRegionName(String regionName) {
            mRegionName = regionName;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "mMemberInfo=" + mMemberInfo +
                    ", mIsSelected=" + mIsSelected +
                    ", mIsOnlyRegion=" + mIsOnlyRegion +
                    ", mRegionName='" + mRegionName + '\'' +
                    '}';
        }
    }

}
