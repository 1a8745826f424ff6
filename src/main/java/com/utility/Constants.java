/*
 * Public static final string constants for the app ID and one position ID per ad format; literal
 * constants are inlined into callers at compile time, so dependent classes must be recompiled
 * after a change.
 */
package com.utility;

/**
 * Declared final, so it cannot be subclassed.
 */
public final class Constants {
    public static final String APP_ID   = "YOUR_APP_ID";           // 此ID为APPID样例，App需要替换为自己的ID

    public static final String SPLASH_POS_ID      = "YOUR_SPLASH_POS_ID"; // splash
    public static final String BANNER_POS_ID      = "YOUR_BANNER_POS_ID"; // banner
    public static final String MIX_BANNER_POS_ID  = "YOUR_MIX_BANNER_POS_ID";
    public static final String INTERSTITIAL_POS_ID = "YOUR_INTERSTITIAL_POS_ID";
    /**
     * Holds the same string as INTERSTITIAL_POS_ID, so both names resolve to one position.
     */
    public static final String INTERSTITIAL_VIDEO_POS_ID = "YOUR_INTERSTITIAL_POS_ID";
    public static final String NATIVE_640X320_TEXT_IMG_POS_ID        = "YOUR_NATIVE_640X320_POS_ID";
    public static final String NATIVE_512X512_TEXT_ICON_POS_ID       = "YOUR_NATIVE_512X512_POS_ID";
    /**
     * The advanced native IDs repeat the values of the plain native IDs of matching size.
     */
    public static final String NATIVE_ADVANCE_640X320_TEXT_IMG_POS_ID  = "YOUR_NATIVE_640X320_POS_ID";
    public static final String NATIVE_ADVANCE_512X512_TEXT_ICON_POS_ID = "YOUR_NATIVE_512X512_POS_ID";
    public static final String REWARD_VIDEO_POS_ID = "YOUR_REWARD_VIDEO_POS_ID"; //reward

}
