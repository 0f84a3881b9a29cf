/*
 * Wraps a Context and an Intent so a startActivity call can be handed off as a Runnable and run
 * later by whoever calls run.
 */
package app.upload;

import android.content.Context;
import android.content.Intent;

public final class ActivityStarter implements Runnable {
    public final Context context;

    public final Intent intent;

    @Override
    public final void run() {
        context.startActivity(intent);
    }

    public ActivityStarter(Context context, Intent intent) {
        this.context = context;

        this.intent = intent;
    }
}
