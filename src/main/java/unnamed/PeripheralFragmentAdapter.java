/*
 * Supplies one fragment per peripheral of a single type to a pager, taking the count and each
 * position's peripheral from PeripheralManager. getItem builds fragments when first asked and
 * caches them by peripheral id. destroyItem drops the entry of a fragment the pager discards, and
 * removeAllFragments removes them all in one transaction. Because getItemPosition reports every
 * item as gone, notifyDataSetChanged makes the pager ask getItem again after refreshCount has
 * reread the count. The constructor refuses a type with no peripherals.
 */
package unnamed;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.LongSparseArray;
import android.view.ViewGroup;

import com.velrobex.smarthome.ui.Exceptions.NoPeripheralDataExistException;
import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoNotExistException;
import com.velrobex.smarthome.ui.ViewController.Main.AirQuality.PagerFragment.AirQualityPagerFragment;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.PagerFragment.AlarmCentralPagerFragment;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmRemoteKey.PagerFragment.AlarmRemoteKeyPagerFragment;
import com.velrobex.smarthome.ui.ViewController.Main.Door.PagerFragment.DoorPagerFragment;
import com.velrobex.smarthome.ui.ViewController.Main.DoorLock.PagerFragment.DoorLockPagerFragment;
import com.velrobex.smarthome.ui.ViewController.Main.IPCam.PagerFragment.IPCamFragment;
import com.velrobex.smarthome.ui.ViewController.Main.IRRemote.PagerFragment.IRRemotePagerFragment;
import com.velrobex.smarthome.ui.ViewController.Main.LedAdapter.PagerFragment.LedAdapterFragment;
import com.velrobex.smarthome.ui.ViewController.Main.Light.PagerFragment.LightPagerFragment;
import com.velrobex.smarthome.ui.ViewController.Main.Motion.PagerFragment.MotionPagerFragment;
import com.velrobex.smarthome.ui.ViewController.Main.PowerPlug.PagerFragment.PowerPlugPagerFragment;
import com.velrobex.smarthome.ui.ViewController.Main.PowerSocket.PagerFragment.PowerSocketPagerFragment;
import com.velrobex.smarthome.ui.ViewController.Main.RGBLight.PagerFragment.RGBLightFragment;
import com.velrobex.smarthome.ui.ViewController.Main.RGBLightStrip.PagerFragment.RGBLightStripFragment;
import com.velrobex.smarthome.ui.ViewController.Main.Shock.PagerFragment.ShockPagerFragment;
import com.velrobex.smarthome.ui.ViewController.Main.Siren.PagerFragment.SirenPagerFragment;
import com.velrobex.smarthome.ui.ViewController.Main.Smoke.PagerFragment.SmokePagerFragment;
import com.velrobex.smarthome.ui.ViewController.Main.Switch.PagerFragment.SwitchPagerFragment;
import com.velrobex.smarthome.ui.ViewController.Main.TaiseiaAirCon.PagerFragment.TaiseiaACPagerFragment;
import com.velrobex.smarthome.ui.ViewController.Main.TaiseiaDehumidifier.PagerFragment.TaiseiaDHPagerFragment;
import com.velrobex.smarthome.ui.ViewController.Main.Thermostat.PagerFragment.ThermostatPagerFragment;
import com.velrobex.smarthome.ui.ViewController.Main.WeatherCube.PagerFragment.WeatherPagerFragment;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

public class PeripheralFragmentAdapter extends FragmentPagerBase {
    /**
     * Maps peripheral id to fragment. Entries are added only by getItem and leave only through
     * destroyItem or removeAllFragments.
     */
    protected final LongSparseArray<Fragment> fragmentCache = new LongSparseArray<>();

    protected final DKPeripheralType peripheralType;

    private final FragmentManager fragmentManager;
    /**
     * A snapshot of the manager's count, reread only in the constructor and in
     * notifyDataSetChanged. Between those calls, getCount can lag behind the manager.
     */
    private int peripheralCount;

    /**
     * The count is read before the check, so a type with no peripherals throws
     * NoPeripheralDataExistException and no adapter is created.
     */
    protected PeripheralFragmentAdapter(FragmentManager fm, DKPeripheralType peripheralType) throws NoPeripheralDataExistException {
        super(fm);
        this.fragmentManager = fm;
        this.peripheralType = peripheralType;

        refreshCount();
        if (getCount() == 0) {
            throw new NoPeripheralDataExistException();
        }

    }

    private void refreshCount() {
        this.peripheralCount = PeripheralManager.INSTANCE.getPeripheralCount(peripheralType);
    }

    @Override
    public void notifyDataSetChanged() {
        // The count must be reread before super runs, because the pager calls getCount while it
        // handles the change.
        refreshCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return peripheralCount;
    }

    /**
     * The getItem call here may build and cache the fragment. The posted task looks the fragment
     * up again on the main thread later, so onSelected runs only if the position still maps to a
     * fragment at that time.
     */
    public void onPageSelected(final int position) {
        if (getItem(position) != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                if (getItem(position) != null) {
                    ((PeripheralFragment)getItem(position)).onSelected();
                }
            });
        }
    }

    /** Takes the peripherals of this type again and redraws the cards already made. */
    public void reloadData() {
        // Cached fragments refresh first; then the count is reread and the pager rebuilds its
        // items.
        for (int i = 0; i < fragmentCache.size(); i++) {
            ((PeripheralFragment) fragmentCache.valueAt(i)).refresh();
        }
        notifyDataSetChanged();
    }

    /** Redraws the card of one peripheral, if this pager made it. */
    public void refreshPeripheral(int peripheralId) {
        // The int id widens to the long key that getItem stores under.
        Fragment fragment = fragmentCache.get(peripheralId);
        if (fragment != null) {
            ((PeripheralFragment) fragment).refresh();
        }
    }

    public void removeAllFragments() {
        Fragment fragment;
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // getItem builds fragments for positions not yet cached. With 3 peripherals and only
        // position 0 cached, fragments for positions 1 and 2 may be made only to be removed.
        // Exceptions from remove are ignored.
        for (int i = 0; i < this.getCount(); i++) {
            fragment = getItem(i);
            try {
                if (fragment != null) {
                    transaction.remove(fragment);
                }
            } catch (Exception e) {
            }

        }
        // commit() schedules the removal, while the cache is emptied at once, so a later getItem
        // builds fresh fragments.
        transaction.commit();

        this.fragmentCache.clear();
    }

    @Override
    public Fragment getItem(int position) {

        try {
            DKPeripheralInfo peripheralInfo = PeripheralManager.INSTANCE.getPeripheralInfo(position, peripheralType);
            // An id of 0 means no usable peripheral. A null info yields 0, and the method then
            // returns null without caching anything.
            long peripheralId = peripheralInfo != null ? peripheralInfo.getPeripheralId() : 0;

            if (peripheralId != 0 && peripheralType != null) {
                if (fragmentCache.get(peripheralId) == null) {
                    PeripheralFragment2 fragment = null;
                    // Fragments are built from the position but cached by id. A peripheral that
                    // later moves to another position keeps the fragment made for its first
                    // position until its entry is dropped.
                    switch (peripheralType) {
                        case WEATHER:
                            fragment = WeatherPagerFragment.newInstance(position);
                            break;
                        case HOME_DOOR:
                            fragment = DoorPagerFragment.newInstance(position);
                            break;
                        case POWER_PLUG:
                            fragment = PowerPlugPagerFragment.newInstance(position);
                            break;
                        case LIGHT_BULB:
                            fragment = LightPagerFragment.newInstance(position);
                            break;
                        case SMOKE_DETECTOR:
                            fragment = SmokePagerFragment.newInstance(position);
                            break;
                        case SHOCK_DETECTOR:
                            fragment = ShockPagerFragment.newInstance(position);
                            break;
                        case INLET_SWITCH:
                            fragment = SwitchPagerFragment.newInstance(position);
                            break;
                        case MOTION_SENSOR:
                            fragment = MotionPagerFragment.newInstance(position);
                            break;
                        case THERMOSTAT:
                            fragment = ThermostatPagerFragment.newInstance(position);
                            break;
                        case POWER_SOCKET:
                            fragment = PowerSocketPagerFragment.newInstance(position);
                            break;
                        case AIR_DETECTOR:
                            fragment = AirQualityPagerFragment.newInstance(position);
                            break;
                        case DOOR_LOCK:
                            fragment = DoorLockPagerFragment.newInstance(position);
                            break;
                        case IR_REMOTE:
                            fragment = IRRemotePagerFragment.newInstance(position);
                            break;
                        case ALARM_CENTRAL:
                            fragment = AlarmCentralPagerFragment.newInstance(position);
                            break;
                        case SIREN:
                            fragment = SirenPagerFragment.newInstance(position);
                            break;
                        case ALARM_REMOTE_KEY:
                            fragment = AlarmRemoteKeyPagerFragment.newInstance(position);
                            break;
                        case LED_ADAPTER:
                            fragment = LedAdapterFragment.newInstance(position);
                            break;
                        case RGB_LIGHT:
                            fragment = RGBLightFragment.newInstance(position);
                            break;
                        case IP_CAM:
                            fragment = IPCamFragment.newInstance(position);
                            break;
                        case TAISEIA_AIR_CON:
                            fragment = TaiseiaACPagerFragment.newInstance(position);
                            break;
                        case RGB_LIGHT_STRIP:
                            fragment = RGBLightStripFragment.newInstance(position);
                            break;
                        case ALARM_LITE:
                            fragment = AlarmLitePagerFragment.newInstance(position);
                            break;
                        case TAISEIA_DEHUMIDIFIER:
                            fragment = TaiseiaDHPagerFragment.newInstance(position);
                            break;
                        // An unmatched type caches nothing, so the lookup below returns null.
                        default:
                            break;
                    }

                    if (fragment != null) {
                        fragmentCache.put(peripheralId, fragment);
                    }
                }
                return fragmentCache.get(peripheralId);
            }
        } catch (PeripheralInfoNotExistException e) {

        }

        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cache entry is found by the destroyed fragment itself, so a shifted list cannot
        // make a different entry be removed.
        super.destroyItem(container, position, object);
        // The scan covers only peripherals the manager still lists. A destroyed fragment whose
        // peripheral is no longer listed keeps its cache entry.
        try {
            int count = PeripheralManager.INSTANCE.getPeripheralCount(peripheralType);
            for (int i = 0; i < count; i++) {
                DKPeripheralInfo peripheralInfo = PeripheralManager.INSTANCE.getPeripheralInfo(i, peripheralType);
                long peripheralId = peripheralInfo != null ? peripheralInfo.getPeripheralId() : 0;
                if (peripheralId != 0 && fragmentCache.get(peripheralId) == object) {
                    fragmentCache.remove(peripheralId);
                    break;
                }
            }
        } catch (PeripheralInfoNotExistException e) {
            ErrorLogger.logError(e);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE: every item is recreated on data change
        return -2;
    }

    /**
     * Returning null means no adapter state is saved with the pager.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }
}
