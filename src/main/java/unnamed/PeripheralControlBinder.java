/*
 * Binds a group control panel to one peripheral type and turns its on, off and dimmer actions into
 * commands for every selected peripheral. bind stores the API, device manager, panel, state store
 * and list adapter in the singleton, picks a controller object for the type and installs listeners
 * on the panel. Each listener calls a per-type setter, which walks the panel's selected MAC
 * addresses, sends the command through the controller, marks the peripheral as updating in the
 * store and refreshes its list row. The listener then updates the status icon and the panel's
 * loading indicator. bind must run before any of those listeners or setters are used.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.DKGroupControlPanel;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.PowerState;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.PowerControl;
import com.velrobex.smarthomesdk.interfaces.IDeviceManager;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;

/**
 * A single shared instance holds the current binding. Calling bind again replaces every field, so
 * listeners installed earlier that read these fields act on the newest panel, store and adapter.
 */
public enum PeripheralControlBinder {
    INSTANCE;
    /**
     * bind creates this for the bound type. Each setter casts it to the job interface that setter
     * needs, and each setter is reached only from the listeners of its own case.
     */
    private AbstractJobController peripheralController;
    private DKPeripheralType peripheralType;
    private SmartHomeAPI smartHomeApi;
    private IDeviceManager deviceManager;
    private DKGroupControlPanel controlPanel;
    /**
     * Tracks the loading state and per-peripheral updating flags, and maps a MAC address to the
     * row index passed to the adapter.
     */
    private GroupBrowser stateStore;
    private RecyclerView.Adapter adapter;

    /**
     * Fields are assigned before the switch because the listeners and setters read them through
     * the singleton rather than through the arguments. Each case sets the off icon first, so the
     * panel starts showing off without reading any device. It then installs a turn-on and a
     * turn-off listener that send the command, swap the icon and refresh the loading indicator.
     */
    public void bind(DKPeripheralType peripheralType,
                     SmartHomeAPI smartHomeApi,
                     IDeviceManager deviceManager,
                     DKGroupControlPanel controlPanel,
                     GroupBrowser stateStore,
                     RecyclerView.Adapter adapter) {
        this.peripheralType = peripheralType;
        this.smartHomeApi = smartHomeApi;
        this.deviceManager = deviceManager;
        this.controlPanel = controlPanel;
        this.stateStore = stateStore;
        this.adapter = adapter;

        // The dimmer is hidden for every type up front; only the LIGHT_BULB case shows it again.
        this.controlPanel.hideDimmer();
        switch (this.peripheralType) {
            case POWER_PLUG:
                peripheralController = new PowerPlugControl(smartHomeApi);
                if (!PeripheralTypes.hasAltIcons())
                    controlPanel.setStatusIcon(R.drawable.ic_plug_status_off);
                else
                    controlPanel.setStatusIcon(R.drawable.ic_plug_status_off_trx);
                // The icon changes right after the setter returns, whether or not any command
                // failed or any peripheral was skipped as already on.
                controlPanel.setTurnOnListener(view -> {
                    setPlugPower(true);
                    if (!PeripheralTypes.hasAltIcons())
                        this.controlPanel.setStatusIcon(R.drawable.ic_plug_status_on);
                    else
                        this.controlPanel.setStatusIcon(R.drawable.ic_plug_status_on_trx);
                    refreshPanel();
                });
                controlPanel.setTurnOffListener(view -> {
                    setPlugPower(false);
                    if (!PeripheralTypes.hasAltIcons())
                        this.controlPanel.setStatusIcon(R.drawable.ic_plug_status_off);
                    else
                        this.controlPanel.setStatusIcon(R.drawable.ic_plug_status_off_trx);
                    refreshPanel();
                });
                break;
            case LIGHT_BULB:
                peripheralController = new LightBulbController(smartHomeApi);
                this.controlPanel.showDimmer();
                this.controlPanel.setStatusIcon(R.drawable.ic_light_status_off);
                // Turning on goes through setDimmerLevel with 80, which is at least 20 and so
                // takes the turn-on branch at that level. Turning off passes 0, which is below 20
                // and takes the turn-off branch.
                this.controlPanel.setTurnOnListener(view -> {
                    setDimmerLevel(80);
                    this.controlPanel.setStatusIcon(R.drawable.ic_light_status_on);
                    refreshPanel();
                });
                this.controlPanel.setTurnOffListener(view -> {
                    setDimmerLevel(0);
                    this.controlPanel.setStatusIcon(R.drawable.ic_light_status_off);
                    refreshPanel();
                });
                // Dragging only previews the percentage on the panel. A command goes out once, on
                // release, and only if the position differs from where the touch began, so a touch
                // that leaves the bar where it was sends nothing.
                this.controlPanel.setDimmerSeekBarValueChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    int lastProgress = 0;

                    // Seek bar progress is offset by 20 to give the dimmer percentage.
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Inside this anonymous class the name resolves to the bind parameter,
                        // which shadows the field, so the preview targets the panel passed to this
                        // bind call.
                        controlPanel.setDimmerPercentage(progress + 20);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        lastProgress = seekBar.getProgress();
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Example: releasing at progress 0 sends level 20, which setDimmerLevel
                        // treats as on; releasing at 60 sends 80, the same level the turn-on
                        // button uses.
                        int progress = seekBar.getProgress();
                        if (progress != lastProgress) {
                            setDimmerLevel(progress + 20);
                            refreshPanel();
                        }
                    }
                });

                break;
            case INLET_SWITCH:
                peripheralController = new InletSwitchController(smartHomeApi);
                controlPanel.setStatusIcon(R.drawable.ic_switch_status_off);
                controlPanel.setTurnOnListener(view -> {
                    setInletPower(true);
                    this.controlPanel.setStatusIcon(R.drawable.ic_switch_status_on);
                    refreshPanel();
                });
                controlPanel.setTurnOffListener(view -> {
                    setInletPower(false);
                    this.controlPanel.setStatusIcon(R.drawable.ic_switch_status_off);
                    refreshPanel();
                });
                break;
            case POWER_SOCKET:
                peripheralController = new PowerSocketControl(smartHomeApi);
                controlPanel.setStatusIcon(R.drawable.ic_socket_status_off);
                controlPanel.setTurnOnListener(view -> {
                    setSocketPower(true);
                    this.controlPanel.setStatusIcon(R.drawable.ic_socket_status_on);
                    refreshPanel();
                });
                controlPanel.setTurnOffListener(view -> {
                    setSocketPower(false);
                    this.controlPanel.setStatusIcon(R.drawable.ic_socket_status_off);
                    refreshPanel();
                });
                break;
            case LED_ADAPTER:
                peripheralController = new LedAdapterController(smartHomeApi);
                controlPanel.setStatusIcon(R.drawable.ic_led_status_off);
                controlPanel.setTurnOnListener(view -> {
                    setLedAdapterPower(true);
                    this.controlPanel.setStatusIcon(R.drawable.ic_led_status_on);
                    refreshPanel();
                });
                controlPanel.setTurnOffListener(view -> {
                    setLedAdapterPower(false);
                    this.controlPanel.setStatusIcon(R.drawable.ic_led_status_off);
                    refreshPanel();
                });
                break;
            case RGB_LIGHT:
                // RGB_LIGHT and RGB_LIGHT_STRIP build the same controller class but route through
                // different setters: setRgbLightPower here and setRgbStripPower below.
                peripheralController = new RgbLightCommander(smartHomeApi);
                controlPanel.setStatusIcon(R.drawable.ic_light_status_off);
                controlPanel.setTurnOnListener(view -> {
                    setRgbLightPower(true);
                    this.controlPanel.setStatusIcon(R.drawable.ic_light_status_on);
                    refreshPanel();
                });
                controlPanel.setTurnOffListener(view -> {
                    setRgbLightPower(false);
                    this.controlPanel.setStatusIcon(R.drawable.ic_light_status_off);
                    refreshPanel();
                });
                break;
            case TAISEIA_AIR_CON:
                // The air conditioner and dehumidifier controllers also receive the device
                // manager.
                peripheralController = new AacControlJob(smartHomeApi, deviceManager);
                controlPanel.setStatusIcon(R.drawable.ic_aircon_status_off);
                controlPanel.setTurnOnListener(view -> {
                    setAirConPower(true);
                    this.controlPanel.setStatusIcon(R.drawable.ic_aircon_status_on);
                    refreshPanel();
                });
                controlPanel.setTurnOffListener(view -> {
                    setAirConPower(false);
                    this.controlPanel.setStatusIcon(R.drawable.ic_aircon_status_off);
                    refreshPanel();
                });
                break;
            case RGB_LIGHT_STRIP:
                peripheralController = new RgbLightCommander(smartHomeApi);
                controlPanel.setStatusIcon(R.drawable.ic_strip_status_off);
                controlPanel.setTurnOnListener(view -> {
                    setRgbStripPower(true);
                    this.controlPanel.setStatusIcon(R.drawable.ic_strip_status_on);
                    refreshPanel();
                });
                controlPanel.setTurnOffListener(view -> {
                    setRgbStripPower(false);
                    this.controlPanel.setStatusIcon(R.drawable.ic_strip_status_off);
                    refreshPanel();
                });
                break;
            case TAISEIA_DEHUMIDIFIER:
                peripheralController = new DehumidifierControlJob(smartHomeApi, deviceManager);
                controlPanel.setStatusIcon(R.drawable.ic_deh_status_off);
                controlPanel.setTurnOnListener(view -> {
                    setDehumidifierPower(true);
                    this.controlPanel.setStatusIcon(R.drawable.ic_deh_status_on);
                    refreshPanel();
                });
                controlPanel.setTurnOffListener(view -> {
                    setDehumidifierPower(false);
                    this.controlPanel.setStatusIcon(R.drawable.ic_deh_status_off);
                    refreshPanel();
                });
                break;
            // Other types return after the fields are replaced and the dimmer hidden. No listeners
            // are installed, and peripheralController keeps whatever an earlier bind set, or null
            // if there was none.
            default:
                return;
        }
    }

    /**
     * Mirrors the store's loading flag on the panel. The listeners call it after the setter has
     * marked each affected peripheral as updating.
     */
    private void refreshPanel() {
        if (stateStore.isLoading())
            controlPanel.showLoading();
        else
            controlPanel.hideLoading();
    }

    /**
     * Runs the per-peripheral pattern shared by the power setters below. Each selected MAC is
     * resolved to a peripheral, and unknown ones are skipped, as are those whose current power
     * state already matches the request. The command is sent, then the row is flagged as updating
     * and redrawn. With an empty selection nothing happens.
     */
    private void setPlugPower(boolean isOn) {
        for (String mac : controlPanel.getSelectedPeripheralMacList()) {
            DKPeripheralInfo peripheral = deviceManager.getPeripheralByMacAddress(mac);
            // A MAC with no known peripheral is skipped without marking or redrawing any row.
            if (peripheral == null) continue;
            // Peripherals whose reported state already equals the requested one get no command,
            // and their rows are not flagged as updating.
            if (PeripheralTypeChecker.INSTANCE.isPoweredOn(peripheral, smartHomeApi, deviceManager) == isOn)
                continue;
            try {
                if (isOn)
                    ((PeripheralStatusJob) peripheralController).getPeripheralStatus(peripheral);
                else
                    ((PeripheralStatusJob) peripheralController).togglePeripheral(peripheral);

            } catch (JobFailedException e) {
                // A failed job is only logged. The loop carries on with this peripheral's flag and
                // redraw and then the remaining peripherals, so one failure does not stop the rest
                // of the group.
                ErrorLogger.log(e);
            }
            // The updating flag is set even when the command threw, since the catch above only
            // logs.
            stateStore.setPeripheralUpdating(mac, true);
            // Redraws just this peripheral's row, located in the store by its MAC.
            adapter.notifyItemChanged(stateStore.indexOfPeripheral(mac));
        }
    }

    /**
     * Unlike the power setters, this makes no current-state check. Every known selected peripheral
     * gets the command and is flagged as updating, even one already at that level.
     */
    private void setDimmerLevel(int level) {
        for (String mac : controlPanel.getSelectedPeripheralMacList()) {
            DKPeripheralInfo peripheral = deviceManager.getPeripheralByMacAddress(mac);
            if (peripheral == null) continue;
            // 20 is the lowest level the seek bar can produce, so every slider or turn-on value
            // counts as on. Only the turn-off value 0 takes the turn-off branch.
            boolean isOn = level >= 20;
            try {
                if (isOn)
                    ((PeripheralQueryJob) peripheralController).turnOn(peripheral, level);
                else
                    ((PeripheralQueryJob) peripheralController).turnOff(peripheral);

            } catch (JobFailedException e) {
                ErrorLogger.log(e);
            }
            stateStore.setPeripheralUpdating(mac, true);
            adapter.notifyItemChanged(stateStore.indexOfPeripheral(mac));
        }
    }

    /**
     * Same pattern as setPlugPower, issuing a switch-on or switch-off job per peripheral.
     */
    private void setInletPower(boolean isOn) {
        for (String mac : controlPanel.getSelectedPeripheralMacList()) {
            DKPeripheralInfo peripheral = deviceManager.getPeripheralByMacAddress(mac);
            if (peripheral == null) continue;
            if (PeripheralTypeChecker.INSTANCE.isPoweredOn(peripheral, smartHomeApi, deviceManager) == isOn)
                continue;
            try {
                if (isOn)
                    ((InletSwitchControl) peripheralController).switchOn(peripheral);
                else
                    ((InletSwitchControl) peripheralController).switchOff(peripheral);

            } catch (JobFailedException e) {
                ErrorLogger.log(e);
            }
            stateStore.setPeripheralUpdating(mac, true);
            adapter.notifyItemChanged(stateStore.indexOfPeripheral(mac));
        }
    }

    private void setSocketPower(boolean isOn) {
        for (String mac : controlPanel.getSelectedPeripheralMacList()) {
            DKPeripheralInfo peripheral = deviceManager.getPeripheralByMacAddress(mac);
            if (peripheral == null) continue;
            if (PeripheralTypeChecker.INSTANCE.isPoweredOn(peripheral, smartHomeApi, deviceManager) == isOn)
                continue;
            try {
                // Both calls run in sequence inside one try; if the first throws, the second is
                // skipped and the failure is logged.
                if (isOn) {
                    ((PeripheralLevelJob) peripheralController).setPeripheralLevel(peripheral, 1);
                    ((PeripheralLevelJob) peripheralController).setPeripheralLevel(peripheral, 2);
                } else {
                    ((PeripheralLevelJob) peripheralController).setPeripheralMode(peripheral, 1);
                    ((PeripheralLevelJob) peripheralController).setPeripheralMode(peripheral, 2);
                }

            } catch (JobFailedException e) {
                ErrorLogger.log(e);
            }
            stateStore.setPeripheralUpdating(mac, true);
            adapter.notifyItemChanged(stateStore.indexOfPeripheral(mac));
        }
    }

    /**
     * Addresses the device by peripheral id rather than by the info object, and passes the
     * requested state straight through.
     */
    private void setLedAdapterPower(boolean isOn) {
        for (String mac : controlPanel.getSelectedPeripheralMacList()) {
            DKPeripheralInfo peripheral = deviceManager.getPeripheralByMacAddress(mac);
            if (peripheral == null) continue;
            if (PeripheralTypeChecker.INSTANCE.isPoweredOn(peripheral, smartHomeApi, deviceManager) == isOn)
                continue;
            try {
                ((PowerService) peripheralController).setPower(peripheral.getPeripheralId(), isOn);
            } catch (JobFailedException e) {
                ErrorLogger.log(e);
            }
            stateStore.setPeripheralUpdating(mac, true);
            adapter.notifyItemChanged(stateStore.indexOfPeripheral(mac));
        }
    }

    /**
     * Same pattern, sending turn-on or turn-off by peripheral id.
     */
    private void setRgbLightPower(boolean isOn) {
        for (String mac : controlPanel.getSelectedPeripheralMacList()) {
            DKPeripheralInfo peripheral = deviceManager.getPeripheralByMacAddress(mac);
            if (peripheral == null) continue;
            if (PeripheralTypeChecker.INSTANCE.isPoweredOn(peripheral, smartHomeApi, deviceManager) == isOn)
                continue;
            try {
                if (isOn) {
                    ((RemoteControlJobs) peripheralController).turnOn(peripheral.getPeripheralId());
                } else
                    ((RemoteControlJobs) peripheralController).turnOff(peripheral.getPeripheralId());

            } catch (JobFailedException e) {
                ErrorLogger.log(e);
            }
            stateStore.setPeripheralUpdating(mac, true);
            adapter.notifyItemChanged(stateStore.indexOfPeripheral(mac));
        }
    }

    /**
     * Same pattern, mapping the flag to PowerState ON or OFF for the air conditioner job.
     */
    private void setAirConPower(boolean isOn) {
        for (String mac : controlPanel.getSelectedPeripheralMacList()) {
            DKPeripheralInfo peripheral = deviceManager.getPeripheralByMacAddress(mac);
            if (peripheral == null) continue;
            if (PeripheralTypeChecker.INSTANCE.isPoweredOn(peripheral, smartHomeApi, deviceManager) == isOn)
                continue;
            try {
                if (isOn) {
                    ((AirConditionerJobs) peripheralController).setPowerState(peripheral.getPeripheralId(), PowerState.ON);
                } else
                    ((AirConditionerJobs) peripheralController).setPowerState(peripheral.getPeripheralId(), PowerState.OFF);

            } catch (JobFailedException e) {
                ErrorLogger.log(e);
            }
            stateStore.setPeripheralUpdating(mac, true);
            adapter.notifyItemChanged(stateStore.indexOfPeripheral(mac));
        }
    }

    /**
     * Same skip, send, flag and redraw pattern, keyed by peripheral id.
     */
    private void setRgbStripPower(boolean isOn) {
        for (String mac : controlPanel.getSelectedPeripheralMacList()) {
            DKPeripheralInfo peripheral = deviceManager.getPeripheralByMacAddress(mac);
            if (peripheral == null) continue;
            if (PeripheralTypeChecker.INSTANCE.isPoweredOn(peripheral, smartHomeApi, deviceManager) == isOn)
                continue;
            try {
                if (isOn) {
                    ((DeviceStateJobs) peripheralController).getDeviceState(peripheral.getPeripheralId());
                } else
                    ((DeviceStateJobs) peripheralController).resetDevice(peripheral.getPeripheralId());

            } catch (JobFailedException e) {
                ErrorLogger.log(e);
            }
            stateStore.setPeripheralUpdating(mac, true);
            adapter.notifyItemChanged(stateStore.indexOfPeripheral(mac));
        }
    }

    /**
     * Same pattern, mapping the flag to PowerControl ON or OFF for the dehumidifier job.
     */
    private void setDehumidifierPower(boolean isOn) {
        for (String mac : controlPanel.getSelectedPeripheralMacList()) {
            DKPeripheralInfo peripheral = deviceManager.getPeripheralByMacAddress(mac);
            if (peripheral == null) continue;
            if (PeripheralTypeChecker.INSTANCE.isPoweredOn(peripheral, smartHomeApi, deviceManager) == isOn)
                continue;
            try {
                if (isOn) {
                    ((DehumidifierJobs) peripheralController).setDehumidPower(peripheral.getPeripheralId(), PowerControl.ON);
                } else
                    ((DehumidifierJobs) peripheralController).setDehumidPower(peripheral.getPeripheralId(), PowerControl.OFF);

            } catch (JobFailedException e) {
                ErrorLogger.log(e);
            }
            stateStore.setPeripheralUpdating(mac, true);
            adapter.notifyItemChanged(stateStore.indexOfPeripheral(mac));
        }
    }
}
