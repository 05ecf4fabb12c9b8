/*
 * Click handler for a ringtone row's select button. It keeps the row position given at
 * construction and passes it to the adapter's selectRingtone.
 */
package cc.uman.antithief.adapter;

import android.view.View;

final class RingtoneClickListener implements View.OnClickListener {

    private RingtoneAdapter adapter;

    private final int position;

    RingtoneClickListener(RingtoneAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        adapter.selectRingtone(position);
    }
}
