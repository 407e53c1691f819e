/*
 * Binds a siren settings page to a ZoneLinkPresenter, which is used here only as the click target
 * for four views: icon, valueFirst, valueSecond and valueThird. setPresenter marks dirty bit 0x1,
 * and executeBindings wraps the presenter in one reused ClickHandler and assigns it to those
 * views. Nothing is observed, so onFieldChange always returns false and only setPresenter or
 * invalidateAll cause a rebind. labelTitle, valueFourth and recyclerView come from the id map, and
 * this binding only exposes them and never updates them.
 */
package unnamed;

import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import me.grantland.widget.AutofitTextView;

public class AlarmCentralSirenSettingBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_setting_page_title, 5);
        sViewsWithIds.put(R.id.tv_siren_setting_value, 6);
        sViewsWithIds.put(R.id.rv_siren_setting_list, 7);
    }

    private final PercentRelativeLayout mRootLayout;
    public final ImageView icon;
    public final RecyclerView recyclerView;
    public final AutofitTextView labelTitle;
    public final AutofitTextView valueFirst;
    public final AutofitTextView valueSecond;
    public final AutofitTextView valueThird;
    public final AutofitTextView valueFourth;
    private ZoneLinkContract.ZoneLinkPresenter mPresenter;
    private ClickHandler mPresenterClickHandler;
    // 0x1: presenter, 0x2: full rebind
    private long mDirtyFlags = -1L;

    /**
     * Clears tags only on the tagged views in slots 0 to 4; slots 5 to 7 come from sViewsWithIds
     * and keep their tags.
     */
    public AlarmCentralSirenSettingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.icon = (ImageView) bindings[1];
        this.mRootLayout = (PercentRelativeLayout) bindings[0];
        this.recyclerView = (RecyclerView) bindings[7];
        this.labelTitle = (AutofitTextView) bindings[5];
        this.valueFirst = (AutofitTextView) bindings[4];
        this.valueSecond = (AutofitTextView) bindings[2];
        this.valueThird = (AutofitTextView) bindings[3];
        this.valueFourth = (AutofitTextView) bindings[6];
        this.icon.setTag(null);
        this.mRootLayout.setTag(null);
        this.valueFirst.setTag(null);
        this.valueSecond.setTag(null);
        this.valueThird.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only the full-rebind bit 0x2, which the single mask 0x3 in executeBindings covers.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
     * The presenter is not registered for observation, so storing it and marking 0x1 is the only
     * way a new presenter reaches the listeners. A null presenter leaves the handler null, which
     * removes the four click listeners on the next pass.
     */
    public void setPresenter(ZoneLinkContract.ZoneLinkPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ClickHandler presenterPresenterClickHandlerNullPresenterWrap1 = null;

        ZoneLinkContract.ZoneLinkPresenter presenter = mPresenter;
        if ((dirtyFlags & 0x3L) != 0) {


            if (presenter != null) {
                // read presenter.onClick
                if (mPresenterClickHandler == null) {
                    mPresenterClickHandler = new ClickHandler();
                }
                presenterPresenterClickHandlerNullPresenterWrap1 = mPresenterClickHandler.wrap(presenter);
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // The same handler instance, or null, goes to all four views, so each one forwards to
            // whichever presenter was wrapped last.
            this.icon.setOnClickListener(presenterPresenterClickHandlerNullPresenterWrap1);
            this.valueFirst.setOnClickListener(presenterPresenterClickHandlerNullPresenterWrap1);
            this.valueSecond.setOnClickListener(presenterPresenterClickHandlerNullPresenterWrap1);
            this.valueThird.setOnClickListener(presenterPresenterClickHandlerNullPresenterWrap1);
        }
    }
    public static AlarmCentralSirenSettingBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        if (!"layout-xxhdpi/alarmcentral_siren_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:"+ view.getTag());
        }
        return new AlarmCentralSirenSettingBinding(bindingComponent, view);
    }
    // Listener Stub Implementations
    public static class ClickHandler implements View.OnClickListener {
        private ZoneLinkContract.ZoneLinkPresenter value;
        /**
         * Retargets the shared instance and returns it, or returns null for a null presenter so
         * that no listener is installed.
         */
        public ClickHandler wrap(ZoneLinkContract.ZoneLinkPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            // Forwards the clicked view to the wrapped presenter's onClick.
            this.value.onClick(view);
        }
    }
}
