/*
 * Binds an alarm-central settings screen to two inputs: an observable siren model that drives the
 * visibility and text of dozens of views, and a controller that receives their clicks. Setters and
 * field-change callbacks only OR bits into mDirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits under the lock, and it touches only the view groups whose masks the
 * bits hit. Controller clicks go through one reused SettingClickListener, while two repeater rows
 * use indexed callbacks that read the current siren and controller when they are clicked.
 * invalidateAll must run once, as the constructor does, so that the first pass applies the static
 * texts and the indexed listeners.
 */
package unnamed;

import android.support.percent.PercentRelativeLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import me.grantland.widget.AutofitTextView;

public class AlarmCentralSettingBinding extends ViewDataBinding implements IndexedClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Two view ids are mapped to binding slots 45 and 46; these become arrowFirst and
     * valueAlarmTone, which no binding pass ever updates.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_setting_page_title, 45);
        sViewsWithIds.put(R.id.tv_alarm_setting_alarm_tone, 46);
    }

    private final PercentRelativeLayout mRootLayout;
    public final LinearLayout mainContainer;
    /**
     * Each private view here is changed only by executeBindings, and many share a flag with a text
     * view, e.g. arrowTop and bleRepeaterBatteryLabel both follow the no-power-adapter flag.
     */
    private final ImageView arrowThird;
    private final ImageView homeModeIcon;
    private final ImageView arrowSecond;
    private final ImageView iconRepeatStart;
    private final ImageView arrowTop;
    private final ImageView iconRepeat;
    private final ImageView iconDivider;
    private final ImageView iconCheck;
    private final ImageView arrowForward;
    private final ImageView iconBottom;
    private final ImageView badgeBottom;
    private final ImageView dividerFirst;
    private final ImageView badgeStart;
    private final ImageView badgeEnd;
    private final Space badgeTop;
    private final Space iconRepeatEnd;
    private final ImageView iconThird;
    /**
     * Public text views; several share a visibility flag with a private icon, e.g. valueRepeatOn
     * with iconRepeat (no security) and labelRepeats with iconDivider (status unknown).
     */
    public final AutofitTextView enabledLabel;
    public final AutofitTextView labelTop;
    public final AutofitTextView arrowFirst;
    public final AutofitTextView valueFirst;
    public final AutofitTextView bleRepeaterBatteryLabel;
    public final AutofitTextView valueRepeatOn;
    public final AutofitTextView labelRepeats;
    public final AutofitTextView controllerOptionLabel;
    public final AutofitTextView valueAlarmTone;
    public final AutofitTextView alarmLabel;
    public final AutofitTextView emptyLabel;
    public final AutofitTextView valueDateTime;
    public final AutofitTextView dividerSecond;
    public final AutofitTextView deviceOnlineLabel;
    public final AutofitTextView disarmLabel;
    public final AutofitTextView batteryRemainLabel;
    public final AutofitTextView iconArrow;
    public final AutofitTextView expandedLabel;
    public final AutofitTextView soundLabel;
    public final AutofitTextView valueSecond;
    public final AutofitTextView valueRepeatInfo;
    public final AutofitTextView valueSiren;
    public final AutofitTextView labelDateTime;
    public final AutofitTextView note;
    public final AutofitTextView valueSummary;
    public final AutofitTextView unbindDeviceAmountLabel;
    public final AutofitTextView valueSecond2;
    public final AutofitTextView controllerActionLabel;
    /**
     * Held without an observable registration, so only setController marks it dirty (bit 0x2), and
     * the click listener is re-wrapped on the next pass.
     */
    private AlarmCentralViewModels.Controller mController;
    /**
     * Registered under slot 0 by setSiren, so its property changes come back through
     * onFieldChange.
     */
    private AlarmCentralViewModel mSiren;
    /**
     * Created lazily in executeBindings and then reused; every controller-driven view shares this
     * one instance, so re-wrapping it retargets all of them at once.
     */
    private SettingClickListener mControllerListener;
    // 0x1: siren, 0x2: controller, 0x4/0x8/0x10: siren field changes, 0x20: full rebind
    private long mDirtyFlags = -1L;
    /**
     * Indexed click callbacks are created once per binding; index 1 is attached to valueRepeatOn
     * and index 2 to labelRepeats during the full-rebind pass, and both dispatch back to
     * onIndexedClick.
     */
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback1;

    /**
     * Casts each slot of the 47-entry bindings array to its field and clears the tag of every
     * tagged view, then tags the root, creates the indexed callbacks and schedules the first full
     * rebind. Slots 45 and 46 are the two registered in sViewsWithIds, and unlike the rest their
     * tags are not cleared.
     */
    public AlarmCentralSettingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 47, sIncludes, sViewsWithIds);
        this.mainContainer = (LinearLayout) bindings[16];
        this.mainContainer.setTag(null);
        this.mRootLayout = (PercentRelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.arrowThird = (ImageView) bindings[11];
        this.arrowThird.setTag(null);
        this.homeModeIcon = (ImageView) bindings[13];
        this.homeModeIcon.setTag(null);
        this.arrowSecond = (ImageView) bindings[18];
        this.arrowSecond.setTag(null);
        this.iconRepeatStart = (ImageView) bindings[20];
        this.iconRepeatStart.setTag(null);
        this.arrowTop = (ImageView) bindings[22];
        this.arrowTop.setTag(null);
        this.iconRepeat = (ImageView) bindings[24];
        this.iconRepeat.setTag(null);
        this.iconDivider = (ImageView) bindings[26];
        this.iconDivider.setTag(null);
        this.iconCheck = (ImageView) bindings[28];
        this.iconCheck.setTag(null);
        this.arrowForward = (ImageView) bindings[3];
        this.arrowForward.setTag(null);
        this.iconBottom = (ImageView) bindings[30];
        this.iconBottom.setTag(null);
        this.badgeBottom = (ImageView) bindings[32];
        this.badgeBottom.setTag(null);
        this.dividerFirst = (ImageView) bindings[34];
        this.dividerFirst.setTag(null);
        this.badgeStart = (ImageView) bindings[36];
        this.badgeStart.setTag(null);
        this.badgeEnd = (ImageView) bindings[38];
        this.badgeEnd.setTag(null);
        this.badgeTop = (Space) bindings[40];
        this.badgeTop.setTag(null);
        this.iconRepeatEnd = (Space) bindings[42];
        this.iconRepeatEnd.setTag(null);
        this.iconThird = (ImageView) bindings[5];
        this.iconThird.setTag(null);
        this.enabledLabel = (AutofitTextView) bindings[37];
        this.enabledLabel.setTag(null);
        this.labelTop = (AutofitTextView) bindings[1];
        this.labelTop.setTag(null);
        this.arrowFirst = (AutofitTextView) bindings[45];
        this.valueFirst = (AutofitTextView) bindings[8];
        this.valueFirst.setTag(null);
        this.bleRepeaterBatteryLabel = (AutofitTextView) bindings[23];
        this.bleRepeaterBatteryLabel.setTag(null);
        this.valueRepeatOn = (AutofitTextView) bindings[25];
        this.valueRepeatOn.setTag(null);
        this.labelRepeats = (AutofitTextView) bindings[27];
        this.labelRepeats.setTag(null);
        this.controllerOptionLabel = (AutofitTextView) bindings[6];
        this.controllerOptionLabel.setTag(null);
        this.valueAlarmTone = (AutofitTextView) bindings[46];
        this.alarmLabel = (AutofitTextView) bindings[15];
        this.alarmLabel.setTag(null);
        this.emptyLabel = (AutofitTextView) bindings[35];
        this.emptyLabel.setTag(null);
        this.valueDateTime = (AutofitTextView) bindings[12];
        this.valueDateTime.setTag(null);
        this.dividerSecond = (AutofitTextView) bindings[2];
        this.dividerSecond.setTag(null);
        this.deviceOnlineLabel = (AutofitTextView) bindings[19];
        this.deviceOnlineLabel.setTag(null);
        this.disarmLabel = (AutofitTextView) bindings[14];
        this.disarmLabel.setTag(null);
        this.batteryRemainLabel = (AutofitTextView) bindings[17];
        this.batteryRemainLabel.setTag(null);
        this.iconArrow = (AutofitTextView) bindings[29];
        this.iconArrow.setTag(null);
        this.expandedLabel = (AutofitTextView) bindings[21];
        this.expandedLabel.setTag(null);
        this.soundLabel = (AutofitTextView) bindings[41];
        this.soundLabel.setTag(null);
        this.valueSecond = (AutofitTextView) bindings[4];
        this.valueSecond.setTag(null);
        this.valueRepeatInfo = (AutofitTextView) bindings[10];
        this.valueRepeatInfo.setTag(null);
        this.valueSiren = (AutofitTextView) bindings[9];
        this.valueSiren.setTag(null);
        this.labelDateTime = (AutofitTextView) bindings[39];
        this.labelDateTime.setTag(null);
        this.note = (AutofitTextView) bindings[31];
        this.note.setTag(null);
        this.valueSummary = (AutofitTextView) bindings[33];
        this.valueSummary.setTag(null);
        this.unbindDeviceAmountLabel = (AutofitTextView) bindings[44];
        this.unbindDeviceAmountLabel.setTag(null);
        this.valueSecond2 = (AutofitTextView) bindings[43];
        this.valueSecond2.setTag(null);
        this.controllerActionLabel = (AutofitTextView) bindings[7];
        this.controllerActionLabel.setTag(null);
        this.setRootTag(root);
        // listeners
        mCallback2 = new IndexedClickListener(this, 2);
        mCallback1 = new IndexedClickListener(this, 1);
        // Runs after the callbacks are assigned, so the full-rebind pass it schedules (bit 0x20)
        // has both indexed listeners to attach, along with the static item texts.
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x20 alone instead of ORing it in; every mask tested in
     * executeBindings includes 0x20, so the next pass recomputes and reapplies every view.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the controller, marks bit 0x2 and requests a rebind; the next pass re-wraps the
     * shared SettingClickListener and reassigns it to every controller-driven view. A null
     * controller leaves the listener null there, which clears those click handlers. The indexed
     * repeater callbacks read mController when clicked, so they use the new value even before the
     * rebind runs.
     */
    public void setController(AlarmCentralViewModels.Controller Controller) {
        this.mController = Controller;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }
    /**
     * Registers the model under slot 0 before storing it, so its later property changes reach
     * onFieldChange. It then marks bit 0x1 so the next pass recomputes every siren-driven group
     * (masks 0x21, 0x25, 0x29 and 0x31). A null siren makes every flag false, which hides all of
     * those views.
     */
    public void setSiren(AlarmCentralViewModel Siren) {
        updateRegistration(0, Siren);
        this.mSiren = Siren;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSiren((AlarmCentralViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Maps a field id to a dirty bit. Id 0 (the whole object) sets 0x1, which refreshes every
     * siren group. Ids 35, 9 and 52 set 0x4, 0x8 and 0x10, and each of these refreshes only one
     * group in executeBindings: the empty, enabled and visible views respectively. For example, id
     * 9 sets 0x8, so only badgeStart and enabledLabel are updated. Unknown ids return false and
     * leave the flags alone.
     */
    private boolean onChangeSiren(AlarmCentralViewModel object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 35) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AlarmCentralViewModels.Controller controller = mController;
        AlarmCentralViewModel siren = mSiren;
        String bleRepeaterBatteryString = null;

        SettingClickListener controllerClickListener = null;
        // 0x22 means the controller changed or a full rebind is pending. With a null controller
        // nothing is wrapped and the listener stays null, and the block near the end writes that
        // null to every controller-driven view.
        if ((dirtyFlags & 0x22L) != 0 && controller != null) {
            // read controller.onClick
            if (mControllerListener == null) {
                mControllerListener = new SettingClickListener();
            }
            // wrapToy retargets the shared instance and returns it, so every view ends up holding
            // one object whose target is the latest controller.
            controllerClickListener = mControllerListener.wrapToy(controller);
        }

        int cutOffVisibility;
        int armingVisibility;
        int deviceOnlineVisibility;
        int expandedVisibility;
        int noPowerAdapterVisibility;
        int noSecurityVisibility;
        int statusUnknownVisibility;
        int loadingVisibility;
        int alertVisibility;
        int powerOnVisibility;
        int alarmVisibility;
        int disarmVisibility;
        String batteryRemainString;
        String unbindDeviceAmountString;
        int homeModeVisibility;
        int sirenVisibility;
        int enabledVisibility;
        int emptyVisibility;
        int soundShownVisibility;
        int noAlertVisibility;
        int onlineVisibility;
        int connectedVisibility;
        // 0x3d gathers the siren bits (0x1, 0x4, 0x8 and 0x10) and the full-rebind bit; a
        // controller-only change (0x2) skips all siren reads.
        if ((dirtyFlags & 0x3dL) != 0) {
            // 0x21 covers the large group that depends on the siren object as a whole, and a field
            // bit alone skips it, leaving those views as they were. Trace: flags 0x4 gives 0x4 &
            // 0x21 = 0 here and 0x4 & 0x25 = 0x4 further down, so only the empty views refresh.
            if ((dirtyFlags & 0x21L) != 0) {
                boolean online;
                boolean bleRepeaterStatusUnknown;
                boolean supportsAlert;
                boolean bleRepeaterStatusNoSecurity;
                boolean supportsHomeMode;
                boolean soundShown;
                boolean alarm;
                boolean deviceOnline;
                boolean cutOff;
                boolean powerOn;
                boolean bleRepeaterNoPowerAdapter;
                boolean connected;
                boolean expanded;
                boolean supportsArming;
                boolean supportsDisarm;
                boolean loading;
                String batteryRemainText;
                String bleRepeaterBatteryText;
                int unbindDeviceAmount;
                // A null siren maps every flag to false, both texts to null and the unbound count
                // to 0, which hides each view in this group.
                if (siren != null) {
                    online = siren.isOnline();
                    bleRepeaterStatusUnknown = siren.isBleRepeaterStatusUnknown();
                    supportsAlert = siren.supportsAlert();
                    bleRepeaterStatusNoSecurity = siren.isBleRepeaterStatusNoSecurity();
                    unbindDeviceAmount = siren.getUnbindDeviceAmount();
                    supportsHomeMode = siren.supportsHomeMode();
                    // The sound views (badgeTop and soundLabel) take their visibility from
                    // isNotSetArmingDelay, not from a getter of their own.
                    soundShown = siren.isNotSetArmingDelay();
                    alarm = siren.isAlarm();
                    deviceOnline = siren.isDeviceOnline();
                    cutOff = siren.isCutOff();
                    batteryRemainText = siren.getBatteryRemainText();
                    powerOn = siren.isPowerOn();
                    bleRepeaterNoPowerAdapter = siren.isBleRepeaterNoPowerAdapter();
                    connected = siren.isConnected();
                    expanded = siren.isExpanded();
                    bleRepeaterBatteryText = siren.getBleRepeaterBatteryText();
                    supportsArming = siren.supportsArming();
                    supportsDisarm = siren.supportsDisarm();
                    loading = siren.isLoading();
                } else {
                    online = false;
                    bleRepeaterStatusUnknown = false;
                    supportsAlert = false;
                    bleRepeaterStatusNoSecurity = false;
                    supportsHomeMode = false;
                    soundShown = false;
                    alarm = false;
                    deviceOnline = false;
                    cutOff = false;
                    powerOn = false;
                    bleRepeaterNoPowerAdapter = false;
                    connected = false;
                    expanded = false;
                    supportsArming = false;
                    supportsDisarm = false;
                    loading = false;
                    batteryRemainText = null;
                    bleRepeaterBatteryText = null;
                    unbindDeviceAmount = 0;
                }
                if ((dirtyFlags & 0x21L) != 0) {
                    dirtyFlags |= online ? 134217728L : 67108864L;
                }
                if ((dirtyFlags & 0x21L) != 0) {
                    dirtyFlags |= bleRepeaterStatusUnknown ? 35184372088832L : 17592186044416L;
                }
                if ((dirtyFlags & 0x21L) != 0) {
                    if (supportsAlert) {
                        dirtyFlags = dirtyFlags | 0x800000L | 536870912L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x400000L | 268435456L;
                    }
                }
                if ((dirtyFlags & 0x21L) != 0) {
                    dirtyFlags |= bleRepeaterStatusNoSecurity ? 34359738368L : 17179869184L;
                }
                if ((dirtyFlags & 0x21L) != 0) {
                    dirtyFlags |= supportsHomeMode ? 8796093022208L : 4398046511104L;
                }
                if ((dirtyFlags & 0x21L) != 0) {
                    dirtyFlags |= soundShown ? 2048L : 1024L;
                }
                if ((dirtyFlags & 0x21L) != 0) {
                    dirtyFlags |= alarm ? 32768L : 16384L;
                }
                if ((dirtyFlags & 0x21L) != 0) {
                    dirtyFlags |= deviceOnline ? 8192L : 4096L;
                }
                if ((dirtyFlags & 0x21L) != 0) {
                    dirtyFlags |= cutOff ? 128L : 64L;
                }
                if ((dirtyFlags & 0x21L) != 0) {
                    dirtyFlags |= powerOn ? 549755813888L : 274877906944L;
                }
                if ((dirtyFlags & 0x21L) != 0) {
                    dirtyFlags |= bleRepeaterNoPowerAdapter ? 33554432L : 16777216L;
                }
                if ((dirtyFlags & 0x21L) != 0) {
                    dirtyFlags |= connected ? 524288L : 262144L;
                }
                if ((dirtyFlags & 0x21L) != 0) {
                    dirtyFlags |= expanded ? 131072L : 65536L;
                }
                if ((dirtyFlags & 0x21L) != 0) {
                    dirtyFlags |= supportsArming ? 2147483648L : 1073741824L;
                }
                if ((dirtyFlags & 0x21L) != 0) {
                    dirtyFlags |= supportsDisarm ? 2097152L : 1048576L;
                }
                if ((dirtyFlags & 0x21L) != 0) {
                    dirtyFlags |= loading ? 2199023255552L : 1099511627776L;
                }
                // Each flag maps true to VISIBLE and false to GONE, so hidden views take no layout
                // space. supportsAlert alone feeds two opposite values, so arrowForward and
                // dividerSecond are shown only when iconThird and valueSecond are hidden, and the
                // other way round.
                onlineVisibility = online ? View.VISIBLE : View.GONE;
                statusUnknownVisibility = bleRepeaterStatusUnknown ? View.VISIBLE : View.GONE;
                alertVisibility = supportsAlert ? View.VISIBLE : View.GONE;
                noAlertVisibility = supportsAlert ? View.GONE : View.VISIBLE;
                noSecurityVisibility = bleRepeaterStatusNoSecurity ? View.VISIBLE : View.GONE;
                // Formats the resource pattern with the boxed count using the default locale; a
                // null siren formats 0.
                unbindDeviceAmountString = String.format(unbindDeviceAmountLabel.getResources().getString(R.string.alarm_unbound_devices_count), Integer.valueOf(unbindDeviceAmount));
                homeModeVisibility = supportsHomeMode ? View.VISIBLE : View.GONE;
                soundShownVisibility = soundShown ? View.VISIBLE : View.GONE;
                alarmVisibility = alarm ? View.VISIBLE : View.GONE;
                deviceOnlineVisibility = deviceOnline ? View.VISIBLE : View.GONE;
                cutOffVisibility = cutOff ? View.VISIBLE : View.GONE;
                // The getString overload with an argument inserts batteryRemainText into the
                // resource pattern; with a null siren that argument is null.
                batteryRemainString = batteryRemainLabel.getResources().getString(R.string.alarm_setting_battery, batteryRemainText);
                powerOnVisibility = powerOn ? View.VISIBLE : View.GONE;
                noPowerAdapterVisibility = bleRepeaterNoPowerAdapter ? View.VISIBLE : View.GONE;
                connectedVisibility = connected ? View.VISIBLE : View.GONE;
                expandedVisibility = expanded ? View.VISIBLE : View.GONE;
                bleRepeaterBatteryString = bleRepeaterBatteryLabel.getResources().getString(R.string.alarm_setting_repeater_battery, bleRepeaterBatteryText);
                armingVisibility = supportsArming ? View.VISIBLE : View.GONE;
                disarmVisibility = supportsDisarm ? View.VISIBLE : View.GONE;
                loadingVisibility = loading ? View.VISIBLE : View.GONE;
            } else {
                deviceOnlineVisibility = 0;
                batteryRemainString = null;
                alarmVisibility = 0;
                expandedVisibility = 0;
                connectedVisibility = 0;
                disarmVisibility = 0;
                unbindDeviceAmountString = null;
                alertVisibility = 0;
                noPowerAdapterVisibility = 0;
                onlineVisibility = 0;
                noAlertVisibility = 0;
                armingVisibility = 0;
                noSecurityVisibility = 0;
                powerOnVisibility = 0;
                loadingVisibility = 0;
                homeModeVisibility = 0;
                statusUnknownVisibility = 0;
                cutOffVisibility = 0;
                soundShownVisibility = 0;
            }

            // 0x29 is the siren, its field bit 0x8 or a full rebind; only isEnabled is read here.
            if ((dirtyFlags & 0x29L) != 0) {
                boolean enabled;
                if (siren != null) {
                    enabled = siren.isEnabled();
                } else {
                    enabled = false;
                }
                if ((dirtyFlags & 0x29L) != 0) {
                    dirtyFlags |= enabled ? 8589934592L : 4294967296L;
                }
                enabledVisibility = enabled ? View.VISIBLE : View.GONE;
            } else {
                enabledVisibility = 0;
            }

            // 0x31 is the siren, field bit 0x10 or a full rebind; only isVisible is read here.
            if ((dirtyFlags & 0x31L) != 0) {
                boolean visible;
                if (siren != null) {
                    visible = siren.isVisible();
                } else {
                    visible = false;
                }
                if ((dirtyFlags & 0x31L) != 0) {
                    dirtyFlags |= visible ? 137438953472L : 68719476736L;
                }
                sirenVisibility = visible ? View.VISIBLE : View.GONE;
            } else {
                sirenVisibility = 0;
            }

            // 0x25 is the siren, field bit 0x4 or a full rebind; only isEmpty is read here.
            if ((dirtyFlags & 0x25L) != 0) {
                boolean empty;
                if (siren != null) {
                    empty = siren.isEmpty();
                } else {
                    empty = false;
                }
                if ((dirtyFlags & 0x25L) != 0) {
                    dirtyFlags |= empty ? 512L : 256L;
                }
                emptyVisibility = empty ? View.VISIBLE : View.GONE;
            } else {
                emptyVisibility = 0;
            }
        } else {
            cutOffVisibility = 0;
            armingVisibility = 0;
            deviceOnlineVisibility = 0;
            expandedVisibility = 0;
            noPowerAdapterVisibility = 0;
            noSecurityVisibility = 0;
            statusUnknownVisibility = 0;
            loadingVisibility = 0;
            alertVisibility = 0;
            powerOnVisibility = 0;
            onlineVisibility = 0;
            soundShownVisibility = 0;
            connectedVisibility = 0;
            noAlertVisibility = 0;
            alarmVisibility = 0;
            disarmVisibility = 0;
            batteryRemainString = null;
            unbindDeviceAmountString = null;
            emptyVisibility = 0;
            enabledVisibility = 0;
            sirenVisibility = 0;
            homeModeVisibility = 0;
        }
        // Applies the whole-object group. Several views share one flag, e.g. connectedVisibility
        // drives iconRepeatEnd, unbindDeviceAmountLabel and valueSecond2, so changing a flag's
        // mapping here moves all of them together.
        if ((dirtyFlags & 0x21L) != 0) {
            this.mainContainer.setVisibility(cutOffVisibility);
            this.arrowThird.setVisibility(armingVisibility);
            this.homeModeIcon.setVisibility(homeModeVisibility);
            this.arrowSecond.setVisibility(deviceOnlineVisibility);
            this.iconRepeatStart.setVisibility(expandedVisibility);
            this.arrowTop.setVisibility(noPowerAdapterVisibility);
            this.iconRepeat.setVisibility(noSecurityVisibility);
            this.iconDivider.setVisibility(statusUnknownVisibility);
            this.iconCheck.setVisibility(loadingVisibility);
            this.arrowForward.setVisibility(alertVisibility);
            this.iconBottom.setVisibility(powerOnVisibility);
            this.badgeBottom.setVisibility(onlineVisibility);
            this.badgeTop.setVisibility(soundShownVisibility);
            this.iconRepeatEnd.setVisibility(connectedVisibility);
            this.iconThird.setVisibility(noAlertVisibility);
            TextViewUtils.setTextIfChanged(this.bleRepeaterBatteryLabel, bleRepeaterBatteryString);
            this.bleRepeaterBatteryLabel.setVisibility(noPowerAdapterVisibility);
            this.valueRepeatOn.setVisibility(noSecurityVisibility);
            this.labelRepeats.setVisibility(statusUnknownVisibility);
            this.alarmLabel.setVisibility(alarmVisibility);
            this.valueDateTime.setVisibility(homeModeVisibility);
            this.dividerSecond.setVisibility(alertVisibility);
            this.deviceOnlineLabel.setVisibility(deviceOnlineVisibility);
            this.disarmLabel.setVisibility(disarmVisibility);
            TextViewUtils.setTextIfChanged(this.batteryRemainLabel, batteryRemainString);
            this.iconArrow.setVisibility(loadingVisibility);
            this.expandedLabel.setVisibility(expandedVisibility);
            this.soundLabel.setVisibility(soundShownVisibility);
            this.valueSecond.setVisibility(noAlertVisibility);
            this.valueRepeatInfo.setVisibility(armingVisibility);
            this.note.setVisibility(powerOnVisibility);
            this.valueSummary.setVisibility(onlineVisibility);
            TextViewUtils.setTextIfChanged(this.unbindDeviceAmountLabel, unbindDeviceAmountString);
            this.unbindDeviceAmountLabel.setVisibility(connectedVisibility);
            this.valueSecond2.setVisibility(connectedVisibility);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            this.dividerFirst.setVisibility(emptyVisibility);
            this.emptyLabel.setVisibility(emptyVisibility);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            this.badgeStart.setVisibility(enabledVisibility);
            this.enabledLabel.setVisibility(enabledVisibility);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            this.badgeEnd.setVisibility(sirenVisibility);
            this.labelDateTime.setVisibility(sirenVisibility);
        }
        // Runs only on a full rebind: it fills three item labels from a shared format pattern and
        // attaches the two indexed repeater callbacks. Because this happens only here, setSiren or
        // setController alone never reattaches them.
        if ((dirtyFlags & 0x20L) != 0) {
            TextViewUtils.setTextIfChanged(this.enabledLabel, String.format(this.enabledLabel.getResources().getString(R.string.alarm_setting_item_format), this.enabledLabel.getResources().getString(R.string.alarm_setting_enabled_item)));
            this.valueRepeatOn.setOnClickListener(mCallback1);
            this.labelRepeats.setOnClickListener(mCallback2);
            TextViewUtils.setTextIfChanged(this.emptyLabel, String.format(this.emptyLabel.getResources().getString(R.string.alarm_setting_item_format), this.emptyLabel.getResources().getString(R.string.alarm_setting_empty_item)));
            TextViewUtils.setTextIfChanged(this.labelDateTime, String.format(this.labelDateTime.getResources().getString(R.string.alarm_setting_item_format), this.labelDateTime.getResources().getString(R.string.alarm_setting_date_time_item)));
        }
        // Writes the shared listener, which may be null, to all sixteen controller-driven views; a
        // null controller removes their click handling.
        if ((dirtyFlags & 0x22L) != 0) {
            this.labelTop.setOnClickListener(controllerClickListener);
            this.valueFirst.setOnClickListener(controllerClickListener);
            this.controllerOptionLabel.setOnClickListener(controllerClickListener);
            this.valueDateTime.setOnClickListener(controllerClickListener);
            this.dividerSecond.setOnClickListener(controllerClickListener);
            this.disarmLabel.setOnClickListener(controllerClickListener);
            this.iconArrow.setOnClickListener(controllerClickListener);
            this.expandedLabel.setOnClickListener(controllerClickListener);
            this.soundLabel.setOnClickListener(controllerClickListener);
            this.valueSecond.setOnClickListener(controllerClickListener);
            this.valueRepeatInfo.setOnClickListener(controllerClickListener);
            this.valueSiren.setOnClickListener(controllerClickListener);
            this.note.setOnClickListener(controllerClickListener);
            this.valueSummary.setOnClickListener(controllerClickListener);
            this.valueSecond2.setOnClickListener(controllerClickListener);
            this.controllerActionLabel.setOnClickListener(controllerClickListener);
        }
    }

    // Listener Stub Implementations
    public static class SettingClickListener implements View.OnClickListener {
        /**
         * Target controller, replaced on each wrapToy call; this one instance is shared by every
         * controller-driven view.
         */
        private AlarmCentralViewModels.Controller value;
        /**
         * Returns null for a null controller so that no listener is installed; otherwise it
         * retargets and returns this instance.
         */
        public SettingClickListener wrapToy(AlarmCentralViewModels.Controller value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.value.onClick(view);
        }
    }
    @Override
    public final void onIndexedClick(int index, View view) {
        switch (index) {
        case 1: {
            AlarmCentralViewModel Siren = mSiren;
            AlarmCentralViewModels.Controller Controller = mController;
            if (Controller != null && Siren != null) {
                Controller.selectRepeater(Siren.getBleRepeaterId());
            }
            break;
        }
        case 2: {
            AlarmCentralViewModel Siren = mSiren;
            AlarmCentralViewModels.Controller Controller = mController;
            if (Controller != null && Siren != null) {
                Controller.selectRepeater(Siren.getBleRepeaterId());
                return;
            }
            break;
        }
        default:
            return;
        }
    }

    /**
     * Refuses any view whose tag is not this layout's expected tag string and throws a
     * RuntimeException naming the tag it found, so a binding is never built over another layout's
     * view tree.
     */
    public static AlarmCentralSettingBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        if (!"layout-xxhdpi/alarmcentral_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:"+ view.getTag());
        }
        return new AlarmCentralSettingBinding(bindingComponent, view);
    }
}
