/*
 * Resolves resources by name against the app package held in GlobalContext.appContext. That
 * context must be set before any look-up.
 */
package runtime;

import android.content.Context;

/** The SDK's resources looked up by name at run time (0 or null when the app has none). */
public final class SdkResources {
    private static int find(String name, String type) {
        Context context = GlobalContext.appContext;
        // getIdentifier returns 0 when no resource of that name and type exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int layout(String name) {
        return find(name, "layout");
    }

    public static int id(String name) {
        return find(name, "id");
    }

    public static Integer drawable(String name) {
        int id = find(name, "drawable");
        // Here the id is boxed and 0 becomes null. layout and id return 0 unchanged.
        return id == 0 ? null : id;
    }
}
