/*
 * Opens the Gallery screen from a tapped thumbnail, passing the adapter's full galleryItems list
 * as "photos" and the tapped row's index as "selectedpos".
 */
package app.adapters;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lantetro.expo.activities.Gallery;

public final class GalleryOpenClick implements View.OnClickListener {
    public final GalleryAdapter owner;
    public final GalleryAdapter.GalleryHolder holder;

    @Override
    public final void onClick(View view) {
        GalleryAdapter owner = this.owner;
        RecyclerView.ViewHolder holder = this.holder;
        Intent intent = new Intent(owner.context, Gallery.class);
        intent.putParcelableArrayListExtra("photos", owner.galleryItems);
        // Taken at click time, not bind time, so it stays right after rows move; it is -1 when the
        // row is no longer in the adapter.
        intent.putExtra("selectedpos", holder.getAdapterPosition());
        owner.context.startActivity(intent);
    }

    public GalleryOpenClick(GalleryAdapter owner, GalleryAdapter.GalleryHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }
}
