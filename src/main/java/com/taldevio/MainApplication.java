package com.taldevio;

import android.app.Application;

import cn.dolit.siteparser.Module;

/**
 * The app's Application: the Context that the database, resources and preferences use, and the
 * source of the site-parser module.
 */
public class MainApplication extends Application {

    private static MainApplication instance;

    /** The installed package name; /data/data/<packageName>/ holds the traceroute and tcpdump binaries. */
    public static String packageName;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        packageName = getPackageName();
    }

    /** A site-parser module for one parse request. */
    public Module initParser() {
        return new Module(this);
    }
}
