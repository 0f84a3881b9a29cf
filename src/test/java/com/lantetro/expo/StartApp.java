/*
 * Drives the launcher's hand-off under Robolectric. The splash activity is built, the main looper
 * runs through its delay, and the intent it started names the next screen, which is then built
 * with that same intent. The screen's visible text is gathered by a depth-first walk of the decor
 * view. The tree is then measured and laid out at a fixed 1080 by 1920 and drawn into a bitmap of
 * the same size.
 */
package com.lantetro.expo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantetro.expo.activities.Splashscreen;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README), not part of the test run: launches the launcher activity with
 * the stand-ins running, follows the app to its first real screen, prints the text that screen
 * shows and writes a PNG of it to target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends StandInTest {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
        // Runs what the splash scheduled on the main looper within its delay, so the start it
        // makes has been recorded before getNextStartedActivity reads it; without this the intent
        // would be null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Splashscreen.delay));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Resolves the screen class from the intent's component name, so whichever screen the
        // splash picks can be built; asSubclass throws ClassCastException if the name is not an
        // Activity.
        Class<? extends Activity> screenClass =
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the started intent gives the new screen the same extras the splash put in it.
        Activity screen = Robolectric.buildActivity(screenClass, next).setup().get();
        // Gives the screen's first requests a second to come back from the stand-ins.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        View root = screen.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        System.out.println("First screen: " + screenClass.getSimpleName() + "\n" + text);

        // Measuring and laying out with EXACTLY specs forces the tree to 1080 by 1920, so it has
        // bounds to draw into; the bitmap below uses the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and FileOutputStream throws
        // FileNotFoundException if the target folder is missing.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void collectText(View view, StringBuilder text) {
        // isShown also checks every ancestor, so a hidden group drops its whole subtree from the
        // output.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence value = ((TextView) view).getText();
            // Empty texts are skipped; each kept text goes on its own line, indented by two
            // spaces, in depth-first order.
            if (value != null && value.length() > 0) text.append("  ").append(value).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectText(group.getChildAt(i), text);
        }
    }
}
