package camera.livephotoblur027.com.myapplication;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad network's interstitial, which is not rebuilt here. The real one would load
 * and show the interstitial of the unit Ad_Id.inter1 over the screen; this one shows no ad, and
 * the screen goes on.
 */
public class Interstitial_Ad {

    public void showInterstitial(Context context) {
        Log.i("Interstitial_Ad", "no interstitial shown for " + Ad_Id.inter1);
    }
}
