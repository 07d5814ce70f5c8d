/*
 * Plain holder for one zone's settings. SdkManager keeps these in a map that MaxBiddingHelper
 * walks, looking through each zone's adPlatConfigs. Collections start empty, not null.
 */
package config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An ad zone (a place in the app that shows ads) and the platforms configured for it.
 */
public class AdzConfig {

    /**
     * The adzType value that marks a video zone.
     */
    public static final int ADZ_TYPE_VIDEO = 4;

    public String adzId = "";

    public String adzCode = "";

    public int adzType;

    /**
     * Highest revenue (USD) still reported as a purchase, per platform id as a string.
     */
    public Map<String, Double> priceFilterMap = new HashMap<>();

    public Map<String, String> customParams = new HashMap<>();

    public int bannerType;

    /**
     * 0 turns off the Mobile Ads SDK's mediation adapter initialisation.
     */
    public int admobMediationAutoInit = 1;

    public List<AdPlatConfig> adPlatConfigs = new ArrayList<>();
}
