/*
 * Connects AirQualitySettingHealthInfo to its inflated layout. The constructor assigns seven view
 * fields by resource id and attaches a debounced click listener to the back button, and unbind
 * reverses both. ButterKnife.bind in the fragment's onCreateView creates it, and the fragment's
 * onDestroyView calls unbind.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AirQuality.Setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

@SuppressWarnings("ALL")
public class AirQualitySettingHealthInfo_ViewBinding implements Unbinder {
  private AirQualitySettingHealthInfo target;

  private View backView;

  public AirQualitySettingHealthInfo_ViewBinding(final AirQualitySettingHealthInfo target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if an id is missing or its view has another type, so the
    // layout must contain all seven views.
    target.llPM25Info = Utils.findRequiredViewAsType(source, R.id.llPM25HealthInfo, "field 'llPM25Info'", LinearLayout.class);
    target.llVOCsInfo = Utils.findRequiredViewAsType(source, R.id.llVOCsHealthInfo, "field 'llVOCsInfo'", LinearLayout.class);
    target.tvHelthInfoTitle = Utils.findRequiredViewAsType(source, R.id.tvHealthInfoTitle, "field 'tvHelthInfoTitle'", TextView.class);
    target.tvPM25NormalValue = Utils.findRequiredViewAsType(source, R.id.tvPM25NormalRange, "field 'tvPM25NormalValue'", TextView.class);
    target.tvPM25LightValue = Utils.findRequiredViewAsType(source, R.id.tvPM25LightRange, "field 'tvPM25LightValue'", TextView.class);
    target.tvPM25ModerateValue = Utils.findRequiredViewAsType(source, R.id.tvPM25ModerateRange, "field 'tvPM25ModerateValue'", TextView.class);
    target.tvPM25SeriousValue = Utils.findRequiredViewAsType(source, R.id.tvPM25SeriousRange, "field 'tvPM25SeriousValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ibBack, "method 'clickBack'");
    backView = view;
    // The debouncing listener ignores clicks that follow in quick succession, so a fast double tap
    // calls clickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
  }

  @Override
  public void unbind() {
    AirQualitySettingHealthInfo target = this.target;
    // Nulling target right after this check makes any later call fail here rather than touch
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llPM25Info = null;
    target.llVOCsInfo = null;
    target.tvHelthInfoTitle = null;
    target.tvPM25NormalValue = null;
    target.tvPM25LightValue = null;
    target.tvPM25ModerateValue = null;
    target.tvPM25SeriousValue = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    backView.setOnClickListener(null);
    backView = null;
  }
}
