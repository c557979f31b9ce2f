/*
 * Checks removing ads from the main menu and the settings screen, and the settings screen's native
 * ads when the network goes. A paid purchase is faked by writing the product id as true into
 * BillingService's paid-products ledger preferences; without that entry the tests expect the error
 * toast, the interstitial to stay and nothing marked purchased.
 */
package zallanor.kids.fun2math.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import store.billing.BillingService;
import zallanor.kids.fun2math.GamePlay;
import zallanor.kids.fun2math.R;
import zallanor.kids.fun2math.common.InAppPurchaseActivity;
import zallanor.kids.fun2math.common.SettingsActivity;
import zallanor.kids.fun2math.utils.CommonConstants;
import zallanor.kids.fun2math.utils.SharedPrefUtils;
import zallanor.kids.fun2math.widgets.main_menu.MainMenuItem;

@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {

	/** Taps the main menu's remove-ads button, then counts the interstitials that Back from a game shows. */
	private static int removeAdsOnTheMenuThenAdsShownOnBack(GamePlay play) {
		// A trip into a game and back brings the menu to its items without the intro.
		play.openGame(MainMenuItem.MainMenuItemType.ADDITION);
		play.activity.onBackPressed();
		play.advance(0.1);
		int[] adsShown = { 0 };
		// Attached only now, so an interstitial shown on the first Back is not counted.
		play.activity.admobInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
			@Override
			public void onAdClosed() {
				adsShown[0]++;
			}
		});
		// The second sprite scaled 2.5 is taken as the remove-ads button; the first is settings.
		play.tap((Sprite) play.find(Sprite.class).stream().filter(sprite -> sprite.getScaleX() == 2.5f).toArray()[1]);
		play.advance(0.1);
		// Enter subtraction and go Back, the one Back that is counted: 1 when ads stay, 0 when
		// they were removed.
		play.tap(play.find(MainMenuItem.class).get(MainMenuItem.MainMenuItemType.SUBTRACTION.ordinal()));
		play.activity.onBackPressed();
		play.advance(0.1);
		return adsShown[0];
	}

	private static SettingsActivity openSettings() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// Runs what the setup posted to the main looper before any view is checked.
		shadowOf(Looper.getMainLooper()).idle();
		return settings;
	}

	@Test
	public void removeAdsOnTheMenuAnswersUnpaidAndTheAdsStay() {
		GamePlay play = GamePlay.started();
		assertEquals(1, removeAdsOnTheMenuThenAdsShownOnBack(play));
		assertEquals(CommonConstants.SOMETHING_WENT_WRONG_MESSAGE, ShadowToast.getTextOfLatestToast());
		assertFalse(SharedPrefUtils.getIsPurchased(play.activity));
	}

	@Test
	public void aPaidPurchaseRemovesTheInterstitialAndTheNativeAds() {
		GamePlay play = GamePlay.started();
		// commit writes synchronously, so the ledger holds the purchase before the button is
		// tapped.
		play.activity.getSharedPreferences(BillingService.PAID_PRODUCTS_LEDGER, Context.MODE_PRIVATE).edit()
				.putBoolean(InAppPurchaseActivity.PRODUCT_ID_REMOVE_ADS, true).commit();
		// With the purchase recorded, the same trip shows no interstitial.
		assertEquals(0, removeAdsOnTheMenuThenAdsShownOnBack(play));
		assertTrue(SharedPrefUtils.getIsPurchased(play.activity));
		SettingsActivity settings = openSettings();
		assertEquals(View.GONE, settings.findViewById(R.id.adView).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.adView1).getVisibility());
	}

	@Test
	public void nativeAdsShowOnlineAndHideWhenTheNetworkGoes() {
		SettingsActivity settings = openSettings();
		assertEquals(View.VISIBLE, settings.findViewById(R.id.adView).getVisibility());
		assertEquals(View.VISIBLE, settings.findViewById(R.id.adView1).getVisibility());
		ShadowConnectivityManager connectivity = shadowOf(
				(ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE));
		// Clearing the active network and both network types makes the device read as offline.
		connectivity.setActiveNetworkInfo(null);
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		// The connectivity broadcast then lets the screen hide its ad area.
		settings.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, settings.findViewById(R.id.bottom_ads_frml_child).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.adView).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.adView1).getVisibility());
		// Offline, remove-ads answers with the no-network toast.
		settings.findViewById(R.id.txtViewForRemoveAds).performClick();
		assertEquals(CommonConstants.NO_NETWORK_MESSAGE, ShadowToast.getTextOfLatestToast());
	}
}
