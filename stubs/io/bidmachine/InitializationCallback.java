// Stand-in for the BidMachine SDK (not rebuilt): told once the SDK has started.
package io.bidmachine;

public interface InitializationCallback {

    void onInitialized();
}
