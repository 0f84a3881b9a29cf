/*
 * Binds Institution entries to cards with a name, a location, a banner image and an optional logo.
 * Both images are loaded from a fixed CDN base path followed by the stored file name. Tapping a
 * card passes this adapter and the institution to InstitutionOpenClick. The expo passed in is only
 * kept as a field.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Institution;
import app.model.Product;
import com.lantetro.expo.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class InstitutionAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<Institution> institutions;
    public Product expo;

    public InstitutionAdapter(Context context, ArrayList<Institution> institutions, Product expo) {
        this.context = context;
        this.institutions = institutions;
        this.expo = expo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_institution, parent, false);
        return new InstitutionHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InstitutionHolder viewHolder = (InstitutionHolder) holder;
        Institution institution = institutions.get(position);
        viewHolder.instName.setText(institution.name);
        viewHolder.location.setText(institution.location);
        // An empty logo name hides the logo view, and a null one throws.
        viewHolder.logo.setVisibility(institution.logo.isEmpty() ? View.GONE : View.VISIBLE);
        // The logo load keeps Picasso's default fade, while the banner below uses noFade.
        Picasso.get().load("https://cdn.example/images/" + institution.logo).into(viewHolder.logo, null);
        // institution.image must be a relative name, since it is appended to the same base path as
        // the logo. For example, "a.png" loads the base path followed by "a.png".
        RequestCreator request = Picasso.get().load("https://cdn.example/images/" + institution.image);
        request.noFade();
        request.into(viewHolder.instImage, null);
        holder.itemView.setOnClickListener(new InstitutionOpenClick(this, institution));
    }

    @Override
    public int getItemCount() {
        return institutions.size();
    }

    public static class InstitutionHolder extends RecyclerView.ViewHolder {

        public ImageView instImage, logo;
        public TextView instName, location;

        public InstitutionHolder(View itemView) {
            super(itemView);
            instImage = itemView.findViewById(R.id.inst_img);
            instName = itemView.findViewById(R.id.inst_name);
            location = itemView.findViewById(R.id.location);
            logo = itemView.findViewById(R.id.logo);
        }
    }

}
