/*
 * Looks up resource ids by name in the app's own package through the application context; the
 * framework takes the arguments in the order name, type, package.
 */
package resource;

import com.common.common.AppContext;

public class ResourceUtils {

    /**
     * The id of the app's resource of the given type ("drawable", "string", "dimen") and name, 0
     * when there is none.
     */
    public static int getIdentifier(String type, String name) {
        return AppContext.getContext().getResources().getIdentifier(name, type, AppContext.getContext().getPackageName());
    }
}
