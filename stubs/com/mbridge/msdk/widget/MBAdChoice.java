// Stand-in for the Mintegral (MBridge) ads SDK: not the real SDK.
package com.mbridge.msdk.widget;

import android.content.Context;
import android.widget.TextView;

import com.mbridge.msdk.out.Campaign;

/**
 * The ad-choice mark shown on a native ad.
 */
public class MBAdChoice extends TextView {

    public MBAdChoice(Context context) {
        super(context);
        setText("AdChoices");
    }

    public void setCampaign(Campaign campaign) {
        setContentDescription("AdChoices: " + campaign.getAppName());
    }
}
