/*
 * Holds public static mutable strings naming two interstitial and two banner ad unit IDs, plus an
 * account name.
 */
package camera.livephotoblur027.com.myapplication;

public class Ad_Id {

    public static String inter1 = "YOUR_INTERSTITIAL_AD_UNIT_ID_1";
    public static String banner1 = "YOUR_BANNER_AD_UNIT_ID_1";
    public static String accountName = "Account Name";

    public static String inter2 = "YOUR_INTERSTITIAL_AD_UNIT_ID_2";
    public static String banner2 = "YOUR_BANNER_AD_UNIT_ID_2";
}
