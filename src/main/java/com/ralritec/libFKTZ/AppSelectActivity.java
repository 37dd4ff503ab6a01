/*
 * Shows one level's selection page: a header with the level number, then a grid of 5 rows by 4
 * columns with buttons for that level's game items, read from the database. The level comes from
 * the intent extra id, and the item ids run from levelID*20+1 to levelID*20+20. goInit builds the
 * whole box and runs from onCreate and again from every onResume, so the grid reflects the current
 * item state. Clicking a button hands its item id to the subclass through goSelect.
 */
package com.ralritec.libFKTZ;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class AppSelectActivity extends AppBasePageActivity {
	public TextView uiHomeUserinfo;
	public LinearLayout uiPageCenter;
	public LinearLayout uiPageCenterBox;

	/**
	 * Zero-based level index; it stays 0 when the intent has no extras.
	 */
	public int levelID = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/******************
		 * inflate layout
		 */
		View uiPage = View.inflate(this, R.layout.libfktz_page_select, null);
		uiFrame.addView(uiPage);

		/******************
		 * common ui
		 */
		uiHomeUserinfo = (TextView) findViewById(R.id.ui_home_userinfo);
		uiPageCenter = (LinearLayout) findViewById(R.id.ui_page_center);
		uiPageCenterBox = (LinearLayout) findViewById(R.id.ui_page_center_box);

		/******************
		 * inflate level list UI
		 */
		goInit();
	}

	private void goInit() {
		// check parameter
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// Bundle.getInt returns 0 when the id key is missing.
			levelID = bundle.getInt("id");
		}
		appDebug("levelID:" + levelID);

		int score = FrameConfig.getConfigInt(this, "FC_LEVEL_SCORE" + levelID);
		appDebug("level score:" + score);

		/*************
		 * set current level select layout
		 */
		LinearLayout.LayoutParams paramsPageCenterBox = FrameResource.getResourceLayoutParams(this, R.string.r_bg_selecttitle);
		uiPageCenterBox.setLayoutParams(paramsPageCenterBox);
		// A stored score of exactly 100 switches the header to the finished background.
		if (score == 100) {
			uiPageCenterBox.setBackgroundResource(FrameResource.getResourceID(this, R.string.r_bg_selecttitle_finish));
		} else {
			uiPageCenterBox.setBackgroundResource(FrameResource.getResourceID(this, R.string.r_bg_selecttitle));
		}
		// Padding scales from a 640-wide design; on a 1080 px device the top padding is
		// 1080*26/640 = 43 px after integer division.
		uiPageCenterBox.setPadding(0, uiDeviceWidth * 26 / 640, 0, uiDeviceWidth * 20 / 640);
		// Clears the previous header and rows, so repeated goInit calls from onResume rebuild the
		// grid instead of appending to it.
		uiPageCenterBox.removeAllViewsInLayout();

		/************
		 * set current level select number
		 */
		LinearLayout boxNumber = new LinearLayout(this);
		boxNumber.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
		boxNumber.setPadding(uiDeviceWidth * 16 / 640, 0, 0, uiDeviceWidth * 20 / 640);
		boxNumber.setGravity(Gravity.CENTER);

		TextView txtNumber = new TextView(this);
		// The number shown is one-based.
		txtNumber.setText("" + (levelID + 1));
		txtNumber.setTextColor(getResources().getColor(R.color.app_button_text));
		txtNumber.setGravity(Gravity.CENTER);
		txtNumber.setTextSize((int) (uiDeviceWidth / uiDeviceDensity / 14.0f));
		boxNumber.addView(txtNumber);
		uiPageCenterBox.addView(boxNumber);

		/*********************
		 * inflate level select list
		 */
		// read level select from database
		DatabaseHandler db = new DatabaseHandler(this);

		int colCount = 4;
		int rowCount = 5;
		for (int i = 0; i < rowCount; i++) {

			//add row
			LinearLayout row = new LinearLayout(this);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));

			int colNumber = 0;
			for (int j = 0; j < colCount; j++) {
				// Item id for row i and column j: levelID 2, row 1, column 3 gives 40+4+3+1 = 48.
				GameItem gameItem = db.getGameItem(levelID * 20 + i * colCount + j + 1);
				if (gameItem != null) {
					colNumber++;
					// Button size is 240/1280 of the device width, which is 202 px on a 1080 px
					// screen.
					ViewItemButton gameItemShowButton = new ViewItemButton(this, gameItem, uiDeviceWidth * 240 / 1280, uiDeviceWidth / uiDeviceDensity);

					// set id and show layout
					gameItemShowButton.setId(levelID * 20 + uiIDStart + i * colCount + j + 1);

					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gameItemShowButton.getLayoutParams();
					int GameItemMargins = 0;
					params.setMargins(GameItemMargins, GameItemMargins, GameItemMargins, GameItemMargins);

					LinearLayout cell = new LinearLayout(this);
					cell.setOrientation(LinearLayout.VERTICAL);
					cell.setGravity(Gravity.CENTER);
					cell.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
					cell.addView(gameItemShowButton, params);

					row.addView(cell);

					// click listener
					gameItemShowButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							appWaiting();
							// Subtracting uiIDStart from the view id, which was set as the item id
							// plus uiIDStart, recovers the item id passed to goSelect.
							goSelect(v.getId() - uiIDStart);
						}
					});

				} else {
					// The first missing item ends this row, but later rows are still queried.
					break;
				}
			}

			// add placeholder to row
			for (int k = colNumber; k < colCount; k++) {
				// Empty weighted cells fill the remaining columns, so a short row keeps the same
				// column widths as full rows.
				LinearLayout cell = new LinearLayout(this);
				cell.setOrientation(LinearLayout.VERTICAL);
				cell.setGravity(Gravity.CENTER);
				cell.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
				row.addView(cell);
			}

			uiPageCenterBox.addView(row);
		}

		// close database
		db.close();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs goInit again, so after onCreate the grid is built a second time on the first resume
		// and refreshed on every return to this page.
		goInit();
		appUpdateNavBar();
	}

	abstract protected void goSelect(int selectedID);
}
