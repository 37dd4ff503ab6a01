/*
 * Runs one letter-grid puzzle. It loads a puzzle record by the intent's id, lays out a square grid
 * of cells and a 26-key on-screen keyboard, and keeps two parallel per-cell arrays: the typed
 * letters and a status string for each cell. Both arrays are saved in the "UserInfo" preferences
 * under keys ending in the game id. Tapping a cell selects it and highlights its X and Y runs;
 * typing fills the cell, checks those runs, rescores, saves and moves on. Scores go to the
 * database and config, a full score opens a finish dialog, and the options menu moves between
 * puzzles, reveals answers for coins, clears and shares to WeChat.
 */
package com.ralritec.libFKTZ;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ralritec.libFunction.SystemPublic;
import com.ralritec.libFunction.SystemScreenShot;
import com.ralritec.libFunction.SystemShakeListener;
import com.ralritec.libFunction.SystemShakeListener.OnShakeListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.umeng.analytics.MobclickAgent;

public abstract class AppPlayActivity extends AppBasePageActivity implements
    IWXAPIEventHandler {
  /**
   * Created in onCreate in every case, but started and stopped only while isConfigAnswerShow is
   * true; a shake calls showGameAnswer.
   */
  SystemShakeListener mShakeListener = null;

  /**
   * Puzzle record for game_id, replaced on each goInit. Its X and Y tag lookups decide which cells
   * form a run, and the code treats a negative tag as no run on that axis.
   */
  private GameItem item;
  /**
   * Pulsing alpha animation on the selected cell. goSelectClearFocus cancels it before
   * goSelectFocus assigns a new one, so only one cell pulses at a time.
   */
  private ObjectAnimator animatorSelectFocus;
  /**
   * Letter typed in each cell, indexed like the GridView positions from 0 to
   * game_lines*game_lines-1; a fresh entry is a single space.
   */
  private String[] user_answer;
  /**
   * Per-cell state as a string: "0" for cells whose answer tag is 0 at first load, "1" for
   * selectable unsolved cells and "2" for cells in a solved run. goCheckScore parses these with
   * Integer.parseInt, so non-numeric content throws.
   */
  private String[] user_answer_status;
  /**
   * Axis preference for auto-advance: true tries the X run first and false tries the Y run first.
   * goSelectAnswerNext flips it.
   */
  private boolean isNextRight = true;
  private boolean isGamePlayed = false;
  /**
   * Set once coins are spent to open this puzzle's answer, so the menu shows the opened label
   * without reloading item; goInit resets it.
   */
  private boolean isBuyAnswer = false;
  /**
   * Copy of the CONFIG_ANSWER setting, taken on each onResume. onPause and onDestroy read the same
   * value, so the shake start and stop calls stay paired.
   */
  private boolean isConfigAnswerShow = false;

  public IWXAPI wx_api;

  public LinearLayout uiPageCenter;

  public int game_id = 0;
  /**
   * Side length of the grid, so the cell count is game_lines squared. goInit sets it from item
   * before goUserAnswerLoad sizes the default arrays.
   */
  private int game_lines = 0;
  /**
   * Index of the selected cell, or -1 when nothing is selected. With -1, goInputLetter ignores
   * keys, answer reveal shows a select-first error and sharing falls back to the web page link.
   */
  private int game_index = -1;
  public int screen_height;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The page goes into uiFrame from the base class before any findViewById call below, since
    // every lookup depends on it.
    View uiPage = View.inflate(this, R.layout.libfktz_page_play, null);
    uiFrame.addView(uiPage);

    //get param
    game_id = getIntent().getExtras().getInt("id");
    //WeChat
    if (isWXNeedShow()) {
      // wx_api is created only when isWXNeedShow() is true. goShareToWXScene uses it directly, and
      // it is reached only through menu item 6, which is added and handled behind the same test.
      wx_api = WXAPIFactory.createWXAPI(this,
          SystemPublic.getMetaValue(this, "WX_ID"), true);
      wx_api.registerApp(SystemPublic.getMetaValue(this, "WX_ID"));
      wx_api.handleIntent(getIntent(), new WXEntryActivity());
    }
    // Built unconditionally; onResume starts it only when CONFIG_ANSWER is set.
    mShakeListener = new SystemShakeListener(this);
    mShakeListener.setOnShakeListener(new systemShakeListener());

    // Order matters: goInit loads item and the answer arrays that goCheckScore reads. goCheckScore
    // can open the finish dialog at once if the saved state is fully solved and beats the stored
    // score.
    goInitView();
    goInit();
    goCheckScore();
  }

  @Override
  public void onResume() {
    super.onResume();

    // Returning to the page drops any selection and its highlight, so no stale pulsing cell
    // remains.
    if (game_index >= 0) {
      goSelectClearFocus();
      game_index = -1;
    }

    // Re-read on every resume, so the shake listener follows the current setting each time the
    // page comes back.
    isConfigAnswerShow = FrameConfig.getConfigBoolean(this, "CONFIG_ANSWER");
    if (isConfigAnswerShow) {
      mShakeListener.start();
      this.appDebug("2:start");
    }
    appUpdateNavBar(game_id);
  }

  @Override
  public void onPause() {
    super.onPause();
    if (isConfigAnswerShow) {
      mShakeListener.stop();
      this.appDebug("3:stop");
    }
  }

  public void onDestroy() {
    if (isConfigAnswerShow) {
      mShakeListener.stop();
      this.appDebug("4:destroy");
    }
    super.onDestroy();
  }

  private void goInitView() {
    // On small devices the nav bar is hidden, the page moves to the top and the prompt strip is
    // 48dp tall. Pads get a 96dp strip with a 4px top margin, since LayoutParams margins are
    // pixels. Other devices keep the layout's values.
    if (uiDeviceSmall) {
      View uiNav = findViewById(R.id.ui_nav);
      uiNav.setVisibility(View.GONE);

      LinearLayout uiPage = (LinearLayout) findViewById(R.id.ui_page);
      RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
          RelativeLayout.LayoutParams.MATCH_PARENT,
          RelativeLayout.LayoutParams.MATCH_PARENT);
      lp.topMargin = 0;
      uiPage.setLayoutParams(lp);

      LinearLayout GamePlayPromptArea = (LinearLayout) findViewById(R.id.GamePlayPromptArea);
      int promptAreaHeight = SystemPublic.dip2px(this, 48);
      LinearLayout.LayoutParams lpGamePlayPromptArea = new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.MATCH_PARENT, promptAreaHeight);
      lpGamePlayPromptArea.topMargin = 0;
      GamePlayPromptArea.setLayoutParams(lpGamePlayPromptArea);
    }

    if (uiDevicePad) {
      LinearLayout GamePlayPromptArea = (LinearLayout) findViewById(R.id.GamePlayPromptArea);
      int promptAreaHeight = SystemPublic.dip2px(this, 96);
      LinearLayout.LayoutParams lpGamePlayPromptArea = new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.MATCH_PARENT, promptAreaHeight);
      lpGamePlayPromptArea.topMargin = 4;
      GamePlayPromptArea.setLayoutParams(lpGamePlayPromptArea);
    }

    // Text size is a twentieth of the device width in pixels, for example 54px on a 1080px-wide
    // screen.
    TextView GamePlayPromptText = (TextView) findViewById(R.id.GamePlayPromptText);
    GamePlayPromptText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
        uiDeviceWidth / 20);

    goShowKeyboard();
  }

  /**
   * Loads or reloads everything for the current game_id. The menu's previous/next items and the
   * finish dialog's next button change game_id and call this again, so the grid is rebuilt,
   * answers and statuses come back from preferences, and the selection and purchase flags start
   * over.
   */
  private void goInit() {
    appDebug("goInit");

    //save current gameid to self config.
    FrameConfig.setConfig(this, "CONFIG_LASTGAMEID", game_id);

    DatabaseHandler db = new DatabaseHandler(this);
    item = db.getGameItem(game_id); // load data.
    // game_lines must be set before goUserAnswerLoad, which sizes its default arrays from it, and
    // before any loop over the cells.
    game_lines = item.getLines();
    db.close();

    appUpdateNavBar(game_id);
    TextView GamePlayPromptText = (TextView) findViewById(R.id.GamePlayPromptText);
    GamePlayPromptText.setText(R.string.play_prompt_defalut);

    // Must precede goShowPlayArea, because the adapter is handed the user_answer and
    // user_answer_status arrays built here.
    goUserAnswerLoad(); //load user answer.
    goShowPlayArea(); // show play area.
    isBuyAnswer = false; // game answer buy status
    game_index = -1; // the new grid has no selection yet

    isGamePlayed = false; //this game is not played yet.
    appDebug("init:" + isGamePlayed);
    appDebug("game_id:" + game_id);
    appDebug("getStatusOpen:" + item.getStatusOpen());
    appDebug("isBuyAnswer:" + isBuyAnswer);
  }

  private void goShowPlayArea() {
    int lines = item.getLines();
    // Example: a 1080px-wide screen and a 7-line grid give 154px cells, a 1078px square grid and
    // left and right remainders of 1px each. view_Left, view_Right and view_bottom are only
    // logged.
    int view_size = uiDeviceWidth / lines; // lines cols
    int view_Left = (uiDeviceWidth - view_size * lines) / 2; //left width
    int view_Right = uiDeviceWidth - view_size * lines - view_Left;
    int view_bottom = uiDeviceWidth / 100; // bottom height

    appDebug("===========================================");
    appDebug("screen_width:" + lines + "/" + uiDeviceWidth);
    appDebug("view_size:" + view_size);
    appDebug("view_Left:" + view_Left);
    appDebug("view_Right:" + view_Right);
    appDebug("view_bottom:" + view_bottom);
    appDebug("GridView:" + view_size * lines);

    RelativeLayout GamePlayArea = (RelativeLayout) findViewById(R.id.GamePlayAreaBox);

    LinearLayout.LayoutParams lpGamePlayArea = new LinearLayout.LayoutParams(
        view_size * lines, view_size * lines);
    GamePlayArea.setLayoutParams(lpGamePlayArea);
    // Clearing old children lets goInit rebuild the grid for another puzzle without stacking a
    // second GridView.
    GamePlayArea.removeAllViews();

    GridView gridview = new GridView(this);
    gridview.setNumColumns(item.getLines());
    gridview.setColumnWidth(view_size); //column width
    gridview.setMinimumWidth(view_size * lines);
    gridview.setAdapter(new AnswerTextViewAdapter(this, item.getLines(), item
        .getAnswer(), user_answer, user_answer_status, view_size, uiDeviceWidth
        / uiDeviceDensity));

    gridview.setSoundEffectsEnabled(false);
    gridview.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        goSelectAnswer(position);
      }
    });
    // A long press selects the cell and then tries to reveal its answers; returning false leaves
    // the press unconsumed.
    gridview.setOnItemLongClickListener(new OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View view,
          int position, long id) {
        goSelectAnswer(position);
        showGameAnswer();
        return false;
      }
    });
    LinearLayout.LayoutParams lpGridview = new LinearLayout.LayoutParams(
        view_size * lines, view_size * lines);
    // A transparent selector keeps the GridView's own highlight from covering the cell backgrounds
    // that goSelectFocus sets.
    gridview.setSelector(R.color.transparent);
    GamePlayArea.addView(gridview, lpGridview);
  }

  /**
   * Builds the keyboard from the game_play_letter array, which must hold at least 26 entries. The
   * rows get 10, 9 and 7 letters, and the third row also gets a "+" key that opens the options
   * menu, making 8 keys there.
   */
  private void goShowKeyboard() {
    LinearLayout GamePlayLetterLine1 = (LinearLayout) findViewById(R.id.GamePlayLetterLine1);
    LinearLayout GamePlayLetterLine2 = (LinearLayout) findViewById(R.id.GamePlayLetterLine2);
    LinearLayout GamePlayLetterLine3 = (LinearLayout) findViewById(R.id.GamePlayLetterLine3);

    //center line 2 keyboard
    LinearLayout.LayoutParams layoutParam_GamePlayLetterLine2 = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
    // Side margins of 1/20 and 1/10 of the width narrow rows 2 and 3 so their shorter key sets sit
    // centred, for example 54px and 108px per side at 1080px.
    layoutParam_GamePlayLetterLine2.setMargins(uiDeviceWidth / 20, 0,
        uiDeviceWidth / 20, 0);
    GamePlayLetterLine2.setLayoutParams(layoutParam_GamePlayLetterLine2);

    LinearLayout.LayoutParams layoutParam_GamePlayLetterLine3 = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
    layoutParam_GamePlayLetterLine3.setMargins(uiDeviceWidth / 10, 0,
        uiDeviceWidth / 10, 0);
    GamePlayLetterLine3.setLayoutParams(layoutParam_GamePlayLetterLine3);

    Resources res = getResources();
    String[] game_play_letter = res.getStringArray(R.array.game_play_letter);

    // Each key is a tenth of the screen width, so the 10-key top row spans it.
    int keyWidth = getResources().getDisplayMetrics().widthPixels / 10; // 10 chars = 1 line
    for (int i = 0; i < 26; i++) {
      ViewKeyButton b = new ViewKeyButton(this, game_play_letter[i],
          keyWidth);
      b.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          appPlaySound(2);
          Button b_click = (Button) v;
          // The button's own label is the letter passed on, so what the key shows is exactly what
          // goes into user_answer.
          goInputLetter(b_click.getText().toString());
        }
      });
      if (i < 10) {
        GamePlayLetterLine1.addView(b);
      }
      if (i >= 10 && i < 19) {
        GamePlayLetterLine2.addView(b);
      }
      if (i >= 19) {
        GamePlayLetterLine3.addView(b);
      }
    }
    ViewKeyButton b = new ViewKeyButton(this, "+", keyWidth);
    b.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        appPlaySound(1);
        openOptionsMenu();
      }
    });
    GamePlayLetterLine3.addView(b);
  }

  /**
   * Concatenates, in cell-index order, the answer letters of every cell in the selected cell's X
   * run and then its Y run. When the cell belongs to both runs, a newline separates the two words.
   * Returns "" when nothing is selected or the cell is in neither run, which showGameAnswer treats
   * as needing a selection.
   */
  private String getAnswerString() {
    String strWords = "";
    String strWords1 = "";
    String strWords2 = "";

    if (game_index >= 0) {
      int tag = item.getAnswerTagX(game_index);
      int tag2 = item.getAnswerTagY(game_index);
      if (tag >= 0) {
        for (int i = 0; i < game_lines * game_lines; i++) {
          if (item.getAnswerTagX(i) == tag) {
            strWords1 += item.getAnswerOnIndex(i);
          }
        }
      }
      if (tag2 >= 0) {
        for (int i = 0; i < game_lines * game_lines; i++) {
          if (item.getAnswerTagY(i) == tag2) {
            strWords2 += item.getAnswerOnIndex(i);
          }
        }
      }
      strWords = strWords1 + strWords2;

      if ((strWords1.length() > 0) && (strWords2.length() > 0)) {
        strWords = strWords1 + "\n" + strWords2;
      }
    }
    return strWords;
  }

  /**
   * Undoes goSelectFocus across the whole grid: stops the pulse and restores the default prompt,
   * full alpha and normal backgrounds. Tag-0 cells get the null background and keep their text
   * colour; the others get the answer background and text colour. Cells are found by id uiIDStart2
   * + index, so the grid's cells must carry ids in that numbering.
   */
  private void goSelectClearFocus() {
    if (animatorSelectFocus != null) {
      if (animatorSelectFocus.isRunning()) {
        animatorSelectFocus.cancel();
      }
    }
    TextView GamePrompt = (TextView) findViewById(R.id.GamePlayPromptText);
    GamePrompt.setText(R.string.play_prompt_defalut);
    for (int i = 0; i < game_lines * game_lines; i++) {
      TextView t = (TextView) findViewById(uiIDStart2 + i);
      t.setAlpha(1.0f);
      if (item.getAnswerTag()[i] == 0) {
        t.setBackgroundResource(FrameResource.getResourceID(this,
            R.string.r_bg_answer_null));
      } else {
        t.setTextColor(getResources().getColor(R.color.app_answer_text));
        t.setBackgroundResource(FrameResource.getResourceID(this,
            R.string.r_bg_answer));
      }
    }
  }

  /**
   * Paints every cell sharing the selected cell's X tag, then its Y tag, with the secondary focus
   * background. The selected cell is painted last with the primary focus background, so it wins
   * where runs overlap. The pulse runs alpha from 1.0 to 0.5 and back every 500 ms until
   * goSelectClearFocus cancels it.
   */
  private void goSelectFocus(int index) {
    if (item.getAnswerTagX(index) >= 0) {
      for (int i = 0; i < game_lines * game_lines; i++) {
        if (item.getAnswerTagX(i) == item.getAnswerTagX(index)) {
          TextView t = (TextView) findViewById(uiIDStart2 + i);
          t.setTextColor(getResources().getColor(R.color.app_answer_text_hl));
          t.setBackgroundResource(FrameResource.getResourceID(this,
              R.string.r_bg_answer_focus2));
        }
      }
    }
    if (item.getAnswerTagY(index) >= 0) {
      for (int i = 0; i < game_lines * game_lines; i++) {
        if (item.getAnswerTagY(i) == item.getAnswerTagY(index)) {
          TextView t = (TextView) findViewById(uiIDStart2 + i);

          t.setTextColor(getResources().getColor(R.color.app_answer_text_hl));
          t.setBackgroundResource(FrameResource.getResourceID(this,
              R.string.r_bg_answer_focus2));
        }
      }
    }

    TextView t = (TextView) findViewById(uiIDStart2 + index);
    t.setTextColor(getResources().getColor(R.color.app_answer_text_hl));
    t.setBackgroundResource(FrameResource.getResourceID(this,
        R.string.r_bg_answer_focus));

    animatorSelectFocus = ObjectAnimator.ofFloat(t, "alpha", 1.0f, 0.5f);
    animatorSelectFocus.setDuration(500);
    animatorSelectFocus.setInterpolator(new DecelerateInterpolator());
    animatorSelectFocus.setRepeatCount(ValueAnimator.INFINITE);
    animatorSelectFocus.setRepeatMode(ValueAnimator.REVERSE);
    animatorSelectFocus.start();
  }

  /**
   * Each prompt line shows its run's number (tag + 1, so tag 0 shows as 1) and the run's prompt
   * text from item. A cell in only one run leaves the other side of the newline empty.
   */
  private void goSelectShowPrompt(int index) {
    String promptX = "";
    String promptY = "";
    if (item.getAnswerTagX(index) >= 0) {
      promptX = String.format(
          getResources().getString(R.string.label_play_prompt_x),
          SystemPublic.toNumber2(item.getAnswerTagX(index) + 1),
          item.getPromptXOnIndex(item.getAnswerTagX(index)));
    }
    if (item.getAnswerTagY(index) >= 0) {
      promptY = String.format(
          getResources().getString(R.string.label_play_prompt_y),
          SystemPublic.toNumber2(item.getAnswerTagY(index) + 1),
          item.getPromptYOnIndex(item.getAnswerTagY(index)));
    }

    TextView GamePrompt = (TextView) findViewById(R.id.GamePlayPromptText);
    GamePrompt.setText(promptX + "\n" + promptY);

  }

  /**
   * Status "0" cells are selectable only when item has a letter at that index; otherwise an error
   * sound plays and the selection is unchanged. An accepted "0" cell is promoted to "1" in memory,
   * which goUserAnswerSave later persists, so the cell then accepts input.
   */
  private void goSelectAnswer(int index) {
    if (user_answer_status[index].equalsIgnoreCase("0")) {
      if (item.getLetterOnIndex(index).compareTo("") == 0) {
        appPlaySound(3);
        return;
      }
      user_answer_status[index] = "1";
    }
    // The old highlight is cleared before game_index changes; focus and prompt then follow the new
    // index.
    goSelectClearFocus();
    game_index = index;
    goSelectFocus(index);
    goSelectShowPrompt(index);
  }

  /**
   * Checks the whole X run with tag order: every cell must hold a non-empty entry that
   * item.isLetterRight accepts. Only if all pass are the cells rewritten with the stored answer
   * letters, marked "2" and given a 500 ms horizontal flip; a partly correct run changes nothing.
   * Returns true for a complete, correct run, including one solved earlier.
   */
  private boolean goCheckAnswerX(int order) {
    // x answer check code:
    boolean isError = false;
    for (int i = 0; i < game_lines * game_lines; i++) {
      if (item.getAnswerTagX(i) == order) {
        if ((user_answer[i] != null)
            && (user_answer[i].compareTo("") != 0)) {
          if (!item.isLetterRight(i, user_answer[i])) {
            isError = true;
          }
        } else {
          isError = true;
        }
      }
    }
    if (!isError) {
      for (int i = 0; i < game_lines * game_lines; i++) {
        if (item.getAnswerTagX(i) == order) {
          TextView t = (TextView) findViewById(uiIDStart2 + i);
          t.setText(item.getAnswerOnIndex(i));
          user_answer_status[i] = "2";
          ObjectAnimator o = ObjectAnimator.ofFloat(t, "scaleX", 1, 0f, 1.2f,
              0.9f, 1.1f, 1.0f);
          o.setDuration(500);
          o.start();
        }
      }
    }
    return !isError;
  }

  /**
   * Same rule as goCheckAnswerX, applied to the Y run and animated with a vertical flip.
   */
  private boolean goCheckAnswerY(int order) {
    // y answer check code:
    boolean isError = false;
    for (int i = 0; i < game_lines * game_lines; i++) {
      if (item.getAnswerTagY(i) == order) {
        if ((user_answer[i] != null)
            && (user_answer[i].compareTo("") != 0)) {
          if (!item.isLetterRight(i, user_answer[i])) {
            isError = true;
          }
        } else {
          isError = true;
        }
      }
    }
    if (!isError) {
      for (int i = 0; i < game_lines * game_lines; i++) {
        if (item.getAnswerTagY(i) == order) {
          TextView t = (TextView) findViewById(uiIDStart2 + i);
          t.setText(item.getAnswerOnIndex(i));
          user_answer_status[i] = "2";
          ObjectAnimator o = ObjectAnimator.ofFloat(t, "scaleY", 1, 0f, 1.2f,
              0.9f, 1.1f, 1.0f);
          o.setDuration(500);
          o.start();
        }
      }
    }
    return !isError;
  }

  /**
   * Writes the item's status to the database, then copies the score of the level holding this item
   * into the config key FC_LEVEL_SCORE plus the level id. levelid maps items 1–20 to 0 and 21–40
   * to 1 (40 gives 40/20-1=1, 41 gives 40/20=2) and is only written to the log.
   */
  private void goDBUpdate() {
    DatabaseHandler db = new DatabaseHandler(this);
    db.updateGameItemStatus(item);

    int itemid = item.getID();
    int levelid = 0;
    if (itemid % 20 == 0) {
      levelid = (itemid / 20) - 1;
    } else {
      levelid = (itemid - (itemid % 20)) / 20;
    }

    this.appError("thisGameLevel itemid:" + item.getID());
    this.appError("thisGameLevel levelid:" + levelid);

    GameLevel thisGameLevel = db.getGameLevelbyItemID(item.getID());

    this.appError("thisGameLevel getScore:" + thisGameLevel.getScore());
    this.appError("thisGameLevel getStatus:" + thisGameLevel.getStatus());

    FrameConfig.setConfig(this, "FC_LEVEL_SCORE" + thisGameLevel.getID(),
        thisGameLevel.getScore());
    this.appError("updateDB FC_LEVEL_SCORE" + thisGameLevel.getID());
    this.appError("updateDB " + thisGameLevel.getID() + "x" + thisGameLevel.getScore());
    db.close();
  }

  /**
   * Pulses every cell's alpha indefinitely and adds the coin reward when default_coin_finishitem
   * is positive. Integer.parseInt throws if that resource is not a plain integer. It then shows a
   * finish dialog; "next" is offered only when the item neither ends a level nor is the server's
   * last id.
   */
  private void goFinish() {
    appPlaySound(9);
    //show finished loop alpha animation.
    for (int i = 0; i < game_lines * game_lines; i++) {
      TextView t = (TextView) findViewById(uiIDStart2 + i);

      ObjectAnimator alpha = ObjectAnimator.ofFloat(t, "alpha", 1.0f, 0.5f);
      alpha.setDuration(500);
      alpha.setInterpolator(new DecelerateInterpolator());
      alpha.setRepeatCount(ValueAnimator.INFINITE);
      alpha.setRepeatMode(ValueAnimator.REVERSE);
      alpha.start();
    }

    //Add game completed reward coin.
    int default_coin_finishitem = Integer.parseInt(FrameResource
        .getResourceString(this, R.string.default_coin_finishitem));
    if (default_coin_finishitem > 0) {
      appUserCoinAdd(default_coin_finishitem);
      appUpdateNavBar(game_id);
    }

    String prompt = getResources().getString(R.string.play_prompt_score_5);
    //check is single level.
    int lastGameIDServer = FrameConfig.getConfigInt(this,
        R.string.v_game_lastid_server);
    appError("game_id:" + game_id);
    appError("lastGameIDServer:" + lastGameIDServer);

    // The single-button dialog, with no "next" option, appears when the item is the 20th of its
    // level, or when game_id is the server's last puzzle (v_game_lastid_server holds its count).
    if ((game_id % 20 == 0) || (game_id == lastGameIDServer)) {
      new SweetAlertDialog(this, 7)
          .setTitleText(getResources().getString(
              R.string.info_play_finish_title))
          .setContentText(prompt)
          .setConfirmText(
              getResources()
                  .getString(R.string.info_play_finish_back))
          .setConfirmClickListener(
              new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                  sDialog.dismiss();
                  // Calls the base class onBackPressed directly rather than appBack, which the
                  // back key path uses.
                  AppPlayActivity.super.onBackPressed();
                }
              })
          .show();
    } else {
      new SweetAlertDialog(this, 8)
          .setTitleText(getResources().getString(
              R.string.info_play_finish_title))
          .setContentText(prompt)
          .setConfirmText(
              getResources()
                  .getString(R.string.info_play_finish_back))
          .setCancelText(
              getResources().getString(R.string.info_play_finish_next))
          .showCancelButton(true)
          .setConfirmClickListener(
              new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                  sDialog.dismiss();
                  AppPlayActivity.super.onBackPressed();
                }
              })
          .setCancelClickListener(
              new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                  sDialog.dismiss();

                  // Unlike the menu's next item, this path does not consult CONFIG_LASTGAMEUNLOCK
                  // before raising game_id.
                  game_id++;
                  goInit();
                }
              }).show();
    }
  }

  /**
   * The score is rightCount*5 over the counted cells, using integer division; status "0" cells are
   * not counted. Example: 12 solved and 8 open cells give 60/20 = 3, and 5 is reached only when no
   * cell is "1". Only a score above the stored one is saved and announced. Scores under 5 show a
   * centred toast only for game ids below 10, while 5 opens goFinish.
   */
  private void goCheckScore() {
    int selectedCount = 0;
    int rightCount = 0;
    int score = 0;
    String prompt = "";

    for (int i = 0; i < user_answer_status.length; i++) {
      switch (Integer.parseInt(user_answer_status[i])) {
        case 1: //selected status
          selectedCount++;
          break;
        case 2: //right status
          rightCount++;
          break;
        default:
          break;
      }
    }
    score = (rightCount * 5) / (selectedCount + rightCount);
    this.appError("score:" + score);
    this.appError("item.getScore():" + item.getScore());
    if (score > item.getScore()) { //compare prev score
      switch (score) {
        case 1:
          prompt = getResources().getString(R.string.play_prompt_score_1);
          break;
        case 2:
          prompt = getResources().getString(R.string.play_prompt_score_2);
          break;
        case 3:
          prompt = getResources().getString(R.string.play_prompt_score_3);
          break;
        case 4:
          prompt = getResources().getString(R.string.play_prompt_score_4);
          break;
        case 5:
          prompt = getResources().getString(R.string.play_prompt_score_5);
          break;
        default:
          break;
      }
      // setScore must come before goDBUpdate, which writes item as it stands.
      item.setScore(score);
      goDBUpdate(); //update database

      if (prompt != "") {
        if (score < 5) {
          if (game_id < 10) {
            Toast t = Toast.makeText(this, prompt, Toast.LENGTH_LONG);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
          }
        } else {
          goFinish(); //show finish info.
        }
      }
    }
  }

  /**
   * One letter can complete up to two runs at once. goCheckScore runs when either run completes,
   * so the score changes per finished run, not per letter.
   */
  private void goCheckAnswer(int index) {
    boolean xChecked = false;
    boolean yChecked = false;
    if (item.getAnswerTagX(index) >= 0) {
      xChecked = goCheckAnswerX(item.getAnswerTagX(index));
    }
    if (item.getAnswerTagY(index) >= 0) {
      yChecked = goCheckAnswerY(item.getAnswerTagY(index));
    }

    // do checked status.
    if (xChecked || yChecked) {
      goCheckScore();
      isGamePlayed = true;
    }
  }

  /**
   * Picks the first other cell in the X run, in index order, that is either blank after trimming
   * or lies after index with status "1". Example: run cells 3–6 with index 4 gives cell 3 if it is
   * blank; if cell 3 is filled and cell 5 is filled but still "1", it gives 5. Returns false when
   * nothing qualifies or index is in no X run.
   */
  private boolean goSelectAnswerNextX(int index) {
    int tag = item.getAnswerTagX(index);
    if (tag >= 0) {
      for (int i = 0; i < game_lines * game_lines; i++) {
        if (item.getAnswerTagX(i) == tag) {
          if (i != index) {
            if (user_answer[i].trim().equalsIgnoreCase("")) {
              goSelectAnswer(i);
              return true;
            } else if (i > index) {
              if (user_answer_status[i].equalsIgnoreCase("1")) {
                goSelectAnswer(i);
                return true;
              }
            }
          }
        }
      }
    }
    return false;
  }

  /**
   * Same search as goSelectAnswerNextX over the Y run.
   */
  private boolean goSelectAnswerNextY(int index) {
    int tag = item.getAnswerTagY(index);
    if (tag >= 0) {
      for (int i = 0; i < game_lines * game_lines; i++) {
        if (item.getAnswerTagY(i) == tag) {
          if (i != index) {
            if (user_answer[i].trim().equalsIgnoreCase("")) {
              goSelectAnswer(i);
              return true;
            } else if (i > index) {
              if (user_answer_status[i].equalsIgnoreCase("1")) {
                goSelectAnswer(i);
                return true;
              }
            }
          }
        }
      }
    }
    return false;
  }

  /**
   * With isNextRight true it stays on the X run and switches to Y, setting the flag false, only
   * when X has no target and Y does. With false it tries Y first; if Y has none, it tries X and
   * sets the flag back to true whether or not X found one. A successful first call returns early,
   * so the second call reads game_index unchanged.
   */
  private void goSelectAnswerNext() {
    if (isNextRight) {
      if (!goSelectAnswerNextX(game_index)) {
        if (goSelectAnswerNextY(game_index)) {
          isNextRight = false;
        }
      }
    } else {
      if (!goSelectAnswerNextY(game_index)) {
        goSelectAnswerNextX(game_index);
        isNextRight = true;
      }
    }
  }

  private void goUserAnswerSave() {
    // Entries must not be empty strings: String.split drops trailing empty strings, so a saved row
    // ending in "" would reload shorter than game_lines squared.
    String user_answer_string = SystemPublic.join(user_answer, "|");
    String user_answer_status_string = SystemPublic.join(user_answer_status,
        "|");

    // Each edit().commit() writes synchronously, one key at a time.
    SharedPreferences info = getSharedPreferences("UserInfo",
        Context.MODE_PRIVATE);
    info.edit().putString("UserAnswer_" + game_id, user_answer_string)
        .commit();
    info.edit().putString("UserAnswerStatus_" + game_id,
        user_answer_status_string).commit();
  }

  /**
   * Loads saved arrays when present; otherwise it builds fresh arrays of game_lines squared
   * entries, with a space per letter and "0" or "1" statuses taken from the answer tags.
   * goClearAll relies on this fallback after removing the keys.
   */
  private void goUserAnswerLoad() {
    SharedPreferences info = getSharedPreferences("UserInfo",
        Context.MODE_PRIVATE);

    String user_answer_string = info.getString("UserAnswer_" + game_id, "");
    if (user_answer_string.compareTo("") == 0) {
      String[] user_answer_temp = new String[game_lines * game_lines];
      for (int i = 0; i < user_answer_temp.length; i++) {
        user_answer_temp[i] = " ";
      }
      user_answer = user_answer_temp;
    } else {
      // The pipe is escaped because split takes a regex, and a bare "|" would match the empty
      // string and split between every character.
      user_answer = user_answer_string.split("\\|");
    }

    String user_answer_status_string = info.getString("UserAnswerStatus_"
        + game_id, "");
    if (user_answer_status_string.compareTo("") == 0) {
      String[] user_answer_status_temp = new String[game_lines * game_lines];
      for (int i = 0; i < user_answer_status_temp.length; i++) {
        if (item.getAnswerTag()[i] == 0) {
          user_answer_status_temp[i] = "0";
        } else {
          user_answer_status_temp[i] = "1";
        }
      }
      user_answer_status = user_answer_status_temp;
    } else {
      user_answer_status = user_answer_status_string.split("\\|");
    }
  }

  /**
   * Input is accepted only for a selected cell with status "1", so solved and unpromoted cells
   * ignore keys. The steps run in this order: show and store the letter, check the runs (which may
   * mark cells "2" and rescore), persist both arrays with the new statuses, then advance the
   * selection.
   */
  private void goInputLetter(String input) {
    if ((game_index >= 0)
        && (user_answer_status[game_index].equalsIgnoreCase("1"))) {
      TextView t = (TextView) findViewById(uiIDStart2 + game_index);
      t.setText(input);
      user_answer[game_index] = input;
      goCheckAnswer(game_index);
      goUserAnswerSave();
      goSelectAnswerNext();
    }
  }

  /**
   * Reveal is off unless CONFIG_ANSWER is set. The item is re-read from the database instead of
   * using the item field, so an answer opened by a purchase in showGameOpen counts at once. An
   * open item shows getAnswerString for the selected cell; a closed one leads to the purchase
   * prompt.
   */
  private void showGameAnswer() {
    if (!isConfigAnswerShow) {
      appDebug(getResources().getString(R.string.info_play_answerclose));
      return;
    }

    DatabaseHandler db = new DatabaseHandler(this);
    GameItem game_item = db.getGameItem(game_id);

    if (game_item.getStatusOpen() == 1) {
      String answerText = getAnswerString();

      if (answerText.length() > 0) {
        appPlaySound(4);
        appAlert(answerText);
      } else {
        appPlaySound(3);
        appAlertError(getResources().getString(
            R.string.info_play_answerneedselect));
      }
    } else {
      appPlaySound(3);
      showGameOpen();
    }

    db.close();
  }

  /**
   * Compares appUserCoin with the default_coin_openanswer cost before showing the confirm dialog.
   * The handler parses the cost again, and appUserCoinUse decides whether coins are actually
   * spent. On success the item is opened in the database and isBuyAnswer switches the menu label.
   * With too few coins, only an error naming the cost appears.
   */
  private void showGameOpen() {
    int default_coin_openanswer = Integer.parseInt(FrameResource
        .getResourceString(this, R.string.default_coin_openanswer));

    if (appUserCoin >= default_coin_openanswer) {
      new SweetAlertDialog(this, 6)
          .setTitleText(
              getResources().getString(R.string.info_play_answerbuy_title))
          .setContentText(
              String.format(
                  getResources().getString(
                      R.string.info_play_answerbuyconfirm),
                  appUserCoin, default_coin_openanswer))
          .setConfirmText(
              getResources().getString(R.string.info_level_unlock_button))
          .setCancelText(getResources().getString(R.string.info_cancel))
          .showCancelButton(true)
          .setConfirmClickListener(
              new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                  int default_coin_openanswer = Integer.parseInt(FrameResource
                      .getResourceString(AppPlayActivity.this,
                          R.string.default_coin_openanswer));
                  if (appUserCoinUse(default_coin_openanswer)) {
                    DatabaseHandler db = new DatabaseHandler(
                        AppPlayActivity.this);
                    db.openGameItem(game_id);
                    db.close();
                    isBuyAnswer = true;
                    appUpdateNavBar(game_id);
                    appAlertDialgeChangeSuccess(sDialog, getResources()
                        .getString(R.string.info_play_answerbuyok));
                  } else {
                    appAlertDialgeChangeError(sDialog, getResources()
                        .getString(R.string.info_error));
                  }
                }
              }).setCancelClickListener(null).show();
    } else {
      appAlertErrorContent(String.format(getResources().getString(
          R.string.info_play_answerbuyfilure), default_coin_openanswer));
    }
  }

  /**
   * Blanks the text of every cell with a non-zero answer tag; tag-0 cells keep their content, and
   * backgrounds are left as they are.
   */
  private void goClearAllCell() {
    TextView GamePrompt = (TextView) findViewById(R.id.GamePlayPromptText);
    GamePrompt.setText(R.string.play_prompt_defalut);
    for (int i = 0; i < game_lines * game_lines; i++) {
      TextView t = (TextView) findViewById(uiIDStart2 + i);
      if (item.getAnswerTag()[i] != 0) {
        t.setText("");
      }
    }
  }

  /**
   * After confirmation it deletes both saved keys for this game id, so goUserAnswerLoad falls back
   * to fresh defaults, then blanks the cells. The selection and game_index stay as they were.
   */
  private void goClearAll() {
    new SweetAlertDialog(this, 6)
        .setTitleText(getResources().getString(R.string.info_ok))
        .setContentText(
            getResources().getString(R.string.info_play_clear_prompt))
        .setConfirmText(getResources().getString(R.string.info_ok))
        .setCancelText(getResources().getString(R.string.info_cancel))
        .showCancelButton(true)
        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
          @Override
          public void onClick(SweetAlertDialog sDialog) {
            SharedPreferences info = getSharedPreferences("UserInfo",
                Context.MODE_PRIVATE);
            info.edit().remove("UserAnswer_" + game_id)
                .remove("UserAnswerStatus_" + game_id).commit();

            goUserAnswerLoad();
            goClearAllCell();
            appAlertDialgeChangeSuccess(sDialog, getResources().getString(
                R.string.info_play_clear_ok));
          }
        }).setCancelClickListener(null).show();
  }

  /**
   * The menu is cleared and rebuilt each time it shows, so the answer item's label follows the
   * open or bought state. Ids 1–6 here must match the checks in onOptionsItemSelected.
   */
  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    menu.clear();

    MenuItem menuItem11 = menu.add(0, 1, 1,
        getResources().getString(R.string.label_play_menu_1));
    menuItem11.setIcon(R.drawable.ic_menu_prev);

    MenuItem menuItem12 = menu.add(0, 2, 2,
        getResources().getString(R.string.label_play_menu_2));
    menuItem12.setIcon(R.drawable.ic_menu_next);

    MenuItem menuItem13 = menu.add(0, 3, 3,
        getResources().getString(R.string.label_play_menu_3));
    menuItem13.setIcon(R.drawable.ic_menu_back);

    if ((item.getStatusOpen() == 1) || isBuyAnswer) {
      MenuItem menuItem21 = menu.add(1, 4, 4,
          getResources().getString(R.string.label_play_menu_41));
      menuItem21.setIcon(R.drawable.ic_menu_help);
    } else {
      MenuItem menuItem21 = menu.add(1, 4, 4,
          getResources().getString(R.string.label_play_menu_42));
      menuItem21.setIcon(R.drawable.ic_menu_help);
    }

    MenuItem menuItem22 = menu.add(1, 5, 5,
        getResources().getString(R.string.label_play_menu_5));
    menuItem22.setIcon(R.drawable.ic_menu_clear);

    //WeChat share
    if (isWXNeedShow()) {
      MenuItem menuItem23 = menu.add(1, 6, 6,
          getResources().getString(R.string.label_play_menu_6));
      menuItem23.setIcon(R.drawable.ic_menu_wx);
    }

    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The MenuItem parameter is also named item and hides the GameItem field throughout this
    // method; only the menu item is reachable under that name here.
    if (item.getItemId() == 3) {
      super.onBackPressed();
    } else if (item.getItemId() == 5) {
      goClearAll();
    } else if (item.getItemId() == 4) {
      showGameAnswer();
    } else if (item.getItemId() == 1) {
      // Previous stops at game id 1. Next moves up to, at most, the id stored as
      // CONFIG_LASTGAMEUNLOCK.
      if (this.game_id > 1) {
        this.game_id--;
        this.goInit();
      } else {
        appPlaySound(3);
        appAlertError(getResources().getString(R.string.error_no_prev));
      }
    } else if (item.getItemId() == 2) {
      int uid = FrameConfig.getConfigInt(this, "CONFIG_LASTGAMEUNLOCK");
      if (this.game_id < uid) {
        this.game_id++;
        this.goInit();
      } else {
        appPlaySound(3);
        appAlertError(getResources().getString(R.string.error_no_next));
      }
    } else if (item.getItemId() == 6) {
      // isWXNeedShow is tested again here; when it is false, wx_api was never created.
      if (!isWXNeedShow()) {
        appPlaySound(3);
        appAlert(getResources().getString(R.string.info_wx_notinstall));
      } else {
        goShareToWX();
      }
    }
    return true;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean returnVal = false;
    // The back key goes to appBack and returns false; all other keys go to the base class.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      appBack();
    } else {
      returnVal = super.onKeyDown(keyCode, event);
    }
    return returnVal;
  }

  //WeChat share

  private void goShareToWXScene(int scene) {
    // With a cell selected, it builds a pattern for the X run (solved letters, and "?" for any
    // cell not "2") and uses that run's prompt. The Y run is added only when the X run is fully
    // solved, and its prompt then replaces the X prompt. An unsolved pattern shares a screenshot;
    // otherwise, including with no selection, a web page link is shared.
    String strPrompt = "";
    String strWords = "";
    boolean isNeedHelp = false;

    if (game_index >= 0) {
      int tag = item.getAnswerTagX(game_index);
      int tag2 = item.getAnswerTagY(game_index);
      if (tag >= 0) {
        strPrompt = item.getPromptXOnIndex(tag);
        for (int i = 0; i < game_lines * game_lines; i++) {
          if (item.getAnswerTagX(i) == tag) {
            if (user_answer_status[i].equalsIgnoreCase("2")) {
              strWords += item.getAnswerOnIndex(i);
            } else {
              strWords += "?";
              isNeedHelp = true;
            }
          }
        }
      }
      if (tag2 >= 0 && !isNeedHelp) {
        strPrompt = item.getPromptYOnIndex(tag2);
        for (int i = 0; i < game_lines * game_lines; i++) {
          if (item.getAnswerTagY(i) == tag2) {
            if (user_answer_status[i].equalsIgnoreCase("2")) {
              strWords += item.getAnswerOnIndex(i);
            } else {
              strWords += "?";
              isNeedHelp = true;
            }
          }
        }
      }
    }

    if (isNeedHelp) {
      String strHelp = String.format(
          getResources().getString(R.string.info_play_helpcontent),
          strPrompt, strWords.length(), strWords);
      this.appError(strHelp);
      try {
        // The app background is set on the captured views here and cleared after the request is
        // sent.
        LinearLayout GamePlayDiv = (LinearLayout) findViewById(R.id.GamePlayDiv);
        GamePlayDiv.setBackgroundResource(FrameResource.getResourceID(this,
            R.string.r_bg_app));

        Bitmap b = SystemScreenShot.takeViewShot(GamePlayDiv);

        // Overlays on the screenshot: the title image scaled to half the width by 0.6 of that,
        // 10px from the bottom-left, and a square QR image a fifth of the width, 20px from the
        // bottom-right. For a 1080x1600 capture, the logo is 540x324 at (10,1266) and the QR is
        // 216x216 at (844,1364).
        int w = b.getWidth();
        int h = b.getHeight();
        Bitmap logo = BitmapFactory.decodeResource(getResources(),
            FrameResource.getResourceID(this, R.string.r_ic_home_title));
        Bitmap logo2 = Bitmap.createScaledBitmap(logo, w / 2,
            (int) ((w / 2) * 0.6), true);
        Canvas cv = new Canvas(b);
        cv.drawBitmap(logo2, 10, (int) (h - ((w / 2) * 0.6) - 10), null);
        cv.save(Canvas.ALL_SAVE_FLAG);
        cv.restore();
        //qrcode
        Bitmap qr = BitmapFactory.decodeResource(getResources(),
            R.drawable.shareqrcode);
        Bitmap qr2 = Bitmap.createScaledBitmap(qr, w / 5, w / 5, true);
        Canvas cv2 = new Canvas(b);
        cv2.drawBitmap(qr2, (w * 4 / 5) - 20, h - (w / 5) - 20, null);
        cv2.save(Canvas.ALL_SAVE_FLAG);
        cv2.restore();

        WXImageObject imgObj = new WXImageObject(b);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        RelativeLayout GamePlayArea = (RelativeLayout) findViewById(R.id.GamePlayAreaBox);
        GamePlayArea.setBackgroundResource(FrameResource.getResourceID(this,
            R.string.r_bg_app));
        Bitmap b2 = SystemScreenShot.takeViewShot(GamePlayArea);
        // The thumbnail is the play-area capture scaled to 400x400 and encoded by bmpToByteArray.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(b2, 400, 400, true);
        b.recycle();
        b2.recycle();
        msg.thumbData = SystemPublic.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        wx_api.sendReq(req);
        //clear Background
        GamePlayDiv.setBackgroundDrawable(null);
        GamePlayArea.setBackgroundDrawable(null);
        MobclickAgent.onEvent(this,
            getResources().getString(R.string.v_um_event_share_wx));
      } catch (Exception e) {
        this.appError(e.getMessage());
      }
    } else {
      WXWebpageObject webpage = new WXWebpageObject();
      try {
        webpage.webpageUrl = "http://"
            + FrameResource.getResourceString(this, R.string.sdk_wx_url);
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = FrameResource.getResourceString(this,
            R.string.sdk_wx_title);
        msg.description = FrameResource.getResourceString(this,
            R.string.sdk_wx_content);
        Bitmap thumb = BitmapFactory.decodeResource(this.getResources(),R.drawable.ic_launcher);
        msg.thumbData = SystemPublic.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.scene = scene;
        req.message = msg;
        wx_api.sendReq(req);
        MobclickAgent.onEvent(this,
            getResources().getString(R.string.v_um_event_share_wx));
      } catch (Exception e) {
        this.appError(e.getMessage());
      }
    }
  }

  /**
   * Confirm shares to the WeChat timeline and cancel to a single chat session; in both cases the
   * share runs before the dialog is dismissed.
   */
  private void goShareToWX() {
    new SweetAlertDialog(this, 8)
        .setTitleText(getResources().getString(R.string.help_wxshare_title))
        .setContentText(
            getResources().getString(R.string.help_wxshare_content))
        .setConfirmText(
            getResources().getString(R.string.help_wxshare_timeline))
        .setCancelText(
            getResources().getString(R.string.help_wxshare_session))
        .showCancelButton(true)
        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
          @Override
          public void onClick(SweetAlertDialog sDialog) {
            goShareToWXScene(SendMessageToWX.Req.WXSceneTimeline);
            sDialog.dismiss();
          }
        })
        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
          @Override
          public void onClick(SweetAlertDialog sDialog) {
            goShareToWXScene(SendMessageToWX.Req.WXSceneSession);
            sDialog.dismiss();
          }
        }).show();
  }

  /**
   * Shake handler; showGameAnswer repeats the CONFIG_ANSWER check itself.
   */
  private class systemShakeListener implements OnShakeListener
  {
    public void onShake()
    {
      AppPlayActivity.this.showGameAnswer();
    }
  }
}
