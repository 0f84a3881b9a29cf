/*
 * Finishes the FAQ activity given to the constructor each time the attached view is clicked.
 */
package app.ui.listeners;

import android.view.View;

import com.lantetro.expo.activities.FAQ;

public final class FAQCloseListener implements View.OnClickListener {
    public final FAQ activity;

    public FAQCloseListener(FAQ faq) {
        this.activity = faq;
    }

    public final void onClick(View view) {
        this.activity.finish();
    }
}
