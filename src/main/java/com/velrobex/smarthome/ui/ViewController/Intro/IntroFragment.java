/*
 * Shows an intro screen whose only bound view is a tab-bar container. The view is inflated and
 * bound, and a tab bar with login and sign-up tabs is built into the container. The container is
 * made visible on resume and hidden on pause. Showing it also asks the shared tab style to select
 * the return tab for this fragment. The bound container exists from onCreateView until
 * onDestroyView unbinds it, so the resume path checks both isAdded and null before touching it.
 */
package com.velrobex.smarthome.ui.ViewController.Intro;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import com.velrobex.smarthome.R;

import java.util.ArrayList;

import unnamed.DefaultTabStyle;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.TabBarBuilder;
import unnamed.TabType;

public class IntroFragment extends LoadTrackingFragmentCompat {

    protected static final String TAG = IntroFragment.class.getCanonicalName();
    private Activity activity;
    private Unbinder unbinder;
    @BindView(R.id.ll_intro_tab_widget)
    LinearLayout llTabWidget;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for TabBarBuilder in onCreateView, which runs after onAttach in the lifecycle, so
        // the value is set by then.
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.intro_main, container, false);
        // Bind before setupTabWidget, because that method reads llTabWidget; the Unbinder is kept
        // so onDestroyView can clear the reference again.
        unbinder = ButterKnife.bind(this, view);
        setupTabWidget();
        return view;
    }

    private void updateTabWidget() {
        showTabWidget();
    }

    /**
     * Builds the tab bar inside llTabWidget.
     */
    private void setupTabWidget(){
        new TabBarBuilder(activity)
                .setContainer(llTabWidget)
                .setTabTypes(getIntroTabs())
                .build();
    }

    private ArrayList<TabType> getIntroTabs() {
        ArrayList<TabType> tabTypes = new ArrayList<>();
        tabTypes.add(TabType.LOGIN);
        tabTypes.add(TabType.SIGNUP);
        return tabTypes;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateTabWidget();
    }

    private void showTabWidget() {
        if(!isAdded()){
            return;
        }
        if(llTabWidget == null){
            return;
        }
        llTabWidget.setVisibility(View.VISIBLE);
        DefaultTabStyle.getInstance().select(this, TabType.RETURN);
    }

    @Override
    public void onPause() {
        llTabWidget.setVisibility(View.GONE);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) { unbinder.unbind(); }
    }
}
