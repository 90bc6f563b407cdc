// Stand-in for the MiMo ad SDK's com.miui.zeus.mimo.sdk.utils.error.MimoAdError (no registry
// serves the SDK): the error codes and messages the tree reports.
package com.miui.zeus.mimo.sdk.utils.error;

public enum MimoAdError {
    ERROR_2001(2001, "no ad returned"),
    ERROR_3001(3001, "render failed"),
    ERROR_3008(3008, "empty template");

    public final int ERROR_CODE;
    public final String ERROR_MSG;

    MimoAdError(int code, String msg) {
        ERROR_CODE = code;
        ERROR_MSG = msg;
    }
}
