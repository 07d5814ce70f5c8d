/*
 * Contract for a loading or status view: finish it, set its status tag, and report whether it is
 * showing.
 */
package com.common.account.core;

public interface LoadingView {
    void finish();
    void setStatusTag(String statusTag);
    boolean isShowing();
}
