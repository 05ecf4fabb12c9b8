/*
 * Stand-in for the Domob ad SDK's banner (cn.domob.android.ads), which no registry serves: a plain
 * view in the banner's place; it fetches and shows no ad.
 */
package cn.domob.android.ads;

import android.content.Context;
import android.view.View;

public class DomobAdView extends View {

    private final int width;

    private final int height;

    /** size is the banner's size in dp, such as "320x50". */
    public DomobAdView(Context context, String publisherId, String size) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        width = (int) (Integer.parseInt(size.split("x")[0]) * density);
        height = (int) (Integer.parseInt(size.split("x")[1]) * density);
        setBackgroundColor(0xFFDDDDDD);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }
}
