/*
 * Builds a level-selection page where each level is a block of 20 puzzle items, and one row
 * holding one button is added per level. Each button is locked or unlocked according to per-level
 * status and score values read through FrameConfig. On every resume the page first checks whether
 * the previous level's score reaches the unlock threshold (a lower one applies to VIP users) and
 * unlocks the next level, then rebuilds the rows and refreshes the nav bar. Tapping an unlocked
 * button hands the intent's id and the level index to the subclass's goSelect. Tapping a locked
 * one offers to unlock the next level for coins, and on success onResume runs again so the grid
 * shows the change.
 */
package com.ralritec.libFKTZ;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ralritec.libFunction.SystemPublic;

/**
 * Subclasses supply only goSelect; layout, unlocking and the coin purchase are all handled here.
 */
abstract public class AppLevelActivity extends AppBasePageActivity {
    /**
     * Container that goInit empties and refills with one row per level.
     */
    public LinearLayout uiPageCenter;
    
    /**
     * Id taken from the launching intent's extras under "id"; it stays 0 when there are no extras
     * and is passed unchanged as goSelect's first argument.
     */
    int levelID = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The level layout is inflated into the base page's uiFrame before findViewById, so
        // ui_page_center is attached by the time it is looked up.
        View uiPage = View.inflate(this, R.layout.libfktz_page_level, null);
        uiFrame.addView(uiPage);
        uiPageCenter = (LinearLayout) findViewById(R.id.ui_page_center);
        // Rows are built once here and built again in every onResume.
        goInit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlocking runs before goInit so that a level unlocked here already shows as unlocked
        // when the rows are rebuilt.
        goCheckUnlockLevel();
        goInit();
        appUpdateNavBar();
    }
    
    /**
     * 每20个谜题为一关，每关一行关卡按钮
     */
    private void goInit() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            levelID = extras.getInt("id");
        }
        
        DatabaseHandler db = new DatabaseHandler(this);
        int gameLevelSum = db.getGameItemCount();
        // Level count is the item count divided by 20, rounded up: 45 items give 45 / 20 = 2, and
        // since 45 % 20 = 5 the count becomes (45 - 5) / 20 + 1 = 3; 0 items give no rows.
        int gameLevelCount = gameLevelSum / 20;
        if (gameLevelSum % 20 != 0) gameLevelCount = (gameLevelSum-(gameLevelSum % 20)) / 20 + 1;
        
        int gameLevelID;
        int gameLevelScore;
        int gameLevelStatus;
        
        // Clearing first keeps the repeated calls from onResume from stacking duplicate rows.
        uiPageCenter.removeAllViewsInLayout();
        
        for (int i=0; i < gameLevelCount; i++){
            LinearLayout layoutLevelRow = new LinearLayout(this);
            layoutLevelRow.setOrientation(LinearLayout.HORIZONTAL);
            // Weight 1 shares the container's space equally among all level rows.
            layoutLevelRow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, 1f));
            
                gameLevelID = i;
                // Score and status are stored per level under keys suffixed with the zero-based
                // level index, e.g. FC_LEVEL_STATUS2 for the third level; goUnlockNextLevel writes
                // the same keys.
                gameLevelScore = FrameConfig.getConfigInt(this, "FC_LEVEL_SCORE" + gameLevelID);
                gameLevelStatus = FrameConfig.getConfigInt(this, "FC_LEVEL_STATUS" + gameLevelID);
                
                appDebug("gameLevel config:" + gameLevelID + ":" + gameLevelScore + ":" + gameLevelStatus);
                GameLevel gameLevel = new GameLevel(gameLevelID, gameLevelScore, gameLevelStatus);
                appDebug("gameLevel object:" + gameLevelID + ":" + gameLevel.getStatus());
                
                ViewLevelButton viewLevelButton = new ViewLevelButton(this, gameLevel, uiDeviceWidth, uiDeviceWidth/uiDeviceDensity);
                
                // The sign of the view id carries the lock state: status 1 gives the id i +
                // uiIDStart, any other status gives its negation, so the click listener can decide
                // from the id alone.
                if (gameLevel.getStatus() == 1) {
                    viewLevelButton.setId(i+uiIDStart);
                } else {
                    viewLevelButton.setId((i+uiIDStart)*-1);
                }
                
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewLevelButton.getLayoutParams();
                // 4 dp converted to pixels for the current screen density and applied on every
                // side of the button.
                int GameItemMargins = SystemPublic.dip2px(this, 4.0f);
                params.setMargins(GameItemMargins, GameItemMargins, GameItemMargins, GameItemMargins);
                
                LinearLayout cell = new LinearLayout(this);
                cell.setOrientation(LinearLayout.VERTICAL);
                cell.setGravity(Gravity.CENTER);
                cell.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, 1f));
                cell.addView(viewLevelButton, params);
            
            layoutLevelRow.addView(cell);
        
            // The listener reads the id of the clicked view rather than the loop variable, so each
            // button resolves its own level index as id - uiIDStart.
            viewLevelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId()>0){
                            // appWaiting runs before goSelect, which receives the intent's id and
                            // the zero-based level index.
                            appWaiting();
                            goSelect(levelID, v.getId() - uiIDStart);
                        } else {
                            // Locked level: plays sound 3 and opens the coin unlock prompt, which
                            // works on the level derived from the database's last locked item, not
                            // on the index of the tapped button.
                            appPlaySound(3);
                            goShowGameUnlock();
                        }
                    }
            });
            
            uiPageCenter.addView(layoutLevelRow);
        }
        
        // One handler is opened per call and closed after all rows are built.
        db.close();
    }
    
    /**
     * 以3列布局显示关卡按钮，行数随关卡数增加
     */
    private void goInit_old() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            levelID = extras.getInt("id");
        }
        
        DatabaseHandler db = new DatabaseHandler(this);
        int gameLevelSum = db.getGameItemCount();
        int gameLevelCount = gameLevelSum / 20;
        if (gameLevelSum % 20 != 0) gameLevelCount = (gameLevelSum-(gameLevelSum % 20)) / 20 + 1;
        
        int colCount = 3;
        int rowCount = 4;
        
        // Rows stay at 4 unless gameLevelCount / 3 exceeds 4, i.e. from 15 levels on, where the
        // count is rounded up: 16 levels give 16 % 3 = 1, so (16 - 1) / 3 + 1 = 6 rows.
        if ( (gameLevelCount/3) > 4) {
            if (gameLevelCount % 3 == 0) {
                rowCount = gameLevelCount/3;
            } else {
                rowCount = ((gameLevelCount - (gameLevelCount % 3))) / 3 + 1;
            }
        }
        
        appError("gameLevelCount:" + gameLevelCount);
        appError("rowCount:" + rowCount);
        
        int offset;
        int gameLevelID;
        int gameLevelScore;
        int gameLevelStatus;
        
        uiPageCenter.removeAllViewsInLayout();
        
        for (int i=0; i < rowCount; i++){
            LinearLayout layoutLevelRow = new LinearLayout(this);
            layoutLevelRow.setOrientation(LinearLayout.HORIZONTAL);
            layoutLevelRow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, 1f));
            
            
            int column_all = 0;
            for (int j=0; j < colCount; j++){
                offset = i * colCount + j;
                // Offsets past the last level are skipped, which leaves column_all as the number
                // of filled cells in this row.
                if (offset < gameLevelCount) {
                    column_all++;
                    
                    gameLevelID = i * colCount + j;
                    gameLevelScore = FrameConfig.getConfigInt(this, "level_score_" + gameLevelID);
                    gameLevelStatus = FrameConfig.getConfigInt(this, "level_status_" + gameLevelID);
                    GameLevel gameLevel = new GameLevel(gameLevelID, gameLevelScore, gameLevelStatus);
                    
                    ViewLevelButton viewLevelButton = new ViewLevelButton(this, gameLevel, uiDeviceWidth/colCount, uiDeviceWidth/uiDeviceDensity);
                    
                    if (gameLevel.getStatus() == 1) {
                        // The id is the level index plus uiIDStart, negated when the level is
                        // locked, matching the scheme goInit uses.
                        viewLevelButton.setId(i*colCount+uiIDStart+j);
                    } else {
                        viewLevelButton.setId((i*colCount+uiIDStart+j)*-1);
                    }
                    
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewLevelButton.getLayoutParams();
                    int GameItemMargins = SystemPublic.dip2px(this, 4.0f);
                    params.setMargins(GameItemMargins, GameItemMargins, GameItemMargins, GameItemMargins);
                    
                    LinearLayout cell = new LinearLayout(this);
                    cell.setOrientation(LinearLayout.VERTICAL);
                    cell.setGravity(Gravity.CENTER);
                    cell.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, 1f));
                    cell.addView(viewLevelButton, params);
                    
                    layoutLevelRow.addView(cell);
                    
                    viewLevelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v.getId()>0) {
                                    goSelect(levelID, v.getId() - uiIDStart);
                                } else {
                                    appPlaySound(3);
                                    appAlert(getResources().getString(R.string.info_level_locked));
                                    goShowGameUnlock();
                                }
                            }
                        });
                }
            }
            
            // Empty padding cells with the same weight keep a short last row's buttons in the same
            // columns as the rows above.
            for (int j=column_all; j < colCount; j++){
                LinearLayout cell = new LinearLayout(this);
                cell.setOrientation(LinearLayout.VERTICAL);
                cell.setGravity(Gravity.CENTER);
                cell.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, 1f));
                layoutLevelRow.addView(cell);
            }
            
            uiPageCenter.addView(layoutLevelRow);
        }
        
        db.close();
    }    
    
    /**
     * Implemented by subclasses to open the chosen level; levelId is the intent's id and
     * gameItemId is the zero-based level index.
     */
    protected abstract void goSelect(int levelId, int gameItemId);
    
    /**
     * 检查并自动解锁关卡
     */
    private void goCheckUnlockLevel() {
        DatabaseHandler db = new DatabaseHandler(this);
        
        // The last locked item decides which level is checked: with 41, lastLevel = 41 / 20 = 2,
        // so the score of level 1 is compared.
        int lastGameID = db.getGameItemLastLockID();
        int lastLevel = lastGameID / 20;
        
        //解锁所需分数
        int default_score_unlocklevel = Integer.parseInt(FrameResource.getResourceString(this, R.string.default_score_unlocklevel));
        int default_score_unlocklevel_vip = Integer.parseInt(FrameResource.getResourceString(this, R.string.default_score_unlocklevel_vip));
            
        // A lock id of 0 or less takes the else branch, which records the full item count as the
        // unlock position.
        if (lastGameID > 0) {
            GameLevel gameLevel = db.getGameLevelbyID(lastLevel - 1);
            
            // The plain threshold is tested first, and the VIP threshold applies only when that
            // fails and appIsVip is set; both branches unlock, play sound 9 and show the same
            // success dialog.
            if (gameLevel.getScore() >= default_score_unlocklevel){
                //可以解锁了！
                goUnlockNextLevel();
                appPlaySound(9);
                new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(getResources().getString(R.string.info_level_unlockok))
                .setContentText(getResources().getString(R.string.info_level_unlock))
                .setCancelText(getResources().getString(R.string.info_ok))
                .showCancelButton(true)
                .show();
            }else if (gameLevel.getScore() >= default_score_unlocklevel_vip && appIsVip){
                //可以解锁了！
                goUnlockNextLevel();
                appPlaySound(9);
                new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(getResources().getString(R.string.info_level_unlockok))
                .setContentText(getResources().getString(R.string.info_level_unlock))
                .setCancelText(getResources().getString(R.string.info_ok))
                .showCancelButton(true)
                .show();
            }
            
            //全部谜题里面解锁到了哪个？
            int lastLockID = db.getGameItemLastLockID();
            // The lock id is read again after any unlock above instead of reusing lastGameID; the
            // saved value is one less than that id, or the item count when the id is not positive.
            FrameConfig.setConfig(this, "CONFIG_LASTGAMEUNLOCK", (lastLockID > 0 ? lastLockID-1 : db.getGameItemCount()));
        } else {
            //全部谜题里面解锁到了哪个？（最后解锁的是最后一个，所以不需要-1）
            FrameConfig.setConfig(this, "CONFIG_LASTGAMEUNLOCK", db.getGameItemCount());
        }
        
        db.close();
    }
    
    /*
     * 解锁关卡
     */
    private void goUnlockNextLevel(){
        DatabaseHandler db = new DatabaseHandler(this);
        int lastGameID = db.getGameItemLastLockID();
        // Level to unlock, computed from the 1-based last locked item: item 41 gives (41 - 1) / 20
        // = 2, and item 40 gives 39 / 20 = 1. This local levelID hides the field of the same name.
        int levelID = (lastGameID-1) / 20;
        
        // The level is marked unlocked with a fresh score of 0, using the level computed from the
        // lock id read before unlockNextGameLevel runs.
        FrameConfig.setConfig(this, "FC_LEVEL_STATUS" + levelID, 1);
        FrameConfig.setConfig(this, "FC_LEVEL_SCORE" + levelID, 0);
        
        db.unlockNextGameLevel();
        
        db.close();
    }
    
    /*
     * 显示解锁关卡提示
     */
    private void goShowGameUnlock(){
        // The unlock price is parsed from a string resource; a non-numeric value would throw
        // NumberFormatException.
        int default_coin_unlocklevel = Integer.parseInt(FrameResource.getResourceString(this, R.string.default_coin_unlocklevel));
        
        // With too few coins only an error message with the price is shown; otherwise a confirm
        // dialog shows the current coins and the price.
        if (appUserCoin >= default_coin_unlocklevel) {
            SweetAlertDialog alertDialog = new SweetAlertDialog(this, 6);
            alertDialog.setTitleText(getResources().getString(R.string.info_level_unlock_title))
            .setContentText(String.format(getResources().getString(R.string.info_level_unlockconfirm),appUserCoin,default_coin_unlocklevel))
            .setConfirmText(getResources().getString(R.string.info_level_unlock_button))
            .setCancelText(getResources().getString(R.string.info_cancel))
            .showCancelButton(true)
            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // The price is parsed again inside the listener rather than taken from the
                        // enclosing method.
                        int default_coin_unlocklevel = Integer.parseInt(FrameResource.getResourceString(AppLevelActivity.this, R.string.default_coin_unlocklevel));
                        // appUserCoinUse reports whether the coins were charged; only then is the
                        // level unlocked, the nav bar refreshed and the dialog switched to
                        // success.
                        if (appUserCoinUse(default_coin_unlocklevel)){
                            goUnlockNextLevel();
                            appUpdateNavBar();
                            appAlertDialgeChangeSuccess(sDialog, 
                            getResources().getString(R.string.info_level_unlock));
                            
                            // Calling onResume reruns the unlock check and rebuilds the rows, so
                            // the newly unlocked button gets a positive id.
                            onResume();
                        } else {
                            appAlertDialgeChangeError(sDialog,
                            getResources().getString(R.string.info_error));
                        }
                    }
            })
            .setCancelClickListener(null)
            .show();                
        } else {
            appAlertErrorContent(String.format(getResources().getString(R.string.info_level_unlockfilure),default_coin_unlocklevel));
        }
    }
    
    /*
     * 显示解锁关卡提示
     */
    private void goShowGameUnlockOld(){
        int default_coin_unlocklevel = Integer.parseInt(FrameResource.getResourceString(this, R.string.default_coin_unlocklevel));
        
        if (appUserCoin >= default_coin_unlocklevel) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(String.format(getResources().getString(R.string.info_level_unlockconfirm),appUserCoin,default_coin_unlocklevel))
            .setCancelable(false)
            .setIcon(R.drawable.ic_launcher)
            .setPositiveButton(getResources().getString(R.string.info_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        int default_coin_unlocklevel = Integer.parseInt(FrameResource.getResourceString(AppLevelActivity.this, R.string.default_coin_unlocklevel));
                        if (appUserCoinUse(default_coin_unlocklevel)){
                            goUnlockNextLevel();
                            appAlert(getResources().getString(R.string.info_level_unlockok));
                            appUpdateNavBar();
                        } else {
                            appError("open item error");
                        }
                        onResume();
                    }
            }).setNegativeButton(getResources().getString(R.string.info_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        // Both buttons close only through their own handlers because the dialog is
                        // not cancelable.
                        dialog.cancel();
                    }
            });
            builder.create();
            builder.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(String.format(getResources().getString(R.string.info_level_unlockfilure),default_coin_unlocklevel))
            .setCancelable(false)
            .setIcon(R.drawable.ic_launcher)
            .setNegativeButton(getResources().getString(R.string.info_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
            });
            builder.create();
            builder.show();
        }
    }
    
    
}
