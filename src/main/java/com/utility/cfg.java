/*
 * Central string constants for ad placements and tracking events, so each id and event name is
 * spelled once.
 */
package com.utility;

/**
 * The app's ids and the names of the events that SendPoint reports. Ids that Constants already
 * holds are taken from there.
 */
public final class cfg {
    public static final String appid = Constants.APP_ID;

    public static final String BANNER_POS_ID = Constants.BANNER_POS_ID;
    public static final String INTERSTITIAL_POS_ID = Constants.INTERSTITIAL_POS_ID;
    public static final String REWARD_VIDEO_POS_ID = Constants.REWARD_VIDEO_POS_ID;
    /**
     * Unlike the three above, these ids are defined here rather than taken from Constants.
     */
    public static final String FULLSCREEN_POS_ID = "YOUR_FULLSCREEN_POS_ID";
    public static final String NATIVEADPAGE_POS_ID = "YOUR_NATIVEADPAGE_POS_ID";
    public static final String NATIVEBOTTOM_AD_1 = "YOUR_NATIVEBOTTOM_POS_ID";

    /**
     * Event names that tracking sends as evt; the field MainActivity is a string, not the activity
     * class.
     */
    public static final String MainActivity = "MainActivity";
    public static final String LoadingStep_1 = "LoadingStep_1";
    public static final String LoadingStep_2 = "LoadingStep_2";
    public static final String RefusePrivacy = "RefusePrivacy";
    public static final String AgreePrivacy = "AgreePrivacy";
}
