/*
 * Subclasses sign a user in through stored preferences and build screens with Robolectric. They
 * then call idle() so queued results reach the main thread.
 */
package com.cynebex.icomfort;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.cynebex.icomfort.utils.IcomfortPreferencesManager;
import com.prilero.androidshared.tests.AbstractIntegrationTestBase;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Base of the screen tests: web and database tasks run at once on the calling thread, against the
 * portal stand-in, and idle() delivers their results on the main looper.
 */
public abstract class ScreenTestBase extends AbstractIntegrationTestBase {

    @Before
    public void runTasksInline() {
        // Runs each AsyncTask's background work immediately on the executing thread; the result
        // callback is still posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores the user as the screens read it at start. */
    protected static void signIn(String username, String password) {
        IcomfortPreferencesManager.storeUsername(context(), username);
        IcomfortPreferencesManager.storePassword(context(), password);
        IcomfortPreferencesManager.setStayUserLoggedIn(context(), true);
    }

    protected static void idle() {
        // Runs everything already queued on the main looper, such as task results and posted UI
        // work.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
