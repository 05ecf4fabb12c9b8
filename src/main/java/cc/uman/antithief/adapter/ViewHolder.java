/*
 * Caches a row's child views in the row's tag so that recycled rows can skip findViewById.
 */
package cc.uman.antithief.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {

    ImageView icon;

    TextView title;

    Button selectedIcon;
}
