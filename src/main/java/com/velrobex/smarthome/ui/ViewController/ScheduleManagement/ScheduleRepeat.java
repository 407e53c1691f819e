/*
 * Lets the user pick the weekdays a schedule repeats on, showing a check icon for each chosen day,
 * and hands the choice back through the EventBus when leaving. The starting set comes from the
 * repeat-days array in the arguments if present. Otherwise onResume loads it from the saved
 * schedule job, or uses WeekUtils.allWeekDays when that job does not exist. Each day row toggles
 * its icon and the shared days set while keeping at least one day. Both the back button and the
 * hardware back key go through pressBack, which posts a WeekdaySet with the current set.
 */
package com.velrobex.smarthome.ui.ViewController.ScheduleManagement;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.Exceptions.ScheduleJobNotExistException;
import com.velrobex.smarthomesdk.def.DKWeek;

import java.util.EnumSet;
import java.util.HashMap;

import unnamed.EventBus;
import unnamed.ExtraKeys;
import unnamed.HomeDataLoader;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.WeekUtils;
import unnamed.WeekdaySet;

public class ScheduleRepeat extends LoadTrackingFragmentCompat {
	protected static final String className = "com.velrobex.smarthome.ui.ViewController.ScheduleManagement.ScheduleRepeat";

	private Unbinder unbinder;
	private int peripheralId;
	/**
	 * -1 when absent from the arguments; a lookup that throws ScheduleJobNotExistException then
	 * falls back to all week days.
	 */
	private int scheduleJobId;

	@BindView(R.id.iv_repeat_sunday) ImageView ivSun;
	@BindView(R.id.iv_repeat_monday) ImageView ivMon;
	@BindView(R.id.iv_repeat_tuesday) ImageView ivTue;
	@BindView(R.id.iv_repeat_wednesday) ImageView ivWed;
	@BindView(R.id.iv_repeat_thursday) ImageView ivThu;
	@BindView(R.id.iv_repeat_friday) ImageView ivFri;
	@BindView(R.id.iv_repeat_saturday) ImageView ivSat;

	/**
	 * Maps each DKWeek int value to its check icon, so days and icons are looked up by the same
	 * key.
	 */
	private HashMap<Integer, ImageView> dayViews = new HashMap<>();
	/**
	 * Selection shared by the click handlers and pressBack. It is null until filled from the
	 * arguments or in onResume.
	 */
	private EnumSet<DKWeek> days;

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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                              Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_scheduler_week_config, container, false);
		unbinder = ButterKnife.bind(this, rootView);

		final Bundle arguments = getArguments();
		if (arguments == null) {
			return rootView;
		}

		peripheralId = arguments.getInt(ExtraKeys.Key.PERIPHERAL_ID.name());
		dayViews.put(DKWeek.Sunday.getValue(), ivSun);
		dayViews.put(DKWeek.Monday.getValue(), ivMon);
		dayViews.put(DKWeek.Tuesday.getValue(), ivTue);
		dayViews.put(DKWeek.Wednesday.getValue(), ivWed);
		dayViews.put(DKWeek.Thursday.getValue(), ivThu);
		dayViews.put(DKWeek.Friday.getValue(), ivFri);
		dayViews.put(DKWeek.Saturday.getValue(), ivSat);

		scheduleJobId = arguments.getInt(ExtraKeys.Key.SCHEDULE_JOB_ID.name(), -1);
		// An array in the arguments wins over the stored job. For example, an array holding
		// Monday's and Friday's values starts with just those two days checked.
		int[] dayArray = arguments.getIntArray(ExtraKeys.Key.SCHEDULE_JOB_REPEAT_DAYS.name());

		if (dayArray != null) {
			days = EnumSet.noneOf(DKWeek.class);
			for (int value : dayArray) {
				days.add(DKWeek.valueOf(value));
			}
		} else {
			// Null tells onResume to load the days from the stored job.
			days = null;
		}

		return rootView;
	}

	/**
	 * If the row is not pressed or the day's icon is hidden, the click selects the day. Pressing a
	 * checked day clears it unless it is the last one; for example, with only Monday checked,
	 * pressing Monday changes nothing.
	 */
	private void toggleDay(View view, int day) {
		ImageView v = dayViews.get(day);
		DKWeek week = DKWeek.valueOf(day);

		if (!view.isPressed() || v.getVisibility() != View.VISIBLE) {
			v.setVisibility(View.VISIBLE);
			// Adding to an EnumSet is idempotent, so selecting a day already chosen leaves the set
			// unchanged.
			days.add(week);
			return;
		}

		// At least one day must stay selected
		if (!days.contains(week)) return;
		if (days.size() <= 1) return;

		days.remove(week);
		v.setVisibility(View.INVISIBLE);
	}

	@OnClick(R.id.rl_schedule_sunday)
	public void clickSun(View view) {
		toggleDay(view, DKWeek.Sunday.getValue());
	}

	@OnClick(R.id.rl_schedule_monday)
	public void clickMon(View view) {
		toggleDay(view, DKWeek.Monday.getValue());
	}

	@OnClick(R.id.rl_schedule_tuesday)
	public void clickTue(View view) {
		toggleDay(view, DKWeek.Tuesday.getValue());
	}

	@OnClick(R.id.rl_schedule_wednesday)
	public void clickWed(View view) {
		toggleDay(view, DKWeek.Wednesday.getValue());
	}

	@OnClick(R.id.rl_schedule_thursday)
	public void clickThu(View view) {
		toggleDay(view, DKWeek.Thursday.getValue());
	}

	@OnClick(R.id.rl_schedule_friday)
	public void clickFri(View view) {
		toggleDay(view, DKWeek.Friday.getValue());
	}

	@OnClick(R.id.rl_schedule_saturday)
	public void clickSat(View view) {
		toggleDay(view, DKWeek.Saturday.getValue());
	}

	@OnClick(R.id.btn_schedule_common_back)
	public void back() {
		pressBack();
	}

	private void setDayIconVisible(ImageView iv, boolean isVisible) {
		// Tolerates a null icon because dayViews stays empty when there were no arguments.
		if (iv == null) return;
		iv.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	protected void pressBack() {
		// The current days are posted before the screen is popped, so a WeekdaySet subscriber gets
		// the selection first.
		EventBus.INSTANCE.post(new WeekdaySet(days));
		super.pressBack();
	}

	private void setupBackKeyListener() {
		View rootView = getView();
		if (rootView == null) return;

		// The root view must hold focus to receive key events. Matching only ACTION_UP means one
		// key press leads to one pressBack.
		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();
		rootView.setOnKeyListener((v, keyCode, event) -> {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
				pressBack();
				return true;
			}
			return false;
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		setupBackKeyListener();

		try {
			// Loads from the stored job only when neither the arguments nor an earlier resume set
			// the days, so choices made here survive a pause and resume.
			if (days == null) {
				days = HomeDataLoader.INSTANCE.getScheduleJob(peripheralId, scheduleJobId).getDayOfWeek();
			}
		} catch (ScheduleJobNotExistException ignored) {
			days = WeekUtils.INSTANCE.allWeekDays();
		}

		// Every icon is redrawn from the set: shown when the day is selected, hidden otherwise.
		for (DKWeek week : DKWeek.values()) {
			ImageView iv = dayViews.get(week.getValue());
			setDayIconVisible(iv, days.contains(week));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// unbind throws once the bindings are cleared; catching it keeps a repeat call harmless.
		if (unbinder != null) {
			try {
				unbinder.unbind();
			} catch (IllegalStateException e) {
				// bindings already cleared
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
