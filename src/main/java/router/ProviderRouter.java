/*
 * Resolves an interface to an implementation at run time through java.util.ServiceLoader.
 */
package router;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * Finds the provider registered for an interface through META-INF/services: the library ships
 * its own, and the host app registers the rest the same way.
 */
public class ProviderRouter {

    private static final ProviderRouter instance = new ProviderRouter();

    public static ProviderRouter getInstance() {
        return instance;
    }

    /**
     * The first provider registered for the interface, or null when none is.
     */
    public <T> T getProvider(Class<T> providerClass) {
        // A new ServiceLoader is made on each call, so each call creates a new provider instance.
        // When several are registered, the first in loader order wins.
        Iterator<T> providers = ServiceLoader.load(providerClass).iterator();
        return providers.hasNext() ? providers.next() : null;
    }
}
