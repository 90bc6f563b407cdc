// Stand-in for the MiMo ad SDK's shared JSON helper (the SDK is not served by any registry here):
// one Gson instance; g() writes JSON, fromJson() reads it back for a type token.
package com.miui.zeus.mimo.sdk.utils;

import com.google.gson.Gson;

import typetoken.TypeToken;

public final class GsonHolder {
    private static final GsonHolder INSTANCE = new GsonHolder();

    private final Gson gson = new Gson();

    public static GsonHolder b() {
        return INSTANCE;
    }

    public String g(Object value) {
        return gson.toJson(value);
    }

    public <T> T fromJson(String json, TypeToken<T> typeToken) {
        return gson.fromJson(json, typeToken.getType());
    }
}
