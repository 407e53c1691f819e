/*
 * Binds the views of a SmartLink_Condition screen into that object's fields and wires its next
 * button to its Next method; unbind later reverses both. The constructor looks up each view by
 * resource id inside the given source view. The click listener keeps the target captured, so the
 * binding must be unbound to release the target's view references.
 */
package com.velrobex.smarthome.ui.ViewController.SmartLink;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.UIUtility.FancyCoverFlow.FancyCoverFlow;

public class SmartLink_Condition_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected and rejected.
   */
  private SmartLink_Condition target;

  /**
   * Kept only so unbind can remove the click listener from the next button.
   */
  private View viewNext;

  public SmartLink_Condition_ViewBinding(final SmartLink_Condition target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source or the view is not of the named class, so
    // the layout must contain all of these views with these types.
    target.tvConditionType = Utils.findRequiredViewAsType(source, R.id.tvConditionType, "field 'tvConditionType'", TextView.class);
    target.tvExecutionType = Utils.findRequiredViewAsType(source, R.id.tvExecutionType, "field 'tvExecutionType'", TextView.class);
    target.lvCondition = Utils.findRequiredViewAsType(source, R.id.lvCondition, "field 'lvCondition'", ListView.class);
    target.lvExecution = Utils.findRequiredViewAsType(source, R.id.lvExecution, "field 'lvExecution'", ListView.class);
    target.conditionCoverFlow = Utils.findRequiredViewAsType(source, R.id.coverFlowCondition, "field 'conditionCoverFlow'", FancyCoverFlow.class);
    target.executeCoverFlow = Utils.findRequiredViewAsType(source, R.id.coverFlowExecution, "field 'executeCoverFlow'", FancyCoverFlow.class);
    target.tvConditionPeripheralNotExist = Utils.findRequiredViewAsType(source, R.id.tvConditionPeripheralNotExist, "field 'tvConditionPeripheralNotExist'", TextView.class);
    target.tvExecutionPeripheralNotExist = Utils.findRequiredViewAsType(source, R.id.tvExecutionPeripheralNotExist, "field 'tvExecutionPeripheralNotExist'", TextView.class);
    target.rlSmartLinkCondition = Utils.findRequiredViewAsType(source, R.id.rlSmartLinkCondition, "field 'rlSmartLinkCondition'", RelativeLayout.class);
    // Looked up without a cast because only its click listener is needed, not a field on the
    // target.
    view = Utils.findRequiredView(source, R.id.btnNext, "method 'Next'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Next();
      }
    });
  }

  @Override
  public void unbind() {
    SmartLink_Condition target = this.target;
    // A second unbind throws here, so callers must unbind at most once or catch
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvConditionType = null;
    target.tvExecutionType = null;
    target.lvCondition = null;
    target.lvExecution = null;
    target.conditionCoverFlow = null;
    target.executeCoverFlow = null;
    target.tvConditionPeripheralNotExist = null;
    target.tvExecutionPeripheralNotExist = null;
    target.rlSmartLinkCondition = null;

    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
