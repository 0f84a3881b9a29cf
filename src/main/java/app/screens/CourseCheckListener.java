/*
 * Keeps the callback request sheet's shared courses list in step with one course checkbox:
 * checking appends this course and unchecking removes it.
 */
package app.screens;

import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.ListIterator;

import app.model.Course;

public final class CourseCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final CallbackRequestSheet fragment;
    public final Course course;

    public CourseCheckListener(CallbackRequestSheet fragment, Course course) {
        this.fragment = fragment;
        this.course = course;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Course course = this.course;
        ArrayList<Course> list = this.fragment.courses;
        if (isChecked) {
            list.add(course);
            return;
        }
        // Unchecking removes every entry whose id matches, not only the first. Removal goes
        // through the iterator because removing from the list directly during the loop would throw
        // ConcurrentModificationException.
        ListIterator<Course> it = list.listIterator();
        while (it.hasNext()) {
            if (it.next().id.equals(course.id)) {
                it.remove();
            }
        }
    }
}
