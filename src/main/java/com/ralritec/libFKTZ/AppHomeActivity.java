/*
 * Runs the home screen, which offers a four-button menu, pays daily coin rewards and downloads
 * puzzle data in the background. An update starts in appCheckGameUpdate, whose worker thread
 * fetches and stores the server's last puzzle ID. It then posts to updateGameLastIDHandler on the
 * main thread, which starts updateGameDataThread. That thread either copies level status into
 * config or downloads one batch of puzzles and restarts itself. Each worker reports to
 * handlerUpdate by message code, which drives the progress dialog and clears the shared update
 * flags. Subclasses supply the four menu actions.
 */
package com.ralritec.libFKTZ;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ralritec.libFunction.SystemPublic;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AppHomeActivity extends AppBaseHomeActivity {

	public TextView uiHomeUserinfo;

	/**
	 * Set while an update chain runs, so that a second chain cannot start.
	 */
	public boolean appCheckGameUpdating = false;
	/**
	 * Marks an update started by onCreate; its success is then logged with appDebug instead of
	 * shown with appAlert.
	 */
	public boolean appCheckGameAuto = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//更新题目
		appCheckGameAuto = true;
		appCheckGameUpdate();

		View uiPage = View.inflate(this, R.layout.libfktz_page_home, null);

		uiFrame.addView(uiPage);

		uiHomeUserinfo = (TextView)findViewById(R.id.ui_home_userinfo);

		//Button
		LinearLayout uiHomeMenu=(LinearLayout) findViewById(R.id.ui_home_menu);
		// Clears whatever the layout holds so that only the four generated rows remain.
		uiHomeMenu.removeAllViews();
		for(int i=0;i<4;i++){
			LinearLayout row= new LinearLayout(this);
			row.setOrientation(LinearLayout.HORIZONTAL);
			// Each row has weight 1, so the four rows split the menu's height equally.
			row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,1));
			row.setGravity(Gravity.CENTER);

			Button button= new Button(this);

			LayoutParams LP2= FrameResource.getResourceLayoutParams(this,R.string.id_button_menu);
			// Buttons 2 to 4 get a top margin of one thirty-second of the screen width, e.g. 720
			// pixels gives 22 after integer division; button 1 uses its own layout params and gets
			// no extra margin.
			LP2.topMargin=uiDeviceWidth/32;
			switch(i){
			case 0:
				button.setBackgroundResource(FrameResource.getResourceID(this,R.string.r_button_menu_1));
				button.setLayoutParams(FrameResource.getResourceLayoutParams(this,R.string.r_button_menu_1));
				break;
			case 1:
				button.setBackgroundResource(FrameResource.getResourceID(this,R.string.r_button_menu_2));
				button.setLayoutParams(LP2);
				break;
			case 2:
				button.setBackgroundResource(FrameResource.getResourceID(this,R.string.r_button_menu_3));
				button.setLayoutParams(LP2);
				break;
			case 3:
				button.setBackgroundResource(FrameResource.getResourceID(this,R.string.r_button_menu_4));
				button.setLayoutParams(LP2);
				break;
			}
			// The click listener matches these IDs, uiIDStart to uiIDStart+3, so both places must
			// change together.
			button.setId(uiIDStart+i);
			button.setOnClickListener(clickListenerMenu);
			row.addView(button);


			uiHomeMenu.addView(row);
			appUpdateUserInfo();
		}
		if(isDebug){appTest();}
	}
	@Override
	protected void onResume() {
		super.onResume();
		appCheckCoinEveryDay();
		appUpdateNavBar();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	private boolean isDebug = false;
	/**
	 * Debug helper: adds 1000 coins, logs each level's cached config next to its database values,
	 * and sets score 5 on puzzles 1 to 19 that lie below the last unlocked ID.
	 */
	public void appTest(){
		appUserCoinAdd(1000);
		DatabaseHandler db=new DatabaseHandler(this);

		int lastGameID=db.getGameItemLastLockID();
		appError("lastGameID:"+lastGameID);
		// With 20 puzzles per level, lastGameID 41 gives (41-1)/20 = level 2; the value is only
		// logged.
		int levelID=((lastGameID-1) / 20);
		appError("levelID:"+levelID);
		for(int j=0;j<=1;j++){
			int score=FrameConfig.getConfigInt(this,"FC_LEVEL_SCORE"+j);
			int status=FrameConfig.getConfigInt(this,"FC_LEVEL_STATUS"+j);
			appError(j+":"+"score:"+score+",status:"+status);
			GameLevel gl= db.getGameLevelbyID(j);
			appError(j+":"+"score2:"+gl.getScore()+",status2:"+gl.getStatus());
		}
		for(int i=1;i<20;i++){
			if(i>=lastGameID){
				break;
			}
			GameItem it=db.getGameItem(i);
			it.setScore(5);
			appError(i+":"+"score:"+it.getScore()+",status:"+it.getStatusLock());
			db.updateGameItemStatus(it);
		}
	}
	public void appUpdateUserInfo(){
		if(appIsVip){
			uiHomeUserinfo.setText("VIP");
		}else{
			uiHomeUserinfo.setText("");
		}
	}
	public void appADIconSetup(){

	}
	public void appADWallSetup(){

	}

	/**
	 * Each menu button calls one of these, in button order.
	 */
	protected abstract void goMenu1();
	protected abstract void goMenu2();
	protected abstract void goMenu3();
	protected abstract void goMenu4();
	private OnClickListener clickListenerMenu = new OnClickListener(){
		@Override
		public void onClick(View v){
			switch(v.getId()){
			case uiIDStart:
				DatabaseHandler db=new DatabaseHandler(AppHomeActivity.this);
				// The first button opens goMenu1 only if puzzles are stored locally; with none, it
				// alerts and starts an update instead.
				int gameCount=db.getGameItemCount();
				db.close();
				if(gameCount>0){
					appWaiting();
					goMenu1();
				}else{
					appAlert(getResources().getString(R.string.info_update));
					appCheckGameUpdate();
				}
				break;
			case uiIDStart+1:
				appWaiting();
				goMenu2();
				break;
			case uiIDStart+2:
				goMenu3();
				break;
			case uiIDStart+3:
				goMenu4();
				break;
			}
		}
	};

	/**
	 * Pays a streak reward at most once per 12 hours. With default 5, a stored amount of 7 and a
	 * last payment 20 hours ago, it pays 7, reports day 7-5+1 = 3, and stores 8.
	 */
	public void appCheckCoinEveryDay(){
		// The parse is outside the try, so a non-numeric resource value throws out of this method.
		int default_coin_everyday=Integer.parseInt(FrameResource.getResourceString(AppHomeActivity.this,R.string.default_coin_everyday));
		try{
			if(default_coin_everyday>0){
				int updatecoin=FrameConfig.getConfigInt(this,"FC_COIN_EVERYDAY_UPDATECOIN");
				Date timeUpdate= SystemPublic.string2Time(FrameConfig.getConfigString(this,"FC_COIN_EVERYDAY_UPDATETIME"));
				if(SystemPublic.timeToNow(timeUpdate)>43200){//距离上次添加超过12小时，重新计算
					// The new time is saved before paying, but the test below still uses the old
					// timeUpdate object, so it measures the gap since the previous payment.
					FrameConfig.setConfig(this, "FC_COIN_EVERYDAY_UPDATETIME", SystemPublic.time2String(new Date(System.currentTimeMillis())));
					if(SystemPublic.timeToNow(timeUpdate)<129600){//距离上次添加不足36小时，连续奖励
						appUserCoinAdd(updatecoin,String.format(getResources().getString(R.string.info_everydaycoinadded),(updatecoin-default_coin_everyday+1),updatecoin));
						updatecoin++;
						// At 50 the increment gives 51, which is cut back, so the reward never
						// grows past 50.
						if(updatecoin>=50){updatecoin=50;}
					}else{
						// After a gap of more than 36 hours, the streak restarts: the default
						// amount is paid as day 1, and the next day pays one more.
						updatecoin=default_coin_everyday+1;
						appUserCoinAdd(default_coin_everyday);
					}
					FrameConfig.setConfig(this, "FC_COIN_EVERYDAY_UPDATECOIN", updatecoin);
				}
			}
		}catch(Exception e){
			// If any step throws, the clock and the amount reset to the default and nothing is
			// paid this time.
			FrameConfig.setConfig(this, "FC_COIN_EVERYDAY_UPDATETIME", SystemPublic.time2String(new Date(System.currentTimeMillis())));
			FrameConfig.setConfig(this, "FC_COIN_EVERYDAY_UPDATECOIN", default_coin_everyday);
		}
	}

	/**
	 * Pays a fixed amount once per 12 hours and has no streak; the third argument true is passed
	 * to appUserCoinAdd.
	 */
	public void appCheckCoinADEveryDay(){
		int default_coin_everyday_ad=Integer.parseInt(FrameResource.getResourceString(AppHomeActivity.this,R.string.default_coin_everyday_ad));
		if(default_coin_everyday_ad>0){
			try{
				Date timeUpdate= SystemPublic.string2Time(FrameConfig.getConfigString(this,"FC_COIN_EVERYDAY_AD_UPDATETIME"));
				if(SystemPublic.timeToNow(timeUpdate)>43200){//距离上次添加超过12小时 ,重新计算
					timeUpdate=new Date(System.currentTimeMillis());
					FrameConfig.setConfig(this, "FC_COIN_EVERYDAY_AD_UPDATETIME", SystemPublic.time2String(timeUpdate));
					appUserCoinAdd(default_coin_everyday_ad,String.format(getResources().getString(R.string.info_everydayadcoinadded),default_coin_everyday_ad),true);
				}
			}catch(Exception e){
				FrameConfig.setConfig(this, "FC_COIN_EVERYDAY_AD_UPDATETIME", SystemPublic.time2String(new Date(System.currentTimeMillis())));
			}
		}
	}

	public SweetAlertDialog LoadingAlertDialog;
	public void appCheckGameUpdate(){
		// This keeps a second update chain from starting while one runs. It is cleared when
		// message 1 or 2 arrives.
		if(!appCheckGameUpdating){
			appCheckGameUpdating=true;
			new Thread(new updateGameLastIDThread()).start();
		}
	}
	public class updateGameLastIDThread implements Runnable{
		public void run(){
			// The network call runs on this worker thread, not on the main thread.
			int serverID=FrameLive.updateGameLastID(AppHomeActivity.this);
			// A negative result leaves the stored server ID untouched and starts no data download;
			// message 2 ends the update so that it can be started again.
			if(serverID>=0){
				FrameConfig.setConfig(AppHomeActivity.this, R.string.v_game_lastid_server, serverID);
				// The handler was created on the main thread, so the nav bar refresh it runs there
				// can touch views.
				updateGameLastIDHandler.sendEmptyMessage(0);
			}else{
				handlerUpdate.sendEmptyMessage(2);
			}
		}
	}
	@SuppressLint("HandlerLeak") Handler updateGameLastIDHandler= new Handler(){
		// Ignores the message code; any message refreshes the nav bar and starts the data
		// download.
		public void handleMessage(Message msg){
			appUpdateNavBar();//显示服务器题目数
			new Thread(new updateGameDataThread()).start();
			super.handleMessage(msg);
		}
	};
	@SuppressLint("HandlerLeak")
	public class updateGameDataThread implements Runnable{
		public void run(){
			DatabaseHandler db=new DatabaseHandler(AppHomeActivity.this);
			int gameCount=db.getGameItemCount();

			int lastGameIDServer=FrameConfig.getConfigInt(AppHomeActivity.this, R.string.v_game_lastid_server);
			appError("game_lastid:"+gameCount+","+lastGameIDServer);
			if(FrameResource.getVersionIndex(AppHomeActivity.this)==0){
				appError("LIVE:"+gameCount+","+lastGameIDServer);
			}
			// Up to date when the local count has reached the server's last ID, e.g. 120 stored
			// against server ID 120.
			if(gameCount>=lastGameIDServer){
				int lastGameID=db.getGameItemLastLockID();
				// Only full levels are copied: last unlocked ID 45 gives 2, so levels 0 and 1 go
				// into the FC_LEVEL_* config keys.
				int gameLevelCount=lastGameID / 20;
				appError("GameLevelInfo");
				appError("getGameItemLastLockID:"+lastGameID);
				appError("gameLevelCount:"+gameLevelCount);
				for(int x=0;x<gameLevelCount;x++){
					GameLevel gameLevel= db.getGameLevelbyID(x);
					FrameConfig.setConfig(AppHomeActivity.this,"FC_LEVEL_STATUS"+x,gameLevel.getStatus());
					FrameConfig.setConfig(AppHomeActivity.this,"FC_LEVEL_SCORE"+x,gameLevel.getScore());

				}
				handlerUpdate.sendEmptyMessage(1);
			}else{
				// Message 0 creates the dialog only if none exists, so each restarted batch reuses
				// the same dialog.
				handlerUpdate.sendEmptyMessage(0);
				// The local count is sent as the starting point, and the server returns the
				// puzzles after it.
				JSONArray updateData=FrameLive.updateGameFromServer(AppHomeActivity.this,gameCount);
				try {
					// A null array throws inside the try, and the chain ends with message 2.
					for(int i=0;i<updateData.length();i++){
						JSONObject dataGame=updateData.getJSONObject(i);
						// Server IDs start at 0 and local IDs at 1, so server "0" becomes item 1.
						int id=Integer.parseInt(dataGame.getString("id"))+1;
						//Copy Items
						GameItem item= new GameItem(id);
						item.setLines(Integer.parseInt(dataGame.getString("lines")));
						item.setAnswer(dataGame.getString("answer"));
						// Letters arrive comma-separated and are stored separated by "|".
						item.setLetter(dataGame.getString("letter").replace(",", "|"));
						item.setPromptX(dataGame.getString("promptX"));
						item.setPromptY(dataGame.getString("promptY"));
						item.setStatusLock(0);
						item.setStatusOpen(0);
						item.setStatusPlay(0);
						item.checkItem();
						// A puzzle that already exists is updated rather than added, so a repeated
						// batch does not add a second copy.
						if(db.isGameExist(id)){
							appError("update:"+id);
							db.updateGameItem(item);
						}else{
							appError("add:"+id);
							db.addGameItem(item);
						}
						Message msg1= new Message();
						msg1.what=3;
						msg1.arg1=id;
						// Each stored puzzle sends its local ID so that the dialog can show
						// progress.
						handlerUpdate.sendMessage(msg1);
					}
					// This thread restarts itself after every batch that adds puzzles, so the download
					// repeats until the local count reaches the server's last ID. Only that branch
					// sends message 1, which ends the chain; an error, or a batch that adds none
					// (message 2), ends it too.
					if(db.getGameItemCount()>gameCount){
						new Thread(new updateGameDataThread()).start();
					}else{
						handlerUpdate.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					//Send Error
					handlerUpdate.sendEmptyMessage(2);
				}
			}
			// Each thread closes its own database handler; a restarted thread opens a new one.
			db.close();
		}
	}

	/**
	 * Message codes: 0 shows the progress dialog, 3 updates its progress, 1 ends with success and
	 * 2 ends with an error.
	 */
	@SuppressLint("HandlerLeak") Handler handlerUpdate=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==0){
				if(LoadingAlertDialog==null){
					LoadingAlertDialog = new SweetAlertDialog(AppHomeActivity.this, SweetAlertDialog.PROGRESS_TYPE).setTitleText(getResources().getString(R.string.info_update));
					LoadingAlertDialog.setCancelable(false);
					LoadingAlertDialog.showCancelButton(false);
					LoadingAlertDialog.show();
				}
			}
			if(msg.what==3){
				if(LoadingAlertDialog!=null){
					int lastGameIDServer=FrameConfig.getConfigInt(AppHomeActivity.this, R.string.v_game_lastid_server);
					String t=getResources().getString(R.string.info_update_ok);
					// Progress reads as, e.g., "(37/120)": the last stored ID over the server's
					// last ID.
					t=t+'('+msg.arg1+'/'+lastGameIDServer+')';
					LoadingAlertDialog.setTitleText(t);
				}

			}
			if(msg.what==1){
				if(LoadingAlertDialog!=null){
					LoadingAlertDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
					LoadingAlertDialog.setTitleText(getResources().getString(R.string.info_update_ok));
					// After 2 seconds the dialog is dismissed and nulled, so the next update
					// creates a fresh one.
					new Handler().postDelayed(new Runnable() {

						public void run() {
							// An update ended within these 2 seconds posts a second dismiss.
							if(LoadingAlertDialog!=null){
								LoadingAlertDialog.dismissWithAnimation();
								LoadingAlertDialog=null;
							}
						}
					}, 2000);
				}
				int lastGameIDServer=FrameConfig.getConfigInt(AppHomeActivity.this, R.string.v_game_lastid_server);
				// Even a successful end shows an error when the stored server ID is 0: with no
				// puzzles and ID 0, the count 0 is at least 0, message 1 is sent, and this branch
				// alerts info_update_error.
				if(lastGameIDServer>0){
					// An update started from the menu alerts the user; the startup update only
					// logs.
					if(!appCheckGameAuto){
						appAlert(appString(R.string.info_update_ok));
					}else{
						appDebug(appString(R.string.info_update_ok));
					}
				}else{
					appAlert(appString(R.string.info_update_error));
				}
				appCheckGameUpdating=false;
				appCheckGameAuto=false;
			}
			// If the chain failed before any batch, no dialog exists and only the flags are
			// cleared.
			if(msg.what==2){
				appCheckGameUpdating=false;
				appCheckGameAuto=false;
				if(LoadingAlertDialog!=null){
					LoadingAlertDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
					LoadingAlertDialog.setContentText(getResources().getString(R.string.info_update_error));
					new Handler().postDelayed(new Runnable() {

						public void run() {
							// An update ended within these 2 seconds posts a second dismiss.
							if(LoadingAlertDialog!=null){
								LoadingAlertDialog.dismissWithAnimation();
								LoadingAlertDialog=null;
							}
						}
					}, 2000);
				}
			}
		}
	};
}
