/*
 * Shows a frequently-asked-questions list as an expandable list inside a fragment. The list is
 * filled by FaqAdapter, which is built from the hosting activity and the resources. An expand
 * listener keeps at most one group open at a time. The done button returns through pressBack().
 */
package com.velrobex.smarthome.ui.ViewController.Setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;
import com.velrobex.smarthome.R;

import unnamed.FaqAdapter;
import unnamed.LoadTrackingFragmentCompat;

public class FAQ extends LoadTrackingFragmentCompat {

  private static final String TAG = FAQ.class.getName();

  /**
   * Captured in onAttach, which runs before onCreateView, so the adapter always receives a
   * non-null context.
   */
  private Activity activity;

  private Unbinder unbinder;

  @OnClick(R.id.tv_faq_done)
  public void done() {
    pressBack();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.activity = activity;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.setting_faq, container, false);
    // The returned handle is kept so onDestroyView can detach the done button's click listener.
    unbinder = ButterKnife.bind(this, view);

    // Faq list
    ExpandableListView listView = (ExpandableListView) view.findViewById(R.id.elv_faq);
    final FaqAdapter adapter = new FaqAdapter(activity, getResources());
    listView.setAdapter(adapter);

    // Example: with four groups and group 1 already open, expanding group 2 loops over indices 0
    // to 3 and collapses 0, 1 and 3, leaving only group 2 open.
    listView.setOnGroupExpandListener(groupPosition -> {
      // Collapse every other group so only one stays open
      int groupCount = adapter.getGroupCount();
      for (int i = 0; i < groupCount; i++) {
        if (i != groupPosition) {
          listView.collapseGroup(i);
        }
      }
    });

    return view;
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
    // The handle is null if no view was ever created, and unbind() throws IllegalStateException
    // when called a second time; swallowing that exception lets teardown finish either way.
    try {
      if (unbinder != null)
        unbinder.unbind();
    } catch (IllegalStateException e) {
      // Do nothing
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

}
