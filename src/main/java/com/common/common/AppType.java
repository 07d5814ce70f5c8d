/*
 * Names the two ways the library can be hosted.
 */
package com.common.common;

/**
 * Whether the library runs inside a whole app or as an SDK in another one.
 */
public enum AppType {
    APP, SDK
}
