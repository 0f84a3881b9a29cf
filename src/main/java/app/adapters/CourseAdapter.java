/*
 * Binds Course entries to rows showing a remotely loaded image, a name, a description and an
 * optional subtitle. Each row's click goes to CourseOpenClick with this adapter and the course.
 * The expo and institution passed in are kept as public fields and are not read while binding.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Course;
import app.model.Institution;
import app.model.Product;
import com.lantetro.expo.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class CourseAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<Course> courses;
    public Product expo;
    public Institution institution;

    public CourseAdapter(Context context, ArrayList<Course> courses, Product expo, Institution institution) {
        this.context = context;
        this.courses = courses;
        this.expo = expo;
        this.institution = institution;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, since no view types are defined.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_course, parent, false);
        return new CourseHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CourseHolder viewHolder = (CourseHolder) holder;
        Course course = courses.get(position);
        // course.imageName is appended to a fixed CDN base, so it must be a relative name. For
        // example, "c1.jpg" loads the base path followed by "c1.jpg".
        RequestCreator request = Picasso.get().load("https://cdn.example/images/" + course.imageName);
        // noFade makes Picasso show the image at once instead of fading it in.
        request.noFade();
        request.into(viewHolder.image, null);
        viewHolder.name.setText(course.name);
        viewHolder.description.setText(course.description);
        viewHolder.subtitle.setText(course.subtitle);
        // Hidden for an empty subtitle and shown otherwise. It is set on every bind so a recycled
        // row drops its last visibility, and a null subtitle throws.
        viewHolder.subtitle.setVisibility(course.subtitle.isEmpty() ? View.GONE : View.VISIBLE);
        viewHolder.itemView.setOnClickListener(new CourseOpenClick(this, course));
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    /**
     * Caches the four child views found by id so binding does not search the row again.
     */
    public static class CourseHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView name, description, subtitle;

        public CourseHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img);
            name = itemView.findViewById(R.id.nametv);
            description = itemView.findViewById(R.id.desctv);
            subtitle = itemView.findViewById(R.id.subtitletv);
        }
    }
}
