/*
 * Ringtone picker list. onCreate places three built-in sounds at positions 0 to 2, each played
 * from a raw resource URI. These are followed by every audio title and path from external storage,
 * sorted by title key, and the whole list is handed to RingtoneAdapter. Tapping a row marks it
 * selected and plays it through a single MediaPlayer that is reset on each tap; the row's own
 * button then saves the choice. The activity finishes when paused and releases the player when
 * destroyed.
 */
package cc.uman.antithief.ui;

import android.app.ListActivity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cc.uman.antithief.R;
import cc.uman.antithief.adapter.RingtoneAdapter;
import cc.uman.antithief.model.RingtoneItem;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 铃声选择列表
 */
public class MusicList extends ListActivity {

    private TextView titleView;

    private Button backButton;

    private Uri defaultRingUri1, defaultRingUri2, defaultRingUri3;

    private RingtoneAdapter adapter = null;

    private MediaPlayer player = null;

    // 自定义数据集
    private List ringtones = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        player = new MediaPlayer();
        setContentView(R.layout.musiclist);

        RingtoneItem defaultSound1 = new RingtoneItem();
        defaultSound1.name = getString(R.string.ringdefault1);
        // The three defaults occupy indexes 0, 1 and 2, which onListItemClick relies on to pick
        // their resource URIs. Their path field is never set.
        ringtones.add(0, defaultSound1);

        RingtoneItem defaultSound2 = new RingtoneItem();
        defaultSound2.name = getString(R.string.ringdefault2);
        ringtones.add(1, defaultSound2);

        RingtoneItem defaultSound3 = new RingtoneItem();
        defaultSound3.name = getString(R.string.ringdefault3);
        ringtones.add(2, defaultSound3);

        defaultRingUri1 = Uri
                .parse("android.resource://cc.uman.antithief/" + R.raw.ringdefault1);
        defaultRingUri2 = Uri
                .parse("android.resource://cc.uman.antithief/" + R.raw.ringdefault2);
        defaultRingUri3 = Uri
                .parse("android.resource://cc.uman.antithief/" + R.raw.ringdefault3);

        ContentResolver resolver = getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.DATA}, null, null,
                MediaStore.Audio.Media.TITLE_KEY);
        // When the query returns null, no adapter, title or back button is set up.
        if (cursor != null) {
            // moveToFirst followed by a loop bounded by the count visits each row once. With zero
            // rows, the loop body never runs.
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {

                String name = cursor.getString(0);

                String path = cursor.getString(1);
                // Drops the "/mnt" of old mount paths, e.g. "/mnt/sdcard/a.mp3" becomes
                // "/sdcard/a.mp3"; other paths stay as they are.
                if (path != null && path.startsWith("/mnt/"))
                    path = path.substring(4);

                RingtoneItem item = new RingtoneItem();
                item.name = name;
                item.path = path;
                ringtones.add(item);
                cursor.moveToNext();
            }
            cursor.close();

            adapter = new RingtoneAdapter(ringtones, this);
            setListAdapter(adapter);

            titleView = (TextView) findViewById(R.id.global_title);
            titleView.setText(getString(R.string.musiclist_title));
            backButton = (Button) findViewById(R.id.common_back);
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new MusicListBackListener(this));

        }
    }

    @Override
    protected void onDestroy() {
        // stop is called only while the player is playing; release then frees the player in every
        // case.
        if (player.isPlaying()) {

            if (player != null) {
                player.stop();
            }
        }
        player.release();
        super.onDestroy();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {

        // Marks the row so that getView shows its select button, then redraws the list.
        adapter.setSelectedIndex(position);
        adapter.notifyDataSetChanged();
        // play the music
        try {
            // reset lets the same player accept a new data source after an earlier tap.
            player.reset();
            // RingtoneAdapter.getItemId returns the position, so id equals position here and ids 0
            // to 2 select the built-in sounds.
            if (id == 0) {
                player.setDataSource(this.getApplicationContext(),
                        defaultRingUri1);
            } else if (id == 1) {
                player.setDataSource(this.getApplicationContext(),
                        defaultRingUri2);
            } else if (id == 2) {
                player.setDataSource(this.getApplicationContext(),
                        defaultRingUri3);

            } else {
                // Every other row plays the file at its stored path.
                player.setDataSource(((RingtoneItem) ringtones.get(position)).path);
            }
            player.prepare();
            player.start();

        } catch (IOException ex) {
            // Only IOException is caught here. Its message is logged at verbose level under the
            // app name tag.
            Log.v(getString(R.string.app_name), ex.getMessage());
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(MusicList.this);
        // Because the activity finishes on pause, coming back to the picker always rebuilds the
        // list and the player.
        finish();
	}

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(MusicList.this);
    }

}
