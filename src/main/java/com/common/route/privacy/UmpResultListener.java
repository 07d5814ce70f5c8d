/*
 * A callback with no arguments, registered through GDPRProvider.setUmpResultListener.
 */
package com.common.route.privacy;

public interface UmpResultListener {
    void onResult();
}
