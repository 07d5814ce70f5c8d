/*
 * A callback that receives a consent flow's result code, state and message.
 */
package com.common.route.privacy;

public interface NewGDPRDelegate {
    void onComplete(int code, int state, String message);
}
