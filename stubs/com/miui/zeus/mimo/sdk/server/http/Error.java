// Stand-in for the MiMo ad SDK's com.miui.zeus.mimo.sdk.server.http.Error (no registry serves the
// SDK): the ad-server result errors the tree names.
package com.miui.zeus.mimo.sdk.server.http;

public enum Error { NULL_RESPONSE, INVALID_RESPONSE, SERVER, NO_CONTENT }
