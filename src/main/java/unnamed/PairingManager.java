package unnamed;

import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKLaunchPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

/**
 * Pairs the peripheral PeripheralSearchManager found with the gateway that found it, using the PIN
 * code the user typed (the SDK's addPeripheralToGateway). The outcome goes on the EventBus:
 * PeripheralAddedEvent with the new peripheral's MAC address, or ResultCodeEvent with the failing
 * code (a wrong PIN gives ADD_PERIPHERAL_PIN_CODE_NOT_VALID; the SDK gives UNKNOWN when the gateway
 * does not answer in time). startPairing(type, region) first searches and asks for the PIN with
 * PincodeRequiredEvent (the light and thermostat steps).
 */
public enum PairingManager {
    INSTANCE;

    private final PeripheralSearchManager.SearchCallback pairingSearch = new PeripheralSearchManager.SearchCallback() {
        @Override
        public void onFound() {
            EventBus.INSTANCE.post(new PincodeRequiredEvent());
        }

        @Override
        public void onNotFound() {
            EventBus.INSTANCE.post(new PairingNotFoundEvent());
        }

        @Override
        public void onMaxAmountReached() {
            EventBus.INSTANCE.post(new MaxAmountReachedEvent());
        }

        @Override
        public void onFailed(int resultCode) {
            EventBus.INSTANCE.post(new NotSuccessfulEvent());
        }
    };

    /** The found peripheral being added, while the gateway works on it. */
    private DKPeripheralInfo pairing;

    /** Called before a pairing step starts: any earlier search and its result are dropped. */
    public void prepare() {
        reset();
    }

    public synchronized void reset() {
        pairing = null;
        PeripheralSearchManager.INSTANCE.resetSearch();
    }

    /** Searches the region's gateways for a peripheral of the type, then asks for its PIN code. */
    public void startPairing(int peripheralType, int regionId) {
        PeripheralSearchManager search = PeripheralSearchManager.INSTANCE;
        search.search(peripheralType, search.gatewaysOfRegion(regionId), pairingSearch);
    }

    /** Adds the found peripheral to its gateway with this PIN code. */
    public void startPairing(String pincode) {
        DKPeripheralInfo found = PeripheralSearchManager.INSTANCE.getFoundPeripheral();
        String gatewayMac = PeripheralSearchManager.INSTANCE.getFoundGatewayMac();
        if (found == null || gatewayMac == null) {
            EventBus.INSTANCE.post(new PeripheralNotFoundEvent());
            return;
        }
        if (SmartHomeHolder.getDeviceManager().isPeripheralExist(found.getMacAddress())) {
            EventBus.INSTANCE.post(new AlreadyRegisteredEvent());
            return;
        }
        try {
            int taskId = SmartHomeHolder.getCentralController().getSequenceTaskId();
            synchronized (this) {
                pairing = found;
            }
            PeripheralSearchManager.INSTANCE.listen();
            SmartHomeHolder.getCentralController().addPeripheralToGateway(new DKLaunchPeripheralInfo(
                    gatewayMac, found.getMacAddress(), found.getPeripheralType(), pincode, taskId));
        } catch (InvalidParameterException | NotInitializedException e) {
            ErrorLogger.log(e);
            synchronized (this) {
                pairing = null;
            }
            EventBus.INSTANCE.post(new NotSuccessfulEvent());
        }
    }

    /** After a wrong PIN code: the same peripheral again with the new code. */
    public void retryPairing(String pincode) {
        startPairing(pincode);
    }

    /** The screen that waited for a search left; a pairing already sent to the gateway goes on. */
    public void stopPairing() {
        PeripheralSearchManager.INSTANCE.stopSearch();
    }

    void onAddResult(int resultCode, String macAddress) {
        synchronized (this) {
            if (pairing == null) {
                return;
            }
            pairing = null;
        }
        if (resultCode == DKResultCode.RESULT_OK.getValue() && macAddress != null) {
            EventBus.INSTANCE.post(new PeripheralAddedEvent(macAddress));
        } else {
            EventBus.INSTANCE.post(new ResultCodeEvent(resultCode));
        }
    }
}
