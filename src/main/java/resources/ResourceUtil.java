/*
 * Uses the given context's package and resources, and checks the id before getString so a missing
 * name returns "" instead of throwing.
 */
package resources;

import android.content.Context;

/**
 * Looks up the app's resources by name.
 */
public class ResourceUtil {

    /**
     * The string resource with this name, or "" when the app has none.
     */
    public static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
