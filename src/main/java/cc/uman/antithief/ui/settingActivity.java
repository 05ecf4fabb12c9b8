/*
 * Settings screen that routes clicks to other screens, a feedback mail, a share sheet or
 * explanatory toasts. It also binds the suspend seek bar and two slide switches to the settings
 * preferences. Other classes write through the shared prefs and editor fields: SuspendSeekListener
 * stores the suspend time, and RebootSwitchListener and VolumeSwitchListener store the switch
 * flags. onResume refreshes the music button label from the stored ringtone name each time the
 * screen returns.
 */
package cc.uman.antithief.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cc.uman.antithief.R;
import cc.uman.antithief.download.ChannelUtil;

public class settingActivity extends Activity implements View.OnClickListener {

	// 新手指引
	private Button newbieButton;

	// 设置触发音乐
	private Button musicButton;

	// 分享
	private Button shareButton;
	
	//提交反馈
	private Button feedbackButton;

	// 关于产品
	private Button aboutButton;

	private TextView titleView;

	private ImageView autoStartInfoIcon;
	private ImageView maxVolumeInfoIcon;
	private ImageView suspendInfoIcon;
	
	//个性化设置
	private Button customButton;

	TextView suspendTimeView;

	private SeekBar suspendBar;

	private SlipSwitch maxVolumeSwitch;

	// 配置信息
	SharedPreferences prefs;

	SharedPreferences.Editor editor;

	@Override
	public void onClick(View v) {

		// This intent is reused by the cases that open screens; feedback and share build their own
		// ACTION_SEND intents.
		Intent intent = new Intent();

		switch (v.getId()) {

		case R.id.choosemusic:
			intent.setClass(this, MusicList.class);
			this.startActivity(intent);
			break;
		case R.id.feedback:
			Intent email = new Intent(Intent.ACTION_SEND);
			email.setType("plain/text");
			email.putExtra(Intent.EXTRA_EMAIL,
					new String[] { "feedback@mail.example" });
			// The body starts with blank lines for the user's own text, then the default message
			// and the device details: board, model and SIM country.
			StringBuilder builder = new StringBuilder();
			builder.append("\n\n\n");
			builder.append(getString(R.string.feedback_default_content));
			builder.append("\n");
			builder.append("ROM:" + Build.BOARD);
			builder.append("\n");
			builder.append("Model:" + Build.MODEL);
			builder.append("\n");

			TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			String countryStr = tm.getSimCountryIso();
			// A missing SIM country is written as the text "null", so the Country line is always
			// present.
			if (countryStr == null)
				countryStr = "null";
			builder.append("Country:" + countryStr);
			builder.append("\n");
			String channel = ChannelUtil.getChannel(this);
			// The subject tags the distribution channel: app name MyApp with channel web gives
			// MyApp_web_Feedback.
			String sub = getString(R.string.app_name) + "_" + channel
					+ "_Feedback";
			email.putExtra(Intent.EXTRA_SUBJECT, sub);
			email.putExtra(Intent.EXTRA_TEXT, builder.toString());
			// A chooser lets the user pick the mail app instead of relying on a default.
			startActivity(Intent.createChooser(email,
					getString(R.string.email_add)));
			break;
		case R.id.aboutapp:
			intent.setClass(this, aboutActivity.class);
			startActivity(intent);
			break;

		case R.id.newbie:
			intent.setClass(this, GuideActivity.class);
			startActivity(intent);
			break;

		case R.id.shareapp:

			Intent it = new Intent(Intent.ACTION_SEND);
			it.setType("text/plain");
			it.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
			it.putExtra(Intent.EXTRA_TEXT, getString(R.string.sharetext));
			startActivity(Intent.createChooser(it, getString(R.string.app_name)));

			break;
		// Each info icon only explains its setting in a toast.
		case R.id.info_icon1:
			Toast.makeText(this, getString(R.string.autostart_toast), 3000)
					.show();
			break;
		case R.id.info_icon2:
			Toast.makeText(this, getString(R.string.maxvolume_toast), 3000)
					.show();
			break;
		case R.id.info_icon3:
			Toast.makeText(this, getString(R.string.suspend_toast), 3000)
					.show();
			break;
		// The custom settings button only shows a toast and opens nothing.
		case R.id.custom_setting_btn:
			Toast.makeText(this, getString(R.string.proversion_toast), 3000)
			.show();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);

		// 获取配置信息
		prefs = getSharedPreferences("settings", Context.MODE_PRIVATE);

		// 新手指引
		newbieButton = (Button) findViewById(R.id.newbie);

		// 设置触发音乐
		musicButton = (Button) findViewById(R.id.choosemusic);
		// 相关信息
		aboutButton = (Button) findViewById(R.id.aboutapp);

		feedbackButton = (Button) findViewById(R.id.feedback);
		// 分享
		shareButton = (Button) findViewById(R.id.shareapp);

		// 标题
		titleView = (TextView) findViewById(R.id.global_title);

		// 挂起滚动条及其提示
		suspendBar = (SeekBar) findViewById(R.id.suspendbar);
		suspendTimeView = (TextView) findViewById(R.id.suspend_time);

		autoStartInfoIcon = (ImageView) findViewById(R.id.info_icon1);
		maxVolumeInfoIcon = (ImageView) findViewById(R.id.info_icon2);
		suspendInfoIcon = (ImageView) findViewById(R.id.info_icon3);
		
		customButton = (Button)findViewById(R.id.custom_setting_btn);
		customButton.setOnClickListener(this);

		shareButton.setOnClickListener(this);
		autoStartInfoIcon.setOnClickListener(this);
		maxVolumeInfoIcon.setOnClickListener(this);
		suspendInfoIcon.setOnClickListener(this);
		musicButton.setOnClickListener(this);
		newbieButton.setOnClickListener(this);
		feedbackButton.setOnClickListener(this);
		aboutButton.setOnClickListener(this);
		// The listener is attached before the saved value is restored. Whenever setProgress below
		// moves the bar, it triggers onProgressChanged, which writes the same value back and fills
		// in the seconds label.
		suspendBar.setOnSeekBarChangeListener(new SuspendSeekListener(this));

		titleView.setText(getString(R.string.setting_title));

		// Stored seconds map back to a bar position by subtracting three, the inverse of
		// SuspendSeekListener, so 10 restores position 7. An absent value gives -3, which the bar
		// clamps to 0.
		suspendBar.setProgress(prefs.getInt("suspendtime", 0) - 3);

		rebootSwitch = (SlipSwitch) findViewById(R.id.reboot_slip);
		// loadBitmaps must come before the switch is measured or drawn. setChecked restores the
		// saved flag without calling the listener, so nothing is rewritten.
		rebootSwitch.loadBitmaps();
		rebootSwitch.setOnChangeListener(new RebootSwitchListener(this));
		rebootSwitch.setChecked(prefs.getBoolean("isrebooton", false));

		maxVolumeSwitch = (SlipSwitch) findViewById(R.id.maxvolume_slip);
		maxVolumeSwitch.loadBitmaps();
		maxVolumeSwitch.setOnChangeListener(new VolumeSwitchListener(this));
		maxVolumeSwitch.setChecked(prefs.getBoolean("ismaxvolumn", false));

	}

	private SlipSwitch rebootSwitch;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {

		// This runs on every return to the screen, so a ringtone name stored while away shows up
		// at once. When no name is saved, the default label is used.
		if (prefs.getString("ringtonename", null) != null) {
			musicButton.setText(getString(R.string.ringtone)
					+ prefs.getString("ringtonename", null));
		} else {
			musicButton.setText(getString(R.string.choosemusic));
		}
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
