/*
 * Holds one process-wide flag that any component can read through the application object: whether
 * the signed-in user is the demo account.
 */
package com.cynebex.icomfort.activity;

import android.app.Application;

/**
 * The application: remembers whether the signed-in user is the demo account.
 */
public class IComfortApplication extends Application {

    /**
     * False until setDemoUser is called, and never persisted, so a new process starts as not the
     * demo user.
     */
    private boolean demoUser;

    public boolean isDemoUser() {
        return demoUser;
    }

    public void setDemoUser(boolean demoUser) {
        this.demoUser = demoUser;
    }
}
