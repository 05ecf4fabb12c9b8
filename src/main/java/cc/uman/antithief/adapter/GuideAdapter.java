/*
 * Feeds the guide's pages to an adapter-backed view: each position gets a freshly built page with
 * its drawable stretched to fill it, and only the last page adds a centred start button whose
 * listener is handed this adapter. startService launches the protection service first and then
 * opens START.
 */
package cc.uman.antithief.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cc.uman.antithief.AntiThiefService;
import cc.uman.antithief.R;
import cc.uman.antithief.ui.START;

/**
 * The guide's pages, one image each. The last page also has the button that starts protection.
 */
public final class GuideAdapter extends BaseAdapter {

    /**
     * Array order is display order; getCount and the last-page test both use its length, so
     * appending a drawable moves the button to the new last page.
     */
    private static final int[] PAGES = { R.drawable.guide1, R.drawable.guide2,
            R.drawable.guide3 };

    private Context context;

    public GuideAdapter(Context context) {
        this.context = context;
    }

    /**
     * Starts AntiThiefService, as MAIN's toggle does, then opens START.
     */
    final void startService() {
        Intent service = new Intent();
        service.setClass(context, AntiThiefService.class);
        context.startService(service);
        Intent intent = new Intent();
        intent.setClass(context, START.class);
        context.startActivity(intent);
    }

    @Override
    public final int getCount() {
        return PAGES.length;
    }

    @Override
    public final Object getItem(int position) {
        // Returns the drawable id, boxed as an Integer.
        return PAGES[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call builds a new page instead of recycling one.
        FrameLayout page = new FrameLayout(context);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setImageResource(PAGES[position]);
        page.addView(image);
        // With three pages, only position 2 gets the button.
        if (position == PAGES.length - 1) {
            Button button = new Button(context);
            button.setText(R.string.guide_start);
            button.setOnClickListener(new GuideButtonListener(this));
            page.addView(button, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return page;
    }
}
