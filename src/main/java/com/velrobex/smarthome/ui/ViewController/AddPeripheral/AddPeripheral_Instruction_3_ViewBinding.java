/*
 * Puts the views of the AddPeripheral_Instruction_3 screen into its fields and sends taps on
 * tv_next to its next() method; unbind() undoes both. The constructor fills six target fields from
 * the source view tree. It keeps the tappable view in nextView so unbind() can later remove the
 * listener from it.
 */
package com.velrobex.smarthome.ui.ViewController.AddPeripheral;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AddPeripheral_Instruction_3_ViewBinding implements Unbinder {
  private AddPeripheral_Instruction_3 target;

  /**
   * Holds the tv_next view after construction so unbind() can reach it again; it is set to null
   * once the listener is removed.
   */
  private View nextView;

  public AddPeripheral_Instruction_3_ViewBinding(final AddPeripheral_Instruction_3 target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvUpperTitle = Utils.findRequiredViewAsType(source, R.id.tv_upper_title, "field 'tvUpperTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.ivInstructionImage = Utils.findRequiredViewAsType(source, R.id.iv_instruction_image, "field 'ivInstructionImage'", ImageView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
    // The view is looked up once and used twice, as the tvNext field and as the click source, so
    // the plain lookup is followed by a separate cast.
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'next'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    nextView = view;
    // ButterKnife's DebouncingOnClickListener drops taps that arrive in quick succession, so a
    // double tap calls next() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
  }

  @Override
  public void unbind() {
    AddPeripheral_Instruction_3 target = this.target;
    // target is cleared before the fields, so a second unbind() reaches this check and throws
    // instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvUpperTitle = null;
    target.tvDescription = null;
    target.ivInstructionImage = null;
    target.pbLoading = null;
    target.tvNext = null;

    // The anonymous listener holds target, so removing it lets the fragment be released while the
    // view lives on.
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
