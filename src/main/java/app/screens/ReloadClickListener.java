/*
 * Click handler that asks the institution courses screen to load its courses again by calling
 * loadCourses with 0.
 */
package app.screens;

import android.view.View;

public final class ReloadClickListener implements View.OnClickListener {
    public final InstitutionCoursesFragment fragment;

    public ReloadClickListener(InstitutionCoursesFragment institutionCoursesFragment) {
        this.fragment = institutionCoursesFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.loadCourses(0);
    }
}
