/*
 * Home screen that shows one pager page and one pagination dot per world, pays daily check-in
 * coins on each resume, and lets the player play, browse or view achievements of a world. onCreate
 * builds the pager and the dot strip once through uiCreate and uiAddWorld. Each onResume refills
 * listWorld and the dots from Database through uiReload. onPageSelected keeps the enabled dot at
 * uiWorldPaginationIndex. World clicks go through checkWorldLock, which returns true for an open
 * world or offers an unlock; unlockWorld pays for that unlock and then rebuilds the pages.
 */
package com.ralritec.libFKTZ;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ralritec.libFunction.SystemPublic;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class AppHomeUpdateHome extends AppHomeUpdate implements ViewPager.OnPageChangeListener{
    /**
     * Holds the activity so the anonymous world click listeners can reach config and resources
     * through it.
     */
    private Context context = this;
    public LinearLayout uiWorldWrap, uiWorldPaginationWrap;
    public RelativeLayout uiHomeAdBar;
    /**
     * uiCreate hands this same list to AppWorldPagerAdapter. uiReloadWorld clears and refills it
     * in place, then notifies the adapter.
     */
    private List<View> listWorld = new ArrayList<>();
    private AppWorldPagerAdapter   myPagerAdapter;
    private ViewPager myViewPager;
    /**
     * Index of the one enabled dot. Dot i and page i refer to the same world because
     * uiAddWorldItem adds both together, in world order.
     */
    int uiWorldPaginationIndex = 0;
    public TextView uiHomeUserinfo;

    public void appTest()
    {
        appError("logEnable:"+logEnable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        uiCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();

        appCheckCoinEveryDay();        //检查每日金币
        appUpdateNavBar(0, 0);
        appCheckGameUpdate();
        // Rebuilding the pages on every resume picks up any world status written to the database
        // since the last build.
        uiReload();

        if(logEnable) appTest();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Daily streak bonus. 3600*12 is 43200 and 3600*36 is 129600, in the units
     * SystemPublic.timeToNow returns. Below 43200 nothing happens. At 129600 or more the streak
     * restarts: everyDayCoin is paid as day one and the next day pays one more. Otherwise the
     * stored streak amount is paid and then raised by one.
     */
    public void appCheckCoinEveryDay()
    {
        //检查每日金币
        int everyDayCoin = Integer.parseInt(FrameResource.getResourceString(this,R.string.default_coin_everyday));
        // A configured amount of zero or less skips the bonus and leaves both config keys
        // untouched.
        if(everyDayCoin>0)
        {
            Date time; long timeToNow;
            try {
                // The keys are read inside the try, so a missing or unparsable stored time lands
                // in the catch below, which pays nothing.
                int UpdateCoin = FrameConfig.getConfigInt(this,"FC_COIN_EVERYDAY_UPDATECOIN");
                time = SystemPublic.string2Time(FrameConfig.getConfigString(this,"FC_COIN_EVERYDAY_UPDATETIME"));
                timeToNow = SystemPublic.timeToNow(time);

                if(timeToNow>3600*12)
                {
                    // Storing the current time makes the next waiting period start from this
                    // check-in.
                    FrameConfig.setConfig(this,"FC_COIN_EVERYDAY_UPDATETIME",
                            SystemPublic.time2String(new Date(System.currentTimeMillis())));

                    if(timeToNow>=3600*36)
                    {
                        // Example with everyDayCoin 5: a streak restart pays 5, reported as day 1,
                        // and stores 6 as the next payout.
                        appAddCoin(everyDayCoin,
                                String.format(getResources().getString(R.string.info_everyday_coin_first_day),1, everyDayCoin),
                                getString(R.string.tag_add_type_check_in)
                        );

                        UpdateCoin = everyDayCoin + 1;
                    }
                    else
                    {
                        // Continuing the example, a stored 6 pays 6 and reports day 6-5+1 = 2, and
                        // then 7 is stored.
                        appAddCoin(UpdateCoin,
                                String.format(getResources().getString(R.string.info_everyday_coin_added),UpdateCoin-everyDayCoin+1, UpdateCoin),
                                getString(R.string.tag_add_type_check_in)
                                );

                        UpdateCoin++;
                        // Caps the stored payout at 50, so once the streak reaches it every later
                        // in-window check-in pays 50.
                        if(UpdateCoin>=50) UpdateCoin=50;
                    }

                    FrameConfig.setConfig(this,"FC_COIN_EVERYDAY_UPDATECOIN",UpdateCoin);

                }
            }
            catch (Exception e) {
                // Starts over without paying: the time becomes now and the stored payout becomes
                // everyDayCoin, so the next in-window check-in pays everyDayCoin and reports day
                // 1.
                FrameConfig.setConfig(this,"FC_COIN_EVERYDAY_UPDATETIME",
                        SystemPublic.time2String(new Date(System.currentTimeMillis())));
                FrameConfig.setConfig(this,"FC_COIN_EVERYDAY_UPDATECOIN",everyDayCoin);

                return;
            }
        }
    }

    /**
     * Runs the ad bonus check against this activity.
     */
    public void appCheckCoinADEveryDay()
    {
        appCheckCoinADEveryDay(this);
    }
    /**
     * Pays the flat default_coin_everyday_ad amount, with no streak, once more than 3600*12 has
     * passed since FC_COIN_EVERYDAY_AD_UPDATETIME, then refreshes the nav bar. The context
     * parameter lets another activity's context supply the config, the strings and the payout
     * call.
     */
    public void appCheckCoinADEveryDay(Context thisActivity)
    {
        //检查每日金币
        int everyDayCoin = Integer.parseInt(FrameResource.getResourceString(thisActivity,R.string.default_coin_everyday_ad));
        if(everyDayCoin>0)
        {
            Date time; long timeToNow;
            try {
                time = SystemPublic.string2Time(FrameConfig.getConfigString(thisActivity,"FC_COIN_EVERYDAY_AD_UPDATETIME"));
                timeToNow = SystemPublic.timeToNow(time);

                // Uses the same 43200 threshold as the daily bonus, but no longer gap changes the
                // amount.
                if(timeToNow>3600*12)
                {
                    FrameConfig.setConfig(thisActivity,"FC_COIN_EVERYDAY_AD_UPDATETIME",
                            SystemPublic.time2String(new Date(System.currentTimeMillis())));
                    int UpdateCoin = everyDayCoin;


                    appAddCoin(UpdateCoin,
                            String.format(thisActivity.getResources().getString(R.string.info_everyday_ad_coin_added),
                                    UpdateCoin),
                            thisActivity.getResources().getString(R.string.tag_add_type_ad_click),
                            thisActivity
                    );
                    appUpdateNavBar(thisActivity);
                }
            }
            catch (Exception e) {
                // An unreadable stored time is replaced by now without paying, so payment waits
                // for another full interval.
                FrameConfig.setConfig(thisActivity,"FC_COIN_EVERYDAY_AD_UPDATETIME",
                        SystemPublic.time2String(new Date(System.currentTimeMillis())));

                return;
            }
        }
    }


    /**
     * Navigation hooks for the subclass. Each is called only after checkWorldLock returned true
     * for the world. goIntentPlay also receives the world's last game id, which defaults to 1.
     */
    protected abstract void goIntentPlay(int _world, int _game);
    protected abstract void goIntentWorld(int _world);
    protected abstract void goIntentAchievements(int _world);

    /**
     * Must run before uiReload. It creates the pager and its adapter over listWorld, and through
     * uiAddWorld the dot strip that uiReloadWorld and onPageSelected use.
     */
    public void uiCreate() {
        View viewPageMenu = View.inflate(this, R.layout.libfktz_page_home, null);
        uiFrame.addView(viewPageMenu);
        uiHomeUserinfo = findViewById(R.id.ui_home_userinfo);
        uiWorldWrap = findViewById(R.id.ui_world_wrap);
        myPagerAdapter = new AppWorldPagerAdapter(listWorld);
        myViewPager = new ViewPager(this,null);
        myViewPager.setAdapter(myPagerAdapter);

        myViewPager.addOnPageChangeListener(this);  //配合setCurrentItem可以触发
        myViewPager.setPageTransformer(true, new AppBasePageActivity.ZoomOutPageTransformer());

        // Clears whatever the inflated layout put in the wrapper, so it holds only the pager and
        // the dot strip.
        uiWorldWrap.removeAllViews();
        uiAddWorld();
        // The first dot starts as the selected one; uiReloadWorld enables the dot at this index.
        uiWorldPaginationIndex = 0;


        uiHomeAdBar =  findViewById(R.id.ui_home_ad_bar);
        // The ad bar gets a single button whose click goes to goIntentAward.
        LinearLayout.LayoutParams lp = FrameResource.getResourceLayoutParams(this,R.string.home_ad_bar);
        Button btn = new Button(this);
        btn.setLayoutParams(lp);
        btn.setBackgroundResource(R.drawable.button_ad_reward);
        btn.setTag("configButtonAward");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goIntentAward();
            }
        });
        uiHomeAdBar.addView(btn);
    }

    public void uiReload() {
        uiReloadWorld();
    }

    public void uiReloadWorld() {
        // Dots and pages are rebuilt from scratch on each call, so repeated reloads never
        // duplicate them.
        uiWorldPaginationWrap.removeAllViews();
        listWorld.clear();

        Database  appDatabase;
        appDatabase = new Database(this);
        // Runs before getWorldList, so whatever it writes is already in the database when the list
        // is read.
        appDatabase.unlockGameWorldByStar();
        int[] appWorldInfo = appDatabase.getWorldList();
        appDatabase.close();

        appError("appWorldInfo.length "+ appWorldInfo.length);
        // With no worlds, no dot is enabled and the pager is left with an empty list.
        if(appWorldInfo.length>0) {
            for (int i = 0; i < appWorldInfo.length; i++)
            {
                uiAddWorldItem(appWorldInfo[i]);
            }

            // Dots are created disabled, so this re-enables the remembered one. The index is kept
            // across reloads, not reset.
            uiWorldPaginationWrap.getChildAt(uiWorldPaginationIndex).setEnabled(true);
        }
        // Tells the pager its backing list changed, so it reads the pages again.
        myPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Called once from uiCreate. It creates uiWorldPaginationWrap, which every later dot operation
     * needs.
     */
    public void uiAddWorld()
    {

        LinearLayout.LayoutParams lp = FrameResource.getResourceLayoutParams(this,R.string.id_world_wrap);
        uiWorldWrap.addView(myViewPager, lp);


        uiWorldPaginationWrap = new LinearLayout(this);
        uiWorldPaginationWrap.setGravity(Gravity.CENTER);
        lp = FrameResource.getResourceLayoutParams(this,R.string.id_world_pagination_wrap);
        uiWorldWrap.addView(uiWorldPaginationWrap, lp);
    }

    public void uiAddWorldItem(int _idx) {
        // Each ViewWorld is given the width from the same id_world_wrap layout params the pager
        // was added with.
        LinearLayout.LayoutParams lp = FrameResource.getResourceLayoutParams(this,R.string.id_world_wrap);
        ViewWorld appWorld = new ViewWorld(this,_idx,lp.width);
        appWorld.setMyClickPlayListener(new ViewWorld.MyClickPlayListener() {
            @Override
            public void MyClickPlay(View view, int _world) {
                if(checkWorldLock(_world))
                {
                    appWaiting();
                    // The last played game of a world is stored under a key formatted with the
                    // world id; a stored 0 is treated as game 1.
                    String keyWorldLastgame = String.format(context.getResources().getString(R.string.user_world_last_game_id), _world);
                    int appGameThis = FrameConfig.getConfigInt(context,keyWorldLastgame); if(appGameThis==0) appGameThis=1;

                    goIntentPlay(_world,appGameThis);
                }
            }
        });
        appWorld.setMyClickSelectListener(new ViewWorld.MyClickSelectListener() {
            @Override
            public void MyClickSelect(View view, int _world) {
                if(checkWorldLock(_world))
                {
                    appWaiting();
                    goIntentWorld(_world);
                }
                appError("MyClickSelect:"+_world);
            }
        });
        appWorld.setMyClickAchievementsListener(new ViewWorld.MyClickAchievementsListener() {
            @Override
            public void MyClickAchievements(View view, int _world) {
                if(checkWorldLock(_world))
                {
                    appWaiting();
                    goIntentAchievements(_world);
                }
                appError("MyClickAchievements:"+_world);
            }
        });
        listWorld.add(appWorld);



        lp = FrameResource.getResourceLayoutParams(this,R.string.id_world_pagination_dot);
        View vpagination = new View(this);
        vpagination.setBackgroundResource(R.drawable.ic_pagination);
        // Each new dot starts disabled; only the dot at uiWorldPaginationIndex gets enabled.
        vpagination.setEnabled(false);
        uiWorldPaginationWrap.addView(vpagination,lp);
    }

    /**
     * Status 0 counts as locked; any other status returns true and lets the caller navigate. A
     * locked world always returns false. With appUserCoin 120 and unlockCoin 100 the player gets a
     * confirm dialog whose button calls unlockWorld. With 80 coins they get an error showing the
     * star and coin requirement. Either way, they must tap again after unlocking.
     */
    public boolean checkWorldLock(int _world) {
        DatabaseHandler dbUser = new DatabaseHandler(context);
        GameWorld gw = dbUser.getGameWorld(_world);
        dbUser.close();

        if(gw.getStatus()==0)
        {
            int unlockStar = gw.getUnlockStar();
            int unlockCoin = gw.getUnlockCoin();

            if(appUserCoin>= unlockCoin) {
                //确认打开

                FrameLayout.LayoutParams lp = FrameResource.getResourceFrameLayoutParams(this, R.string.id_page_play_pop_bg);
                // The dialog is kept in popConfirm so unlockWorld can switch it to a success
                // message.
                popConfirm = new SweetAlertDialog(this, 6)
                        .setMenuLayoutParams( lp )
                        .setTitleText(getString(R.string.info_world_unlock_title))
                        .setContentText(String.format(getString(R.string.info_world_unlock_confirm), appUserCoin, unlockCoin))
                        .setCancelText(getString(R.string.info_cancel))
                        .setConfirmText(getString(R.string.info_world_unlock_button))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                unlockWorld(_world,unlockCoin);
                            }
                        });
                popConfirm.show();


            }
            else {
                //提示金币不足
                appAlertError(
                        getString(R.string.info_world_unlock_failure_title),
                        String.format(getString(R.string.info_world_unlock_failure), unlockStar, unlockCoin)
                );
            }
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * Coins are spent and the world is unlocked in the database before uiReload, so the rebuilt
     * pages show the new status. The nav bar is refreshed after the spend.
     */
    public void unlockWorld(int _world,int _coin)
    {
        appUserCoinUse(_coin);
        Database appDatabase;
        appDatabase = new Database(context);
        appDatabase.unlockGameWorld(_world);
        appDatabase.close();

        uiReload();
        appUpdateNavBar();
        appAlertDialgeChangeSuccess(popConfirm,getResources().getString(R.string.info_world_unlock));
        appEvent(R.string.event_buy_world,_world,0);

    }

    /**
     * Moves the enabled state from the previous dot to the new one with the zoom_show animation,
     * then records the new index. uiReloadWorld uses that index to restore the selection.
     */
    @Override
    public void onPageSelected(int index) {

        appPlaySound(5);

        uiWorldPaginationWrap.getChildAt(uiWorldPaginationIndex).setEnabled(false);

        View v = uiWorldPaginationWrap.getChildAt(index);
        v.setVisibility(View.INVISIBLE);
        v.setAnimation(AnimationUtils.loadAnimation(this,R.anim.zoom_show));
        v.setEnabled(true);
        v.setVisibility(View.VISIBLE);

        uiWorldPaginationIndex=index;
    }

    /**
     * Required by ViewPager.OnPageChangeListener; nothing is done while scrolling.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
