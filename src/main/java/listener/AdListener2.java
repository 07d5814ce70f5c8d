/*
 * Adapters report each step of an ad's life (bid, load, show, click, close) through these methods.
 * Each call passes the adapter itself, so one listener can tell adapters apart. An empty default
 * means an unhandled event is dropped.
 */
package listener;

import com.jh.adapters.AdapterBase;

/**
 * The events an adapter reports to the host; the interstitial listener, and the parent of the
 * other formats' listeners. Each event is optional to handle.
 */
public interface AdListener2 {

    default void onBidPrice(AdapterBase adapter, double price) {
    }

    default void onReceiveAdSuccess(AdapterBase adapter) {
    }

    default void onReceiveAdFailed(AdapterBase adapter, String error) {
    }

    default void onShowAd(AdapterBase adapter) {
    }

    default void onShowAdError(AdapterBase adapter, int code, String message) {
    }

    default void onClickAd(AdapterBase adapter) {
    }

    default void onCloseAd(AdapterBase adapter) {
    }
}
