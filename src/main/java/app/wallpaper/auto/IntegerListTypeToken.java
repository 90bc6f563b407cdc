/*
 * Subclass whose generic supertype records ArrayList<Integer> for runtime type lookup.
 */
package app.wallpaper.auto;

import java.util.ArrayList;

import typetoken.TypeToken;

class IntegerListTypeToken extends TypeToken<ArrayList<Integer>> {
    public IntegerListTypeToken() {
    }
}
