package com.velrobex.smarthomesdk.transmission.serverconfig;

import android.content.Context;

import com.velrobex.smarthomesdk.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import unnamed.ErrorLogger;

/**
 * The server category in use and its config. All values come from the app's one setting,
 * res/raw/server_config.properties; each key may be overridden by the Java system property
 * "smarthome.&lt;key&gt;". The QA category (chosen by a forced determineServerCategory after a
 * login that asks for it) reads the same setting.
 */
public final class ServerConfigFactory {

    public enum ServerCategory {
        PRODUCTION, QA
    }

    private static final String PROPERTY_PREFIX = "smarthome.";

    private static final Properties sSetting = new Properties();
    private static boolean sSettingLoaded = false;
    private static volatile ServerCategory sCategory = ServerCategory.PRODUCTION;

    private static final IServerConfig SETTING_CONFIG = new IServerConfig() {
        @Override
        public String getServerUrl() {
            return getSetting(null, "server.url", null);
        }

        @Override
        public String getApiVersion() {
            return getSetting(null, "api.version", null);
        }

        @Override
        public String getServerApplicationId() {
            return getSetting(null, "application.id", null);
        }

        @Override
        public String getServerApiKey() {
            return getSetting(null, "api.key", null);
        }

        @Override
        public String getMQTTServerUrl() {
            return getSetting(null, "mqtt.host", null);
        }

        @Override
        public int getMQTTServerPort() {
            return Integer.parseInt(getSetting(null, "mqtt.port", "8883").trim());
        }
    };

    private ServerConfigFactory() {
    }

    /**
     * The value of key: the system property "smarthome.key" if set, else the setting file (read
     * through context's resources the first time a context is given), else defaultValue.
     */
    public static String getSetting(Context context, String key, String defaultValue) {
        synchronized (sSetting) {
            if (!sSettingLoaded && context != null) {
                try (InputStream in = context.getResources().openRawResource(R.raw.server_config)) {
                    sSetting.load(in);
                    sSettingLoaded = true;
                } catch (IOException | RuntimeException e) {
                    ErrorLogger.log(e);
                }
            }
            return System.getProperty(PROPERTY_PREFIX + key, sSetting.getProperty(key, defaultValue));
        }
    }

    /**
     * Without force the category in use stays (PRODUCTION at first); force selects QA.
     */
    public static ServerCategory determineServerCategory(Context context, boolean force) {
        getSetting(context, "server.url", null);
        return force ? ServerCategory.QA : sCategory;
    }

    public static void setServerCategory(ServerCategory category) {
        sCategory = category;
    }

    public static IServerConfig getServerConfig() {
        return SETTING_CONFIG;
    }

    public static String getServerUrl() {
        return getServerConfig().getServerUrl();
    }

    public static String getApiVersion() {
        return getServerConfig().getApiVersion();
    }

    public static String getServerApplicationId() {
        return getServerConfig().getServerApplicationId();
    }

    public static String getServerApiKey() {
        return getServerConfig().getServerApiKey();
    }
}
