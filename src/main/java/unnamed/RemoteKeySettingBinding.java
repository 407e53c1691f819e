/*
 * Binds a peripheral-detail screen whose icon and three text views all forward clicks to one
 * presenter. setHandler stores the presenter, sets bit 0x1 and requests a rebind. executeBindings
 * then attaches a single shared RemoteKeyClickListener to those four views, or clears their
 * listeners when the presenter is null. The name, summary and list views are found through the id
 * table only and get no bound values. Nothing on the presenter is observed, so onFieldChange never
 * reports a change.
 */
package unnamed;

import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import me.grantland.widget.AutofitTextView;

public class RemoteKeySettingBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Indexes 5 to 7 here must match the casts of nameText, summaryText and list in the
     * constructor.
     */
    private static final SparseIntArray sViewsWithIds = new  SparseIntArray();
    static {
        sViewsWithIds.put(R.id.name_text, 5);
        sViewsWithIds.put(R.id.summary_text, 6);
        sViewsWithIds.put(R.id.list, 7);
    }
    public final ImageView icon;
    private final PercentRelativeLayout root;
    public final RecyclerView list;
    public final AutofitTextView nameText;
    public final AutofitTextView remoteText;
    public final AutofitTextView settingText;
    public final AutofitTextView editText;
    public final AutofitTextView summaryText;

    private PeripheralDetailContract.PeripheralDetailPresenter handler;
    private  RemoteKeyClickListener clickListener;
    /**
     * Bits: 0x1 handler replaced, 0x2 full refresh. It starts fully set until invalidateAll resets
     * it to 2.
     */
    private long dirtyFlags = -1;

    public RemoteKeySettingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.icon = (ImageView) bindings[1];
        this.icon.setTag(null);
        this.root = (PercentRelativeLayout) bindings[0];
        this.root.setTag(null);
        this.list = (RecyclerView) bindings[7];
        this.nameText = (AutofitTextView) bindings[5];
        this.remoteText = (AutofitTextView) bindings[4];
        this.remoteText.setTag(null);
        this.settingText = (AutofitTextView) bindings[2];
        this.settingText.setTag(null);
        this.editText = (AutofitTextView) bindings[3];
        this.editText.setTag(null);
        this.summaryText = (AutofitTextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2;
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

    public void setHandler(PeripheralDetailContract.PeripheralDetailPresenter Handler) {
        this.handler = Handler;
        synchronized(this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PeripheralDetailContract.PeripheralDetailPresenter Handler = this.handler;
        RemoteKeyClickListener HandlerOnClickJavaLangObjectAndroidViewViewOnClickListener = null;

        long dirtyFlags3 = dirtyFlags & 0x3L;
        // With a null handler no listener is built, so the null value below clears the click
        // listeners of all four views.
        if ((dirtyFlags3 != 0) && (Handler != null)) {


                if (clickListener == null) {
                    // reuse one listener instance across rebinds
                    clickListener = new RemoteKeyClickListener();
                }
                // route clicks to the handler
                HandlerOnClickJavaLangObjectAndroidViewViewOnClickListener = clickListener.bind(Handler);
        }
        // Example: setHandler(p) sets 0x1, and 0x1 & 0x3 is 1, so all four views get the same
        // listener. A click on any of them calls p.onClick with the clicked view.
        if ((dirtyFlags & 0x3L) != 0) {

            this.icon.setOnClickListener(HandlerOnClickJavaLangObjectAndroidViewViewOnClickListener);
            this.remoteText.setOnClickListener(HandlerOnClickJavaLangObjectAndroidViewViewOnClickListener);
            this.settingText.setOnClickListener(HandlerOnClickJavaLangObjectAndroidViewViewOnClickListener);
            this.editText.setOnClickListener(HandlerOnClickJavaLangObjectAndroidViewViewOnClickListener);
        }
    }
    public static RemoteKeySettingBinding inflate(View view, DataBindingComponent bindingComponent) {
        // A mismatched or null tag throws instead of building a binding.
        if (!"layout-xxhdpi/alarmcentral_remote_key_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RemoteKeySettingBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Forwards each click to the presenter last passed to bind.
     */
    public static class RemoteKeyClickListener implements android.view.View.OnClickListener{
        private PeripheralDetailContract.PeripheralDetailPresenter value;
        @Override
        public void onClick(android.view.View arg0) { 
            // Needs a non-null presenter; executeBindings only attaches this listener after bind
            // was given one.
            this.value.onClick(arg0); 
        }
        public RemoteKeyClickListener bind(PeripheralDetailContract.PeripheralDetailPresenter value) {
            this.value = value;
            // Returning null for a null presenter lets the caller set a null listener in one step.
            return value == null ? null : this;
        }
    }
}
