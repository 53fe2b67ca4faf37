/*
 * Runs on the IntentService worker thread after a crash and sends the saved crash report. It reads
 * the JSON text that GGCrashReporter stored under the shared preference key, and moves five
 * identifying fields out of that JSON into HTTP headers. The remaining JSON goes out as the body
 * of an ErrorReportRequest on the VolleyMan queue. The preference file and key are the only link
 * between the crashing handler and this service.
 */
package com.greedygame.android.core.reporting.crash;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.greedygame.android.core.network.VolleyMan;

import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashReporterService extends IntentService {
    private static final String TAG = CrashReporterService.class.getSimpleName();

    /**
     * IntentService needs a no-argument constructor so the system can create the service, and TAG
     * also names its worker thread.
     */
    public CrashReporterService() {
        super(TAG);
    }


    /**
     * GGCrashReporter starts the service with this explicit intent from its uncaught exception
     * handler.
     */
    public static Intent getIntent(Context context){
        return new Intent(context,CrashReporterService.class);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent==null){
            return;
        }



        // If nothing was saved, the default "" stands in for a missing entry, so the empty check
        // below returns early.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(GGCrashReporter.ERROR_PREFERENCE_NAME, Context.MODE_PRIVATE);
        String errorData = prefs.getString(GGCrashReporter.ERROR_KEY,"");




        // The queue must be set up with the application context before addToRequestQueue is called
        // below.
        VolleyMan.getInstance().init(getApplicationContext());
        //Check for the error values
        if (TextUtils.isEmpty(errorData)) {
            Log.d(TAG, "[ERROR] No values to be sent for the crash");
            return;
        }else{
            try {
                // Stored text that is not valid JSON throws JSONException, which is caught below,
                // and the report is dropped.
                JSONObject data = new JSONObject(errorData);
                // populateHeaders removes the header fields from data in place, so it must run
                // before data.toString() builds the body.
                HashMap<String,String> headers = populateHeaders(data);

                ErrorReportRequest request = new ErrorReportRequest(data.toString(),headers);

                VolleyMan.getInstance().addToRequestQueue(request);
                Log.d(TAG,"Crash added to Volley request queue");


            } catch (JSONException | MalformedURLException e) {
                // MalformedURLException comes from ErrorReportRequest building the crash signal
                // URL, and both failures are only logged.
                Log.d(TAG, "Crash Not able to add to Volley Queue");
            }
        }
    }



    /**
     * Each of the five keys goes into the headers, with "" when absent, and is then removed from
     * data. For example, {"ai5":"x","trace":"t"} gives headers ai5=x, with the other four empty,
     * and a body of {"trace":"t"}.
     */
    private HashMap<String,String> populateHeaders( @NonNull JSONObject data){

        HashMap<String,String> headers = new HashMap<>();

        headers.put("ai5",          data.optString("ai5",""));
        headers.put("session_id",   data.optString("session_id",""));
        headers.put("sdkv",         data.optString("sdkv",""));
        headers.put("sdkn",         data.optString("sdkn",""));
        headers.put("game_id",      data.optString("game_id",""));

        data.remove("ai5");
        data.remove("session_id");
        data.remove("sdkv");
        data.remove("sdkn");
        data.remove("game_id");

        return headers;
    }
}
