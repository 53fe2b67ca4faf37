package com.greedygame.android.core.campaign.uii.web;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.greedygame.android.core.campaign.CampaignManager;

/**
 * What an engagement page can call, as {@code GGInterface.close()} and so on. Calls come on the
 * web view's own thread and are handed to the main thread.
 */
public class JavaScriptInterface {

    /**
     * The name of this interface in the page's JavaScript.
     */
    static final String NAME = "GGInterface";

    private final CampaignManager mCampaignManager;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null while no screen shows the page. Navigation calls from the page are then dropped.
     * Volatile because the page's thread and the main thread both touch this object.
     */
    private volatile WebInterfaceListener mListener;

    JavaScriptInterface(CampaignManager campaignManager) {
        mCampaignManager = campaignManager;
    }

    void setWebInterfaceListener(WebInterfaceListener listener) {
        mListener = listener;
    }

    @JavascriptInterface
    public void nextFrame() {
        post(new Runnable() {
            @Override
            public void run() {
                mListener.nextFrame();
            }
        });
    }

    @JavascriptInterface
    public void previousFrame() {
        post(new Runnable() {
            @Override
            public void run() {
                mListener.previousFrame();
            }
        });
    }

    @JavascriptInterface
    public void changeFrame(final String frameId) {
        post(new Runnable() {
            @Override
            public void run() {
                mListener.changeFrame(frameId);
            }
        });
    }

    @JavascriptInterface
    public void close() {
        post(new Runnable() {
            @Override
            public void run() {
                mListener.close();
            }
        });
    }

    /**
     * The page reports that the campaign's impression happened.
     */
    @JavascriptInterface
    public void sendImpression() {
        // Goes to the campaign manager, not the listener, so it is not dropped when no listener is
        // set.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mCampaignManager.sendRequestFromHtml();
            }
        });
    }

    /**
     * The listener is checked when the call runs on the main thread, not when the page makes it. A
     * call queued just before removeWebView is therefore dropped.
     */
    private void post(final Runnable call) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    call.run();
                }
            }
        });
    }

    /**
     * The screen that shows the page; it handles the page's navigation.
     */
    public interface WebInterfaceListener {
        void nextFrame();

        void previousFrame();

        void changeFrame(String frameId);

        void close();
    }
}
