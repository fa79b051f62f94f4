/*
 * Follows each intent that Host.awaitStarted reports after the launch. One with a component is
 * launched and its visible texts are printed as FRONT. One without a component, such as a view or
 * share intent, is printed as SENT. The run ends when no intent comes within 10000 ms.
 */
package com.mirera.mirera;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start (README): serves the ads-config stand-in, launches the launcher activity and prints each screen that comes to the front. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Host.serveConfig(Host.standInConfig());
        Host.startProcess();
        // The same intent a launcher sends, so the manifest decides the first screen.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        show(Host.launch(launch));
        for (Intent next; (next = Host.awaitStarted(10000)) != null; ) {
            if (next.getComponent() == null) {
                System.out.println("SENT: " + next);
            } else {
                show(Host.launch(next));
            }
        }
    }

    private static void show(Activity activity) {
        System.out.println("FRONT: " + activity.getClass().getSimpleName() + " shows:"
                + Host.texts(activity.getWindow().getDecorView()));
    }
}
