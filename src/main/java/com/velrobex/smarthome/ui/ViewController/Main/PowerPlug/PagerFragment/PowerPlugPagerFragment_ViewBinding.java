/*
 * Finds the views of an inflated power plug page layout, stores them in the fields of a
 * PowerPlugPagerFragment, and attaches click handlers that call the fragment's methods. The
 * constructor does every lookup at once, through ButterKnife's Utils helpers, which throw if a
 * required id is missing or the view has the wrong type. Seven clickable views are also kept in
 * this object's own fields, because unbind needs them to remove their listeners. unbind works only
 * once: it clears the fragment's view fields and the listeners, and a second call throws
 * IllegalStateException.
 */
package com.velrobex.smarthome.ui.ViewController.Main.PowerPlug.PagerFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class PowerPlugPagerFragment_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the fragment's fields; unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private PowerPlugPagerFragment target;

  /**
   * These View fields exist only so unbind can remove the click listeners; they are not given to
   * the fragment.
   */
  private View viewPreviousMonth;

  private View viewNextMonth;

  private View viewCost;

  private View viewOnOffSwitch;

  private View viewScheduleManagement;

  private View viewNormalMode;

  private View viewConsumptionMode;

  /**
   * source is the root of the inflated layout, and every id below is looked up inside it, so a
   * missing view fails here rather than later when it is used.
   */
  public PowerPlugPagerFragment_ViewBinding(final PowerPlugPagerFragment target, View source) {
    this.target = target;

    // Reused for each view that has both a field and a click handler: it is found once, cast into
    // the field, kept for unbind, and then given its listener.
    View view;
    target.ivTabPlugStatus = Utils.findRequiredViewAsType(source, R.id.ivTabPlugStatus, "field 'ivTabPlugStatus'", ImageView.class);
    target.tvTabPlugName = Utils.findRequiredViewAsType(source, R.id.tvTabPlugName, "field 'tvTabPlugName'", TextView.class);
    target.rlNormalMode = Utils.findRequiredViewAsType(source, R.id.rlNormalMode, "field 'rlNormalMode'", RelativeLayout.class);
    // The field and the layout id have different names here; the quoted string only names the
    // field in the exception message when the lookup fails.
    target.rlConsumptionMode = Utils.findRequiredViewAsType(source, R.id.rlDataCollectionMode, "field 'rlConsumptionMode'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivPreviousMonth, "field 'ivPreviousMonth' and method 'showPreviosMonth'");
    // castView checks the type a second time and throws if the view with this id is not an
    // ImageView.
    target.ivPreviousMonth = Utils.castView(view, R.id.ivPreviousMonth, "field 'ivPreviousMonth'", ImageView.class);
    viewPreviousMonth = view;
    // ButterKnife's debouncing listener drops clicks that arrive right after another handled
    // click, so a fast double tap calls showPreviosMonth only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showPreviosMonth();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivNextMonth, "field 'ivNextMonth' and method 'showNextMonth'");
    target.ivNextMonth = Utils.castView(view, R.id.ivNextMonth, "field 'ivNextMonth'", ImageView.class);
    viewNextMonth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showNextMonth();
      }
    });
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tvMonth, "field 'tvMonth'", TextView.class);
    target.rlIncomparable = Utils.findRequiredViewAsType(source, R.id.rlIncomparable, "field 'rlIncomparable'", RelativeLayout.class);
    target.llComparable = Utils.findRequiredViewAsType(source, R.id.llComparable, "field 'llComparable'", LinearLayout.class);
    target.tvCompareMonth = Utils.findRequiredViewAsType(source, R.id.tvCompareMonth, "field 'tvCompareMonth'", TextView.class);
    target.tvComparePercentage = Utils.findRequiredViewAsType(source, R.id.tvComparePercentage, "field 'tvComparePercentage'", TextView.class);
    target.tvAccumulation_1 = Utils.findRequiredViewAsType(source, R.id.tvAccumulation_1, "field 'tvAccumulation_1'", TextView.class);
    target.tvAccumulation_2 = Utils.findRequiredViewAsType(source, R.id.tvAccumulation_2, "field 'tvAccumulation_2'", TextView.class);
    target.tvAccumulation_3 = Utils.findRequiredViewAsType(source, R.id.tvAccumulation_3, "field 'tvAccumulation_3'", TextView.class);
    target.tvAccumulation_4 = Utils.findRequiredViewAsType(source, R.id.tvAccumulation_4, "field 'tvAccumulation_4'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvCost, "field 'tvCost' and method 'enterCost'");
    target.tvCost = Utils.castView(view, R.id.tvCost, "field 'tvCost'", TextView.class);
    viewCost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.enterCost();
      }
    });
    target.rlArcView = Utils.findRequiredViewAsType(source, R.id.rlArcView, "field 'rlArcView'", RelativeLayout.class);
    target.rlMask = Utils.findRequiredViewAsType(source, R.id.rlMask, "field 'rlMask'", RelativeLayout.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.ivOnOffSwitch, "field 'ivOnOffSwitch' and method 'switchOnOff'");
    target.ivOnOffSwitch = Utils.castView(view, R.id.ivOnOffSwitch, "field 'ivOnOffSwitch'", ImageView.class);
    viewOnOffSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // This is the only handler that passes the clicked view on to the fragment.
        target.switchOnOff(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivScheduleManagement, "field 'ivScheduleManagement' and method 'showSettingPage'");
    target.ivScheduleManagement = Utils.castView(view, R.id.ivScheduleManagement, "field 'ivScheduleManagement'", ImageView.class);
    viewScheduleManagement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showSettingPage();
      }
    });
    target.minWatt = Utils.findRequiredViewAsType(source, R.id.minWatt, "field 'minWatt'", TextView.class);
    target.firstWatt = Utils.findRequiredViewAsType(source, R.id.firstWatt, "field 'firstWatt'", TextView.class);
    target.secondWatt = Utils.findRequiredViewAsType(source, R.id.secondWatt, "field 'secondWatt'", TextView.class);
    target.maxWatt = Utils.findRequiredViewAsType(source, R.id.maxWatt, "field 'maxWatt'", TextView.class);
    target.voltText = Utils.findRequiredViewAsType(source, R.id.voltText, "field 'voltText'", TextView.class);
    target.kwhText = Utils.findRequiredViewAsType(source, R.id.kwhText, "field 'kwhText'", TextView.class);
    target.hertzText = Utils.findRequiredViewAsType(source, R.id.hertzText, "field 'hertzText'", TextView.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.batteryIndicator, "field 'indicator'", ImageView.class);
    target.rlBatteryIndicator = Utils.findRequiredViewAsType(source, R.id.rlBatteryIndicator, "field 'rlBatteryIndicator'", RelativeLayout.class);
    // rlMode and ivDataCollectionMode get click handlers but no fragment field, so the View is
    // stored only for clearing its listener in unbind.
    view = Utils.findRequiredView(source, R.id.rlMode, "method 'showNormalMode'");
    viewNormalMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showNormalMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDataCollectionMode, "method 'showConsumptionMode'");
    viewConsumptionMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showConsumptionMode();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets this.target be cleared first while the fragment's fields are still
    // reachable; a null here means unbind already ran.
    PowerPlugPagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields keeps the old view tree from staying reachable through
    // the fragment after its view is destroyed.
    target.ivTabPlugStatus = null;
    target.tvTabPlugName = null;
    target.rlNormalMode = null;
    target.rlConsumptionMode = null;
    target.ivPreviousMonth = null;
    target.ivNextMonth = null;
    target.tvMonth = null;
    target.rlIncomparable = null;
    target.llComparable = null;
    target.tvCompareMonth = null;
    target.tvComparePercentage = null;
    target.tvAccumulation_1 = null;
    target.tvAccumulation_2 = null;
    target.tvAccumulation_3 = null;
    target.tvAccumulation_4 = null;
    target.tvCost = null;
    target.rlArcView = null;
    target.rlMask = null;
    target.pbLoading = null;
    target.ivOnOffSwitch = null;
    target.ivScheduleManagement = null;
    target.minWatt = null;
    target.firstWatt = null;
    target.secondWatt = null;
    target.maxWatt = null;
    target.voltText = null;
    target.kwhText = null;
    target.hertzText = null;
    target.indicator = null;
    target.rlBatteryIndicator = null;

    // Each anonymous listener holds the fragment as target, so it is detached before the stored
    // view reference is dropped.
    viewPreviousMonth.setOnClickListener(null);
    viewPreviousMonth = null;
    viewNextMonth.setOnClickListener(null);
    viewNextMonth = null;
    viewCost.setOnClickListener(null);
    viewCost = null;
    viewOnOffSwitch.setOnClickListener(null);
    viewOnOffSwitch = null;
    viewScheduleManagement.setOnClickListener(null);
    viewScheduleManagement = null;
    viewNormalMode.setOnClickListener(null);
    viewNormalMode = null;
    viewConsumptionMode.setOnClickListener(null);
    viewConsumptionMode = null;
  }
}
