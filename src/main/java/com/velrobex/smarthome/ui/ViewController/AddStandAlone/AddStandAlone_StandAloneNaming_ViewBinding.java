/*
 * Finds the seven views of the naming fragment by id and stores them in its fields. It attaches
 * click listeners to the Next and gray Next views, and both call the fragment's next(). The two
 * clickable views are kept in fields so that unbind can detach their listeners. unbind clears
 * every field and listener and works only once; a second call throws IllegalStateException.
 */
package com.velrobex.smarthome.ui.ViewController.AddStandAlone;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AddStandAlone_StandAloneNaming_ViewBinding implements Unbinder {
  private AddStandAlone_StandAloneNaming target;

  /**
   * Held only so that unbind can remove the listeners set on these views.
   */
  private View nextView;
  private View nextGrayView;

  public AddStandAlone_StandAloneNaming_ViewBinding(final AddStandAlone_StandAloneNaming target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.etGatewayName = Utils.findRequiredViewAsType(source, R.id.etGatewayName, "field 'etGatewayName'", EditText.class);
    View view;
    // The same view fills the field and takes the click handler, so the listener sits on exactly
    // the bound Next view.
    view = Utils.findRequiredView(source, R.id.next, "field 'tvNext' and method 'next'");
    target.tvNext = Utils.castView(view, R.id.next, "field 'tvNext'", TextView.class);
    nextView = view;
    // ButterKnife's debouncing listener ignores clicks that arrive too soon after one that is
    // being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
    target.tvRenameTitle = Utils.findRequiredViewAsType(source, R.id.tvRenameTitle, "field 'tvRenameTitle'", TextView.class);
    target.tvRenameMessage = Utils.findRequiredViewAsType(source, R.id.tvRenameMessage, "field 'tvRenameMessage'", TextView.class);
    target.ivDevice = Utils.findRequiredViewAsType(source, R.id.ivDevice, "field 'ivDevice'", ImageView.class);
    // The gray button runs the same next(), so the same checks apply whichever button is showing.
    view = Utils.findRequiredView(source, R.id.nextGray, "field 'tvNextGray' and method 'next'");
    target.tvNextGray = Utils.castView(view, R.id.nextGray, "field 'tvNextGray'", TextView.class);
    nextGrayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
  }

  @Override
  public void unbind() {
    AddStandAlone_StandAloneNaming target = this.target;
    // A null target means unbind has already run; the fragment catches this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etGatewayName = null;
    target.tvNext = null;
    target.tvRenameTitle = null;
    target.tvRenameMessage = null;
    target.ivDevice = null;
    target.tvNextGray = null;

    // Removes the click listeners so the views no longer call back into the fragment.
    nextView.setOnClickListener(null);
    nextView = null;
    nextGrayView.setOnClickListener(null);
    nextGrayView = null;
  }
}
