/*
 * Holds the user's display settings (temperature and distance units, currency, system type) plus a
 * per-device region map, caching each in a field and persisting it through PreferenceHelper. Unit,
 * currency and system-type values are stored under the current user's email, so they are read or
 * written only while the controller reports a user; regions live in a shared AQI-scoped map
 * instead. loadSettings first migrates old scope-level values into the per-user store, then fills
 * every cache. The unit and system-type getters reload lazily while their field is null.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.MacAddressListEmptyException;
import com.velrobex.smarthomesdk.def.TemperatureType;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKUserInfo;

import java.util.HashMap;

public enum HomeSettings {
  INSTANCE;

  private TemperatureType temperatureUnit;
  private DistanceUnit distanceUnit;
  private Currency currency;
  private SystemType systemType;

  /**
   * Peripheral MAC to Region code; replaced wholesale by loadRegions and written back in full on
   * every setRegion.
   */
  private HashMap<String, Integer> regions = new HashMap<>();

  /**
   * Moves a value from the scope-level store into the per-user store; -1 marks an absent key, so
   * nothing is copied when the key was never set.
   */
  private void syncSetting(PreferenceHelper.PreferenceScope scope,
                           PreferenceHelper.PreferenceKey key) {
    int value = PreferenceHelper.INSTANCE.getInt(scope, key, -1);
    if (value != -1) {
      saveSetting(scope, key, value);
    }
  }

  /**
   * The old entry is removed only when a user exists, so without one the value stays put and a
   * later sync can still migrate it.
   */
  private void saveSetting(PreferenceHelper.PreferenceScope scope,
                           PreferenceHelper.PreferenceKey key, int value) {
    DKUserInfo user = fetchCurrentUser();
    if (user != null) {
      PreferenceHelper.INSTANCE.removePref(scope, key);
      PreferenceHelper.INSTANCE.putValue(user.getEmail(), key.name(), value);
    }
  }

  /**
   * The field changes even without a user, so the unit holds for this session but is not
   * persisted.
   */
  public void setTemperatureUnit(TemperatureType type) {
    temperatureUnit = type;
    DKUserInfo user = fetchCurrentUser();
    if (user != null) {
      PreferenceHelper.INSTANCE.putValue(user.getEmail(),
          PreferenceHelper.PreferenceKey.UNIT_OF_TEMPERATURE.name(), type.getValue());
    }
  }

  /**
   * When the field is null and no user is present, the load leaves it null and null is returned.
   */
  public TemperatureType getTemperatureUnit() {
    if (temperatureUnit == null) {
      return loadTemperatureUnit();
    }

    return temperatureUnit;
  }

  public void setDistanceUnit(DistanceUnit unit) {
    distanceUnit = unit;
    DKUserInfo user = fetchCurrentUser();
    if (user != null) {
      PreferenceHelper.INSTANCE.putValue(user.getEmail(), PreferenceHelper.PreferenceKey
          .UNIT_OF_DISTANCE.name(), unit.getValue());
    }
  }

  public DistanceUnit getDistanceUnit() {
    if (distanceUnit == null) {
      return loadDistanceUnit();
    }

    return distanceUnit;
  }

  /**
   * Unknown MACs fall back to TW_GB, the same value Region.fromValue uses for unknown codes.
   */
  public Region getRegion(String airPeripheralMac) {
    if (regions.containsKey(airPeripheralMac)) {
      return Region.fromValue(regions.get(airPeripheralMac));
    } else {
      return Region.TW_GB;
    }
  }

  public void setRegion(String airPeripheralMac, int region) {
    regions.put(airPeripheralMac, region);
    PreferenceHelper.INSTANCE.putMap(PreferenceHelper.PreferenceScope.AQI, PreferenceHelper.PreferenceKey.MAP, regions);
  }

  public SystemType getSystemType() {
    if (systemType == null) {
      return loadSystemType();
    }

    return systemType;
  }

  /**
   * Supported types reload before the field changes only when the type differs or was unset, and
   * again unconditionally after HomeTabs.init.
   */
  public void setSystemType(SystemType type) {
    if (systemType == null || systemType != type) {
      PeripheralResources.INSTANCE.reloadSupportedTypes();
    }

    systemType = type;
    DKUserInfo user = fetchCurrentUser();
    if (user != null) {
      PreferenceHelper.INSTANCE.putValue(user.getEmail(), PreferenceHelper.PreferenceKey.SYSTEM_TYPE.name(), systemType.getValue());
    }

    HomeTabs.init();
    PeripheralResources.INSTANCE.reloadSupportedTypes();
  }

  /**
   * Any value other than CENTRAL, null included, yields the alarm-system label.
   */
  public String getSystemTypeLabel() {
    return AppContext.getContext().getString(systemType == HomeSettings.SystemType.CENTRAL ? R.string.string_smart_home : R.string.string_alarm_system);
  }

  public void clearSystemType() {
    systemType = null;
    DKUserInfo user = fetchCurrentUser();
    if (user != null) {
      PreferenceHelper.INSTANCE.removeKey(user.getEmail(), PreferenceHelper.PreferenceKey.SYSTEM_TYPE.name());
    }
  }

  /**
   * Null when the controller is not initialized; every caller here null-checks the result and then
   * skips per-user storage.
   */
  private DKUserInfo fetchCurrentUser() {
    DKUserInfo user = null;
    try {
      user = SmartHomeHolder.getCentralController().getCurrentUser();
    } catch (NotInitializedException e) {
      // do nothing
    }

    return user;
  }

  /**
   * The syncs must run before the loads so each load reads the migrated value; this is also the
   * only path that reads the stored currency, since getCurrency does not load lazily.
   */
  public void loadSettings() {
    syncSetting(PreferenceHelper.PreferenceScope.SETTING, PreferenceHelper.PreferenceKey.UNIT_OF_TEMPERATURE);
    syncSetting(PreferenceHelper.PreferenceScope.SETTING, PreferenceHelper.PreferenceKey.UNIT_OF_DISTANCE);
    syncSetting(PreferenceHelper.PreferenceScope.SETTING, PreferenceHelper.PreferenceKey.UNIT_OF_CURRENCY);

    loadTemperatureUnit();
    loadDistanceUnit();
    loadCurrency();
    loadRegions();
    loadSystemType();
  }

  /**
   * Starts from CENTRAL, takes the stored per-user value when a user exists, then lets
   * resolveSystemType override it from the registered devices. It returns the field, not the local
   * type, so with no devices the result is null.
   */
  private HomeSettings.SystemType loadSystemType() {
    DKUserInfo currentUser = fetchCurrentUser();
    SystemType type = SystemType.CENTRAL;
    if (currentUser != null) {
      type = SystemType.fromValue(PreferenceHelper.INSTANCE.getValue(currentUser.getEmail(), PreferenceHelper.PreferenceKey.SYSTEM_TYPE.name(), Integer.class, SystemType.CENTRAL.getValue()));
      this.systemType = type;
    }

    resolveSystemType(type);
    return systemType;
  }

  private HashMap<String, Integer> loadRegions() {
    regions = PreferenceHelper.INSTANCE.getMap(PreferenceHelper.PreferenceScope.AQI, PreferenceHelper.PreferenceKey.MAP, new HashMap<String, Integer>());
    return regions;
  }

  private HomeSettings.Currency loadCurrency() {
    DKUserInfo currentUser = fetchCurrentUser();
    if (currentUser != null) {
      currency = HomeSettings.Currency.fromValue(PreferenceHelper.INSTANCE.getValue(currentUser.getEmail(),
          PreferenceHelper.PreferenceKey.UNIT_OF_CURRENCY.name(), Integer.class, HomeSettings.Currency.DOLLAR.getValue()));
    }
    return currency;
  }

  private HomeSettings.DistanceUnit loadDistanceUnit() {
    DKUserInfo currentUser = fetchCurrentUser();
    if (currentUser != null) {
      distanceUnit = HomeSettings.DistanceUnit.fromValue(PreferenceHelper.INSTANCE.getValue(currentUser.getEmail(),
          PreferenceHelper.PreferenceKey.UNIT_OF_DISTANCE.name(), Integer.class, HomeSettings.DistanceUnit.KILOMETER.getValue()));
    }
    return distanceUnit;
  }

  public TemperatureType loadTemperatureUnit() {
    DKUserInfo currentUser = fetchCurrentUser();
    if (currentUser != null) {
      temperatureUnit = TemperatureType.valueOf(PreferenceHelper.INSTANCE.getValue(currentUser.getEmail(),
          PreferenceHelper.PreferenceKey.UNIT_OF_TEMPERATURE.name(), Integer.class,
          TemperatureType.CELSIUS.getValue()));
    }
    return temperatureUnit;
  }

  /**
   * Example: stored ALARM_SYSTEM, two registered MACs, no alarm central; the else branch sees type
   * != CENTRAL and calls setSystemType(CENTRAL), which persists it and reloads tabs and types. An
   * empty MAC list, reported as size 0 or by the exception, clears the field without persisting.
   */
  private void resolveSystemType(SystemType type) {
    // 沒有任何設備 reset
    try {
      if (PeripheralManager.INSTANCE.getMacAddresses().size() == 0) {
        systemType = null;
        return;
      }
    } catch (MacAddressListEmptyException e) {
      systemType = null;
      return;
    }

    // An alarm central forces ALARM_SYSTEM whatever the stored value was.
    if (AlarmSystemManager.INSTANCE.hasAlarmCentral()) {
      if (type != SystemType.ALARM_SYSTEM) {
        setSystemType(SystemType.ALARM_SYSTEM);
      }
    } else {
      if (type != SystemType.CENTRAL)
        try {
          if (PeripheralManager.INSTANCE.getMacAddresses().size() > 0) {
            // 有註冊設備
            setSystemType(SystemType.CENTRAL);
          }
        } catch (MacAddressListEmptyException e) {
          ErrorLogger.log(e);
        }
    }
  }

  /**
   * Unlike the unit setters, the field changes only when a user is present.
   */
  public void setCurrency(Currency currency) {
    DKUserInfo user = fetchCurrentUser();
    if (user != null) {
      this.currency = currency;
      PreferenceHelper.INSTANCE.putValue(user.getEmail(), PreferenceHelper.PreferenceKey.UNIT_OF_CURRENCY.name(), currency.getValue());
    }
  }

  /**
   * Returns the cache without loading, so it stays null until loadSettings or setCurrency runs
   * with a user present.
   */
  public Currency getCurrency() {
    return currency;
  }

  public enum SystemType {
    CENTRAL(0),
    ALARM_SYSTEM(1);

    private int value;

    SystemType(int value) {
      this.value = value;
    }

    /**
     * Any code other than 1 maps to CENTRAL, the same default loadSystemType reads with.
     */
    public static SystemType fromValue(int value) {
      switch (value) {
        case 1:
          return ALARM_SYSTEM;
        case 0:
        default:
          return CENTRAL;
      }
    }

    public int getValue() {
      return value;
    }
  }

  public enum Currency {
    EURO(0),
    DOLLAR(1);

    private int value;

    Currency(int value) {
      this.value = value;
    }

    /**
     * Unknown codes fall back to DOLLAR, also the default loadCurrency reads with.
     */
    public static Currency fromValue(int value) {
      switch (value) {
        case 0:
          return EURO;
        case 1:
          return DOLLAR;
      }
      return DOLLAR;
    }

    public int getValue() {
      return value;
    }
  }

  public enum Region {
    TW_GB(0),
    CN(1),
    US(2);

    private int value;

    Region(int value) {
      this.value = value;
    }

    public static Region fromValue(int value) {
      switch (value) {
        case 0:
          return TW_GB;
        case 1:
          return CN;
        case 2:
          return US;
      }
      return TW_GB;
    }

    public int getValue() {
      return value;
    }
  }

  public enum DistanceUnit {
    KILOMETER(0),
    MILE(1);

    private int value;

    DistanceUnit(int value) {
      this.value = value;
    }

    /**
     * Unknown codes fall back to KILOMETER, also the default loadDistanceUnit reads with.
     */
    public static DistanceUnit fromValue(int value) {
      switch (value) {
        case 0:
          return KILOMETER;
        case 1:
          return MILE;
      }
      return KILOMETER;
    }

    public int getValue() {
      return value;
    }
  }
}
