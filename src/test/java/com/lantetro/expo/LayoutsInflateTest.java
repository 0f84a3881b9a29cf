/*
 * Sets up a bare AppCompat activity under the app theme, then inflates every layout whose name
 * matches an XML file in the module's layout directory, so a layout that names a missing view
 * class, style or attribute fails here rather than at run time. R.layout also lists library
 * layouts, so the directory listing filters them out, and the final count check catches a file
 * with no matching field.
 */
package com.lantetro.expo;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Every layout the app defines (src/main/res/layout) inflates under the app theme in an
 * AppCompat activity, so no screen fails in setContentView on a wrong class or attribute.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    @Test
    public void everyAppLayoutInflates() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme must be set before setup runs onCreate, so that themed attributes in the
        // layouts resolve against the app theme and not the default.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        LayoutInflater inflater = activity.getLayoutInflater();

        List<String> files = Arrays.asList(new File("src/main/res/layout").list());
        int inflated = 0;
        for (Field field : R.layout.class.getFields()) {
            if (!files.contains(field.getName() + ".xml")) {
                continue; // a library's layout, linked into the same R class
            }
            try {
                // A throwaway parent with attachToRoot false lets layout_ parameters resolve
                // without adding the view anywhere.
                inflater.inflate(field.getInt(null), new FrameLayout(activity), false);
            } catch (Throwable t) {
                // The innermost cause goes into the message because the outer inflation error
                // seldom names the real fault; the full chain is still attached.
                Throwable root = t;
                while (root.getCause() != null) root = root.getCause();
                throw new AssertionError("layout " + field.getName() + " does not inflate: " + root, t);
            }
            inflated++;
        }
        // Fails if a layout file produced no field, for example three files but only two inflated.
        assertEquals("every file in res/layout is in R.layout", files.size(), inflated);
    }
}
