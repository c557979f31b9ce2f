/*
 * Settings screen that ties the sound, vibration, music and hint switches to SharedPrefUtils. It
 * opens store listings or a share dialog from text and layout rows, starts a remove-ads purchase
 * through the inherited purchaseProduct, and loads two native express ad views. onCreate runs
 * initUi first, which sets the layout that every later findViewById depends on, then both ad
 * loaders. Network changes arriving through onChangeNetworkStatus re-run manageViews, which hides
 * the remove-ads card and the bottom ad containers and then reloads both ads. Each ad view starts
 * hidden and becomes visible in onAdLoaded only when no purchase is recorded and the device is
 * online.
 */
package zallanor.kids.fun2math.common;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import zallanor.kids.fun2math.R;
import zallanor.kids.fun2math.utils.CommonUtils;
import zallanor.kids.fun2math.utils.NetworkUtils;
import zallanor.kids.fun2math.utils.SharedPrefUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {


    private CardView hintCardView;
    private CardView rlRemoveAdsCardView;
    private SwitchCompat switchSound;
    private SwitchCompat switchVibration;
    private SwitchCompat switchMusic;
    private SwitchCompat switchHint;


    TextView txtViewForHowToPlay;
    TextView txtViewForShareFeedback;
    TextView txtViewForShareApp;
    TextView txtViewForRemoveAds;

    LinearLayout linearLayoutForConnectDots;
    LinearLayout linearLayoutForFun2Learn;
    LinearLayout linearLayoutForFun2Color;
    LinearLayout linearLayoutForFun2Math;
    LinearLayout linearLayoutForConnectDotsPattern;
    LinearLayout linearLayoutForOneToucConnect;


    /**
     * Looked up lazily in initNativeAds and kept afterwards. The lookup is redone only while this
     * view or its controller is still null.
     */
    private NativeExpressAdView mAdView;
    private VideoController mVideoController;

    /**
     * Second, independent ad slot handled by initNativeAds1 with its own view and controller.
     */
    private NativeExpressAdView mAdView1;
    private VideoController mVideoController1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initUi must come first: the ad loaders find R.id.adView and R.id.adView1 in the layout
        // that initUi sets, and without it those lookups return null.
        initUi();
        initNativeAds();
        initNativeAds1();


    }

    @Override
    public void onSuccessProductPurchased() {

    }

    @Override
    public void onSuccessPurchaseRestored() {

    }

    @Override
    public void updateViews() {


    }

    @Override
    public void initUi() {

        // The content view has to be set before any findViewById below, or every lookup returns
        // null.
        setContentView(R.layout.settings);


        switchSound = (SwitchCompat) findViewById(R.id.switchSound);
        switchVibration = (SwitchCompat) findViewById(R.id.switchVibration);
        switchMusic = (SwitchCompat) findViewById(R.id.switchMusic);
        switchHint = (SwitchCompat) findViewById(R.id.switchHint);

        txtViewForRemoveAds = (TextView) findViewById(R.id.txtViewForRemoveAds);
        txtViewForHowToPlay = (TextView) findViewById(R.id.txtViewForHowToPlay);
        txtViewForShareFeedback = (TextView) findViewById(R.id.txtViewForShareFeedback);
        txtViewForShareApp = (TextView) findViewById(R.id.txtViewForShareApp);
        txtViewForHowToPlay.setText(getHelpDescText());

        linearLayoutForConnectDots = (LinearLayout) findViewById(R.id.linearLayoutForConnectDots);
        linearLayoutForFun2Learn = (LinearLayout) findViewById(R.id.linearLayoutForFun2Learn);
        linearLayoutForFun2Math = (LinearLayout) findViewById(R.id.linearLayoutForFun2Math);
        linearLayoutForFun2Color = (LinearLayout) findViewById(R.id.linearLayoutForFun2Color);
        linearLayoutForConnectDotsPattern = (LinearLayout) findViewById(R.id.linearLayoutForConnectDotsPattern);
        linearLayoutForOneToucConnect = (LinearLayout) findViewById(R.id.linearLayoutForOneTouchConnect);


        rlRemoveAdsCardView = (CardView) findViewById(R.id.rlRemoveAdsCardView);
        hintCardView = (CardView) findViewById(R.id.hintCardView);

        // Called only after the switches and txtViewForRemoveAds are found, because it registers
        // listeners on them.
        addListener();


        // All of these share onClick, which chooses the action by view id.
        txtViewForHowToPlay.setOnClickListener(this);
        txtViewForShareFeedback.setOnClickListener(this);
        txtViewForShareApp.setOnClickListener(this);
        linearLayoutForConnectDots.setOnClickListener(this);
        linearLayoutForFun2Learn.setOnClickListener(this);
        linearLayoutForFun2Math.setOnClickListener(this);
        linearLayoutForFun2Color.setOnClickListener(this);
        linearLayoutForConnectDotsPattern.setOnClickListener(this);
        linearLayoutForOneToucConnect.setOnClickListener(this);

    }

    /**
     * Builds the instruction sentence with an underlined, colored "View More" appended. The spans
     * cover 0 to 9, the nine characters of "View More", and appending keeps them on that tail
     * only.
     */
    private CharSequence getHelpDescText() {

        SpannableString spanString = new SpannableString("View More");
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#0097df")), 0, spanString.length(), 0);

        SpannableStringBuilder ssBuilder = new SpannableStringBuilder("Move your finger on the screen to connect similar dots and do not cross lines otherwise pipe will break");
        ssBuilder.append(spanString);
        return ssBuilder;
    }

    private void addListener() {

        txtViewForRemoveAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isInAppBillingSupported always returns true, so each tap reaches
                // purchaseProduct, which then does its own connectivity check.
                if (isInAppBillingSupported()) {
                    purchaseProduct(PRODUCT_ID_REMOVE_ADS);
                }

            }
        });

        switchHint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {

                // Any toggle puts the switch back to unchecked. When the user checks it, this call
                // fires the listener once more with false. The state then no longer changes, so
                // there is no further callback and the hint setting never stays on.
                switchHint.setChecked(false);

            }
        });

        switchSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {

                    // Each toggle is saved at once; there is no separate save step.
                    SharedPrefUtils.setSoundStatus(SettingsActivity.this, b);

            }
        });
        // The listener is attached before this call. If the stored value differs from the layout's
        // initial state, the listener fires and writes the same value back.
        switchSound.setChecked(SharedPrefUtils.getSoundStatus());

        switchVibration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {

                    SharedPrefUtils.setVibrationStatus(SettingsActivity.this, b);

            }
        });
        switchVibration.setChecked(SharedPrefUtils.getVibrationStatus());

        switchMusic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {

                    SharedPrefUtils.setMUSICStatus(SettingsActivity.this, b);

            }
        });
        switchMusic.setChecked(SharedPrefUtils.getMUSICStatus());


    }


    /**
     * Each reported network change re-runs manageViews with the new online status.
     */
    @Override
    public void onChangeNetworkStatus(boolean status) {
        manageViews(status);
    }




    /**
     * Whatever the purchase flag or network status, the remove-ads card and the bottom frame
     * container end up GONE. When no purchase is recorded, the two bottom relative-layout
     * containers are also hidden. Both ads are then reloaded.
     */
    private void manageViews(boolean isOnline) {
        if (SharedPrefUtils.getIsPurchased(SettingsActivity.this)) {
            if (rlRemoveAdsCardView != null) {
                rlRemoveAdsCardView.setVisibility(View.GONE);
            }

        } else {
            if (rlRemoveAdsCardView != null) {
                rlRemoveAdsCardView.setVisibility(View.GONE);
            }
        }

        if (SharedPrefUtils.getIsPurchased(SettingsActivity.this)) {
            // These lookups have no null check, so the settings layout must contain all three
            // container ids.
            findViewById(R.id.bottom_ads_frml_child).setVisibility(View.GONE);
        } else {
            if (isOnline) {

                findViewById(R.id.bottom_ads_frml_child).setVisibility(View.GONE);
                findViewById(R.id.bottom_ads_rl_child).setVisibility(View.GONE);
                findViewById(R.id.bottom_engine_ads_rl_child).setVisibility(View.GONE);


            } else {


                findViewById(R.id.bottom_ads_frml_child).setVisibility(View.GONE);
                findViewById(R.id.bottom_ads_rl_child).setVisibility(View.GONE);
                findViewById(R.id.bottom_engine_ads_rl_child).setVisibility(View.GONE);

            }

        }

        // Reloading hides each ad view again and sends a new request, so visibility is decided
        // afresh in onAdLoaded.
        initNativeAds();
        initNativeAds1();

    }


    @Override
    protected void onResume() {

        super.onResume();


    }

    /**
     * Click handling whenever user clicks on views
     * @param view the clicked view
     */
    @Override
    public void onClick(View view) {
        // Ids with no case, and the how-to-play text, do nothing.
        switch (view.getId()) {
            case R.id.txtViewForHowToPlay:
                break;
            case R.id.txtViewForShareFeedback:
                // Opens the store listing for this app's own package name, taken from the
                // application context.
                CommonUtils.openPlayStore(SettingsActivity.this, getApplicationContext().getPackageName());

                break;
            case R.id.txtViewForShareApp:


                CommonUtils.showShareFilteredDialog(SettingsActivity.this);

                break;
            // This row and the pattern row below open the same package name.
            case R.id.linearLayoutForConnectDots:

                CommonUtils.openPlayStore(SettingsActivity.this, "connect.dots");

                break;
            case R.id.linearLayoutForFun2Learn:
                CommonUtils.openPlayStore(SettingsActivity.this, "com.kids.fun2learn");

                break;
            case R.id.linearLayoutForFun2Math:
                CommonUtils.openPlayStore(SettingsActivity.this, "zallanor.kids.fun2math");

                break;
            case R.id.linearLayoutForFun2Color:
                CommonUtils.openPlayStore(SettingsActivity.this, "kids.fun2.color");

                break;
            case R.id.linearLayoutForConnectDotsPattern:
                CommonUtils.openPlayStore(SettingsActivity.this, "connect.dots");

                break;
            case R.id.linearLayoutForOneTouchConnect:
                CommonUtils.openPlayStore(SettingsActivity.this, "com.onetouch.connect");

                break;


        }


    }

    /**
     * Each call replaces the video callbacks and the ad listener and sends a new AdRequest.
     * Because onCreate and manageViews both call it, every network change triggers a fresh load.
     */
    public void initNativeAds() {
        if (mAdView == null || mVideoController == null) {
            mAdView = (NativeExpressAdView) findViewById(R.id.adView);


        /*
         *  Set the videoOptions on the adView.
         */
            mAdView.setVideoOptions(new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build());

        /*
         * The VideoController is used to get lifecycle events and info about an ad's video
         * asset.
         */
            mVideoController = mAdView.getVideoController();
        }
        // Setting callbacks replaces any set by an earlier call, so repeated loads don't pile up
        // handlers.
        mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                Log.d("xzx", "Video playback is finished.");
                super.onVideoEnd();
            }
        });

        if (mAdView != null) {
            // The view is hidden before loading, so nothing shows until onAdLoaded decides.
            mAdView.setVisibility(View.GONE);
        }
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Purchase and connectivity are checked when the ad arrives, not when it was
                // requested. For example, a purchase recorded between request and load keeps the
                // ad hidden.
                if (SharedPrefUtils.getIsPurchased(SettingsActivity.this) || !NetworkUtils.isDeviceOnline(SettingsActivity.this)) {
                    if (mAdView != null) {
                        mAdView.setVisibility(View.GONE);
                    }

                } else {
                    if (mAdView != null) {
                        mAdView.setVisibility(View.VISIBLE);
                    }
                }

                // Only logs whether the ad has video; it doesn't affect visibility.
                if (mVideoController.hasVideoContent()) {
                    Log.d("ads", "Received an ad that contains a video asset.");
                } else {
                    Log.d("ads", "Received an ad that does not contain a video asset.");
                }
            }
        });

        // A default request with no extra targeting, built anew on each call.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


    }

    /**
     * Same flow as initNativeAds, applied to adView1 and its own controller, so the two slots load
     * and show independently.
     */
    public void initNativeAds1() {
        if (mAdView1 == null || mVideoController1 == null) {
            mAdView1 = (NativeExpressAdView) findViewById(R.id.adView1);


        /*
         *  Set the videoOptions on the adView.
         */
            mAdView1.setVideoOptions(new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build());

        /*
         * The VideoController is used to get lifecycle events and info about an ad's video
         * asset.
         */
            mVideoController1 = mAdView1.getVideoController();
        }
        mVideoController1.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                Log.d("xzx", "Video playback is finished.");
                super.onVideoEnd();
            }
        });

        if (mAdView1 != null) {
            mAdView1.setVisibility(View.GONE);
        }
        mAdView1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Same visibility rule as the first slot: shown only when no purchase is recorded
                // and the device is online at load time.
                if (SharedPrefUtils.getIsPurchased(SettingsActivity.this) || !NetworkUtils.isDeviceOnline(SettingsActivity.this)) {
                    if (mAdView1 != null) {
                        mAdView1.setVisibility(View.GONE);
                    }

                } else {
                    if (mAdView1 != null) {
                        mAdView1.setVisibility(View.VISIBLE);
                    }
                }

                if (mVideoController1.hasVideoContent()) {
                    Log.d("ads", "Received an ad that contains a video asset.");
                } else {
                    Log.d("ads", "Received an ad that does not contain a video asset.");
                }
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView1.loadAd(adRequest);


    }

}
