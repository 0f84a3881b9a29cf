/*
 * Shows Attachment entries as thumbnails with an optional play badge, both decided by type. Type 1
 * with a non-empty url loads that picture, and other entries get a black placeholder. Types 2 and
 * 4 also show the play icon. Each row's root passes taps to GalleryOpenClick with this adapter and
 * the holder.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Attachment;
import com.lantetro.expo.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<Attachment> galleryItems;

    public GalleryAdapter(Context context, ArrayList<Attachment> galleryItems) {
        this.context = context;
        this.galleryItems = galleryItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_gallery, viewGroup, false);
        return new GalleryHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        GalleryHolder viewHolder = (GalleryHolder) holder;
        Attachment item = galleryItems.get(position);

        // Only type 1 entries with a non-empty URL load a picture. Everything else gets a black
        // background and no picture, also on recycled rows. A null url throws.
        if (item.type == 1 && !item.url.isEmpty()) {
            RequestCreator request = Picasso.get().load(item.url);
            request.noFade();
            request.into(viewHolder.thumb, null);
        } else {
            // Cancelling stops a load started for this view's earlier entry from landing after the
            // reset. Clearing the drawable removes an image left over from recycling.
            Picasso.get().cancelRequest(viewHolder.thumb);
            viewHolder.thumb.setImageDrawable(null);
            // The colour is resolved with the stored context, not the parent's.
            viewHolder.thumb.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
        }

        // Set on every bind. A type 2 row shows the play icon over the black placeholder, while a
        // type 1 row hides it.
        viewHolder.play.setVisibility((item.type == 2 || item.type == 4) ? View.VISIBLE : View.GONE);

        viewHolder.root.setOnClickListener(new GalleryOpenClick(this, viewHolder));

    }

    @Override
    public int getItemCount() {
        return galleryItems.size();
    }

    public static class GalleryHolder extends RecyclerView.ViewHolder {

        public ImageView thumb, play;
        public FrameLayout root;

        public GalleryHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.thumb);
            play = itemView.findViewById(R.id.play);
            root = itemView.findViewById(R.id.root);
        }
    }


}
