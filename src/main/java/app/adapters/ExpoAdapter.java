/*
 * Binds Product entries to expo rows showing a name, a category, a description and an image whose
 * URL comes from the product's getImageUrl. Tapping a row's root layout passes this adapter and
 * the product to ExpoOpenClick. Inflation uses the parent's context, not the stored one.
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

import app.model.Product;
import com.lantetro.expo.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class ExpoAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<Product> expos;

    public ExpoAdapter(Context context, ArrayList<Product> expos) {
        this.context = context;
        this.expos = expos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_expo, parent, false);
        return new ExpoHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ExpoHolder viewHolder = (ExpoHolder) holder;
        Product expo = expos.get(position);
        viewHolder.name.setText(expo.name);
        viewHolder.category.setText(expo.category);
        viewHolder.description.setText(expo.description);
        // The URL is taken whole from the product, not built from a base path as in the course and
        // institution rows.
        RequestCreator request = Picasso.get().load(expo.getImageUrl());
        request.noFade();
        request.into(viewHolder.image, null);
        // The listener goes on root, a FrameLayout in the row, rather than on itemView. Each bind
        // replaces the previous listener.
        viewHolder.root.setOnClickListener(new ExpoOpenClick(this, expo));
    }

    @Override
    public int getItemCount() {
        return expos.size();
    }

    public static class ExpoHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView name, category, description;
        public FrameLayout root;

        public ExpoHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img);
            name = itemView.findViewById(R.id.nametv);
            category = itemView.findViewById(R.id.catgtv);
            root = itemView.findViewById(R.id.root);
            description = itemView.findViewById(R.id.descrtv);
        }
    }

}
