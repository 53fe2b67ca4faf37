package com.greedygame.android.core.campaign.uii;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.FrameLayout;

import com.greedygame.android.commons.SharedPrefHelper;
import com.greedygame.android.commons.utilities.Logger;
import com.greedygame.android.core.campaign.Asset;
import com.greedygame.android.core.campaign.CampaignManager;
import com.greedygame.android.core.campaign.CampaignStateListener;
import com.greedygame.android.core.campaign.uii.video.GGVideoActivity;
import com.greedygame.android.core.campaign.uii.web.GGAdMobActivity;
import com.greedygame.android.core.campaign.uii.web.GGWebActivity;
import com.greedygame.android.core.campaign.uii.web.UiiWebView;
import com.greedygame.android.core.campaign.units.FrameConfiguration;
import com.greedygame.android.core.campaign.units.UnitData;
import com.greedygame.android.core.helper.UrlHelper;
import com.greedygame.android.core.network.MacroHelper;
import com.greedygame.android.core.network.RequestConstants;
import com.greedygame.android.core.reporting.signals.SignalData;
import com.greedygame.android.core.reporting.signals.SignalValue;
import com.greedygame.android.core.reporting.signals.SignalsManager;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * UiiManager acts as an intermediate in-between the CampaignManager and the unit layout classes.
 * It can be said to be the driver class responsible for loading of the assets and constructing
 * of frames to create the engagement interfaces.
 */
public class UiiManager implements CampaignStateListener {

    private static final String TAG = "UiiMngr";
    private CampaignManager mCampaignManager;

    private Context mContext;

    private SharedPrefHelper mSharedPrefHelper;

    private UiiManager() {
        mFrameConfigurationMap = new HashMap<String, FrameConfiguration>();
        mWindowUnitMap = new HashMap<String, UiiWebView>();

    }

    public static UiiManager getInstance() {
        return SingleTonHelper.INSTANCE;
    }

    /*****
     * START OF CAMPAIGN STATE LISTENER METHODS
     ******/


    @Override
    public void onFound() {

    }

    @Override
    public void onProceed() {

    }

    @Override
    public void onUnavailable() {
        clearPreviousCampaign();
    }

    @Override
    public void onError(String errorMsg) {

    }

    @Override
    public void onAvailable(String campaignId) {

        // Old frames and preloaded web views are dropped before the new campaign's assets are
        // added.
        clearPreviousCampaign();

        List<Asset> assetList = mCampaignManager.getCampaign().getAssetsList();

        SignalValue value = SignalValue.create(System.currentTimeMillis());
        SignalsManager.getInstance().addProperty(SignalsManager.Property.UII_LOAD_TIMESTAMP, value);

        for (Asset assets : assetList) {
            UnitData unit = assets.getUnitData();
            // Only units that have a frame configuration can be launched later by show.
            if (unit.getFrameConfiguration() != null) {
                //Adding to the FrameConfigurationMap
                mFrameConfigurationMap.put(unit.getId(), unit.getFrameConfiguration());

                //If it is a web based frame, we will proactively initialize the web view
                loadWebFrames(unit.getId(), unit.getFrameConfiguration());

            }


        }
    }

    /*****
     * END OF CAMPAIGN STATE LISTENER METHODS
     ******/

    /**
     * Called to clear data from previous  campaign.
     */
    private void clearPreviousCampaign() {
        mFrameConfigurationMap.clear();

        // Stop loading of the webViews.
        for (Map.Entry<String, UiiWebView> entry: mWindowUnitMap.entrySet()) {
            UiiWebView unitRichMedia = entry.getValue();
            unitRichMedia.stopLoading();
        }
        mWindowUnitMap.clear();
    }

    /**
     * Call to register campaign manager and initialize the dependencies of UiiManager
     *
     * @param context   The context required for loading the uiiWeb Views
     * @param campaignManager The campaignManager instance that shall be used by all descendant components
     */

    public void init(Context context,
                     CampaignManager campaignManager,
                     SharedPrefHelper sharedPrefHelper) {

        mContext = context;
        mCampaignManager = campaignManager;
        mCampaignManager.addStateChangeListener(this);
        mSharedPrefHelper=sharedPrefHelper;
    }


    private HashMap<String, FrameConfiguration> mFrameConfigurationMap;

    private HashMap<String, UiiWebView> mWindowUnitMap;

    /**
     * Fetches the FrameConfiguration of the particular frames, identified by an id
     *
     * @param unit_id Unique unit-id against a particular campaign
     * @return the frame configuration associated with the unique id
     */
    private FrameConfiguration getFrameConfiguration(String unit_id) {
        return mFrameConfigurationMap.get(unit_id);
    }


    /**
     * Loads the webFrames of the campaign and prepares a hidden Web View if its Ad is not external
     *
     * @param frameConfiguration Frame configuration object for the web frame
     * @param unit_id            Unique Id for the particular unit in a particular campaign
     */
    private synchronized void loadWebFrames(String unit_id, FrameConfiguration frameConfiguration) {
        if (frameConfiguration.getType() == FrameConfiguration.FrameType.WEB) {
            UiiWebView engagementWebView;

            if (!UrlHelper.isExternal(frameConfiguration.getUrl())) {
                String url = frameConfiguration.getUrl();
                String urlWithoutFragment = null;

                try {
                    urlWithoutFragment = UrlHelper.getUrlWithoutFragment(url);
                } catch (URISyntaxException e) {
                    Logger.d(TAG, "[ERROR] Url exception " + e.getMessage());
                }
                // Web views are keyed by url without the fragment, so units differing only by
                // fragment share one preloaded view.
                if (!mWindowUnitMap.containsKey(urlWithoutFragment)) {

                    Logger.d(TAG, "New WebFrame created for url " + urlWithoutFragment);
                    engagementWebView = new UiiWebView.Builder(mContext).campaignManager(mCampaignManager).sharedPref(mSharedPrefHelper).unitId(unit_id).build();
                    // Macros are applied only to the loaded url; the map key is built from the raw
                    // url.
                    url = MacroHelper.applyMacros(url);
                    engagementWebView.loadEngagementUrl(url);
                    engagementWebView
                            .setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT));
                    mWindowUnitMap.put(urlWithoutFragment, engagementWebView);
                }
            }
        }
    }


    /**
     * Returns the webView that contains the engagement UI to the requesting activity.
     *
     * @param unit_id        Unique unit-id against a particular campaign
     * @param frameConfiguration Frame configuration for the particular unit
     * @return the webView reference associated with its unit id.
     */
    public synchronized UiiWebView getEngagementWebView(String unit_id, FrameConfiguration frameConfiguration) {
        String url = frameConfiguration.getUrl();
        String urlWithoutFragment = null;

        try {
            urlWithoutFragment = UrlHelper.getUrlWithoutFragment(url);
        } catch (URISyntaxException e) {
            Logger.d(TAG, "[ERROR] Uri exception " + e.getMessage());
        }
        UiiWebView unitRichMedia = null;
        // Returns null when no preloaded view exists, such as for external urls, which are never
        // preloaded.
        if (mWindowUnitMap.containsKey(urlWithoutFragment)) {
            Logger.d(TAG, "Returning Already created WebFrame for url " + urlWithoutFragment);

            unitRichMedia = mWindowUnitMap.get(urlWithoutFragment);
            // The shared view is reassigned to the requesting unit, as several units may map to
            // the same url.
            unitRichMedia.setUnitID(unit_id);
        }
        return unitRichMedia;
    }

    /**
     * The method that launches a new UnitLayout containing the engagement unit view.
     *
     * @param unit_id The unique ID for the particular unit in a particular campaign
     */
    public void show(String unit_id) {
        Logger.d(TAG, "ShowUII Called for " + unit_id);
        launchUII(unit_id);
    }

    /**
     * The method that launches a new UnitLayout containing the engagement unit view.
     * When called, it checks whether the Frame Configuration is to be loaded or not,
     * by the help of the frameconfiguration object belonging to a particular unit id.
     *
     * @param unit_id unique id for the particular unit in a particular campaign
     */

    public void launchUII(String unit_id) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Logger.e(TAG, "FloatUnitLayout cannot be initialized in an unsupported SDK version");
        } else {
            FrameConfiguration frameConfiguration;
            frameConfiguration = getFrameConfiguration(unit_id);
            if (frameConfiguration == null) {
                Logger.d(TAG, "Valid FrameConfiguration not available for unit id: " + unit_id);
            } else {
                Logger.d(TAG, "Frame type to be launched: " + frameConfiguration.getType().toString());
                // External web frames open in a redirect and send UII_CLICK instead of UNIT_CLICK.
                if (frameConfiguration.getType() == FrameConfiguration.FrameType.WEB && UrlHelper.isExternal(frameConfiguration.getUrl())) {

                    SignalValue value = SignalValue.create(unit_id);
                    SignalData data = new SignalData("unit_id", value);
                    SignalsManager.getInstance().onSignal(RequestConstants.Signals.UII_CLICK, data);
                    Logger.d(TAG, "Float Ad GGAdClick external redirect.");
                    UrlHelper.redirect(mContext, frameConfiguration.getUrl());


                } else {
                    List<SignalData> signalDatas = new ArrayList<>();

                    Intent intent;

                    SignalValue value = SignalValue.create(unit_id);
                    SignalData data = new SignalData("unit_id", value);
                    signalDatas.add(data);

                    long shown_time = CampaignManager.getInstance().getUnitShownTime(unit_id);
                    long current_time = System.currentTimeMillis();
                    // A shown time of 0 means the unit was never recorded as shown, so no elapsed
                    // time is sent.
                    if (shown_time != 0) {
                        long timeElapsed = (current_time - shown_time);
                        SignalValue value2 = SignalValue.create(timeElapsed);
                        signalDatas.add(new SignalData("time_since_unit_shown", value2));
                    }

                    if (frameConfiguration.getType() == FrameConfiguration.FrameType.WEB && !CampaignManager.tryAdmob) {
                        intent = new Intent(mContext, GGWebActivity.class);
                        intent.putExtra("frames", frameConfiguration);
                        intent.putExtra("id", unit_id);
                        // NEW_TASK is needed because mContext may not be an activity context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        SignalsManager.getInstance().onSignal(RequestConstants.Signals.UNIT_CLICK, signalDatas.toArray(new SignalData[signalDatas.size()]));
                    } else if (CampaignManager.tryAdmob) {

                        intent = new Intent(mContext, GGAdMobActivity.class);
                        intent.putExtra("frames", frameConfiguration);
                        intent.putExtra("id", unit_id);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        SignalsManager.getInstance().onSignal(RequestConstants.Signals.UNIT_CLICK, signalDatas.toArray(new SignalData[signalDatas.size()]));
                    } else if (frameConfiguration.getType() == FrameConfiguration.FrameType.VIDEO) {
                        intent = new Intent(mContext, GGVideoActivity.class);
                        intent.putExtra("frames", frameConfiguration);
                        intent.putExtra("id", unit_id);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        SignalsManager.getInstance().onSignal(RequestConstants.Signals.UNIT_CLICK, signalDatas.toArray(new SignalData[signalDatas.size()]));
                    }

                }
            }
        }
    }


    /**
     * Singleton Helper
     */
    private static final class SingleTonHelper {
        static final UiiManager INSTANCE = new UiiManager();
    }


}
