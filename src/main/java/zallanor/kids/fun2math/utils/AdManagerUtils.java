/*
 * Loads and shows an AdMob interstitial, with display suppressed once SharedPrefUtils reports a
 * purchase.
 */
package zallanor.kids.fun2math.utils;

import android.app.Activity;

import zallanor.kids.fun2math.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdManagerUtils {

    public static void loadAdmobInterstitialAds(Activity activity,InterstitialAd mInterstitialAd){


        // The ad unit id comes from a string resource and is set before loadAd, which needs it.
        mInterstitialAd.setAdUnitId(activity.getResources().getString(R.string.admod_interstitial_ad_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

    }

    public static void showAdmobInterstitialAds(Activity activity,InterstitialAd mInterstitialAd){


        if(!SharedPrefUtils.getIsPurchased(activity)) {

            // A null ad is skipped rather than shown.
            if (mInterstitialAd != null)
                mInterstitialAd.show();

        }



    }
}
