/*
 * Shows the bookmarks screen as a list of titled sections, where each row inflates row_bookmark
 * and holds a nested RecyclerView. onCreateViewHolder builds a BookmarkHolder, and
 * onBindViewHolder reads the ScreenData at that position. By the section's kind, it then gives the
 * nested list a video talk, webinar or institution adapter over that section's own items and expo.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.ScreenData;

import com.lantetro.expo.R;

import java.util.ArrayList;

/**
 * The sections list is kept as passed in and read on every bind, so changes to it appear only
 * after a notify call on this adapter.
 */
public class BookmarkAdapter extends RecyclerView.Adapter {
    public ArrayList<ScreenData> sections;
    public Context context;

    public BookmarkAdapter(Context context, ArrayList<ScreenData> sections) {
        this.context = context;
        this.sections = sections;
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BookmarkHolder viewHolder = (BookmarkHolder) holder;

        // RecyclerView passes positions from 0 to getItemCount() minus one, so get stays inside
        // the list.
        ScreenData section = sections.get(position);

        // 0: video talks, 1: webinars, 2: institutions
        if (section.kind == 0) {
            // true marks these rows as shown from bookmarks, and VideoTalkOpenClick and
            // WebinarOpenClick forward it as the "frombookmark" extra.
            viewHolder.sectionList.setAdapter(new VideoTalkAdapter(context, section.videoTalks, section.expo, true));
            viewHolder.sectionList.setLayoutManager(new LinearLayoutManager(context));
        } else if (section.kind == 1) {
            viewHolder.sectionList.setAdapter(new WebinarAdapter(context, section.webinars, section.expo, true));
            viewHolder.sectionList.setLayoutManager(new LinearLayoutManager(context));
        } else if (section.kind == 2) {
            viewHolder.sectionList.setAdapter(new InstitutionAdapter(context, section.institutions, section.expo));
            viewHolder.sectionList.setLayoutManager(new LinearLayoutManager(context));
        }

        // Runs for every kind; for a kind outside 0 to 2 only the title changes, and a recycled
        // holder keeps the nested list from its previous section.
        viewHolder.titleText.setText(section.title);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_bookmark, parent, false);

        return new BookmarkHolder(view);
    }

    public static class BookmarkHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public RecyclerView sectionList;

        public BookmarkHolder(View v) {
            super(v);
            // lbltv and list must exist in row_bookmark, or these fields are null and binding
            // fails.
            titleText = v.findViewById(R.id.lbltv);
            sectionList = v.findViewById(R.id.list);
        }
    }
}
