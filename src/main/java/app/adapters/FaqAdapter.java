/*
 * Shows OrderItem entries as an accordion with at most one answer open. selectedPosition holds the
 * open row (-1 for none), and previousPosition holds the row open before it (-2 when reset).
 * onClick updates both and requests rebinds, and binding reads selectedPosition to show or hide
 * each answer and pick the arrow icon.
 */
package app.adapters;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.OrderItem;
import com.lantetro.expo.R;

import java.util.List;

public class FaqAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {


    public int selectedPosition = -1;
    public int previousPosition = -2;
    public List<OrderItem> faqs;

    public FaqAdapter(List<OrderItem> faqs) {
        this.faqs = faqs;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_faqlist, parent, false);
        FaqHolder viewHolder = new FaqHolder(view);
        // One listener, the adapter itself, serves every row. The holder is stored as the tag so
        // onClick can read its current position.
        viewHolder.question.setOnClickListener(this);
        viewHolder.question.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderItem faq = faqs.get(position);
        if (holder instanceof FaqHolder) {
            FaqHolder faqHolder = (FaqHolder) holder;
            faqHolder.question.setText(faq.question);
            // Answers are parsed as HTML, so markup is shown as styled text.
            faqHolder.answer.setText(Html.fromHtml(faq.answer));
            faqHolder.answer.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
            faqHolder.question.setCompoundDrawablesWithIntrinsicBounds(0, 0, position == selectedPosition ? R.drawable.ic_arowdown : R.drawable.ic_arowright, 0);
        }
    }

    @Override
    public int getItemCount() {
        return faqs.size();
    }

    @Override
    public void onClick(View v) {
        FaqHolder holder = (FaqHolder) v.getTag();
        // The pair is unequal whenever a click starts, so this block runs on each click. With row
        // 3 open, tapping row 5 sets previousPosition to 3, closes row 3 and opens row 5.
        if (selectedPosition != previousPosition) {
            if (selectedPosition >= 0) {
                previousPosition = selectedPosition;
                notifyItemChanged(selectedPosition);
            }
            selectedPosition = holder.getAdapterPosition();
            notifyItemChanged(selectedPosition);
        }
        // Equal only when the open row is tapped again. Tapping row 5 while it is open sets both
        // to 5, so the row is closed and the pair returns to -1 and -2.
        if (selectedPosition == previousPosition) {
            notifyItemChanged(previousPosition);
            selectedPosition = -1;
            previousPosition = -2;

        }
    }


    public static class FaqHolder extends RecyclerView.ViewHolder {

        public TextView question, answer;

        public FaqHolder(View itemView) {
            super(itemView);
            question = itemView.findViewById(R.id.qsttv);
            answer = itemView.findViewById(R.id.answrtv);
        }
    }

}
