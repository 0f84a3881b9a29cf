/*
 * Lists video talks, each row showing title, presenter line, thumbnail and bookmark icon. Each
 * bind attaches two listeners. VideoTalkBookmarkClick flips the row's bookmark and asks for a
 * rebind, which repaints the icon here, and VideoTalkOpenClick opens the detail screen. Both
 * listeners read context, expo, fromBookmark and the videoTalks list through this adapter.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Banner;
import app.model.Product;

import com.lantetro.expo.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class VideoTalkAdapter extends RecyclerView.Adapter {
    /**
     * True when the list sits inside the bookmarks screen, and VideoTalkOpenClick forwards it as
     * the "frombookmark" extra.
     */
    public boolean fromBookmark;
    public ArrayList<Banner> videoTalks;
    public Product expo;
    public Context context;

    public VideoTalkAdapter(Context context, ArrayList<Banner> videoTalks, Product expo, boolean fromBookmark) {
        this.context = context;
        this.videoTalks = videoTalks;
        this.expo = expo;
        this.fromBookmark = fromBookmark;
    }

    @Override
    public int getItemCount() {
        return videoTalks.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoTalkHolder viewHolder = (VideoTalkHolder) holder;

        Banner video = videoTalks.get(position);
        viewHolder.nameText.setText(video.title);
        // The presenter fills the format argument of the author string resource.
        viewHolder.authorText.setText(context.getString(R.string.author, video.presenter));

        RequestCreator imageRequest = Picasso.get().load(video.imageUrl());
        // noFade drops Picasso's fade-in, so the image appears at once when it loads.
        imageRequest.noFade();
        // A null callback means the load's success or failure is not reported.
        imageRequest.into(viewHolder.thumbnail, null);

        // Blue for bookmarked, black otherwise; this line repaints the icon after
        // VideoTalkBookmarkClick calls notifyItemChanged.
        viewHolder.bookmarkButton.setImageResource(video.bookmarked ? R.drawable.bookmark_blue : R.drawable.bookmark_black);

        // Bookmark button click
        viewHolder.bookmarkButton.setOnClickListener(new VideoTalkBookmarkClick(this, video, viewHolder));
        // New listeners on each bind hold the item now at this position, not one left from a
        // recycled row.
        viewHolder.rootLayout.setOnClickListener(new VideoTalkOpenClick(this, video));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_videotalk, parent, false);

        return new VideoTalkHolder(view);
    }

    public static class VideoTalkHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail, bookmarkButton;
        public TextView nameText, authorText;
        public FrameLayout rootLayout;

        public VideoTalkHolder(View v) {
            super(v);
            thumbnail = v.findViewById(R.id.img);
            bookmarkButton = v.findViewById(R.id.bkmrkbt);
            nameText = v.findViewById(R.id.nametv);
            authorText = v.findViewById(R.id.authtv);
            rootLayout = v.findViewById(R.id.root);
        }
    }
}
