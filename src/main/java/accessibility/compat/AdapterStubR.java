/*
 * Abstract subclass of AndroidUtils that declares no members of its own.
 */
package accessibility.compat;

import app.utils.AndroidUtils;

public abstract class AdapterStubR extends AndroidUtils {
}
