// Stand-in for the InMobi SDK: not the real SDK.
package com.inmobi.ads;

/**
 * Empty here; InMobi's carries a status code and message.
 */
public class InMobiAdRequestStatus {
}
