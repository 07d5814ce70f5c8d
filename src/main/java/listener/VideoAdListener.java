/*
 * Adds video start, completion and reward to the shared events; the reward arrives as a string.
 */
package listener;

import com.jh.adapters.AdapterBase;

/**
 * Rewarded video events; a started video is also reported as shown, a closed one as closed.
 */
public interface VideoAdListener extends AdListener2 {

    default void onVideoStarted(AdapterBase adapter) {
    }

    default void onVideoCompleted(AdapterBase adapter) {
    }

    default void onVideoRewarded(AdapterBase adapter, String reward) {
    }
}
