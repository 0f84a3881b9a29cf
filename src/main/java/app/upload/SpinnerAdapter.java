/*
 * Supplies text rows for a Spinner. getView inflates spinner_item for the closed spinner, and
 * getDropDownView inflates spinner_item_dropdown for the open list. Each sets the TextView with id
 * tv to the string at that position. Both reuse recycled rows through a ViewHolder stored as the
 * view's tag, so findViewById runs only when a row is first inflated.
 */
package app.upload;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lantetro.expo.R;

import java.util.List;

public class SpinnerAdapter extends ArrayAdapter<String> {
    public List<String> items;

    /**
     * The inflater of the Activity this adapter was created in.
     */
    public LayoutInflater inf;

    public SpinnerAdapter(Context context, List<String> items) {
        super(context, R.layout.spinner_item, items);

        this.items = items;

        // The context must be an Activity, or this cast throws ClassCastException.
        inf = ((Activity) context).getLayoutInflater();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = inf.inflate(R.layout.spinner_item_dropdown, parent, false);

            holder = new ViewHolder();

            holder.label = convertView.findViewById(R.id.tv);

            convertView.setTag(holder);
        } else {
            // A recycled row is taken to carry the ViewHolder tag that this adapter set when it
            // inflated the row.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.label.setText(items.get(position));

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = inf.inflate(R.layout.spinner_item, parent, false);

            holder = new ViewHolder();

            holder.label = convertView.findViewById(R.id.tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        System.out.println(items.get(position)+  "position");
        holder.label.setText(items.get(position));

        return convertView;
    }

    public static class ViewHolder {
        public TextView label;
    }
}
