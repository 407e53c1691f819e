/*
 * Picks a locale code the SDK supports for the device language and pushes it to the signed-in
 * user's preferred language setting. init stores the context and builds localesByLanguage from
 * SUPPORTED_LOCALES, so getCurrentLocaleCode and syncPreferredLanguage need init to have run
 * first. A locale is kept when both its language and its country are listed. Otherwise another
 * listed country of the same language is used, and an unlisted language falls back to en_US.
 */
package unnamed;

import android.content.Context;

import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKUserInfo;
import com.velrobex.smarthomesdk.interfaces.DKSimpleResultListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

/**
 * 1. Handles preferred lang flags
 * 2. Ensures preferred lang is supported by SDK
 */
public enum LocaleManager {
    INSTANCE;

    /**
     * Repeated entries do no harm, because the countries go into a set for each language.
     */
    private static final String[] SUPPORTED_LOCALES = new String[] { "ar_EG", "ar_IL", "bg_BG", "ca_ES", "cs_CZ", "da_DK", "de_AT", "de_CH", "de_DE", "de_LI", "el_GR",
            "en_AU", "en_CA", "en_GB", "en_IE", "en_IN", "en_NZ", "en_SG", "en_US", "en_ZA", "es_US", "fi_FI", "fr_BE", "fr_CA", "fr_CH", "fr_FR",
            "he_IL", "hi_IN", "hr_HR", "hu_HU", "id_ID", "it_CH", "it_IT", "ko_KR", "lt_LT", "lv_LV", "nb_NO", "nl_BE", "nl_NL", "pt_BR", "pt_PT",
            "ro_RO", "sk_SK", "sl_SI", "sv_SE", "th_TH", "tl_PH", "tr_TR", "uk_UA", "vi_VN", "zh_CN", "zh_TW", "ar_EG", "ar_IL", "bg_BG", "ca_ES",
            "cs_CZ", "da_DK", "de_AT", "de_CH", "de_DE", "de_LI", "el_GR", "en_AU", "en_CA", "en_GB"
    };
    /**
     * Static, so it outlives init calls; a second init adds the same pairs again and leaves the
     * sets unchanged.
     */
    private static HashMap<String, HashSet<String>> localesByLanguage = new HashMap<>();
    private Context context;

    public void init(Context context) {
        this.context = context;
        buildLanguageIndex();
    }

    private void buildLanguageIndex() {
        for (int i = 0; i < SUPPORTED_LOCALES.length; i++) {
            // Each entry is a language and a country; for example, de_CH becomes key de with CH
            // added to its set.
            String[] split = SUPPORTED_LOCALES[i].split("_");
            if (!localesByLanguage.containsKey(split[0])) {
                HashSet<String> set = new HashSet<>();
                localesByLanguage.put(split[0], set);
            }

            localesByLanguage.get(split[0]).add(split[1]);
        }
    }

    public String getCurrentLocaleCode() {
        return getSupportedLocaleCode(context.getResources().getConfiguration().locale);
    }

    public String getSupportedLocaleCode(Locale locale) {
        String language = locale.getLanguage();
        if (language.contains("_#")) {
            language = language.split("_#")[0];
            String[] split = language.split("-");
            language = split[0];
        }

        // For example, ja with any country returns en_US, since no ja entry is listed.
        if (!localesByLanguage.containsKey(language)) {
            return "en_US";
        } else {
            // example is "de_AT" (language="de" country="AT")
            if (localesByLanguage.get(language).contains(locale.getCountry())) {
                String localeCode = locale.toString().replace("_", "_");
                // Locale.toString adds _# and the script when a script is set, as in zh_TW_#Hant,
                // so this branch rebuilds the plain code zh_TW.
                if (localeCode.contains("_#")) {
                    return language + "_" + locale.getCountry();
                }
                return localeCode;
            } else {
                // Covers a listed language with an unlisted country, such as de_BE. The result is
                // de plus whichever country the HashSet yields first, and since HashSet iteration
                // order is undefined, this code does not fix which country that is.
                HashSet<String> set = localesByLanguage.get(language);
                String[] strings = set.toArray(new String[set.size()]);
                return language + "_" + strings[0];
            }
        }
    }

    /**
     * Does nothing when no user is signed in or the codes already match. The update's success and
     * failure callbacks are both empty, so the outcome is not acted on here.
     */
    public void syncPreferredLanguage() {
        try {
            DKUserInfo currentUser = DKCentralController.getInstance().getCurrentUser();
            if (currentUser == null) {
                return;
            }
            String currentLocaleCode = getCurrentLocaleCode();
            if (!currentLocaleCode.equals(currentUser.getPreferLang())) {
                DKCentralController.getInstance().updatePreferLanguage(currentLocaleCode, new DKSimpleResultListener() {
                    @Override
                    public void onSuccess() {}

                    @Override
                    public void onFailed(int action, String message) {}
                });
            }
        } catch (NotInitializedException | InvalidParameterException e) {
            ErrorLogger.log(e);
        }
    }
}
