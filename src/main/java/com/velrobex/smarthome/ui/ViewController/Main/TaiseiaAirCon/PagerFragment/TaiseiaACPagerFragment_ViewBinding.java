/*
 * Connects the air conditioner card's layout to TaiseiaACPagerFragment. The constructor looks up
 * each id under the source view, stores the result in the fragment's matching field, and attaches
 * a click listener that calls the fragment's handler wherever the view is also a button. Every
 * clickable view is also kept in this object's own fields, because unbind() nulls the fragment's
 * fields before it removes the listeners. The target reference is the state that tells the two
 * calls apart: it is set by the constructor and nulled by the first unbind(), and any later
 * unbind() throws.
 */
package com.velrobex.smarthome.ui.ViewController.Main.TaiseiaAirCon.PagerFragment;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

/**
 * Binds the air conditioner card's layout views to the fragment's fields and routes clicks on
 * twenty of them to its handlers. unbind() undoes both.
 */
public class TaiseiaACPagerFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until the first unbind(). Null means the bindings were cleared.
   */
  private TaiseiaACPagerFragment target;

  /**
   * The power button's view, kept so unbind() can still reach it to drop its listener after the
   * fragment's ivPower is nulled.
   */
  private View ivPowerView;

  /**
   * The settings button's view, kept for the same reason as the power button's.
   */
  private View ivSettingView;

  /**
   * The five operation-mode button views, in the order they are bound: AC, heater, dehumidifier,
   * air supply and auto. Each is kept only for unbind().
   */
  private View ivOperationModeACView;

  private View ivOperationModeHeaterView;

  private View ivOperationModeDehumidifierView;

  private View ivOperationModeAirSupplyView;

  private View ivOperationModeAutoView;

  /**
   * The five wind-speed button views, kept only so unbind() can remove their listeners: strong,
   * weak, breeze, silent and auto.
   */
  private View ivWindSpeedStrongView;

  private View ivWindSpeedWeakView;

  private View ivWindSpeedBreezeView;

  private View ivWindSpeedSilentView;

  private View ivWindSpeedAutoView;

  /**
   * The two vertical-swing buttons, start and stop, kept for unbind().
   */
  private View ivVerticalStartView;

  private View ivVerticalStopView;

  /**
   * The six horizontal-direction button views, from "all" through left to right, kept for
   * unbind().
   */
  private View ivHorizontalDirectionAllView;

  private View ivHorizontalDirectionLeftView;

  private View ivHorizontalDirectionMiddleLeftView;

  private View ivHorizontalDirectionMiddleView;

  private View ivHorizontalDirectionMiddleRightView;

  private View ivHorizontalDirectionRightView;

  /**
   * The source must be the inflated card layout that holds every id below. A missing id, or a view
   * of the wrong class, throws IllegalStateException, whose message contains the quoted field
   * description.
   */
  public TaiseiaACPagerFragment_ViewBinding(final TaiseiaACPagerFragment target, View source) {
    this.target = target;

    // This local is reused for each clickable view: the view is found once, cast into the
    // fragment's field, kept here, and given its listener.
    View view;
    // findRequiredViewAsType does the lookup and the cast in one step, for views that only display
    // and need no listener.
    target.ivTaiSEIAACBG = Utils.findRequiredViewAsType(source, R.id.iv_taiseia_ac_bg, "field 'ivTaiSEIAACBG'", ImageView.class);
    target.ivMask = Utils.findRequiredViewAsType(source, R.id.iv_mask, "field 'ivMask'", AppCompatImageView.class);
    target.mPbTaiSEIAAirConLoading = Utils.findRequiredViewAsType(source, R.id.progress_bar_taiseia_air_con_loading, "field 'mPbTaiSEIAAirConLoading'", ProgressBar.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // The description names both the field and the handler, because this one view serves as both.
    view = Utils.findRequiredView(source, R.id.iv_power, "field 'ivPower' and method 'clickPower'");
    // The cast checks that the found view is an AppCompatImageView. The field and the kept view
    // are the same object.
    target.ivPower = Utils.castView(view, R.id.iv_power, "field 'ivPower'", AppCompatImageView.class);
    // This is kept separately because unbind() nulls target.ivPower before it clears this view's
    // listener.
    ivPowerView = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has run its
    // posted re-enable. That re-enable is shared by all debounced views, so a quick double tap
    // runs only one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener holds the fragment through the final target, so unbind() must clear it to
        // stop calls into the fragment.
        target.clickPower();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'onSettingClicked'");
    target.ivSetting = Utils.castView(view, R.id.iv_setting, "field 'ivSetting'", AppCompatImageView.class);
    ivSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClicked();
      }
    });
    // The warning and battery icons only display a state. They get no listener and are not kept
    // here.
    target.ivWarning = Utils.findRequiredViewAsType(source, R.id.iv_warning, "field 'ivWarning'", AppCompatImageView.class);
    target.ivBattery = Utils.findRequiredViewAsType(source, R.id.iv_battery, "field 'ivBattery'", AppCompatImageView.class);
    // The error circle and its code text are bound as plain fields, with nothing wired to them.
    target.clTaiSEIAAirConErrorCircleView = Utils.findRequiredViewAsType(source, R.id.constraint_layout_error, "field 'clTaiSEIAAirConErrorCircleView'", ConstraintLayout.class);
    target.tvTaiSEIAAirConErrorCode = Utils.findRequiredViewAsType(source, R.id.tv_error_code, "field 'tvTaiSEIAAirConErrorCode'", TextView.class);
    // The main circle's image and its degree, wind-speed, mode and timer texts are display-only
    // fields.
    target.clMainCircleView = Utils.findRequiredViewAsType(source, R.id.constraint_layout_main_circle, "field 'clMainCircleView'", ConstraintLayout.class);
    target.ivTaiSEIAAirConErrorMainCircle = Utils.findRequiredViewAsType(source, R.id.iv_error_main_circle, "field 'ivTaiSEIAAirConErrorMainCircle'", ImageView.class);
    target.ivMainCircle = Utils.findRequiredViewAsType(source, R.id.iv_main_circle, "field 'ivMainCircle'", ImageView.class);
    target.tvMainDegree = Utils.findRequiredViewAsType(source, R.id.tv_main_degree, "field 'tvMainDegree'", TextView.class);
    target.tvMainWindSpeed = Utils.findRequiredViewAsType(source, R.id.tv_main_wind_speed, "field 'tvMainWindSpeed'", TextView.class);
    target.tvMainMode = Utils.findRequiredViewAsType(source, R.id.tv_main_mode, "field 'tvMainMode'", TextView.class);
    target.tvMainTimer = Utils.findRequiredViewAsType(source, R.id.tv_main_timer, "field 'tvMainTimer'", TextView.class);
    target.tvMainTimerUnit = Utils.findRequiredViewAsType(source, R.id.tv_main_timer_unit, "field 'tvMainTimerUnit'", TextView.class);
    // The two option icons and the mode, wind-speed, timer and direction icons get no listener
    // here. Only their fields are set.
    target.ivOption1 = Utils.findRequiredViewAsType(source, R.id.iv_option_1, "field 'ivOption1'", AppCompatImageView.class);
    target.ivOption2 = Utils.findRequiredViewAsType(source, R.id.iv_option_2, "field 'ivOption2'", AppCompatImageView.class);
    target.ivOperationMode = Utils.findRequiredViewAsType(source, R.id.iv_operation_mode, "field 'ivOperationMode'", AppCompatImageView.class);
    target.ivWindSpeed = Utils.findRequiredViewAsType(source, R.id.iv_wind_speed, "field 'ivWindSpeed'", AppCompatImageView.class);
    target.ivTimer = Utils.findRequiredViewAsType(source, R.id.iv_timer, "field 'ivTimer'", AppCompatImageView.class);
    target.ivWindDirection = Utils.findRequiredViewAsType(source, R.id.iv_wind_direction, "field 'ivWindDirection'", AppCompatImageView.class);
    // The operation-mode container is bound as a plain field before its buttons. The container
    // itself gets no listener.
    target.clOperationModeCircleView = Utils.findRequiredViewAsType(source, R.id.constraint_layout_operation_mode, "field 'clOperationModeCircleView'", ConstraintLayout.class);
    // The first of five mode buttons. Each calls its own handler on the fragment, with no argument
    // telling which was clicked.
    view = Utils.findRequiredView(source, R.id.iv_operation_mode_ac, "field 'ivOperationModeAC' and method 'onOperationModeACClicked'");
    target.ivOperationModeAC = Utils.castView(view, R.id.iv_operation_mode_ac, "field 'ivOperationModeAC'", AppCompatImageView.class);
    ivOperationModeACView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationModeACClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_operation_mode_heater, "field 'ivOperationModeHeater' and method 'onOperationModeHeaterClicked'");
    target.ivOperationModeHeater = Utils.castView(view, R.id.iv_operation_mode_heater, "field 'ivOperationModeHeater'", AppCompatImageView.class);
    ivOperationModeHeaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationModeHeaterClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_operation_mode_dehumidifier, "field 'ivOperationModeDehumidifier' and method 'onOperationModeDehumidifierClicked'");
    target.ivOperationModeDehumidifier = Utils.castView(view, R.id.iv_operation_mode_dehumidifier, "field 'ivOperationModeDehumidifier'", AppCompatImageView.class);
    ivOperationModeDehumidifierView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationModeDehumidifierClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_operation_mode_air_supply, "field 'ivOperationModeAirSupply' and method 'onOperationModeAirSupplyClicked'");
    target.ivOperationModeAirSupply = Utils.castView(view, R.id.iv_operation_mode_air_supply, "field 'ivOperationModeAirSupply'", AppCompatImageView.class);
    ivOperationModeAirSupplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationModeAirSupplyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_operation_mode_auto, "field 'ivOperationModeAuto' and method 'onOperationModeAutoClicked'");
    target.ivOperationModeAuto = Utils.castView(view, R.id.iv_operation_mode_auto, "field 'ivOperationModeAuto'", AppCompatImageView.class);
    ivOperationModeAutoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationModeAutoClicked();
      }
    });
    // The mode panel's circle image comes after its buttons and is display-only.
    target.ivOperationModeMainCircle = Utils.findRequiredViewAsType(source, R.id.iv_operation_mode_main_circle, "field 'ivOperationModeMainCircle'", AppCompatImageView.class);
    // The wind-speed container, bound like the mode container, with five buttons following it.
    target.clWindSpeedCircleView = Utils.findRequiredViewAsType(source, R.id.constraint_layout_wind_speed, "field 'clWindSpeedCircleView'", ConstraintLayout.class);
    // Strong, weak, breeze, silent and auto each map to a separate handler method on the fragment.
    view = Utils.findRequiredView(source, R.id.iv_wind_speed_strong, "field 'ivWindSpeedStrong' and method 'onWindSpeedStrongClicked'");
    target.ivWindSpeedStrong = Utils.castView(view, R.id.iv_wind_speed_strong, "field 'ivWindSpeedStrong'", AppCompatImageView.class);
    ivWindSpeedStrongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWindSpeedStrongClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wind_speed_weak, "field 'ivWindSpeedWeak' and method 'onWindSpeedWeakClicked'");
    target.ivWindSpeedWeak = Utils.castView(view, R.id.iv_wind_speed_weak, "field 'ivWindSpeedWeak'", AppCompatImageView.class);
    ivWindSpeedWeakView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWindSpeedWeakClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wind_speed_breeze, "field 'ivWindSpeedBreeze' and method 'onWindSpeedBreezeClicked'");
    target.ivWindSpeedBreeze = Utils.castView(view, R.id.iv_wind_speed_breeze, "field 'ivWindSpeedBreeze'", AppCompatImageView.class);
    ivWindSpeedBreezeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWindSpeedBreezeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wind_speed_silent, "field 'ivWindSpeedSilent' and method 'onWindSpeedSilentClicked'");
    target.ivWindSpeedSilent = Utils.castView(view, R.id.iv_wind_speed_silent, "field 'ivWindSpeedSilent'", AppCompatImageView.class);
    ivWindSpeedSilentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWindSpeedSilentClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wind_speed_auto, "field 'ivWindSpeedAuto' and method 'onWindSpeedAutoClicked'");
    target.ivWindSpeedAuto = Utils.castView(view, R.id.iv_wind_speed_auto, "field 'ivWindSpeedAuto'", AppCompatImageView.class);
    ivWindSpeedAutoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWindSpeedAutoClicked();
      }
    });
    // The wind-speed circle image is display-only.
    target.ivWindSpeedMainCircle = Utils.findRequiredViewAsType(source, R.id.iv_wind_speed_main_circle, "field 'ivWindSpeedMainCircle'", AppCompatImageView.class);
    target.clTimerCircleView = Utils.findRequiredViewAsType(source, R.id.constraint_layout_timer, "field 'clTimerCircleView'", ConstraintLayout.class);
    // The timer picker is bound as a field only. No listener of any kind is set on it here.
    target.npTimerPicker = Utils.findRequiredViewAsType(source, R.id.np_timer_picker, "field 'npTimerPicker'", NumberPicker.class);
    target.ivTimerMainCircle = Utils.findRequiredViewAsType(source, R.id.iv_timer_main_circle, "field 'ivTimerMainCircle'", AppCompatImageView.class);
    // The vertical-swing container holds just two buttons, start and stop.
    target.clVerticalCircleView = Utils.findRequiredViewAsType(source, R.id.constraint_layout_vertical, "field 'clVerticalCircleView'", ConstraintLayout.class);
    // Start and stop each call their own handler.
    view = Utils.findRequiredView(source, R.id.iv_vertical_start, "field 'ivVerticalStart' and method 'onVerticalStartClicked'");
    target.ivVerticalStart = Utils.castView(view, R.id.iv_vertical_start, "field 'ivVerticalStart'", AppCompatImageView.class);
    ivVerticalStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVerticalStartClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_vertical_stop, "field 'ivVerticalStop' and method 'onVerticalStopClicked'");
    target.ivVerticalStop = Utils.castView(view, R.id.iv_vertical_stop, "field 'ivVerticalStop'", AppCompatImageView.class);
    ivVerticalStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVerticalStopClicked();
      }
    });
    // The vertical panel's circle image is display-only.
    target.ivVerticalMainCircle = Utils.findRequiredViewAsType(source, R.id.iv_vertical_main_circle, "field 'ivVerticalMainCircle'", AppCompatImageView.class);
    // The horizontal-direction container holds six buttons: all, left, middle-left, middle,
    // middle-right and right.
    target.clHorizontalDirectionCircleView = Utils.findRequiredViewAsType(source, R.id.constraint_layout_horizontal_direction, "field 'clHorizontalDirectionCircleView'", ConstraintLayout.class);
    // Each direction button calls a handler of its own name on the fragment.
    view = Utils.findRequiredView(source, R.id.iv_horizontal_direction_all, "field 'ivHorizontalDirectionAll' and method 'onHorizontalDirectionAllClicked'");
    target.ivHorizontalDirectionAll = Utils.castView(view, R.id.iv_horizontal_direction_all, "field 'ivHorizontalDirectionAll'", AppCompatImageView.class);
    ivHorizontalDirectionAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHorizontalDirectionAllClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_horizontal_direction_left, "field 'ivHorizontalDirectionLeft' and method 'onHorizontalDirectionLeftClicked'");
    target.ivHorizontalDirectionLeft = Utils.castView(view, R.id.iv_horizontal_direction_left, "field 'ivHorizontalDirectionLeft'", AppCompatImageView.class);
    ivHorizontalDirectionLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHorizontalDirectionLeftClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_horizontal_direction_middle_left, "field 'ivHorizontalDirectionMiddleLeft' and method 'onHorizontalDirectionMiddleLeftClicked'");
    target.ivHorizontalDirectionMiddleLeft = Utils.castView(view, R.id.iv_horizontal_direction_middle_left, "field 'ivHorizontalDirectionMiddleLeft'", AppCompatImageView.class);
    ivHorizontalDirectionMiddleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHorizontalDirectionMiddleLeftClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_horizontal_direction_middle, "field 'ivHorizontalDirectionMiddle' and method 'onHorizontalDirectionMiddleClicked'");
    target.ivHorizontalDirectionMiddle = Utils.castView(view, R.id.iv_horizontal_direction_middle, "field 'ivHorizontalDirectionMiddle'", AppCompatImageView.class);
    ivHorizontalDirectionMiddleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHorizontalDirectionMiddleClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_horizontal_direction_middle_right, "field 'ivHorizontalDirectionMiddleRight' and method 'onHorizontalDirectionMiddleRightClicked'");
    target.ivHorizontalDirectionMiddleRight = Utils.castView(view, R.id.iv_horizontal_direction_middle_right, "field 'ivHorizontalDirectionMiddleRight'", AppCompatImageView.class);
    ivHorizontalDirectionMiddleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHorizontalDirectionMiddleRightClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_horizontal_direction_right, "field 'ivHorizontalDirectionRight' and method 'onHorizontalDirectionRightClicked'");
    target.ivHorizontalDirectionRight = Utils.castView(view, R.id.iv_horizontal_direction_right, "field 'ivHorizontalDirectionRight'", AppCompatImageView.class);
    ivHorizontalDirectionRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHorizontalDirectionRightClicked();
      }
    });
    // The last binding. Once the constructor returns, all 53 fragment fields it set are non-null.
    target.ivHorizontalDirectionMainCircle = Utils.findRequiredViewAsType(source, R.id.iv_horizontal_direction_main_circle, "field 'ivHorizontalDirectionMainCircle'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    // A local copy lets the fragment's fields be cleared after this object's reference is dropped.
    TaiseiaACPagerFragment target = this.target;
    // A second call finds target null and throws, so callers must unbind each binding once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so this binding no longer holds the fragment.
    this.target = null;

    // Each of the 53 fragment fields set by the constructor is nulled, so fragment code running
    // after unbind must check its views for null.
    target.ivTaiSEIAACBG = null;
    target.ivMask = null;
    target.mPbTaiSEIAAirConLoading = null;
    target.tvName = null;
    target.ivPower = null;
    target.ivSetting = null;
    target.ivWarning = null;
    target.ivBattery = null;
    target.clTaiSEIAAirConErrorCircleView = null;
    target.tvTaiSEIAAirConErrorCode = null;
    target.clMainCircleView = null;
    target.ivTaiSEIAAirConErrorMainCircle = null;
    target.ivMainCircle = null;
    target.tvMainDegree = null;
    target.tvMainWindSpeed = null;
    target.tvMainMode = null;
    target.tvMainTimer = null;
    target.tvMainTimerUnit = null;
    target.ivOption1 = null;
    target.ivOption2 = null;
    target.ivOperationMode = null;
    target.ivWindSpeed = null;
    target.ivTimer = null;
    target.ivWindDirection = null;
    target.clOperationModeCircleView = null;
    target.ivOperationModeAC = null;
    target.ivOperationModeHeater = null;
    target.ivOperationModeDehumidifier = null;
    target.ivOperationModeAirSupply = null;
    target.ivOperationModeAuto = null;
    target.ivOperationModeMainCircle = null;
    target.clWindSpeedCircleView = null;
    target.ivWindSpeedStrong = null;
    target.ivWindSpeedWeak = null;
    target.ivWindSpeedBreeze = null;
    target.ivWindSpeedSilent = null;
    target.ivWindSpeedAuto = null;
    target.ivWindSpeedMainCircle = null;
    target.clTimerCircleView = null;
    target.npTimerPicker = null;
    target.ivTimerMainCircle = null;
    target.clVerticalCircleView = null;
    target.ivVerticalStart = null;
    target.ivVerticalStop = null;
    target.ivVerticalMainCircle = null;
    target.clHorizontalDirectionCircleView = null;
    target.ivHorizontalDirectionAll = null;
    target.ivHorizontalDirectionLeft = null;
    target.ivHorizontalDirectionMiddleLeft = null;
    target.ivHorizontalDirectionMiddle = null;
    target.ivHorizontalDirectionMiddleRight = null;
    target.ivHorizontalDirectionRight = null;
    target.ivHorizontalDirectionMainCircle = null;

    // The listener is removed before the kept reference is dropped. Otherwise the view's listener
    // would still hold the fragment and could call its handler.
    ivPowerView.setOnClickListener(null);
    ivPowerView = null;
    ivSettingView.setOnClickListener(null);
    ivSettingView = null;
    // The five operation-mode views are cleared the same way: listener first, then the kept
    // reference.
    ivOperationModeACView.setOnClickListener(null);
    ivOperationModeACView = null;
    ivOperationModeHeaterView.setOnClickListener(null);
    ivOperationModeHeaterView = null;
    ivOperationModeDehumidifierView.setOnClickListener(null);
    ivOperationModeDehumidifierView = null;
    ivOperationModeAirSupplyView.setOnClickListener(null);
    ivOperationModeAirSupplyView = null;
    ivOperationModeAutoView.setOnClickListener(null);
    ivOperationModeAutoView = null;
    // The five wind-speed views follow the same listener-then-reference order.
    ivWindSpeedStrongView.setOnClickListener(null);
    ivWindSpeedStrongView = null;
    ivWindSpeedWeakView.setOnClickListener(null);
    ivWindSpeedWeakView = null;
    ivWindSpeedBreezeView.setOnClickListener(null);
    ivWindSpeedBreezeView = null;
    ivWindSpeedSilentView.setOnClickListener(null);
    ivWindSpeedSilentView = null;
    ivWindSpeedAutoView.setOnClickListener(null);
    ivWindSpeedAutoView = null;
    // The two vertical-swing views are cleared next.
    ivVerticalStartView.setOnClickListener(null);
    ivVerticalStartView = null;
    ivVerticalStopView.setOnClickListener(null);
    ivVerticalStopView = null;
    // The six horizontal-direction views are cleared last, which ends with no listener from this
    // binding left on any view.
    ivHorizontalDirectionAllView.setOnClickListener(null);
    ivHorizontalDirectionAllView = null;
    ivHorizontalDirectionLeftView.setOnClickListener(null);
    ivHorizontalDirectionLeftView = null;
    ivHorizontalDirectionMiddleLeftView.setOnClickListener(null);
    ivHorizontalDirectionMiddleLeftView = null;
    ivHorizontalDirectionMiddleView.setOnClickListener(null);
    ivHorizontalDirectionMiddleView = null;
    ivHorizontalDirectionMiddleRightView.setOnClickListener(null);
    ivHorizontalDirectionMiddleRightView = null;
    ivHorizontalDirectionRightView.setOnClickListener(null);
    ivHorizontalDirectionRightView = null;
  }
}
