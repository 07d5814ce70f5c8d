// Stand-in for Facebook Audience Network (the SDK is not rebuilt): an ad the listener reports on.
package com.facebook.ads;

public interface Ad {
}
