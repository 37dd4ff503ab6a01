/*
 * Shows a splash page with the app version and a fading prompt, then prepares local state on a
 * worker thread before handing off to a subclass. onCreate builds the UI, creates myHandler on the
 * main thread and only then starts MyThread. MyThread sleeps briefly, runs goInit and messages
 * myHandler, which waits one more second and calls goNext. goInit seeds first-run settings, syncs
 * the game table with the bundled data array, unlocks items in groups of 20 and records version
 * changes. Push and WeChat registration start from onCreate alongside the worker.
 */
package com.ralritec.libFKTZ;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralritec.libFunction.SystemPublic;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Date;

import org.json.JSONObject;

public abstract class AppLoadingActivity extends AppBaseActivity {
	/**
	 * Created in onCreate on the main thread before the worker starts, so messages sent from
	 * MyThread are handled on the UI thread.
	 */
	MyHandler		myHandler;

	public TextView uiAppVersion;
	public LinearLayout uiPageCenter;

	/**
	 * Filled in onCreate before the worker thread starts; goAppInitUpdate compares it against the
	 * stored CONFIG_VERSION.
	 */
	private String strAppVersion = "";

	/******************
	 * system lifecycle function
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/******************
		 * get current version from manifest
		 */
		strAppVersion = "1.0.0";
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			strAppVersion = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		/******************
		 * inflate page
		 */
		View uiPage = View.inflate(this, R.layout.libfktz_page_loading, null);
		// The loading page is placed inside the base activity's uiFrame, with the app background
		// behind it.
		uiFrame.setBackgroundResource(FrameResource.getResourceID(this, R.string.r_bg_app));
		uiFrame.addView(uiPage);

		/******************
		 * set version
		 */
		uiAppVersion = (TextView) findViewById(R.id.ui_app_version);
		uiAppVersion.setText(String.format(getResources().getString(R.string.label_version), strAppVersion));

		/******************
		 * add loading panel
		 */
		uiPageCenter = (LinearLayout) findViewById(R.id.ui_page_center);
		// Clears whatever the layout put in the center, so only the logo and the animated prompt
		// added below appear.
		uiPageCenter.removeAllViews();

		ImageView uiLoadingLogo = new ImageView(this);
		uiLoadingLogo.setImageResource(FrameResource.getResourceID(this, R.string.r_ic_loading_logo));
		uiLoadingLogo.setLayoutParams(FrameResource.getResourceLayoutParams(this, R.string.r_ic_loading_logo));
		uiPageCenter.addView(uiLoadingLogo);

		ImageView uiLoadingPrompt = new ImageView(this);
		uiLoadingPrompt.setImageResource(FrameResource.getResourceID(this, R.string.r_ic_loading_prompt));
		uiLoadingPrompt.setLayoutParams(FrameResource.getResourceLayoutParams(this, R.string.r_ic_loading_prompt));
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		// Overrides the duration from the fade_in resource with 600 ms.
		animation.setDuration(600);
		uiLoadingPrompt.setAnimation(animation);
		uiPageCenter.addView(uiLoadingPrompt);

		/******************
		 * start loading thread
		 */
		myHandler = new MyHandler();
		MyThread loadingThread = new MyThread();
		new Thread(loadingThread).start();

		/******************
		 * register wx and xg services
		 */
		goWXRegister();
		goXGRegister();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/******************
	 * init and upgrade function
	 */
	public void goInit() {
		// Order matters: config runs first so first-run defaults exist. If the stored version
		// differs from strAppVersion, the update step runs last and then overwrites the ad and
		// everyday timestamps that config just seeded.
		goAppInitConfig();
		goAppInitData();
		goAppInitUpdate();
	}

	private void goAppInitConfig() {
		appDebug("init config ,CONFIG_TIME_INSTALL:" + FrameConfig.getConfigString(this, "CONFIG_TIME_INSTALL"));

		// An empty install time marks the first run. The block seeds default sound, answer, unlock
		// and level values once and writes the install time, so later launches skip it.
		if (FrameConfig.getConfigString(this, "CONFIG_TIME_INSTALL").equalsIgnoreCase("")) {

			FrameConfig.setConfig(this, "CONFIG_TIME_INSTALL", SystemPublic.time2String(new Date(System.currentTimeMillis())));
			FrameConfig.setConfig(this, "CONFIG_LASTGAMEUNLOCK", 20);
			FrameConfig.setConfig(this, "FC_LEVEL_STATUS0", 1);
			FrameConfig.setConfig(this, "CONFIG_SOUND", true);
			FrameConfig.setConfig(this, "CONFIG_ANSWER", true);

			// Daily reward timestamps start at the current time shifted by -1 through
			// SystemPublic.dateDiff rather than at now.
			FrameConfig.setConfig(this, "FC_COIN_EVERYDAY_SHARE_UPDATETIME", SystemPublic.time2String(SystemPublic.dateDiff(new Date(System.currentTimeMillis()), -1)));
			FrameConfig.setConfig(this, "FC_COIN_EVERYDAY_AD_UPDATETIME", SystemPublic.time2String(SystemPublic.dateDiff(new Date(System.currentTimeMillis()), -1)));
			FrameConfig.setConfig(this, "FC_COIN_EVERYDAY_UPDATETIME", SystemPublic.time2String(SystemPublic.dateDiff(new Date(System.currentTimeMillis()), -1)));
			FrameConfig.setConfig(this, "FC_COIN_EVERYDAY_UPDATECOIN", 0);

			FrameConfig.setConfig(this, "CONFIG_MUSIC", true);
			FrameConfig.setConfig(this, "CONFIG_ADWIFI", false);
		}
	}

	private void goAppInitUpdate() {
		// INIT : update to current version ?
		String game_version_last = FrameConfig.getConfigString(this, "CONFIG_VERSION");
		appDebug("init update ,current version:" + strAppVersion + "/version_last:" + game_version_last);
		// Any change of versionName counts as an update, whether it goes up or down; case is
		// ignored in the comparison.
		if (!strAppVersion.equalsIgnoreCase(game_version_last)) {
			FrameConfig.setConfig(this, "CONFIG_TIME_UPDATE", SystemPublic.time2String(new Date(System.currentTimeMillis())));
			FrameConfig.setConfig(this, "CONFIG_VERSION", strAppVersion);

			// Ad and everyday timestamps are reset to a fixed past moment and the daily coin count
			// to 0; the share timestamp is left as it was.
			FrameConfig.setConfig(this, "FC_COIN_EVERYDAY_AD_UPDATETIME", "2000-1-1 0:00:00");
			FrameConfig.setConfig(this, "FC_COIN_EVERYDAY_UPDATETIME", "2000-1-1 0:00:00");
			FrameConfig.setConfig(this, "FC_COIN_EVERYDAY_UPDATECOIN", 0);

			FrameConfig.setConfig(this, "CONFIG_MUSIC", true);
			FrameConfig.setConfig(this, "CONFIG_ADWIFI", false);
		}
	}

	private void goAppInitData() {
		// prepare database
		DatabaseHandler db = new DatabaseHandler(this);

		// check for game data update
		int game_sum = db.getGameItemCount();

		// Rows already in the database are compared with the entries in the bundled JSON string
		// array; each entry becomes one game item whose id is its index plus one.
		String[] dataGameArray = getResources().getStringArray(FrameResource.getDataArrayID(this));
		int game_data_sum = dataGameArray.length;
		appDebug("Check local game data,exist_sum:" + game_sum + "/data_sum:" + game_data_sum);

		// there is any game data update
		if (game_sum < game_data_sum) {
			//set new game_data_sum
			FrameConfig.setConfig(this, "CONFIG_GAME_SUM", game_data_sum);

			//update game data
			for (int i = 0; i < game_sum; i++) {
				// Existing rows are rewritten from the array so changed data replaces old rows.
				// For example, with 100 stored and 120 bundled, ids 1 to 100 are updated here and
				// 101 to 120 are added below.
				if (i < game_data_sum) {
					String dataGameString = dataGameArray[i];

					JSONObject dataGame;
					try {
						// A parse failure, a missing key or a non-numeric lines value throws, and
						// the empty catch skips this entry, leaving that row unchanged.
						dataGame = new JSONObject(dataGameString);
						GameItem item = new GameItem(i + 1);
						item.setLines(Integer.parseInt(dataGame.getString("lines")));
						item.setAnswer(dataGame.getString("answer"));
						item.setLetter(dataGame.getString("letter"));
						item.setPromptX(dataGame.getString("promptX"));
						item.setPromptY(dataGame.getString("promptY"));
						item.checkItem();
						db.updateGameItem(item);
						appDebug("update" + (i + 1));
					} catch (Exception e) {
					}
				}
			}
			//add new game data
			for (int i = game_sum; i < game_data_sum; i++) {
				// Entries beyond the stored count are inserted as new rows; an entry that fails to
				// parse is skipped, so that id is not inserted.
				String dataGameString = dataGameArray[i];

				JSONObject dataGame;
				try {
					dataGame = new JSONObject(dataGameString);
					GameItem item = new GameItem(i + 1);
					item.setLines(Integer.parseInt(dataGame.getString("lines")));
					item.setAnswer(dataGame.getString("answer"));
					item.setLetter(dataGame.getString("letter"));
					item.setPromptX(dataGame.getString("promptX"));
					item.setPromptY(dataGame.getString("promptY"));
					item.checkItem();
					appDebug("add" + (i + 1));
					db.addGameItem(item);
				} catch (Exception e) {
				}

			}
		} else {
			// When no new entries exist, the table is left as it is and only checkNextGameLevel
			// runs.
			db.checkNextGameLevel();
		}

		// unlock select by player personal info
		int lastPlayGameID = 0;
		// Scans ids from the highest down and stops at the first non-empty UserAnswer_ entry in
		// the UserInfo preferences. This gives the highest answered id, or 0 if there is none.
		for (int i = game_data_sum; i > 0; i--) {
			SharedPreferences info = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
			if (info.getString("UserAnswer_" + i, "").compareTo("") != 0) {
				lastPlayGameID = i;
				break;
			}
		}

		// Rounds up to whole groups of 20: id 45 gives 3, id 40 gives 2, and 0 stays 0.
		if (lastPlayGameID % 20 == 0) {
			lastPlayGameID = lastPlayGameID / 20;
		} else {
			lastPlayGameID = lastPlayGameID / 20 + 1;
		}

		appDebug("lastPlayGameID: " + lastPlayGameID);
		// Unlocks ids 0 through groups*20 inclusive, so 3 groups unlock 0 to 60, and no answers at
		// all unlock only id 0.
		for (int i = 0; i <= lastPlayGameID * 20; i++) {
			db.unlockGameItembyID(i);
		}
		db.close();
	}

	private void goWXRegister() {
		// Registration happens only when isWXNeedShow returns true and the WeChat client is
		// installed and supports the API.
		if (isWXNeedShow()) {
			final String WX_ID = FrameResource.getResourceString(this, R.string.sdk_wx_id);
			appError("WX_ID:" + WX_ID);
			IWXAPI wxapi = WXAPIFactory.createWXAPI(this, WX_ID, true);
			if (wxapi.isWXAppInstalled() && wxapi.isWXAppSupportAPI()) {
				wxapi.registerApp(WX_ID);
			}
		}
	}

	private void goXGRegister() {
		// init tencent xg push service 
		// 开启logcat输出，方便debug，发布时请关闭
		XGPushConfig.enableDebug(this, true);

		// The result arrives asynchronously through the callback. On success the device token is
		// stored as a string under FC_PUSH_TOKEN; on failure it is only logged.
		XGPushManager.registerPush(this, new XGIOperateCallback() {
			@Override
			public void onSuccess(Object data, int flag) {
				appError("注册成功，设备token为：" + data);
				FrameConfig.setConfig(AppLoadingActivity.this, "FC_PUSH_TOKEN", data + "");
			}

			@Override
			public void onFail(Object data, int errCode, String msg) {
				appError("注册失败，错误码：" + errCode + ",错误信息：" + msg);
			}
		});
	}

	class MyHandler extends Handler {
		public MyHandler() {
		}

		public MyHandler(Looper L) {
			super(L);
		}

		// 子类必须重写此方法,接受数据
		@Override
		public void handleMessage(Message msg) {
			// 此处可以更新UI
			super.handleMessage(msg);

			// Message contents are ignored: any message schedules goNext on the main looper one
			// second later, so the splash stays visible for at least that long after init.
			new Handler().postDelayed(new Runnable() {
				// 在Runnable中调用主线程UI内容的代码
				public void run() {
					goNext();
				}
			}, 1000);

		}
	}

	class MyThread implements Runnable {
		@Override
		public void run() {
			try {
				// Brief pause before init starts; an interrupt is only logged and init still
				// proceeds.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// goInit runs here, off the UI thread; it does database and preference work only and
			// touches no views.
			goInit();

			// MyHandler never reads the status value 1; the message only signals that init has
			// finished.
			Message msg = new Message();
			Bundle b = new Bundle();// 存放数据
			b.putInt("status", 1);
			msg.setData(b);
			//set data and send
			myHandler.sendMessage(msg);
		}
	}

	/**
	 * Called on the main thread once init has finished and the one-second delay has passed; the
	 * subclass decides where to go next.
	 */
	abstract protected void goNext();
}
