/*
 * Abstract activity base that sends purchase and restore requests to a BillingService once the
 * device is online, and handles the outcome in one shared listener. purchaseProduct and
 * restoreInAppTransaction each build a new BillingService per call and pass it billingListener. On
 * a purchase or restore, the listener stores the removed-ads flag in SharedPrefUtils and then
 * calls the subclass hook onSuccessProductPurchased or onSuccessPurchaseRestored. Errors only show
 * a toast. Subclasses supply those two hooks plus updateViews.
 */
package zallanor.kids.fun2math.common;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import zallanor.kids.fun2math.activity.Fun2MathBaseGameActivity;
import zallanor.kids.fun2math.utils.CommonConstants;
import zallanor.kids.fun2math.utils.NetworkUtils;
import zallanor.kids.fun2math.utils.SharedPrefUtils;

import store.billing.BillingService;

public  abstract class InAppPurchaseActivity extends Fun2MathBaseGameActivity {

    // Debug tag, for logging
    private static final String LOG_TAG = "InAppPurchaseActivity";
    /**
     * Product ids that callers pass to purchaseProduct or restoreInAppTransaction;
     * SettingsActivity uses PRODUCT_ID_REMOVE_ADS.
     */
    public static final String PRODUCT_ID_REMOVE_ADS = "remove_ads";
    public static final String PRODUCT_ID_PURCHASE_HINTS = "freeflow_purchase_hints";
    public static final String PRODUCT_ID_PURCHASE_HINTS_5 = "freeflow_purchase_hints_5";
    public static final String PRODUCT_ID_PURCHASE_HINTS_10 = "freeflow_purchase_hints_10";
    public static final String PRODUCT_ID_PURCHASE_HINTS_25 = "freeflow_purchase_hints_25";
    public static final String PRODUCT_ID_PURCHASE_HINTS_ALL = "freeflow_purchase_hints_all";
    public static final String PRODUCT_ID_PURCHASE_HINTS_ALL_AND_REMOVE_ADS = "freeflow_purchase_hints_all_plus_remove_ads";
    private static final String MERCHANT_ID = "YOUR_MERCHANT_ID";
    private static final String LICENSE_KEY = "YOUR_LICENSE_KEY";
    private boolean readyToPurchase = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    /**
     * An offline device gets a toast and no billing call at all. Otherwise a fresh BillingService
     * starts the purchase and reports back through billingListener.
     */
    public void purchaseProduct(String productId) {
        if (!NetworkUtils.isDeviceOnline(this)) {
            showToast(CommonConstants.NO_NETWORK_MESSAGE);
            return;
        }
        new BillingService(this).purchase(productId, billingListener);
    }

    /**
     * Final field, so this single listener serves every BillingService the activity creates, for
     * both purchases and restores.
     */
    private final BillingService.Listener billingListener = new BillingService.Listener() {
        @Override
        public void onPurchased(String productId) {
            // The flag is stored for whichever productId arrives, and it is written before the
            // hook runs, so the subclass can already read it.
            SharedPrefUtils.putHasRemovedAds(InAppPurchaseActivity.this, true);
            onSuccessProductPurchased();
        }

        @Override
        public void onRestored(String productId) {
            SharedPrefUtils.putHasRemovedAds(InAppPurchaseActivity.this, true);
            // The toast is shown before the subclass hook, so the hook can't suppress it.
            showToast(CommonConstants.RESTORE_PURCHASE_TRANSACTION);
            onSuccessPurchaseRestored();
        }

        @Override
        public void onError(String productId) {
            // No subclass hook runs on error; the toast is the only feedback.
            showToast(CommonConstants.SOMETHING_WENT_WRONG_MESSAGE);
        }
    };


    public void onHintPurchased(String productId) {
        Boolean purchased = false;
    }


    private void showToast(String mssage) {
        Toast.makeText(this, mssage, Toast.LENGTH_LONG).show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the activity returns to the foreground, not only on first creation.
        updateTextViews();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    private void updateTextViews() {


    }

    public abstract void onSuccessProductPurchased();

    public abstract void updateViews();

    public abstract void onSuccessPurchaseRestored();

    /**
     * Always true here, so callers that check it first, such as the remove-ads click in
     * SettingsActivity, always go on to purchaseProduct.
     */
    public boolean isInAppBillingSupported() {
        return true;
    }

    /**
     * Same online check and per-call BillingService as purchaseProduct, but it asks to restore
     * rather than buy.
     */
    public void restoreInAppTransaction(String productID) {
        if (!NetworkUtils.isDeviceOnline(this)) {
            showToast(CommonConstants.NO_NETWORK_MESSAGE);
            return;
        }
        new BillingService(this).restore(productID, billingListener);
    }


}
