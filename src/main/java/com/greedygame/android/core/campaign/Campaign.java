/*
 * Parses a campaign JSON response into an id, a clamped wait time, a session id, beacons,
 * priority, flags, assets and impression urls. Each asset entry becomes an Asset; valid ones are
 * kept in mAssetsList, and invalid ones leave a reason in mFailedAsset. totalAssets counts every
 * entry so that areAllAssetsValid can compare it with the kept ones. The float and native queries
 * filter mAssetsList by Asset.Type. If the response is not valid JSON, the constructor returns
 * early and the fields keep their defaults: empty id, zero wait, empty beacon array, empty
 * impression list and null session id.
 */
package com.greedygame.android.core.campaign;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.greedygame.android.commons.utilities.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Campaign objects.
 * <p>
 */
public class Campaign {
    public static final String LIFECYCLE_FLAG = "lifecycle";
    public static final String RANDOM = "random";
    private static final String TAG = "CampObj";
    private static final String CAMPAIGN_ID = "campaign_id";
    private static final String ASSETS = "assets";
    private static final String CAMPAIGN_WAIT_TIME = "wait";
    private static final String PRIORITY = "priority";
    private static final String IMPRESSIONS = "impressions";
    private static final String ADMOB_MEDIATION = "admob_mediation";
    private static final String EPOCH_SEPARATOR = "-";
    /**
     * Public and mutable; it is read from the mediation key and is false when that key is absent.
     */
    public boolean admobMediation = false;
    private String mId = "";
    private String mSessionId;
    private ArrayList<Asset> mAssetsList = new ArrayList<>();
    private int mWaitTime;
    /**
     * The constructor replaces this with optJSONArray, which gives null when "beacons" is missing,
     * so after a successful parse getBeaconArray can return null.
     */
    private JSONArray mBeaconArray = new JSONArray();
    private JSONArray impressionArray;
    private List<String> mImpressionList = new ArrayList<>();
    private String mPriority;
    private boolean mLifecycleFlag;
    /**
     * Counts every entry of the assets array, including invalid ones.
     */
    private int totalAssets = 0;
    /**
     * Holds the reason for the last invalid asset, and stays null when every asset is valid.
     */
    private String mFailedAsset;

    public Campaign(String response) {
        JSONObject campaignObject;
        try {
            campaignObject = new JSONObject(response);
        } catch (JSONException e) {
            Logger.d(TAG, "[ERROR] Parsing with response json failed. Campaign object cannot be populated");
            return;
        }
        mId = campaignObject.optString(CAMPAIGN_ID);
        mWaitTime = campaignObject.optInt(CAMPAIGN_WAIT_TIME);

        // Clamps the wait to the range 0 to 15000: 20000 becomes 15000, and -5 becomes 0. An
        // absent key already gives 0 through optInt.
        if (mWaitTime > 15000) {
            mWaitTime = 15000;
        } else if (mWaitTime < 0) {
            mWaitTime = 0;
        }

        mSessionId = campaignObject.optString(RANDOM);
        mBeaconArray = campaignObject.optJSONArray("beacons");
        mPriority = campaignObject.optString(PRIORITY);
        // The lifecycle flag defaults to true when the key is absent, unlike the mediation flag.
        mLifecycleFlag = campaignObject.optBoolean(LIFECYCLE_FLAG, true);
        admobMediation = campaignObject.optBoolean(ADMOB_MEDIATION);

        JSONArray assetsArray = campaignObject.optJSONArray(ASSETS);
        if (assetsArray != null) {
            totalAssets = assetsArray.length();
            for (int i = 0; i < totalAssets; i++) {
                JSONObject assetObject = assetsArray.optJSONObject(i);

                Asset asset = new Asset(assetObject);
                if (asset.isValid()) {
                    mAssetsList.add(asset);
                } else {
                    // An asset that has data but fails validation records its unit id, or "Unit id
                    // not available" when that id is empty. An asset with no data records
                    // "UnitData null".
                    if (asset.getUnitData() != null) {
                        mFailedAsset = TextUtils.isEmpty(asset.getUnitData().getId()) ?
                                "Unit id not available" : asset.getUnitData().getId();
                    } else {
                        mFailedAsset = "UnitData null";
                    }
                }
            }
        }

        impressionArray = campaignObject.optJSONArray(IMPRESSIONS);
        // The JSONArray argument selects the private overload, which copies the urls into
        // mImpressionList.
        setImpressionList(impressionArray);
    }

    public void setImpressionList(List<String> impressionlist) {
        // Replaces the list reference itself, so the caller's list becomes the campaign's list.
        this.mImpressionList = impressionlist;
    }

    private void setImpressionList(JSONArray impressionArray) {
        if (impressionArray != null) {
            // The list is cleared and then refilled, skipping empty strings. A null array leaves
            // the current list untouched.
            mImpressionList.clear();
            for (int i = 0; i < impressionArray.length(); i++) {
                String url = impressionArray.optString(i);
                if (!TextUtils.isEmpty(url)) {
                    mImpressionList.add(url);
                }
            }
        }
    }

    public String getFailedAsset() {
        return mFailedAsset;
    }

    Asset getAssetFor(String unitId){
        Asset pickedAsset = null;
        for (int i = 0; i < mAssetsList.size(); i++) {
            // Matching ignores case, and the loop does not stop at the first hit, so with
            // duplicate unit ids the last match wins. It returns null when nothing matches.
            if (mAssetsList.get(i).getUnitData().getId().equalsIgnoreCase(unitId)) {
                pickedAsset = mAssetsList.get(i);
            }
        }

        return pickedAsset;
    }

    public String getId() {
        return mId;
    }

    public boolean getLifecycleFlag() {
        return mLifecycleFlag;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public JSONArray getBeaconArray() {
        return mBeaconArray;
    }

    public ArrayList<Asset> getAssetsList() {
        return mAssetsList;
    }

    public List<String> getImpressionList() {
        return mImpressionList;
    }

    /**
     * Also true when the assets array was missing, since both counts are then 0.
     */
    public boolean areAllAssetsValid() {
        return totalAssets == mAssetsList.size();
    }

    public boolean hasFloat() {

        for (Asset asset : mAssetsList) {
            if (asset.getType() == Asset.Type.FLOAT) {
                return true;
            }
        }

        return false;
    }

    public boolean hasNative() {
        for (Asset asset : mAssetsList) {
            if (asset.getType() == Asset.Type.NATIVE) {
                return true;
            }
        }

        return false;
    }

    public int getFloatCount() {
        int floatCount = 0;
        for (Asset asset : mAssetsList) {
            if (asset.getType() == Asset.Type.FLOAT) {
                floatCount++;
            }
        }

        return floatCount;
    }

    public int getNativeCount() {
        int nativeCount = 0;
        for (Asset asset : mAssetsList) {
            if (asset.getType() == Asset.Type.NATIVE) {
                nativeCount++;
            }
        }

        return nativeCount;
    }

    String getBaseId() {
        String baseId = mId;
        // Cuts at the last "-", so "abc-123-1500" gives "abc-123"; an id without "-" is returned
        // unchanged.
        if (mId.contains(EPOCH_SEPARATOR)) {
            baseId = mId.substring(0, mId.lastIndexOf(EPOCH_SEPARATOR));
        }
        return baseId;
    }

    @NonNull
    List<Asset> getFloatAssets() {
        List<Asset> floatAssets = new ArrayList<>();
        for (Asset asset : mAssetsList) {
            if (asset.getType() == Asset.Type.FLOAT) {
                floatAssets.add(asset);
            }
        }

        return floatAssets;
    }

    @NonNull
    List<Asset> getNativeAssets() {
        List<Asset> nativeAssets = new ArrayList<>();
        for (Asset asset : mAssetsList) {
            if (asset.getType() == Asset.Type.NATIVE) {
                nativeAssets.add(asset);

            }
        }

        return nativeAssets;
    }

    int getWaitTime() {
        return mWaitTime;
    }


    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    /**
     * Returns the same value as getId.
     */
    public String getCampaignId() {
        return mId;
    }
}
