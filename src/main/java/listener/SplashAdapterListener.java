package listener;

/**
 * Splash events.
 */
public interface SplashAdapterListener extends AdListener2 {
}
