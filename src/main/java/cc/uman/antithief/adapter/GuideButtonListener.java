/*
 * Click handler that forwards every tap on its view to the guide adapter's startService method,
 * using the adapter it was given at construction.
 */
package cc.uman.antithief.adapter;

import android.view.View;

final class GuideButtonListener implements View.OnClickListener {

    private GuideAdapter adapter;

    GuideButtonListener(GuideAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        adapter.startService();
    }
}
