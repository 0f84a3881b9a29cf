/*
 * On click, asks Homepage to fetch products with argument 0; how that number is used is up to
 * fetchProducts.
 */
package app.ui.listeners;

import android.view.View;

import com.lantetro.expo.activities.Homepage;

public final class HomepageMenuListener implements View.OnClickListener {
    public final Homepage activity;

    public HomepageMenuListener(Homepage activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.fetchProducts(0);
    }
}
