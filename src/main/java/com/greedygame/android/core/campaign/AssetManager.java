/*
 * Downloads asset urls into a folder under the SDK storage base path and remembers where each file
 * landed. cache either reports an already-present file at once or queues a DownloadRequest on
 * VolleyMan, passing this manager as the request's listener, and stores the caller's listener by
 * url. onDone, onError and onFileError then forward the outcome to that stored listener. Files are
 * named by the MD5 hash of the url plus the url's last-segment extension, so isCached can find
 * files already on disk even without an mPathMap entry. The campaign-state callbacks have empty
 * bodies.
 */
package com.greedygame.android.core.campaign;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.greedygame.android.commons.utilities.FileUtils;
import com.greedygame.android.commons.utilities.Logger;
import com.greedygame.android.commons.utilities.StringUtils;
import com.greedygame.android.core.helper.SDKHelper;
import com.greedygame.android.core.network.VolleyMan;
import com.greedygame.android.core.network.requests.DownloadRequest;
import com.greedygame.android.external.volley.VolleyError;

import java.io.File;
import java.util.HashMap;

/**
 * AssetManager as main manager for the assets in SDK.
 * Does operations including placement of assets in device
 *
 */
public class AssetManager implements DownloadRequest.DownloadListenerInterface, CampaignStateListener {
    private static final String TAG = "ASTMNGR";
    /**
     * Keyed by url. A later cache call for the same url replaces the earlier listener, and no
     * shown code ever removes an entry.
     */
    private HashMap<String, DownloadListener> mDownloadListenerList = new HashMap<>();
    private VolleyMan mVolleyMan;
    private File mResolvedBasePath;
    /**
     * Maps a url to the absolute path of its cached file. onDone and isCached fill it, and
     * isCached drops an entry once its file is gone.
     */
    private HashMap<String, String> mPathMap = new HashMap<>();


    private AssetManager(Builder builder){
        mVolleyMan = builder.mVolleyMan;
        // The Builder's assetPath must be set before build, because it names the child folder; the
        // mkdirs result is not checked.
        mResolvedBasePath = new File(SDKHelper.getInstance().getStorageBasePath(), builder.mAssetPath);
        mResolvedBasePath.mkdirs();
    }

    @Override
    public void onFound() {
    }

    @Override
    public void onProceed() {

    }

    @Override
    public void onAvailable(String campaignId) {

    }

    @Override
    public void onUnavailable() {

    }

    @Override
    public void onError(String message) {

    }

    /**
     * The listener is told of success before the path is recorded here, but isCached still finds
     * the file through the hash-named path on disk.
     */
    @Override
    public synchronized void onDone(String url, String unitId, byte[] response) {
        Logger.d(TAG, "Download success for url: " + url);
        DownloadListener downloadListener = mDownloadListenerList.get(url);
        if (downloadListener != null) {
            downloadListener.onDownloadSuccess(url, unitId);
        }
        // The same path that cache saved to: the hash plus the url's extension.
        File downloadPath = new File(mResolvedBasePath, StringUtils.getMd5Hash(url) + FileUtils.getExtensionFromUrl(url));
        // The path is recorded only if the file is really on disk at the hashed name.
        if (downloadPath.exists()) {
            mPathMap.put(url, downloadPath.getAbsolutePath());
        }
    }

    @Override
    public synchronized void onError(String url, String unitId, VolleyError volleyError) {
        Logger.d(TAG, "[ERROR] Error downloading file: " + url);
        DownloadListener downloadListener = mDownloadListenerList.get(url);
        if (downloadListener != null) {
            downloadListener.onDownloadError(url, unitId, volleyError.getMessage());
        }
    }

    @Override
    public void onFileError(String url, String unitId) {
        Logger.d(TAG, "[ERROR] Error saving file for url: " + url);
        DownloadListener downloadListener = mDownloadListenerList.get(url);
        if (downloadListener != null) {
            downloadListener.onDownloadError(url, unitId, "Error saving file.");
        }
    }

    /**
     * The caller is an impl of a listener so it can be later used for callback
     *
     * @param url          url to be downloaded
     * @param downloadListener  interface to be called with callbacks
     */
    public void cache(@NonNull String url, String unitId, DownloadListener downloadListener) {
        // A cached url is reported at once only when a listener is given; with a null listener the
        // url is queued for download again.
        if (isCached(url) && downloadListener != null) {
            Logger.d(TAG, "Cache url already downloaded: " + url);
            downloadListener.onDownloadSuccess(url, unitId);
        } else {
            String urlMd5 = StringUtils.getMd5Hash(url);
            // For example, a url ending in "img/banner.png" saves as "<md5>.png", while a last
            // segment of "a.png?x=1" keeps ".png?x=1" as the suffix. A last segment with no period
            // gives the bare hash.
            final String downloadPath = new File(mResolvedBasePath, urlMd5 + FileUtils.getExtensionFromUrl(url)).getAbsolutePath();
            Logger.d(TAG, "---Downloading---\nPath: " + downloadPath + "\nUrl: " + url + "\n------");
            DownloadRequest downloadRequest = new DownloadRequest(url, unitId, this);
            downloadRequest.setDownloadPath(downloadPath);
            mVolleyMan.addToRequestQueue(downloadRequest);
            if (downloadListener != null) {
                mDownloadListenerList.put(url, downloadListener);
            }
        }
    }

    public boolean isCached(String url) {
        boolean fileExists;
        // The map is the fast path, but the file is rechecked on disk each time.
        if (mPathMap.containsKey(url)) {
            final File file = new File(mPathMap.get(url));
            fileExists = file.exists();
            if (!fileExists) {
                // The stale entry is removed, so the next call falls back to the hashed-path
                // lookup.
                mPathMap.remove(url);
            }
        } else {
            String ext = FileUtils.getExtensionFromUrl(url);
            String urlMd5 = StringUtils.getMd5Hash(url);
            File filePath = new File(mResolvedBasePath, urlMd5 + ext);
            fileExists = filePath.exists();
            if (fileExists) {
                mPathMap.put(url, filePath.getAbsolutePath());
            }
        }
        return fileExists;
    }

    /*Get the local path for an url, or an empty Uri if the url is not cached*/

    public Uri getCachedPath(String url) {
        // A true result from isCached always leaves the url in mPathMap, so the map lookup is
        // non-null. The plain file path parses into a Uri with no scheme.
        return (isCached(url)) ? Uri.parse(mPathMap.get(url)) : Uri.parse("");
    }

    /**
     * DownloadListener interface will be called once the file download is finished
     */
    public interface DownloadListener {
        void onDownloadSuccess(String url, String unitId);

        void onDownloadError(String url, String unitId, String error);
    }

    public static class Builder {
        private VolleyMan mVolleyMan;
        private String mAssetPath;

        public Builder volleyMan(VolleyMan volleyMan){
            mVolleyMan = volleyMan;
            return this;
        }

        public Builder assetPath(String assetPath){
            this.mAssetPath = assetPath;
            return this;
        }

        public AssetManager build(){
            // A missing VolleyMan is only logged, and the manager is built anyway.
            if(mVolleyMan == null){
                Logger.d(TAG, "[ERROR] Need all the objects to create the AssetManager");
            }
            return new AssetManager(this);
        }
    }
}
