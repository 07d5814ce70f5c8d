/*
 * Holds one static flag that setLocationInEur sets.
 */
package com.common.game;

/**
 * Game-side state that the consent flow updates.
 */
public class GameHelper {

    private static boolean locationInEur;

    public static void setLocationInEur(boolean inEur) {
        locationInEur = inEur;
    }
}
