package listener;

/**
 * Banner and native banner events.
 */
public interface AdEventListener extends AdListener2 {
}
