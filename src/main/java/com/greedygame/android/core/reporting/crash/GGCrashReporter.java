package com.greedygame.android.core.reporting.crash;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.greedygame.android.commons.utilities.Logger;
import com.greedygame.android.core.reporting.crash.collectors.CrashReportBuilder;
import com.greedygame.android.core.reporting.crash.model.CrashReportData;

/**
 * Installs itself as the process-wide default uncaught exception handler when constructed and
 * chains to the handler that was there before.
 */
public class GGCrashReporter implements Thread.UncaughtExceptionHandler{

    private static final String TAG = GGCrashReporter.class.getSimpleName();
    static final String ERROR_KEY = "error_info";
    static final String ERROR_PREFERENCE_NAME = "error_data";

    public Context mContext;

    private Thread.UncaughtExceptionHandler mDefaultExceptionHandler;


    public GGCrashReporter(Context context){
        mContext = context;
        // The previous handler is captured before replacing it so the crash still reaches it
        // afterwards.
        this.mDefaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        Logger.d(TAG,"Crash reporting enabled");
    }



    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Logger.d(TAG, "Received exception");
        CrashReportBuilder crashReportBuilder = new CrashReportBuilder(mContext, throwable);

        CrashReportData crashData = crashReportBuilder.createCrashData();

        // Saving the error information to pref which will be retrieved by Service once it is running after triggering below
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(ERROR_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // commit() writes at once, because the process is about to die and an asynchronous write
        // could be lost.
        sharedPreferences.edit().putString(ERROR_KEY, crashData.toString()).commit();
        // Executing the final report action
        Intent intent = CrashReporterService.getIntent(mContext);
        // The service reads the stored report, so the write must be issued first.
        mContext.startService(intent);

        // Letting other handlers to process this exception
        mDefaultExceptionHandler.uncaughtException(thread,throwable);
    }
}
