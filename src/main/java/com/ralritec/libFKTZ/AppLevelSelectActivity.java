/*
 * Shows the 20 puzzle items of one level as a grid of 4 rows by 5 columns of ViewItemButtons. The
 * level comes from the intent's "id" extra, and each item is fetched from DatabaseHandler by its
 * 1-based number levelID*20 + position + 1. The grid is built in onCreate and rebuilt in every
 * onResume. A tap recovers the item number from the button's view id and passes it to the
 * subclass's goSelect.
 */
package com.ralritec.libFKTZ;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

abstract public class AppLevelSelectActivity extends AppBasePageActivity {
    public TextView uiHomeUserinfo;
    /**
     * Receives the themed background in onCreate; goInit builds its rows in uiPageCenterBox
     * instead.
     */
    public LinearLayout uiPageCenter;
    public LinearLayout uiPageCenterBox;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View uiPage = View.inflate(this, R.layout.libfktz_page_select, null);
        uiFrame.addView(uiPage);
        
        uiHomeUserinfo = (TextView) findViewById(R.id.ui_home_userinfo);
        uiPageCenter = (LinearLayout) findViewById(R.id.ui_page_center);
        uiPageCenterBox = (LinearLayout) findViewById(R.id.ui_page_center_box);

        // The background resource id is resolved through FrameResource from the r_bg_selecttitle
        // string.
        uiPageCenter.setBackgroundResource(FrameResource.getResourceID(this, R.string.r_bg_selecttitle));
        
        goInit();
    }
    
    /**
     * 初始化4X5的多级有序布局
     */
    private void goInit_old() {
        int levelID = 0;
        
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            levelID = extras.getInt("id");
        }
        
        DatabaseHandler db = new DatabaseHandler(this);
        
        int colCount = 4;
        int rowCount = 5;
        
        uiPageCenter.removeAllViewsInLayout();
        
        for (int i = 0; i < rowCount; i++) {
            LinearLayout layoutGameRow = new LinearLayout(this);
            layoutGameRow.setOrientation(LinearLayout.HORIZONTAL);
            layoutGameRow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, 1f));

            for (int j=0; j < colCount; j++){
                GameItem gameItem = db.getGameItem(levelID*20 + i * colCount + j + 1);
                
                ViewItemButton gameItemShowButton = new ViewItemButton(this, gameItem, uiDeviceWidth/4, uiDeviceWidth/uiDeviceDensity);
                gameItemShowButton.setId(levelID*20 + uiIDStart + i * colCount + j + 1);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gameItemShowButton.getLayoutParams();
                int GameItemMargins = 0;
                params.setMargins(GameItemMargins, GameItemMargins, GameItemMargins, GameItemMargins);

                LinearLayout cell = new LinearLayout(this);
                cell.setOrientation(LinearLayout.VERTICAL );
                cell.setGravity(Gravity.CENTER);
                cell.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, 1f));

                cell.addView(gameItemShowButton, params);
                layoutGameRow.addView(cell);

                gameItemShowButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            appDebug("Play:" + (v.getId() - uiIDStart));
                            goSelect(v.getId() - uiIDStart);
                        }
                });
            }

            uiPageCenter.addView(layoutGameRow);
        }
        
        db.close();
    }
    
    /**
     * 初始化5X4的多级有序布局
     */
    private void goInit() {
        int levelID = 0;
        
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            levelID = extras.getInt("id");
        }
        
        DatabaseHandler db = new DatabaseHandler(this);
        
        int colCount = 5;
        int rowCount = 4;
        
        // Emptied first so the rebuild in onResume does not add a second set of rows.
        uiPageCenterBox.removeAllViewsInLayout();
        
        for (int i = 0; i < rowCount; i++) {
            LinearLayout layoutGameRow = new LinearLayout(this);
            layoutGameRow.setOrientation(LinearLayout.HORIZONTAL);
            layoutGameRow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, 1f));

            for (int j=0; j < colCount; j++){
                // Items are numbered from 1 in row-major order: level 2, row 1, column 3 gives
                // 2*20 + 1*5 + 3 + 1 = 49. Four rows of 5 cover exactly the 20 items of a level.
                GameItem gameItem = db.getGameItem(levelID*20 + i * colCount + j + 1);
                
                // Button size is 180/1280 of the device width, using integer division: a width of
                // 720 pixels gives 720*180/1280 = 101.
                ViewItemButton gameItemShowButton = new ViewItemButton(this, gameItem, uiDeviceWidth*180/1280, uiDeviceWidth/uiDeviceDensity);
                // The id is the item number offset by uiIDStart, so the listener gets the number
                // back by subtracting uiIDStart.
                gameItemShowButton.setId(levelID*20 + uiIDStart + i * colCount + j + 1);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gameItemShowButton.getLayoutParams();
                int GameItemMargins = 0;
                params.setMargins(GameItemMargins, GameItemMargins, GameItemMargins, GameItemMargins);

                LinearLayout cell = new LinearLayout(this);
                cell.setOrientation(LinearLayout.VERTICAL );
                cell.setGravity(Gravity.CENTER);
                cell.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, 1f));

                cell.addView(gameItemShowButton, params);
                layoutGameRow.addView(cell);

                gameItemShowButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            appDebug("Play:" + (v.getId() - uiIDStart));
                            goSelect(v.getId() - uiIDStart);
                        }
                });
            }

            uiPageCenterBox.addView(layoutGameRow);
        }
        
        // The handler is closed only after all 20 items have been read.
        db.close();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        goInit();
    }
    
    /**
     * Implemented by subclasses to start the chosen item, given its 1-based number counted across
     * all levels.
     */
    protected abstract void goSelect(int gameItemId);
}
