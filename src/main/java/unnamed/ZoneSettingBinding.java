/*
 * Wires click handling for a zone settings screen: one presenter set through setListener becomes
 * the click target of seven views, the icon and six text labels. Nothing is observed, because the
 * constructor passes 0 to super and onFieldChange always returns false, so views change only when
 * setListener or invalidateAll sets a dirty bit. executeBindings takes the bits under the lock,
 * wraps the presenter in one shared ZoneClickHandler and installs it, or clears all seven
 * listeners when the presenter is null. The three lists, the scroll view and five other labels are
 * exposed as fields but get no values here.
 */
package unnamed;

import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.velrobex.smarthome.ui.UIUtility.DexaViews.ScrollChangingInterceptScrollView;
import com.shuyu.gsyvideoplayer.R;

import me.grantland.widget.AutofitTextView;

public class ZoneSettingBinding extends ViewDataBinding {
    /**
     * Held as a plain reference and not registered as an observable, so only setListener and
     * invalidateAll mark this binding dirty.
     */
    private AlarmZoneContract.Presenter listener;
    /**
     * Created on the first pass that has a non-null listener and reused after that, so all seven
     * views share one handler instance.
     */
    private ZoneSettingBinding.ZoneClickHandler clickHandler;
    public final RecyclerView deviceList;
    public final AutofitTextView hintText;
    public final ImageView iconView;
    private final PercentRelativeLayout rootLayout;
    public final RecyclerView sceneList;
    public final ScrollChangingInterceptScrollView scrollView;
    public final AutofitTextView detailText;
    public final RecyclerView zoneList;

    public final AutofitTextView emptyText;
    public final AutofitTextView nameText;
    public final AutofitTextView cancelText;
    public final AutofitTextView deleteText;
    public final AutofitTextView headerText;
    public final AutofitTextView okText;
    public final AutofitTextView editText;

    public final AutofitTextView statusText;
    public final AutofitTextView titleText;
    private final static ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps nine layout ids to slots 8 to 0x10; these views keep their tags in the constructor.
     */
    private final static SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.tv_setting_page_title, 0x8);
        viewIds.put(R.id.scrollView, 0x9);
        viewIds.put(R.id.tv_zone_setting_hint, 0xa);
        viewIds.put(R.id.rvZoneHomeList, 0xb);
        viewIds.put(R.id.tv_zone_setting_detail, 0xc);
        viewIds.put(R.id.rvZoneNormalList, 0xd);
        viewIds.put(R.id.tv_zone_setting_empty, 0xe);
        viewIds.put(R.id.rvZone24HourList, 0xf);
        viewIds.put(R.id.tv_zone_setting_status, 0x10);
    }
    /**
     * Bits: 0x1 listener replaced, 0x2 full invalidation; the constructor's invalidateAll replaces
     * -1 with 0x2.
     */
    private long dirtyFlags = -1L;

    public ZoneSettingBinding(DataBindingComponent component, View root) {
        super(component, root, 0x0);
        // 0x11 gives 17 slots, 0 to 0x10; slots 0 to 7 are tagged views whose tags are cleared
        // below, and slots 8 to 0x10 come from viewIds.
        Object[] bindings = mapBindings(component, root, 0x11, includes, viewIds);
        this.iconView = (ImageView) bindings[0x1];
        this.iconView.setTag(null);
        this.rootLayout = (PercentRelativeLayout) bindings[0x0];
        this.rootLayout.setTag(null);
        this.deviceList = (RecyclerView) bindings[0xf];
        this.sceneList = (RecyclerView) bindings[0xb];
        this.zoneList = (RecyclerView) bindings[0xd];
        this.scrollView = (ScrollChangingInterceptScrollView) bindings[0x9];
        this.titleText = (AutofitTextView) bindings[0x8];
        this.nameText = (AutofitTextView) bindings[0x6];
        this.nameText.setTag(null);
        this.statusText = (AutofitTextView) bindings[0x10];
        this.cancelText = (AutofitTextView) bindings[0x4];
        this.cancelText.setTag(null);
        this.deleteText = (AutofitTextView) bindings[0x5];
        this.deleteText.setTag(null);
        this.headerText = (AutofitTextView) bindings[0x2];
        this.headerText.setTag(null);
        this.okText = (AutofitTextView) bindings[0x7];
        this.okText.setTag(null);
        this.editText = (AutofitTextView) bindings[0x3];
        this.editText.setTag(null);
        this.emptyText = (AutofitTextView) bindings[0xe];
        this.hintText = (AutofitTextView) bindings[0xa];
        this.detailText = (AutofitTextView) bindings[0xc];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned, not ORed, because 0x2 alone meets the single 0x3 mask.
            dirtyFlags = 0x2;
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
    public void setListener(AlarmZoneContract.Presenter listener) {
        // No updateRegistration call: changes inside the presenter do not set any bit here.
        this.listener = listener;
        synchronized (this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Reading and clearing in one locked step keeps a bit set during this pass pending for
            // the next one.
            this.dirtyFlags = 0;
        }
        AlarmZoneContract.Presenter listener = this.listener;
        ZoneSettingBinding.ZoneClickHandler listenerOnClickAndroidViewViewZoneClickHandler = null;

        // 0x3 covers both bits, so any pending flag rebuilds the handler and resets all seven
        // listeners.
        if ((dirtyFlags & 0x3L) != 0) {


                if (listener != null) {
                    // read listener::onClick
                    if(clickHandler == null) {
                        clickHandler = new ZoneSettingBinding.ZoneClickHandler();
                    }
                    // Points the shared handler at the current presenter; it is reached only with
                    // a non-null listener, so the result is the handler itself.
                    listenerOnClickAndroidViewViewZoneClickHandler = clickHandler.setListener(listener);
                }
        }
        // A null listener leaves the local reference null, which removes the click listener from
        // all seven views at once.
        if ((dirtyFlags & 0x3L) != 0) {
            this.iconView.setOnClickListener(listenerOnClickAndroidViewViewZoneClickHandler);
            this.nameText.setOnClickListener(listenerOnClickAndroidViewViewZoneClickHandler);
            this.cancelText.setOnClickListener(listenerOnClickAndroidViewViewZoneClickHandler);
            this.deleteText.setOnClickListener(listenerOnClickAndroidViewViewZoneClickHandler);
            this.headerText.setOnClickListener(listenerOnClickAndroidViewViewZoneClickHandler);
            this.okText.setOnClickListener(listenerOnClickAndroidViewViewZoneClickHandler);
            this.editText.setOnClickListener(listenerOnClickAndroidViewViewZoneClickHandler);
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable slots were requested, so no field change is ever handled here.
        return false;
    }

    public static ZoneSettingBinding bind(View view, DataBindingComponent component) {
        // Only a root tagged with exactly this layout string is accepted; any other tag throws.
        if (!"layout-xxhdpi/alarmcentral_zone_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ZoneSettingBinding(component, view);
    }
    public static class ZoneClickHandler implements android.view.View.OnClickListener{
        private AlarmZoneContract.Presenter value;
        public ZoneSettingBinding.ZoneClickHandler setListener(AlarmZoneContract.Presenter value) {
            this.value = value;
            // Returns null for a null presenter so no listener would be installed.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Every click on any of the seven views goes to the same presenter method, with the
            // clicked view passed through unchanged.
            this.value.onClick(view);
        }
    }
}
