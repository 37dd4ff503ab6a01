/*
 * Shows the achievements of one world as swipeable pages with a row of pagination dots, and lets
 * the player claim each award. onCreate reads the world number and builds the pager and the dot
 * row once. onResume then reloads the list from Database, creating one ViewAchievement page and
 * one dot per achievement, so uiCreate must run before any reload. Selecting a page moves the
 * enabled state from the old dot to the new one, and claiming an award writes it back to the
 * database and credits coins through the base class.
 */
package com.ralritec.libFKTZ;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class AppAchievementActivity extends AppBasePageActivity  implements ViewPager.OnPageChangeListener{

    private Context context=this;
    private  ViewPager myViewPager ;
    private AppWorldPagerAdapter myPagerAdapter;
    /**
     * Pages for the pager adapter; uiReloadWorld clears and refills this same list object before
     * calling notifyDataSetChanged, so it should not be replaced by a new list.
     */
    private List<View> listViewAchievement = new ArrayList<>();
    private List<GameAchievement> listGameAchievement = new ArrayList<GameAchievement>();

    public LinearLayout uiPageAchievement; //页面wrap
    public LinearLayout uiWorldPaginationWrap; // 分页指示器 wrap
    /**
     * Index of the dot currently enabled; onPageSelected disables the dot at this index before
     * enabling the newly selected one.
     */
    int uiWorldPaginationIndex = 0;
    public int worldIndex = 0;
    public int pageIndex = 1;
    public int pageCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The starting intent must carry an int extra named world; it selects which achievements
        // uiReloadWorld loads.
        worldIndex = getIntent().getExtras().getInt("world");
        pageIndex = 0;
        uiCreate();
    }

    /*
        画面更新
        */
    public void onResume() {
        super.onResume();

        appUpdateNavBar();

        // Reloading on every resume rather than only in onCreate rebuilds the pages from the
        // database each time the screen comes back to the front.
        uiReload();
    }

    /*
    画面生成
     */
    public void uiCreate() {
        View vMain = View.inflate(this, R.layout.libfktz_page_achievement, null);
        uiFrame.addView(vMain);

        uiPageAchievement = (LinearLayout) findViewById(R.id.uiPageAchievement);

        myPagerAdapter = new AppWorldPagerAdapter(listViewAchievement);

        // The pager is created in code rather than taken from the layout; uiAddWorld places it
        // inside uiPageAchievement.
        myViewPager = new ViewPager(this, null);
        myViewPager.setAdapter(myPagerAdapter);
        myViewPager.addOnPageChangeListener(this);
        myViewPager.setPageTransformer(true, new AppBasePageActivity.DepthPageTransformer());
        uiPageAchievement.removeAllViews();
        uiAddWorld();
        uiWorldPaginationIndex = 0;
    }

    /*
    画面数据更新
     */
    public void uiReload() {
        uiReloadWorld();
    }

    /*
    成就数据更新
    */
    public void uiReloadWorld() {
        // Dots and pages are cleared first so that repeated reloads from onResume do not append
        // duplicates.
        uiWorldPaginationWrap.removeAllViews();
        listViewAchievement.clear();
        Database database = new Database(this);
        listGameAchievement = database.getAchievementWorldList(worldIndex);
        pageCount = listGameAchievement.size();
        database.close();
        if (pageCount > 0) {
            for (int i = 0; i < pageCount; i++)
                uiAddWorldItem(listGameAchievement.get(i));
            // Enables the dot at the remembered index; an empty list has no dots, which is why
            // this call sits inside the count check.
            uiWorldPaginationWrap.getChildAt(uiWorldPaginationIndex).setEnabled(true);
        }
        myPagerAdapter.notifyDataSetChanged();
    }

    /*
    成就徽章UI生成
     */
    public void uiAddWorld() {
        LinearLayout.LayoutParams paramsWorldWrap = FrameResource.getResourceLayoutParams(this, R.string.id_world_wrap);
        uiPageAchievement.addView(myViewPager, paramsWorldWrap);
        uiWorldPaginationWrap = new LinearLayout(this);
        uiWorldPaginationWrap.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams paramsWorldPaginationWrap = FrameResource.getResourceLayoutParams(this, R.string.id_world_pagination_wrap);
        uiPageAchievement.addView(uiWorldPaginationWrap, paramsWorldPaginationWrap);
    }
    /*
   成就徽章UI添加
    */
    public void uiAddWorldItem(final GameAchievement gameAchievement) {
        ViewAchievement viewAchievement = new ViewAchievement(this,gameAchievement);
        viewAchievement.setMyClickAchievementsListener(new ViewAchievement.MyClickAchievementsListener() {
            @Override
            public void MyClickAchievements(View view, GameAchievement gameAchievement) {
                appError("gameAchievement.getWorld():" + gameAchievement.getWorld());
                appError("gameAchievement.getIndexNumber():" + gameAchievement.getIndexNumber());

                // Status 2 marks the award as claimed, and it is written to the database before
                // the coins are added.
                gameAchievement.setStatus(2);
                new Database(AppAchievementActivity.this).updateAchievementRecord(gameAchievement);
                // The OK and finish buttons are found by tags built from the achievement's index
                // number, so only that page's buttons swap and the pager is not rebuilt.
                myViewPager.findViewWithTag("uiButtonOK" + gameAchievement.getIndexNumber()).setVisibility(View.GONE);
                myViewPager.findViewWithTag("uiButtonFinish" + gameAchievement.getIndexNumber()).setVisibility(View.VISIBLE);


                appAddCoin(gameAchievement.getAward(), String.format(getString(R.string.info_coin_achievement),gameAchievement.getAward()), getString(R.string.tag_add_type_achievement));
                appUpdateNavBar();
            }

        });
        listViewAchievement.add(viewAchievement);
        LinearLayout.LayoutParams paramsPaginationDot = FrameResource.getResourceLayoutParams(this, R.string.id_page_achievement_pagination_dot);
        View viewPaginationDot = new View(this);
        // The dot image depends on status: 0 uses ic_pagination2 and any other status uses
        // ic_pagination. All dots start disabled, and only the selected one is enabled later.
        if (gameAchievement.getStatus() == 0)
            viewPaginationDot.setBackgroundResource(R.drawable.ic_pagination2);
        else
            viewPaginationDot.setBackgroundResource(R.drawable.ic_pagination);
        viewPaginationDot.setEnabled(false);
        uiWorldPaginationWrap.addView(viewPaginationDot, paramsPaginationDot);
    }

    /*
    页面切换时视图改变
     */
    public void onPageSelected(int position) {
        appPlaySound(5);
        uiWorldPaginationWrap.getChildAt(uiWorldPaginationIndex).setEnabled(false);
        View view = uiWorldPaginationWrap.getChildAt(position);
        // The view is hidden before the zoom_show animation is set and shown again afterwards, so
        // the animation plays as the dot reappears.
        view.setVisibility(View.INVISIBLE);
        view.setAnimation(AnimationUtils.loadAnimation(this, R.anim.zoom_show));
        view.setEnabled(true);
        view.setVisibility(View.VISIBLE);
        uiWorldPaginationIndex = position;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }
    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
