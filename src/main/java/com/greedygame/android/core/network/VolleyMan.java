package com.greedygame.android.core.network;

import android.content.Context;

import com.greedygame.android.external.volley.Request;
import com.greedygame.android.external.volley.RequestQueue;
import com.greedygame.android.external.volley.toolbox.HurlStack;
import com.greedygame.android.external.volley.toolbox.Volley;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 *
 * Used for initializing {@link RequestQueue} and
 * also this is the access point for adding a request to the {@link RequestQueue}
 */
public class VolleyMan {

    private Context mContext;
    private RequestQueue mRequestQueue;


    /**
     * Private constructor, the instance is obtained through {@link #getInstance()}.
     */
    private VolleyMan() {

    }

    /**
     * @return Singleton instance of {@link VolleyMan}
     */
    public static VolleyMan getInstance() {
        return SingleTonHelper.INSTANCE;
    }

    /**
     * Initializes a singleton instance of all the volley based objects.
     *
     * @param context Context on which the library or the SDK is initialized.
     */
    public void init(Context context) {
        // Calling this again replaces the stored context but keeps the first queue, because a
        // queue is created only while none exists.
        mContext = context;
        mRequestQueue = getRequestQueue(context);
    }

    /**
     * Returns the Request Queue, creating it on first call.
     *
     * @param context App context
     * @return Instance of {@link RequestQueue}
     */
    private RequestQueue getRequestQueue(Context context) {
        mContext = context;
        // With a null context no queue is created, and requests stay unsent until init gets a real
        // context.
        if (mRequestQueue == null && mContext != null) {
            mRequestQueue = Volley.newRequestQueue(mContext, new HurlStack() {
                @Override
                protected HttpURLConnection createConnection(URL url) throws IOException {
                    HttpURLConnection connection = super.createConnection(url);
                    // Set on each new connection so that redirects are followed automatically.
                    connection.setInstanceFollowRedirects(true);
                    return connection;
                }
            });
        }
        return mRequestQueue;
    }

    /**
     * Method to add Request to the queue.
     *
     * @param <T> Request Message type (Parsed response type)
     * @param req Request of type T
     */
    public <T> void addToRequestQueue(Request<T> req) {
        // Requests added before init has created a queue are silently dropped.
        if (mRequestQueue != null) {
            mRequestQueue.add(req);
        }
    }

    /**
     * The holder class is loaded on first use of getInstance, which gives lazy, thread-safe
     * creation of the single instance.
     */
    private static final class SingleTonHelper {
        private static final VolleyMan INSTANCE = new VolleyMan();
    }


}
