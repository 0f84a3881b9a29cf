/*
 * Lists counsellors with a photo, a name and a status area chosen by the availability string. The
 * call button goes to CounsellorTalkClick for that counsellor. The request-call button goes to
 * InstitutionRefreshClick with this adapter. The institution and expo are only stored as fields.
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

import app.model.Counsellor;
import app.model.Institution;
import app.model.Product;
import com.lantetro.expo.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class TalkToCounsellorAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<Counsellor> counsellors;
    public Institution institution;
    public Product expo;

    public TalkToCounsellorAdapter(Context context, ArrayList<Counsellor> counsellors, Institution institution, Product expo) {
        this.context = context;
        this.counsellors = counsellors;
        this.institution = institution;
        this.expo = expo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_talktocounsellor, parent, false);
        return new TalkToCounsellorHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        TalkToCounsellorHolder viewHolder = (TalkToCounsellorHolder) holder;
        Counsellor counsellor = counsellors.get(position);

        viewHolder.name.setText(counsellor.name);

        // Each of the three views checks its own case-insensitive value. "YES" shows only the call
        // button, "busy" only the busy text and "no" only the not-available text. Any other value
        // hides all three, and a null availability throws.
        viewHolder.callButton.setVisibility(counsellor.availability.equalsIgnoreCase("yes") ? View.VISIBLE : View.GONE);
        viewHolder.busyText.setVisibility(counsellor.availability.equalsIgnoreCase("busy") ? View.VISIBLE : View.GONE);
        viewHolder.notAvailableText.setVisibility(counsellor.availability.equalsIgnoreCase("no") ? View.VISIBLE : View.GONE);

        viewHolder.callButton.setOnClickListener(new CounsellorTalkClick(this, counsellor));
        // Wired on every row whatever the availability, and its visibility is not set here.
        viewHolder.requestCallButton.setOnClickListener(new InstitutionRefreshClick(this));

        // imageUrl is loaded as it is, with no base path added.
        RequestCreator request = Picasso.get().load(counsellor.imageUrl);
        request.noFade();
        request.into(viewHolder.image, null);

    }

    @Override
    public int getItemCount() {
        return counsellors.size();
    }

    /**
     * Caches the row's views. The two call controls are CardViews used as tap targets.
     */
    public static class TalkToCounsellorHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView name;
        public TextView busyText, notAvailableText;
        public CardView requestCallButton, callButton;

        public TalkToCounsellorHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img);
            name = itemView.findViewById(R.id.nametv);
            callButton = itemView.findViewById(R.id.callbt);
            busyText = itemView.findViewById(R.id.busytv);
            notAvailableText = itemView.findViewById(R.id.notavltv);
            requestCallButton = itemView.findViewById(R.id.reqcallbt);
        }
    }
}
