// Stand-in for the app store's billing service: no payment can be made here, so a purchase or a
// restore answers unpaid unless the store's ledger of paid products holds the product; nothing in
// the app writes that ledger.
package store.billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BillingService {
	/** The store's record of paid products, one boolean per product id. */
	public static final String PAID_PRODUCTS_LEDGER = "billing_service_paid_products";

	public interface Listener {
		void onPurchased(String productId);

		void onRestored(String productId);

		void onError(String productId);
	}

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public BillingService(Context context) {
		this.context = context;
	}

	public void purchase(final String productId, final Listener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (isPaid(productId))
					listener.onPurchased(productId);
				else
					listener.onError(productId);
			}
		});
	}

	public void restore(final String productId, final Listener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (isPaid(productId))
					listener.onRestored(productId);
				else
					listener.onError(productId);
			}
		});
	}

	private boolean isPaid(String productId) {
		return context.getSharedPreferences(PAID_PRODUCTS_LEDGER, Context.MODE_PRIVATE).getBoolean(productId, false);
	}
}
