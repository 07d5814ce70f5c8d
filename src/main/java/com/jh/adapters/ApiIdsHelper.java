/*
 * Splits a plat id into two numbers with integer division and remainder by 100, so the same id
 * gives both parts.
 */
package com.jh.adapters;

/**
 * The self-served SDK's ids behind a plat id: the plat id's hundreds are the SDK family and its
 * last two digits the api id, so 521 gives {5, 21}.
 */
public class ApiIdsHelper {

    public static int[] getApiIds(int platId) {
        return new int[]{platId / 100, platId % 100};
    }
}
