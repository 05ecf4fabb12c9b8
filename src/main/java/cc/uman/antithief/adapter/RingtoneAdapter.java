/*
 * List adapter over RingtoneItem objects for the ringtone picker. getView inflates or reuses a
 * row, shows the item's name, and shows the row's select button only where the position equals
 * selectedIndex. Each button gets a RingtoneClickListener bound to that row's position. The
 * listener calls selectRingtone, which writes the item's name and path to the "settings"
 * preferences and then opens the START activity.
 */
package cc.uman.antithief.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cc.uman.antithief.R;
import cc.uman.antithief.model.RingtoneItem;
import cc.uman.antithief.ui.START;

import java.util.List;

public final class RingtoneAdapter extends BaseAdapter {

    private Context context;

    private List items = null;

    /**
     * A value of -1 matches no position, so no row shows its select button until setSelectedIndex
     * is called.
     */
    private int selectedIndex = -1;

    private SharedPreferences.Editor editor;

    private SharedPreferences settings;

    public RingtoneAdapter(List menuitems, Context ctx) {
        this.items = menuitems;
        this.context = ctx;
    }

    public final void setSelectedIndex(int i) {
        selectedIndex = i;
    }

    /**
     * The position must be a valid index into items, because it is looked up twice. commit writes
     * both keys to storage before START is launched from this context.
     */
    protected final void selectRingtone(int position) {
        Intent intent = new Intent();
        settings = context.getSharedPreferences("settings", 0);
        editor = settings.edit();
        editor.putString("ringtonename",
                ((RingtoneItem) items.get(position)).name);
        editor.putString("ringtonepath",
                ((RingtoneItem) items.get(position)).path);
        editor.commit();
        intent.setClass(context, START.class);
        context.startActivity(intent);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no recycled row, so a new row is inflated and its
        // views are cached in a ViewHolder stored as its tag. Otherwise the cached holder is read
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.musiclistitem, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView
                    .findViewById(R.id.musictitle);
            holder.selectedIcon = (Button) convertView
                    .findViewById(R.id.selected);
            holder.selectedIcon.setVisibility(View.GONE);
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // Visibility is set on every call because a recycled row may still carry the previous
        // row's selection state.
        if (selectedIndex == position) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
        }

        RingtoneItem listitem = (RingtoneItem) getItem(position);
        holder.title.setText(listitem.name);
        // A new listener is attached on every call so that a recycled button is bound to the row's
        // current position, not the one it had before.
        holder.selectedIcon.setOnClickListener(new RingtoneClickListener(
                this, position));

        return convertView;
    }
}
