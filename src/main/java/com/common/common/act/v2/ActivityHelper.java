/*
 * Holds one process-wide instance whose timeout flag isTimeoutDisabled reports. The flag starts
 * false.
 */
package com.common.common.act.v2;

/**
 * Launch settings of the host's activities.
 */
public class ActivityHelper {

    private static final ActivityHelper instance = new ActivityHelper();
    private boolean timeoutDisabled;

    public static ActivityHelper getInstance() {
        return instance;
    }

    public boolean isTimeoutDisabled() {
        return timeoutDisabled;
    }
}
