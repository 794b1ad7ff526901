/*
 * Holds string constants for store identifiers, store page addresses for the pro and free apps and
 * the developer's app list, and a privacy policy address. The store used is chosen by the STORE
 * constant.
 */
package com.jallerel.dp.ui.managers;

public class LinkManager {

    public static final String AMAZON = "AMAZON";
    public static final String GOOGLE = "GOOGLE";
    /**
     * An alias of GOOGLE, so changing it is the one place to switch which store identifier the
     * code uses.
     */
    public static final String STORE = GOOGLE;
    public static final String SAMSUNG = "SAMSUNG";

    public static final String AMAZON_LEARN_TO_MASTER_DRUMS_PRO = "http://www.amazon.com/gp/mas/dl/android?p=com.jallerel.dp";
    public static final String AMAZON_LEARN_TO_MASTER_DRUMS_FREE = "http://www.amazon.com/gp/mas/dl/android?p=com.jallerel.df";
    public static final String AMAZON_ALL_APPS_BY_DEVELOPER = "http://www.amazon.com/gp/mas/dl/android?p=com.example.themelodymaster.pmf&showAll=1";

    public static final String GOOGLE_LEARN_TO_MASTER_DRUMS_PRO = "http://market.android.com/details?id=com.jallerel.dp";
    public static final String GOOGLE_LEARN_TO_MASTER_DRUMS_FREE = "http://market.android.com/details?id=com.jallerel.df";
    public static final String GOOGLE_ALL_APPS_BY_DEVELOPER = "http://play.google.com/store/search?q=pub:Sample Publisher";

    public static final String PRIVACY_POLICY = "https://appmaker.example/privacypolicy.html";
}
