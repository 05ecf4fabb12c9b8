/*
 * Handles the back button on the music list screen by starting the START activity through an
 * explicit intent built against that list activity.
 */
package cc.uman.antithief.ui;

import android.content.Intent;
import android.view.View;

/**
 * 音乐列表返回时的事件监听器
 * 
 * 
 */
final class MusicListBackListener implements View.OnClickListener {

	private MusicList musicList;

	MusicListBackListener(MusicList musicList) {
		this.musicList = musicList;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(musicList, START.class);
		musicList.startActivity(intent);
	}
}
