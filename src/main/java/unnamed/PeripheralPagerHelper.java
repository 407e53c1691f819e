/*
 * Singleton helper that finds the pager layout tagged with a peripheral type's name, returns its
 * ViewPager, and builds the fragment adapter for a type. For IP camera pagers it also installs a
 * page-change listener that releases the players of the pages on either side of the selected one.
 * The enum keeps one such listener at a time, removing the previous one from the pager passed in
 * before adding a new one.
 */
package unnamed;

import android.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import com.velrobex.smarthome.ui.Exceptions.NoPeripheralDataExistException;
import com.velrobex.smarthome.ui.Exceptions.PagerAdapterNotExistException;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.MainScreenViewPagerLayout;
import com.velrobex.smarthome.ui.ViewController.Main.IPCam.PagerFragment.IPCamFragment;
import com.velrobex.smarthomesdk.def.DKPeripheralType;

public enum PeripheralPagerHelper {
	INSTANCE;

	/**
	 * Last listener installed; it is removed from whichever pager the next findViewPager call for
	 * IP_CAM receives.
	 */
	private ViewPager.OnPageChangeListener ipCamPageChangeListener;

	public FrameLayout findPagerLayout(View view, DKPeripheralType type) {
		if (view == null) {
			return null;
		}

		if (type == null) {
			return null;
		}

		// Pager layouts are tagged with the type's enum name.
		return view.findViewWithTag(type.name());
	}

	public ViewPager findViewPager(View view, DKPeripheralType type) {
		if (view == null) {
			return null;
		}

		if (type == null) {
			return null;
		}

		MainScreenViewPagerLayout mainScreenViewPagerLayout = view.findViewWithTag(type.name());
		ViewPager viewPager = null;
		if (mainScreenViewPagerLayout != null) {
			viewPager = mainScreenViewPagerLayout.getViewPager();
		}

		if (viewPager != null && type == DKPeripheralType.IP_CAM) {
			// The cast requires IP camera pagers to use PeripheralFragmentAdapter, and each page
			// to be an IPCamFragment.
			final PeripheralFragmentAdapter adapter = (PeripheralFragmentAdapter) viewPager.getAdapter();
			if (adapter != null) {
				// On page change, notify the camera fragments next to the current page
				if (ipCamPageChangeListener != null) {
					// Removing first keeps repeated calls from stacking listeners on the same
					// pager.
					viewPager.removeOnPageChangeListener(ipCamPageChangeListener);
				}
				ipCamPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						super.onPageSelected(position);
						// Example: with 4 pages and position 2, pages 1 and 3 release their
						// players; at position 0 only page 1 does, and at position 3 only page 2.
						if (position > 0) {
							IPCamFragment fragment = (IPCamFragment) adapter.getItem(position - 1);
							if (fragment != null) {
								fragment.releasePlayers();
							}
						}
						if (position < adapter.getCount() - 1) {
							IPCamFragment fragment = (IPCamFragment) adapter.getItem(position + 1);
							if (fragment != null) {
								fragment.releasePlayers();
							}
						}
					}
				};
				viewPager.addOnPageChangeListener(ipCamPageChangeListener);
			}
		}
		return viewPager;
	}

	/**
	 * POWER_PLUG gets its own adapter and initializes power usage data; the listed types share the
	 * generic adapter; any other type returns null.
	 */
	public PeripheralFragmentAdapter createPagerAdapter(FragmentManager fragmentManager, DKPeripheralType peripheralType) throws NoPeripheralDataExistException, PagerAdapterNotExistException {
		PeripheralFragmentAdapter ret = null;
		switch (peripheralType) {
			case POWER_PLUG:
				ret = new PowerPlugPagerAdapter(fragmentManager);
				PowerUsageManager.INSTANCE.init();
				break;
			case WEATHER:
			case LIGHT_BULB:
			case HOME_DOOR:
			case SMOKE_DETECTOR:
			case SHOCK_DETECTOR:
			case INLET_SWITCH:
			case MOTION_SENSOR:
			case THERMOSTAT:
			case AIR_DETECTOR:
			case POWER_SOCKET:
			case DOOR_LOCK:
			case IR_REMOTE:
			case ALARM_CENTRAL:
			case SIREN:
			case ALARM_REMOTE_KEY:
			case LED_ADAPTER:
			case RGB_LIGHT:
			case IP_CAM:
			case TAISEIA_AIR_CON:
			case RGB_LIGHT_STRIP:
			case ALARM_LITE:
			case TAISEIA_DEHUMIDIFIER:
				ret = new PeripheralFragmentAdapter(fragmentManager, peripheralType);
				break;
		}
		return ret;
	}
}
