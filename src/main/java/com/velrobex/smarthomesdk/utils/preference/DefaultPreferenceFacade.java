/*
 * Stores preference values through a fixed pipeline. On write, a value is converted to a string,
 * encrypted, prefixed with the current account, serialized together with the value, and saved
 * under the key. Reading reverses each step. The encryption key is an MD5 hash of the account
 * email plus the server application id, so values can be read back only under the same account and
 * application id. Failures at any step end in false or null and are logged, not thrown.
 */
package com.velrobex.smarthomesdk.utils.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrobex.smarthomesdk.control.InformationManager;
import com.velrobex.smarthomesdk.control.UserInformationController;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.def.exceptions.PreferenceGetFailedException;
import com.velrobex.smarthomesdk.info.DKUserInfo;
import com.velrobex.smarthomesdk.transmission.serverconfig.ServerConfigFactory;
import com.velrobex.smarthomesdk.utils.DKConverter;

import unnamed.ErrorLogger;

public class DefaultPreferenceFacade implements PreferenceFacade {
    private final Encryption encryption;

    private final Storage storage;

    private final Converter converter;

    private final Serializer serializer;

    private final LogInterceptor logInterceptor;

    /**
     * Wraps the account name in front of the cipher text, as in "_acct_" followed by the data.
     */
    private static final String DELIMITER = "_";

    public DefaultPreferenceFacade(PreferenceBuilder builder, String category) {
        this.encryption = builder.getEncryption();
        this.storage = builder.getStorage(category);
        this.converter = builder.getConverter();
        this.serializer = builder.getSerializer();
        this.logInterceptor = builder.getLogInterceptor();

        log("Preference.init -> Encryption : " + encryption.getClass().getSimpleName());
    }

    @Override
    public <T> boolean put(String key, T value) {
        PreferenceUtils.checkNull("Key", key);
        log("Preference.put -> key: " + key + ", value: " + value);

        // A null value removes the key instead of storing anything.
        if (value == null) {
            log("Preference.put -> Value is null. Any existing value will be deleted with the given key");
            return delete(key);
        }

        String converted = converter.toString(value);
        log("Preference.put -> Converted to " + converted);

        if (converted == null) {
            log("Preference.put -> Converter failed");
            return false;
        }

        String encrypted = null;
        try {
            // The key string given to the encryption is the account-derived hash, not the
            // preference key.
            encrypted = encryption.encrypt(createEncryptionKey(), converted);
            log("Preference.put -> Encrypted to  " + encrypted);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        if (encrypted == null) {
            log("Preference.put -> Encryption failed");
            return false;
        }
        // Example: account "acct" and cipher text "QkFT" become "_acct_QkFT"; with no known
        // account the result is "__QkFT".
        encrypted = decorateEncryptedData(encrypted);

        // The original value is passed as well, so the serializer can record what is needed to
        // rebuild it later.
        String serialized = serializer.serialize(encrypted, value);
        log("Preference.put -> Serialized to" + serialized);

        if (serialized == null) {

            log("Preference.put -> Serialization failed");
            return false;
        }

        if (storage.put(key, serialized)) {
            log("Preference.put -> Stored successfully");
            return true;
        } else {
            log("Preference.put -> Store operation failed");
            return false;
        }
    }

    @Override
    public <T> T get(String key) {

        log("Preference.get -> key: " + key);

        if (key == null) {
            log("Preference.get -> null key, returning null value ");
            return null;
        }

        String fromStorage;

        try {
            fromStorage = (String) storage.get(key);
        } catch (PreferenceGetFailedException e) {
            return null;
        }

        log("Preference.get -> Fetched from storage : " + fromStorage);

        if (fromStorage == null) {
            log("Preference.get -> Fetching from storage failed");
            return null;
        }

        DataInfo deserialized;
        try {
            deserialized = serializer.deserialize(fromStorage);
        } catch (PreferenceGetFailedException e) {
            // Any other data that fails to deserialize is treated as absent.
            if (!fromStorage.contains(":")) {
                return null;
            }
            // data that cannot be deserialized but contains ':' is handed back as stored
            return (T) fromStorage;
        }
        log("Preference.get -> Deserialized");

        if (deserialized == null) {
            log("Preference.get -> Deserialization failed");
            return null;
        }

        String decrypted = null;
        try {
            // The account prefix must be removed before decrypting, because it was added after
            // encryption.
            String deDecoratedEncryptedData = deDecorateDecryptedData(deserialized.cipherText);
            decrypted = encryption.decrypt(createEncryptionKey(), deDecoratedEncryptedData);
            log("Preference.get -> Decrypted to : " + decrypted);
        } catch (Exception e) {
            log("Preference.get -> Decrypt failed: " + e.getMessage());
        }

        if (decrypted == null) {
            log("Preference.get -> Decrypt failed");
            return null;
        }

        T converted = null;
        try {
            // DataInfo from the serializer tells the converter what to rebuild; a converter
            // exception leaves the result null.
            converted = converter.fromString(decrypted, deserialized);
            log("Preference.get -> Converted to : " + converted);
        } catch (Exception e) {
            log("Preference.get -> Converter failed");
        }

        return converted;
    }

    /**
     * The account comes from the current user's email, or else from the saved "EMAIL" preference.
     * If the controller is not initialized, it stays empty.
     */
    private String decorateEncryptedData(String encryptedData) {
        String account = "";

        try {
            DKUserInfo userInfo = UserInformationController.getInstance().getCurrentUser();

            if (userInfo != null) {
                account = userInfo.getEmail();
            }
            if (userInfo == null || account == null || account.isEmpty()) {
                account = getSavedAccount();
            }
        } catch (NotInitializedException e) {
            ErrorLogger.log(e);
        }

        return DELIMITER + account + DELIMITER + encryptedData;
    }

    /**
     * Returns "" when there is no context or no saved value.
     */
    private String getSavedAccount() {
        Context context = InformationManager.getInstance().getContext();
        if (context == null) {
            return "";
        }

        SharedPreferences setting = context.getSharedPreferences("EMAIL", Context.MODE_PRIVATE);
        if (setting == null) {
            return "";
        }

        return setting.getString("EMAIL", "");
    }

    private String deDecorateDecryptedData(String encryptedData) {
        boolean isDecorated = false;
        // The split gives three parts only when neither the account nor the cipher text contains
        // "_". A value prefixed with the current account is also recognised further below.
        String[] splitStrings = encryptedData.split("_");
        String account = null;
        String originValue = null;
        // Example: "_acct_QkFT" splits into "", "acct", "QkFT"; "__QkFT" splits into "", "",
        // "QkFT", so originValue is "QkFT".
        if (splitStrings.length == 3) {
            isDecorated = true;
            account = splitStrings[1];
            originValue = splitStrings[2];
        }

        String currentAccount = "";
        try {
            DKUserInfo userInfo = UserInformationController.getInstance().getCurrentUser();
            if (userInfo != null) {
                currentAccount = userInfo.getEmail();
            }

            if (userInfo == null || currentAccount == null || currentAccount.isEmpty()) {
                currentAccount = getSavedAccount();
            }
        } catch (NotInitializedException e) {
            ErrorLogger.log(e);
        }

        // With no known account, originValue is returned; it stays null unless the split above
        // gave three parts.
        if (currentAccount.isEmpty()) {
            return originValue;
        }

        if (isDecorated && currentAccount.equals(account)) {
            return originValue;
        }

        // Covers accounts that contain "_". For example, for account "a_b", "_a_b_QkFT" splits
        // into four parts and is caught here instead.
        String accountPrefix = DELIMITER + currentAccount + DELIMITER;
        if (encryptedData.startsWith(accountPrefix)) {
            return encryptedData.substring(accountPrefix.length());
        }

        // Anything else is passed on unchanged, including a value decorated for a different
        // account.
        return encryptedData;
    }

    /**
     * An empty account is still combined with the application id before hashing.
     */
    private String createEncryptionKey() {

        String key = "";
        try {
            DKUserInfo userInfo = UserInformationController.getInstance().getCurrentUser();
            if (userInfo != null) {
                key = userInfo.getEmail();
            }

            if (userInfo == null || key == null || key.isEmpty()) {
                key = getSavedAccount();
            }
        } catch (NotInitializedException e) {
            ErrorLogger.log(e);
        }

        return DKConverter.convertToMD5(key + ServerConfigFactory.getServerApplicationId());
    }

    /**
     * A missing key, a stored null and any failed read all give defaultObject.
     */
    @Override
    public <T> T get(String key, T defaultObject) {
        T value = get(key);
        return value == null ? defaultObject : value;
    }

    @Override
    public long count() {
        return storage.count();
    }

    @Override
    public void destroy() {
        // Not implemented
    }

    @Override
    public boolean deleteAll() {
        return storage.deleteAll();
    }

    @Override
    public boolean delete(String key) {
        return storage.delete(key);
    }

    @Override
    public boolean contains(String key) {
        return storage.contains(key);
    }

    @Override
    public boolean isBuilt() {
        // Always true once this facade exists.
        return true;
    }

    private void log(String message) {
        logInterceptor.onLog(message);
    }
}
