/*
 * Base for the game's screens that reports connectivity changes while a screen is resumed: the
 * receiver asks NetworkUtils afresh on each broadcast and passes the answer to the subclass. It
 * also starts other screens with optional extras and shows the interstitial kept by the purchase
 * base class.
 */
package zallanor.kids.fun2math.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import zallanor.kids.fun2math.utils.AdManagerUtils;
import zallanor.kids.fun2math.utils.NetworkUtils;

/**
 * Base of the app's screens: tells them of connectivity changes while resumed, and starts
 * screens and interstitials for them.
 */
public abstract class BaseActivity extends InAppPurchaseActivity {

    private final BroadcastReceiver networkStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onChangeNetworkStatus(NetworkUtils.isDeviceOnline(BaseActivity.this));
        }
    };

    public abstract void initUi();

    public abstract void onChangeNetworkStatus(boolean status);

    public void startActivity(Class<?> activityClass, Bundle bundle) {
        Intent intent = new Intent(this, activityClass);
        // A null bundle starts the screen without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void showAdmobInterstitial() {
        AdManagerUtils.showAdmobInterstitialAds(this, admobInterstitialAd);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(networkStatusReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so the receiver is only registered while the
        // screen is in front.
        unregisterReceiver(networkStatusReceiver);
    }
}
