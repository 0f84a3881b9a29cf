/*
 * Renders ContactDetails entries as chat bubbles styled by one flag. Outgoing messages sit on the
 * right in a blue card with white text and no sender name. Incoming ones sit on the left in a
 * white card with black text, with the name shown. All four properties are set in both cases, so a
 * recycled row switches style fully.
 */
package app.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.model.ContactDetails;
import com.lantetro.expo.R;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<ContactDetails> contacts;

    public MessageAdapter(Context context, List<ContactDetails> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_message, viewGroup, false);
        return new MessageHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContactDetails contact = contacts.get(position);
        MessageHolder viewHolder = (MessageHolder) holder;
        viewHolder.name.setText(contact.name);
        viewHolder.message.setText(contact.message);
        // Colours are resolved through ContextCompat with the stored context, not the parent's.
        viewHolder.card.setCardBackgroundColor(ContextCompat.getColor(context, contact.outgoing ? R.color.blue : R.color.white));
        // The gravity of the root LinearLayout places the card at the right or left edge of the
        // row.
        viewHolder.root.setGravity(contact.outgoing ? Gravity.RIGHT : Gravity.LEFT);
        viewHolder.name.setVisibility(contact.outgoing ? View.GONE : View.VISIBLE);
        // The text colour is the inverse of the card colour, so the message stays readable on blue
        // or white.
        viewHolder.message.setTextColor(ContextCompat.getColor(context, !contact.outgoing ? R.color.black : R.color.white));
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    public static class MessageHolder extends RecyclerView.ViewHolder {
        public TextView name, message;
        public CardView card;
        public LinearLayout root;

        public MessageHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.nametv);
            message = itemView.findViewById(R.id.msgtv);
            card = itemView.findViewById(R.id.msgcard);
            root = itemView.findViewById(R.id.root);
        }
    }

}
