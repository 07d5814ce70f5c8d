package plugin;

/**
 * Marks a part the login module plugs in: a login channel or the loading view factory.
 */
public interface BasePlugin {
}
