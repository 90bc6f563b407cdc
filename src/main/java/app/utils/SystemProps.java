/*
 * Two lookups of a system property by key: the one-argument form maps an empty value to null, and
 * the two-argument form returns the fallback whenever reflection or the call fails.
 */
package app.utils;

import android.annotation.SuppressLint;

/**
 * Reads Android system properties (android.os.SystemProperties is hidden, so it is reached by
 * reflection); null or the default when the property is unset or cannot be read.
 */
public final class SystemProps {
    private SystemProps() {
    }

    public static String get(String key) {
        // An empty value counts as unset, so a property that is explicitly set to empty also
        // yields null.
        String value = get(key, "");
        return value.isEmpty() ? null : value;
    }

    @SuppressLint("PrivateApi")
    public static String get(String key, String defValue) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            // The hidden method is static, so invoke gets a null receiver; the class and method
            // are looked up again on every call.
            Object value = properties.getMethod("get", String.class, String.class).invoke(null, key, defValue);
            return value != null ? (String) value : defValue;
        } catch (Exception e) {
            return defValue;
        }
    }
}
