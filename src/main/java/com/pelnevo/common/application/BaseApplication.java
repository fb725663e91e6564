package com.pelnevo.common.application;

import android.app.Application;
import android.content.Context;

import com.pelnevo.common.CommonIds;
import com.pelnevo.common.ui.pullToFresh.PullToRefreshConfig;

/**
 * Keeps static handles so that code without a Context can still reach the application.
 */
public abstract  class BaseApplication extends Application {

    protected static Context appContext;
    protected static BaseApplication instance;

    public static Context getContext()
    {
        // Prefers the application context. It falls back to appContext, and both are null until
        // onCreate has run.
        return null != instance && null != instance.getApplicationContext() ? instance.getApplicationContext() : appContext;
    }

    public boolean isFlagEnabled()
    {
    	return getResources().getBoolean(CommonIds.BoolIds.flagEnabled)?true:false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = this;
        PullToRefreshConfig.init();
    }
}
