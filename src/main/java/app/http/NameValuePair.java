/*
 * A Pair of strings that throws IllegalArgumentException for a null key or value; empty strings
 * are still accepted.
 */
package app.http;

import android.util.Pair;

public final class NameValuePair extends Pair {
    public NameValuePair(String str, String str2) {
        super(str, str2);
        if (str == null) {
            throw new IllegalArgumentException("key may not be null");
        } else if (str2 == null) {
            throw new IllegalArgumentException("value may not be null");
        }
    }
}
