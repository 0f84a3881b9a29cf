/*
 * Binds a list of Attachment entries to brochure cards in one of two modes fixed at construction.
 * In cover mode every row uses the cover layout and loads coverUrl into the thumbnail. Otherwise
 * rows use the plain layout, only type 1 loads url, and type 3 hides the thumbnail. Each bind also
 * wires the card and the download button to click handlers, which receive this adapter and the
 * bound entry.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Attachment;
import com.lantetro.expo.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class BrochureAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<Attachment> brochures;
    /**
     * Set once in the constructor and read by both create and bind, so all rows of one adapter
     * share a layout and an image source.
     */
    public boolean isCover;

    public BrochureAdapter(Context context, ArrayList<Attachment> brochures, boolean isCover) {
        this.context = context;
        this.brochures = brochures;
        this.isCover = isCover;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(isCover ? R.layout.row_brochure_cover : R.layout.row_brochure, viewGroup, false);
        return new BrochureHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        BrochureHolder viewHolder = (BrochureHolder) holder;
        Attachment brochure = brochures.get(position);
        viewHolder.title.setText(brochure.title);
        // Set on every bind so a recycled holder keeps no earlier state. A non-cover type 3 entry
        // hides the thumb, while a cover entry of type 3 still shows it.
        viewHolder.thumb.setVisibility((!isCover && brochure.type == 3) ? View.GONE : View.VISIBLE);

        try {
            if (isCover) {
                RequestCreator request = Picasso.get().load(brochure.coverUrl);
                request.noFade();
                request.into(viewHolder.thumb, null);
            } else {
                if (brochure.type == 1) {
                    RequestCreator request = Picasso.get().load(brochure.url);
                    request.noFade();
                    request.into(viewHolder.thumb, null);
                }
            }
        } catch (Exception e) {
            // If building or starting the load throws, the thumbnail is hidden instead of the bind
            // failing. The click handlers below are still set.
            viewHolder.thumb.setVisibility(View.GONE);

        }

        viewHolder.download.setOnClickListener(new FileDownloadClick(this, brochure));
        viewHolder.root.setOnClickListener(new FileOpenClick(this, brochure));

    }

    @Override
    public int getItemCount() {
        return brochures.size();
    }

    public static class BrochureHolder extends RecyclerView.ViewHolder {

        public CardView root;
        public ImageView thumb;
        public TextView download, title;

        public BrochureHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.thumb);
            download = itemView.findViewById(R.id.download);
            title = itemView.findViewById(R.id.title);
            root = itemView.findViewById(R.id.root);
        }
    }
}
