/*
 * Opens CourseDetail for one course from CourseAdapter after recording the open under the "Course"
 * label with the course name. The course, the adapter's expo and its institution are packed into
 * one Bundle under the "bundle" extra, the same shape the counsellor and institution clicks use.
 */
package app.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.model.Course;
import app.upload.FormUploader;

import com.lantetro.expo.activities.CourseDetail;

public final class CourseOpenClick implements View.OnClickListener {
    public final CourseAdapter courseAdapter;
    public final Course course;

    @Override
    public final void onClick(View view) {
        CourseAdapter courseAdapter = this.courseAdapter;
        Course course = this.course;
        FormUploader.recordOpened(courseAdapter.context, "Course", course.name);
        Intent intent = new Intent(courseAdapter.context, CourseDetail.class);
        Bundle bundle = new Bundle();
        // The keys "course", "expo" and "institution" must match the names CourseDetail reads
        // back.
        bundle.putParcelable("course", course);
        bundle.putParcelable("expo", courseAdapter.expo);
        bundle.putParcelable("institution", courseAdapter.institution);
        intent.putExtra("bundle", bundle);
        courseAdapter.context.startActivity(intent);
    }

    public CourseOpenClick(CourseAdapter courseAdapter, Course course) {
        this.courseAdapter = courseAdapter;
        this.course = course;
    }
}
