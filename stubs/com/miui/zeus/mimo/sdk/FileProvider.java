// Stand-in for the MiMo ad SDK's file provider (the SDK is not served by any registry here):
// androidx's FileProvider under the SDK's name, so getUriForFile works as the callers expect.
package com.miui.zeus.mimo.sdk;

public class FileProvider extends androidx.core.content.FileProvider {
}
