/*
 * Lists webinars with title, host line, thumbnail, a date or status label and a bookmark icon.
 * Each bind derives the label from the webinar's status. In-progress and closed webinars get fixed
 * text, while all others show their date and time reformatted by FormUtils.convertDate. As in
 * VideoTalkAdapter, a bookmark listener flips the flag and rebinds, and an open listener forwards
 * expo and fromBookmark.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Product;
import app.model.Webinar;
import app.util.FormUtils;

import com.lantetro.expo.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class WebinarAdapter extends RecyclerView.Adapter {
    public boolean fromBookmark;
    public ArrayList<Webinar> webinars;
    public Product expo;
    public Context context;

    public WebinarAdapter(Context context, ArrayList<Webinar> webinars, Product expo, boolean fromBookmark) {
        this.context = context;
        this.webinars = webinars;
        this.expo = expo;
        this.fromBookmark = fromBookmark;
    }

    @Override
    public int getItemCount() {
        return webinars.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WebinarHolder viewHolder = (WebinarHolder) holder;

        Webinar webinar = webinars.get(position);

        // "Closed" matches only in this exact case, while "inprogress" matches in any case, for
        // example "InProgress".
        boolean isClosed = webinar.status.equals("Closed");
        boolean isInProgress = webinar.status.equalsIgnoreCase("inprogress");

        viewHolder.nameText.setText(webinar.title);
        viewHolder.hostText.setText(context.getString(R.string.host, webinar.host));

        Picasso imageLoader = Picasso.get();
        // The image field is a file name appended to a fixed image base URL.
        RequestCreator imageRequest = imageLoader.load("https://images.example/images/" + webinar.image);
        imageRequest.noFade();
        imageRequest.into(viewHolder.thumbnail, null);

        // In progress gives "In Progress", else closed gives "Over"; otherwise date and time are
        // joined with a space to fit the "yyyy-MM-dd HH:mm:ss" input pattern and shown as day,
        // weekday, month, year and 12-hour time.
        viewHolder.dateText.setText(isInProgress ? "In Progress" : isClosed ? "Over" :
                FormUtils.convertDate(webinar.date + " " + webinar.time, "yyyy-MM-dd HH:mm:ss", "dd EEE, MMM yyyy hh:mm aa"));
        // Gray only for closed webinars; every other status uses skyblue.
        viewHolder.dateText.setTextColor(ContextCompat.getColor(context, isClosed ? R.color.gray : R.color.skyblue));

        // Repainted on every rebind, which is how WebinarBookmarkClick's notifyItemChanged shows
        // the new state.
        viewHolder.bookmarkButton.setImageResource(webinar.bookmarked ? R.drawable.bookmark_blue : R.drawable.bookmark_black);
        viewHolder.bookmarkButton.setOnClickListener(new WebinarBookmarkClick(this, webinar, viewHolder));
        viewHolder.rootLayout.setOnClickListener(new WebinarOpenClick(this, webinar));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_webinar, parent, false);

        return new WebinarHolder(view);
    }

    public static class WebinarHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail, bookmarkButton;
        public TextView nameText, hostText, dateText;
        public FrameLayout rootLayout;

        public WebinarHolder(View v) {
            super(v);
            thumbnail = v.findViewById(R.id.img);
            nameText = v.findViewById(R.id.nametv);
            hostText = v.findViewById(R.id.hosttv);
            rootLayout = v.findViewById(R.id.root);
            dateText = v.findViewById(R.id.datetv);
            bookmarkButton = v.findViewById(R.id.bkmrkbt);
        }
    }
}
