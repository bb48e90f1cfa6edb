/*
 * Looks up a localized message by key in the i18n/acvip bundle, using the locale from LocaleHolder
 * or the JVM default locale when that is null.
 */
package com.telnonor.antvip.common.utils;

import java.util.Locale;
import java.util.ResourceBundle;

public class ResourceBundleAdaptor {

    public String get(String key) {
        Locale locale = LocaleHolder.getLocale();

        ResourceBundle resourceBundle = null;
        if (locale== null) {
            resourceBundle = ResourceBundle.getBundle("i18n/acvip");
        } else {
            resourceBundle = ResourceBundle.getBundle("i18n/acvip", locale);
        }
        if (resourceBundle == null) {
            return null;
        }

        // ResourceBundle.getString throws MissingResourceException for an absent key instead of
        // returning null.
        String res = resourceBundle.getString(key);
        return res;
    }
}
