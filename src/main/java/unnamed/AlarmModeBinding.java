/*
 * Binds an AlarmCentralViewModel and a DetailListener to a mode-setting layout with a title and
 * four option rows. Three option rows show a check-mark end drawable driven by the model's
 * isActive, isRefreshing and hasData results. Clicks take two routes. titleText gets a
 * ModeClickListener that forwards to the listener's onViewClick. The option rows get
 * IndexedClickListener instances whose ids come back to onIndexedClick, which calls either the
 * listener or the model. Dirty bits 0x1 (model), 0x2 (listener) and 0x4 (full refresh) decide what
 * executeBindings refreshes.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.support.percent.PercentRelativeLayout;
import android.util.SparseIntArray;
import android.view.View;

import me.grantland.widget.AutofitTextView;

public class AlarmModeBinding extends ViewDataBinding implements IndexedClickListener.ClickCallback {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Only R.id.spacing is placed by id, into slot 6, and the field read from that slot is the one
     * view whose tag is left as it is.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.spacing, 6);
    }
    private DetailContract.DetailListener modeListener;
    private AlarmCentralViewModel mode;
    /**
     * Starts with all bits set; the constructor's invalidateAll then replaces this with 0x4.
     */
    private long dirtyFlags = -1l;
    private final PercentRelativeLayout root;
    public final AutofitTextView titleText;
    public final AutofitTextView subtitleText;
    public final AutofitTextView option1Text;
    public final AutofitTextView option2Text;
    public final AutofitTextView option3Text;
    public final AutofitTextView option4Text;
    private ModeClickListener clickListener;
    /**
     * The four callbacks are built once in the constructor and read mode and modeListener only at
     * click time, so later setter calls need no re-attachment.
     */
    private final View.OnClickListener callback2;
    private final View.OnClickListener callback1;
    private final View.OnClickListener callback4;
    private final View.OnClickListener callback3;

    public AlarmModeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.root = (PercentRelativeLayout) bindings[0];
        this.root.setTag(null);
        this.titleText = (AutofitTextView) bindings[1];
        this.titleText.setTag(null);
        this.subtitleText = (AutofitTextView) bindings[6];
        this.option1Text = (AutofitTextView) bindings[3];
        this.option1Text.setTag(null);
        this.option2Text = (AutofitTextView) bindings[4];
        this.option2Text.setTag(null);
        this.option3Text = (AutofitTextView) bindings[5];
        this.option3Text.setTag(null);
        this.option4Text = (AutofitTextView) bindings[2];
        this.option4Text.setTag(null);
        setRootTag(root);
        // Each IndexedClickListener carries this binding and a fixed id; a click on its view calls
        // onIndexedClick with that id.
        callback2 = new IndexedClickListener(this, 2);
        callback1 = new IndexedClickListener(this, 1);
        callback4 = new IndexedClickListener(this, 4);
        callback3 = new IndexedClickListener(this, 3);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
                // 0x4 is part of both the 0x5 and 0x6 masks and is the only bit that attaches the
                // option callbacks, so only a full refresh wires the option clicks.
                dirtyFlags = 0x4l;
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
     * Sets 0x2, which passes only the 0x6 mask: the title's click handler is rebuilt while the
     * option drawables stay untouched.
     */
    public void setModeListener(DetailContract.DetailListener modeListener) {
        this.modeListener = modeListener;
        synchronized (this) {
            dirtyFlags |= 0x2l;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    public void setMode(AlarmCentralViewModel mode) {
        // Observes the model on slot 0; bit 0x1 passes the 0x5 mask, so all three check marks are
        // recomputed.
        updateRegistration(0, mode);
        this.mode = mode;
        synchronized (this) {
            dirtyFlags |= 0x1l;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMode((AlarmCentralViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only property id 0 marks the model dirty. Any other id returns false, so the check marks
     * refresh only on an id-0 notification or a new setMode call.
     */
    private boolean onChangeMode(AlarmCentralViewModel mode, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1l;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DetailContract.DetailListener modeListener = this.modeListener;
        AlarmCentralViewModel mode = this.mode;
        Drawable priorityPanicDrawable = null;
        ModeClickListener modeListenerClickListener;

        // A null listener yields null, so the later setOnClickListener removes the title's
        // handler. Otherwise one cached ModeClickListener is reused and pointed at the new
        // listener.
        if ((dirtyFlags & 0x6l) != 0 && modeListener != null) {
            ModeClickListener listener;
            if (clickListener == null) {
                listener = new ModeClickListener();
                clickListener = listener;
            } else {
                listener = clickListener;
            }
            modeListenerClickListener = listener.setListener(modeListener);
        } else {
            modeListenerClickListener = null;
        }
        Drawable recoveryPanicDrawable;
        Drawable activeDrawable;
        if ((dirtyFlags & 0x5l) != 0) {
                boolean recoveryPanic = false;
                boolean modeActive;
                boolean priorityPanic;
                // A null model counts as not active, not refreshing and without data, so all three
                // check marks are removed.
                if (mode != null) {
                    // read mode.active
                    modeActive = mode.isActive();
                    recoveryPanic = mode.isRefreshing();
                    priorityPanic = mode.hasData();
                } else {
                    modeActive = false;
                    priorityPanic = false;
                }
                if((dirtyFlags & 0x5l) != 0) {
                    if(modeActive) {
                            dirtyFlags |= 0x40l;
                    }
                    else {
                            dirtyFlags |= 0x20l;
                    }
                }
                if((dirtyFlags & 0x5l) != 0) {
                    if(recoveryPanic) {
                            dirtyFlags |= 0x100l;
                    }
                    else {
                            dirtyFlags |= 0x80l;
                    }
                }
                if((dirtyFlags & 0x5l) != 0) {
                    if(priorityPanic) {
                            dirtyFlags |= 0x10l;
                    }
                    else {
                            dirtyFlags |= 0x8l;
                    }
                }

                // Each option row shows ic_check_selected only when its flag is true: option3Text
                // for isActive, option2Text for isRefreshing and option1Text for hasData. A false
                // flag passes null, which removes the drawable.
                activeDrawable = modeActive ? getDrawableFromResource(option3Text, R.drawable.ic_check_selected) : null;
                recoveryPanicDrawable = recoveryPanic ? getDrawableFromResource(option2Text, R.drawable.ic_check_selected) : null;
                if (priorityPanic) {
                    priorityPanicDrawable = getDrawableFromResource(option1Text, R.drawable.ic_check_selected);
                }
        } else {
            recoveryPanicDrawable = null;
            activeDrawable = null;
        }
        if ((dirtyFlags & 0x6l) != 0) {
            this.titleText.setOnClickListener(modeListenerClickListener);
        }
        if ((dirtyFlags & 0x5l) != 0) {
            TextViewUtils.setEndDrawableRelative(this.option1Text, priorityPanicDrawable);
            TextViewUtils.setEndDrawableRelative(this.option2Text, recoveryPanicDrawable);
            TextViewUtils.setEndDrawableRelative(this.option3Text, activeDrawable);
        }
        // Callback ids are crossed over: option1Text goes to id 2, option2Text to 3, option3Text
        // to 4 and option4Text to 1.
        if ((dirtyFlags & 0x4l) != 0) {
            this.option1Text.setOnClickListener(callback2);
            this.option2Text.setOnClickListener(callback3);
            this.option3Text.setOnClickListener(callback4);
            this.option4Text.setOnClickListener(callback1);
        }
    }
    /**
     * Dispatches by callback id. Id 1 passes the current mode to modeListener.onModeSelected, and
     * only when a listener is set, but it hands over the mode even if that is null. Ids 2, 3 and 4
     * call showError, hideError and clear on the model and do nothing when mode is null. Any other
     * id does nothing.
     */
    @Override
    public final void onIndexedClick(int callbackId, View callbackArg0) {
        switch(callbackId) {
            case 1: {
                // localize instance fields
                AlarmCentralViewModel modeAlias = mode;
                // localize instance fields
                DetailContract.DetailListener modeListenerAlias = modeListener;

                boolean modeListenerJavaLangObjectNull = false;

                modeListenerJavaLangObjectNull = (modeListenerAlias) != (null);

                if (modeListenerJavaLangObjectNull) {


                    modeListenerAlias.onModeSelected(modeAlias);
                }
                break;
            }
            case 2: {
                // localize instance fields
                AlarmCentralViewModel modeAlias = mode;

                boolean modeJavaLangObjectNull = false;

                modeJavaLangObjectNull = (modeAlias) != (null);

                if (modeJavaLangObjectNull) {


                    modeAlias.showError();
                }
                break;
            }
            case 3: {
                // localize instance fields
                AlarmCentralViewModel modeAlias = mode;

                boolean modeJavaLangObjectNull = false;

                modeJavaLangObjectNull = (modeAlias) != (null);

                if (modeJavaLangObjectNull) {


                    modeAlias.hideError();
                }
                break;
            }
            case 4: {
                // localize instance fields
                AlarmCentralViewModel modeAlias = mode;

                boolean modeJavaLangObjectNull = false;

                modeJavaLangObjectNull = (modeAlias) != (null);

                if (modeJavaLangObjectNull) {


                    modeAlias.clear();
                }
                break;
            }
        }
    }
    public static AlarmModeBinding inflate(View rootView, DataBindingComponent bindingComponent) {
        // Throws RuntimeException unless the root's tag is exactly this layout string.
        if (!"layout-xxhdpi/alarmcentral_alarm_mode_setting_0".equals(rootView.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + rootView.getTag());
        }
        return new AlarmModeBinding(bindingComponent, rootView);
    }
    /**
     * Wraps a DetailListener as a View.OnClickListener. setListener returns null for a null
     * listener, so the caller can clear the handler with its result.
     */
    public static class ModeClickListener implements android.view.View.OnClickListener{
        private DetailContract.DetailListener value;
        public ModeClickListener setListener(DetailContract.DetailListener value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onViewClick(arg0);
        }
    }
}
