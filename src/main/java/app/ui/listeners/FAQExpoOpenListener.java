/*
 * Click handler for one FAQ group row in FAQExpo. It opens the FAQ screen and passes that group's
 * items along as a parcelable list.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.lantetro.expo.activities.FAQ;
import com.lantetro.expo.activities.FAQExpo;

import app.model.ItemGroup;

public final class FAQExpoOpenListener implements View.OnClickListener {
    public final ItemGroup group;
    public final FAQExpo.FaqHolder holder;

    public FAQExpoOpenListener(FAQExpo.FaqHolder faqHolder, ItemGroup itemGroup) {
        this.holder = faqHolder;
        this.group = itemGroup;
    }

    public final void onClick(View view) {
        FAQExpo.FaqHolder faqHolder = this.holder;
        ItemGroup itemGroup = this.group;
        // The holder's activity is both the Intent's context and the caller of startActivity.
        Intent intent = new Intent(faqHolder.activity, FAQ.class);
        // The items travel as Parcelables under the key "faqs", which FAQ must read back with the
        // same key.
        intent.putParcelableArrayListExtra("faqs", itemGroup.items);
        faqHolder.activity.startActivity(intent);
    }
}
