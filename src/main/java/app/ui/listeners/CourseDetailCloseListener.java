/*
 * Closes the CourseDetail screen it was built with by calling finish on that activity, whatever
 * view raised the click.
 */
package app.ui.listeners;

import android.view.View;

import com.lantetro.expo.activities.CourseDetail;

public final class CourseDetailCloseListener implements View.OnClickListener {
    public final CourseDetail activity;

    public CourseDetailCloseListener(CourseDetail courseDetail) {
        this.activity = courseDetail;
    }

    public final void onClick(View view) {
        this.activity.finish();
    }
}
