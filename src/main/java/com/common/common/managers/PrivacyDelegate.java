package com.common.common.managers;

/**
 * Handed to the privacy checks; nothing calls a member of it.
 */
public interface PrivacyDelegate {
}
