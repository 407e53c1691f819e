/*
 * Binds an AlarmCentralViewModel and a mode-select listener to a delay-setting screen. Three delay
 * texts from the model fill titleText, descriptionText and summaryText, and nine views share one
 * click listener that forwards to the listener. Setters and observed model changes set dirty bits,
 * and executeBindings consumes them under the lock, reading the model only for the bits present.
 * Bit 0x1 is the whole model, 0x2 the listener, 0x4 to 0x10 single model properties, and 0x20 a
 * full refresh. The recyclers and number pickers are only exposed as fields, and no data is bound
 * to them here.
 */
package unnamed;

import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.velrobex.smarthome.ui.UIUtility.DexaViews.ThemedNumberPicker;

import me.grantland.widget.AutofitTextView;

public class AlarmDelayBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Assigns view ids to binding slots 13 to 20. The fields read from these slots are the ones
     * whose tags the constructor leaves untouched.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.backIcon, 13);
        sViewsWithIds.put(R.id.title_text, 14);
        sViewsWithIds.put(R.id.picker_first, 15);
        sViewsWithIds.put(R.id.recycler_first, 16);
        sViewsWithIds.put(R.id.picker_second, 17);
        sViewsWithIds.put(R.id.recycler_second, 18);
        sViewsWithIds.put(R.id.picker_third, 19);
        sViewsWithIds.put(R.id.recycler_third, 20);
    }

    private AlarmModeContract.ModeSelectListener listener;
    private AlarmCentralViewModel item;
    private long dirtyFlags = -1l;
    public final ImageView backIcon;
    private final PercentRelativeLayout root;
    public final RecyclerView recyclerFirst;
    public final RecyclerView recyclerSecond;
    public final RecyclerView recyclerThird;
    public final ThemedNumberPicker pickerFirst;
    public final ThemedNumberPicker pickerSecond;
    public final ThemedNumberPicker pickerThird;
    public final AutofitTextView titleText;
    public final AutofitTextView timeLabel;
    public final AutofitTextView unitLabel;
    public final AutofitTextView valueText;
    public final AutofitTextView descriptionText;
    public final AutofitTextView summaryText;
    public final AutofitTextView hintText;
    public final AutofitTextView captionText;
    public final AutofitTextView footerText;
    public final AutofitTextView sublabelText;
    public final AutofitTextView actionTextLeft;
    public final AutofitTextView actionTextRight;
    public final AutofitTextView actionTextBottom;
    private DelayClickListener clickListener;

    public AlarmDelayBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Requests 21 slots, 13 to 20 of them coming from sViewsWithIds; only the slot index
        // decides which view lands in each field.
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.backIcon = (ImageView) bindings[1];
        this.backIcon.setTag(null);
        this.root = (PercentRelativeLayout) bindings[0];
        this.root.setTag(null);
        this.recyclerFirst = (RecyclerView) bindings[16];
        this.recyclerSecond = (RecyclerView) bindings[18];
        this.recyclerThird = (RecyclerView) bindings[20];
        this.pickerFirst = (ThemedNumberPicker) bindings[15];
        this.pickerSecond = (ThemedNumberPicker) bindings[17];
        this.pickerThird = (ThemedNumberPicker) bindings[19];
        this.titleText = (AutofitTextView) bindings[5];
        this.titleText.setTag(null);
        this.timeLabel = (AutofitTextView) bindings[2];
        this.timeLabel.setTag(null);
        this.unitLabel = (AutofitTextView) bindings[3];
        this.unitLabel.setTag(null);
        this.valueText = (AutofitTextView) bindings[13];
        this.descriptionText = (AutofitTextView) bindings[8];
        this.descriptionText.setTag(null);
        this.summaryText = (AutofitTextView) bindings[11];
        this.summaryText.setTag(null);
        this.hintText = (AutofitTextView) bindings[4];
        this.hintText.setTag(null);
        this.captionText = (AutofitTextView) bindings[14];
        this.footerText = (AutofitTextView) bindings[7];
        this.footerText.setTag(null);
        this.sublabelText = (AutofitTextView) bindings[10];
        this.sublabelText.setTag(null);
        this.actionTextLeft = (AutofitTextView) bindings[6];
        this.actionTextLeft.setTag(null);
        this.actionTextRight = (AutofitTextView) bindings[9];
        this.actionTextRight.setTag(null);
        this.actionTextBottom = (AutofitTextView) bindings[12];
        this.actionTextBottom.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is part of every mask in executeBindings (0x22, 0x3d, 0x25, 0x29, 0x31), so the
            // next pass rebinds the listener and all three texts.
            dirtyFlags = 0x20l;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets only bit 0x2, which passes the 0x22 mask but not 0x3d, so a new listener rebinds the
     * click handlers without rereading any model text.
     */
    public void setListener(AlarmModeContract.ModeSelectListener listener) {
        this.listener = listener;
        synchronized (this) {
            dirtyFlags |= 0x2l;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    public void setItem(AlarmCentralViewModel item) {
        // Observes the model on slot 0 so its property changes reach onChangeItem. Bit 0x1 is in
        // the 0x25, 0x29 and 0x31 masks, so all three texts are read again.
        updateRegistration(0, item);
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x1l;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItem((AlarmCentralViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Turns a property id into one bit: 19 sets 0x4 (titleText from getArmDelayText), 34 sets 0x8
     * (descriptionText from getDisarmDelayText), 39 sets 0x10 (summaryText from getHomeDelayText)
     * and 0 sets 0x1 (all three). Other ids return false and schedule no rebind. For example, id
     * 34 leaves 0x8, which passes only the 0x29 mask.
     */
    private boolean onChangeItem(AlarmCentralViewModel item, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1l;
            }
            return true;
        } else if (fieldId == 19) {
            synchronized (this) {
                dirtyFlags |= 0x4l;
            }
            return true;
        } else if (fieldId == 34) {
            synchronized (this) {
                dirtyFlags |= 0x8l;
            }
            return true;
        } else if (fieldId == 39) {
            synchronized (this) {
                dirtyFlags |= 0x10l;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear happen together under the lock, so bits set during the view updates
        // survive for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        AlarmModeContract.ModeSelectListener listener1 = this.listener;
        AlarmCentralViewModel item1 = this.item;

        java.lang.String itemHomeDelayText = null;
        java.lang.String itemArmDelayText = null;
        DelayClickListener theClickListener = null;
        java.lang.String itemDisarmDelayText = null;
        // With a null listener, theClickListener stays null and the nine views below have their
        // click handlers cleared. The cached clickListener is kept for a later non-null listener.
        if ((dirtyFlags & 0x22l) != 0) {
            if (listener1 != null) {
                // read listener
                theClickListener = clickListener == null ? new DelayClickListener() : clickListener;
                // One DelayClickListener is created on first use and reused after that. Because
                // listener1 is non-null here, setListener returns that same instance.
                clickListener = theClickListener.setListener(listener1);
            }
        }
        // A null model leaves all three texts null, and those nulls are still passed on for the
        // views whose bits are set.
        if ((dirtyFlags & 0x3dl) != 0) {


            if (((dirtyFlags & 0x31l) != 0)) {

                if (item1 != null) {
                    // read item.homeDelayText
                    itemHomeDelayText = item1.getHomeDelayText();
                }
            }
            if (((dirtyFlags & 0x25l) != 0)) {

                if (item1 != null) {
                    // read item.armDelayText
                    itemArmDelayText = item1.getArmDelayText();
                }
            }
            if (((dirtyFlags & 0x29l) != 0)) {

                if (item1 != null) {
                    // read item.disarmDelayText
                    itemDisarmDelayText = item1.getDisarmDelayText();
                }
            }
        }
        if ((dirtyFlags & 0x22l) != 0) {
            // All nine views share one forwarding listener, so the ModeSelectListener can tell
            // which view was clicked only from the View argument.
            this.backIcon.setOnClickListener(theClickListener);
            this.timeLabel.setOnClickListener(theClickListener);
            this.unitLabel.setOnClickListener(theClickListener);
            this.hintText.setOnClickListener(theClickListener);
            this.footerText.setOnClickListener(theClickListener);
            this.sublabelText.setOnClickListener(theClickListener);
            this.actionTextLeft.setOnClickListener(theClickListener);
            this.actionTextRight.setOnClickListener(theClickListener);
            this.actionTextBottom.setOnClickListener(theClickListener);
        }
        if ((dirtyFlags & 0x25l) != 0) {
            TextViewUtils.setTextIfChanged(this.titleText, itemArmDelayText);
        }
        if ((dirtyFlags & 0x29l) != 0) {
            TextViewUtils.setTextIfChanged(this.descriptionText, itemDisarmDelayText);
        }
        if ((dirtyFlags & 0x31l) != 0) {
            TextViewUtils.setTextIfChanged(this.summaryText, itemHomeDelayText);
        }
    }

    public static AlarmDelayBinding inflate(View rootView, DataBindingComponent bindingComponent) {
        // Rejects, with a RuntimeException, any root whose tag is not exactly this layout string,
        // including a null tag.
        if (!"layout-xxhdpi/alarmcentral_delay_time_setting_0".equals(rootView.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + rootView.getTag());
        }
        return new AlarmDelayBinding(bindingComponent, rootView);
    }

    public static class DelayClickListener implements android.view.View.OnClickListener {
        private AlarmModeContract.ModeSelectListener value;

        public DelayClickListener setListener(AlarmModeContract.ModeSelectListener value) {
            this.value = value;
            // Returns null for a null listener, so the result can go straight to
            // setOnClickListener to remove handling.
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onViewClick(arg0);
        }
    }
}
