/*
 * Runs the play screen of a crossword-style letter grid. It loads one puzzle, identified by world
 * and level, from the database and restores the player's saved letters and per-cell statuses from
 * SharedPreferences. These are drawn in a GridView with a 25-letter keyboard below. Tapping a cell
 * selects it and highlights its across (X) and down (Y) words and their clues. A typed letter is
 * written to the selected cell, the words through that cell are checked, progress is saved and the
 * selection moves on. Solved words raise a 0-3 star score kept through Database, and three stars
 * finish the level. Menus cover previous and next level (with coin-paid unlocking), clearing
 * progress, buying the answer and sharing through the WX API, and a shake listener also shows the
 * answer when that setting is on.
 */
package com.ralritec.libFKTZ;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ralritec.libFunction.SystemPublic;
import com.ralritec.libFunction.SystemScreenShot;
import com.ralritec.libFunction.SystemShakeListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Cell views are always looked up by id uiIDStart2 + cell index, so every cell the grid adapter
 * creates must carry that id for the focus, check, clear and finish loops to find it.
 */
public abstract class AppPlayMenuPlay extends AppPlayMenu implements IWXAPIEventHandler {
    /**
     * Created in onCreate for every launch, but started in onResume and stopped in
     * onPause/onDestroy only while the shake-to-answer setting is on.
     */
    SystemShakeListener mShakeListener = null;

    // 游戏数据
    public int gameWorld = 0;
    /**
     * Level number inside gameWorld; first read from the launching intent, then changed by prev,
     * next, unlock and finish before goInit reloads the screen for the new value.
     */
    public int gameID = 0;
    /**
     * Side length of the square grid; every cell loop runs over gameItemLines * gameItemLines
     * indices, e.g. 9 lines give indices 0 to 80. It is set only after the puzzle row has loaded.
     */
    private int gameItemLines = 0;

    // 游戏 格子 选中
    private int playingCellIndex = -1;
    /**
     * Direction goSelectAnswerNext tries first after a letter is typed: true tries the rest of the
     * across (X) word, false the down (Y) word.
     */
    private boolean playingCheckIsNextRight = true;
    /**
     * Rounded backgrounds built once in onCreate: blank for open unsolved cells, null for blocked
     * cells (tag 0), right for solved cells (status "2"), focus for the selected cell and focus2
     * for the other cells of its words.
     */
    GradientDrawable gdBlank,gdNull, gdRight, gdFocus, gdFocus2;
    /**
     * Puzzle row for the current world and level; replaced on each reload and mutated in place for
     * score, play status and open status before goDBUpdate saves it.
     */
    public GameItem gameItem;
    /**
     * Only one animator is kept, so goSelectClearFocus cancels it before a new selection assigns
     * another one.
     */
    private ObjectAnimator animatorSelectFocus;  // 动画-提示框
    /**
     * One entry per cell, length lines * lines, in the same order as the grid; a fresh blank cell
     * holds a single space.
     */
    private String[] userDataAnswer;        // 玩家输入答案
    /**
     * Kept as strings and compared with equalsIgnoreCase; goCheckScore turns each entry into a
     * number with Integer.parseInt.
     */
    private String[] userDataAnswerStatus;  // 玩家输入状态 ：0-未解密 1-待确认 2-已解密
    /**
     * Set after any word check passes in goCheckAnswer; goInit3 sets it back to false.
     */
    private boolean isGamePlayed = false;   // 游戏是否操作过
    /**
     * Set by a paid answer open and cleared on every level change in goInit; onPrepareOptionsMenu
     * uses it together with getStatusOpen to choose the help label.
     */
    private boolean isBuyAnswer = false;    // 是否购买过答案
    /**
     * Re-read on each resume; it gates both the shake listener and showGameAnswer, so with it off
     * neither the shake, the answer key nor the menu shows anything.
     */
    private boolean isConfigAnswerShow = false;     // 设置 - 右看答案

    /**
     * uiPagePlay comes from the inflated layout and is refilled with the prompt, grid and keyboard
     * containers, in that order, each time uiPagePlayCreate runs.
     */
    public LinearLayout uiPagePlay, uiPagePlayPrompt, uiPagePlayGrid, uiPagePlayButton, uiPageCenter;
    /**
     * X holds the clue of the selected cell's across word, Y the clue of its down word; both fall
     * back to default texts when nothing is selected.
     */
    TextView uiPagePlayPromptTextX, uiPagePlayPromptTextY;

    public int screenHeight; // 手机屏幕高度

    // 微信SDK
    public IWXAPI wxApi;

    //弹出窗口
    private SweetAlertDialog popConfirm = null;

    // 界面
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int white = getResources().getColor(R.color.play_cell_blank);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Radius grows in whole steps of 375 px because the division is done first: 1080 px gives
        // 1080 / 375 = 2, times 2 = 4 px, while widths under 375 px give 0.
        int radius = dm.widthPixels / 375 * 2;
        gdBlank = SystemPublic.BoxCornerRadius(white, radius);

        int red = getResources().getColor(R.color.play_cell_null);
        gdNull = SystemPublic.BoxCornerRadius(red, radius);

        int green = getResources().getColor(R.color.play_cell_right);
        gdRight = SystemPublic.BoxCornerRadius(green, radius);

        int yellow = getResources().getColor(R.color.play_cell_focus);
        gdFocus = SystemPublic.BoxCornerRadius(yellow, radius);

        int yellow2 = getResources().getColor(R.color.play_cell_focus2);
        gdFocus2 = SystemPublic.BoxCornerRadius(yellow2, radius);

        // The play layout must be inflated into the frame before uiPagePlayCreate, which looks up
        // R.id.uiPagePlay inside it.
        View view = View.inflate(this, R.layout.libfktz_page_play, null);
        uiFrame.addView(view);

        // (0)上一页面
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry the "world" and "id" extras; a missing key reads as 0
        // through Bundle.getInt.
        gameWorld = bundle.getInt("world");
        gameID = bundle.getInt("id");

        // WX & Share
        if (isWXNeedShow()) {
            // Registers the app with the WX API and lets it handle any callback carried by the
            // launching intent, with a WXEntryActivity as the handler.
            wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
            wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
            wxApi.handleIntent(getIntent(), new WXEntryActivity());
        }
        // Shaking the phone calls showGameAnswer, which then applies the same setting and
        // open-status checks as the answer key.
        mShakeListener = new SystemShakeListener(this);
        mShakeListener.setOnShakeListener(new systemShakeListener());

        // Views are built before uiPagePlayResume, because that method writes into the prompt
        // texts and the grid container created here.
        uiPagePlayCreate();
        uiPagePlayResume();
    }

    // 返回界面
    @Override
    public void onResume() {
        super.onResume();
        // Drops any selection left over from before the pause: backgrounds and clues are restored
        // first, then the index is marked as no selection.
        if (playingCellIndex >= 0) {
            goSelectClearFocus();
            playingCellIndex = -1;
        }
        // Re-reading here lets a change made on another screen take effect; onPause and onDestroy
        // decide whether to stop the listener from this same value.
        isConfigAnswerShow = FrameConfig.getConfig(this, R.string.config_shake_show_answer);
        if (isConfigAnswerShow)
        {
            mShakeListener.start();
            appDebug("2:start");
        }
        // Refreshes the navigation bar for the current world and level each time the screen
        // returns.
        appUpdateNavBar(1, 1, gameWorld, gameID);
    }

    // 切换界面
    @Override
    public void onPause() {
        super.onPause();
        if (isConfigAnswerShow)
        {
            mShakeListener.stop();
            appDebug("3:stop");
        }
    }

    // 退出应用
    @Override
    public void onDestroy() {
        // The listener is stopped only under the same setting value that decided whether it was
        // started.
        if (isConfigAnswerShow) {
            mShakeListener.stop();
            appDebug("4:destroy");
        }
        super.onDestroy();
    }

    // 监听摇动，弹出答案
    private class systemShakeListener implements SystemShakeListener.OnShakeListener {
        @Override
        public void onShake() {
            // Goes through showGameAnswer, so the answer setting and the open status are checked
            // again here.
            showGameAnswer();
        }
    }

    /*
     * 布局 uiPagePlay
     */
    private void uiPagePlayCreate() {
        uiPagePlay = (LinearLayout)findViewById(R.id.uiPagePlay);
        // Clearing first keeps a rebuild from adding duplicate rows; the clue area, the grid and
        // the keyboard are then appended top to bottom.
        uiPagePlay.removeAllViews();
        uiPagePlayCreatePrompt();
        uiPagePlayCreateGrid();
        uiPagePlayCreateButton();
    }
    /*
     * 布局 uiPagePlayButton
     */
    private void uiPagePlayCreateButton() {
        // Sizes for the keyboard area and for each of its rows come from FrameResource, keyed by
        // string resource ids.
        LinearLayout.LayoutParams layout = FrameResource.getResourceLayoutParams(this,R.string.id_page_play_button);
        uiPagePlayButton = new LinearLayout(this);
        uiPagePlayButton.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams lineLayout = FrameResource.getResourceLayoutParams(this, R.string.id_page_play_button_line);
        LinearLayout uiPagePlayButtonLine1 = new LinearLayout(this);
        LinearLayout uiPagePlayButtonLine2 = new LinearLayout(this);
        LinearLayout uiPagePlayButtonLine3 = new LinearLayout(this);

        // line3 - pop menu
        String[] buttonNames = getResources().getStringArray(R.array.game_play_letter);
        // Row 3 starts with the menu key, then takes letters 18 to 24, and ends with the answer
        // key added after the loop.
        ViewKeyMenu buttonMenu = new ViewKeyMenu(this,R.drawable.button_play_menu_xml);
        buttonMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopMenu();
                appPlaySound(14);
            }
        });
        uiPagePlayButtonLine3.addView(buttonMenu);

        // line1/2/3 25 letters
        for (int i=0; i < 25; i++) {
            // The letter array must hold at least 25 entries; keys 0-8 go to row 1, 9-17 to row 2
            // and 18-24 to row 3, so the rows hold 9, 9 and 7 letters.
            final ViewKeyButton button = new ViewKeyButton(this,buttonNames[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    appPlaySound(2);
                    ViewKeyButton b = (ViewKeyButton) v;
                    // The key's own letter field is what goes to the input logic, not its
                    // displayed text.
                    goInputLetter(b.letter);
                }
            });

            if (i<9)  uiPagePlayButtonLine1.addView(button);
            if (i>=9 && i<18) uiPagePlayButtonLine2.addView(button);
            if (i>=18) uiPagePlayButtonLine3.addView(button);
        }

        // line3 - answer menu
        ViewKeyMenu buttonAnswer = new ViewKeyMenu(this,R.drawable.button_play_answer_xml);
        buttonAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGameAnswer();
                appPlaySound(14);
            }
        });
        uiPagePlayButtonLine3.addView(buttonAnswer);

        uiPagePlayButton.addView(uiPagePlayButtonLine1, lineLayout);
        uiPagePlayButton.addView(uiPagePlayButtonLine2, lineLayout);
        uiPagePlayButton.addView(uiPagePlayButtonLine3, lineLayout);
        uiPagePlay.addView(uiPagePlayButton,layout);
    }
    /*
     * 布局 uiPagePlayGrid
     */
    private void uiPagePlayCreateGrid() {
        LinearLayout.LayoutParams layout = FrameResource.getResourceLayoutParams(this,R.string.id_page_play_grid);
        // Created empty here; goShowPlayArea later sizes it and places the GridView inside it.
        uiPagePlayGrid = new LinearLayout(this);
        uiPagePlay.addView(uiPagePlayGrid,layout);
    }
    /*
     * 布局 uiPagePlayPrompt
     */
    private void uiPagePlayCreatePrompt() {
        LinearLayout.LayoutParams layout = FrameResource.getResourceLayoutParams(this,R.string.id_page_play_prompt);
        uiPagePlayPrompt = new LinearLayout(this);
        uiPagePlayPrompt.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams layout_X = FrameResource.getResourceLayoutParams(this,R.string.id_page_play_prompt_text_x);
        // Both clue lines start with their default texts; goSelectShowPrompt replaces them once a
        // cell is selected.
        uiPagePlayPromptTextX = new TextView(this);
        uiPagePlayPromptTextX.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        uiPagePlayPromptTextX.setText(getResources().getText(R.string.play_prompt_default_x));
        uiPagePlayPromptTextX.setTextColor(getResources().getColor(R.color.color_page_play_prompt_text));
        uiPagePlayPromptTextX.setTextSize(TypedValue.COMPLEX_UNIT_PX, FrameResource.getResourceFontSize(this, R.string.id_page_play_prompt_text_x));
        uiPagePlayPrompt.addView(uiPagePlayPromptTextX,layout_X);

        LinearLayout.LayoutParams layout_Y = FrameResource.getResourceLayoutParams(this,R.string.id_page_play_prompt_text_y);
        uiPagePlayPromptTextY = new TextView(this);
        uiPagePlayPromptTextY.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
        uiPagePlayPromptTextY.setText(getResources().getText(R.string.play_prompt_default_y));
        uiPagePlayPromptTextY.setTextColor(getResources().getColor(R.color.color_page_play_prompt_text));
        uiPagePlayPromptTextY.setTextSize(TypedValue.COMPLEX_UNIT_PX, FrameResource.getResourceFontSize(this, R.string.id_page_play_prompt_text_y));
        uiPagePlayPrompt.addView(uiPagePlayPromptTextY,layout_Y);

        uiPagePlay.addView(uiPagePlayPrompt,layout);
    }

    /*
     * 返回界面
     */
    private void uiPagePlayResume() {
        // Records this level as the last one played in its world, under a config key made by
        // formatting a resource string with the world number.
        FrameConfig.setConfig(this, String.format(getResources().getString(R.string.user_world_last_game_id), gameWorld), gameID);
        DatabaseHandler db = new DatabaseHandler(this);

        // When the puzzle row is missing, this alerts and returns before any line count, arrays or
        // grid are set, so the earlier state stays on screen.
        gameItem = db.getGameItem(gameWorld, gameID);
        if (gameItem == null) {
            appAlert("发生未知错误");
            db.close();
            return;
        }
        // The line count must be known before goUserAnswerLoad, which sizes fresh arrays as lines
        // * lines.
        gameItemLines = gameItem.getLines();
        db.close();
        appUpdateNavBar(1, 1, gameWorld, gameID);

        // Saved progress has to be loaded before goShowPlayArea hands the arrays to the grid
        // adapter.
        goUserAnswerLoad();
        uiPagePlayPromptTextX.setText(getResources().getText(R.string.play_prompt_default_x));
        uiPagePlayPromptTextY.setText(getResources().getText(R.string.play_prompt_default_y));

        // 显示游戏网格
        goShowPlayArea();
    }
    /**
     * Called after gameID has changed (prev, next, unlock or finish) to reload the new level into
     * the same views.
     */
    private void goInit() {
        // Another game: its grid has no selection yet, and no answer bought this session.
        playingCellIndex = -1;
        isBuyAnswer = false;
        uiPagePlayResume();
    }
    // 初始化界面
    private void goInitView(){
        // On small devices this hides the nav bar, pins the page to the top and gives the clue
        // area 48 dp; on pads the clue area gets 96 dp and a 4 px top margin.
        if (uiDeviceSmall) {
            // (1)隐藏导航栏，页面铺满
            findViewById(R.id.ui_nav).setVisibility(View.GONE);
            LinearLayout uiPage = (LinearLayout) findViewById(R.id.ui_page);
            RelativeLayout.LayoutParams TPlayPageLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            TPlayPageLayout.topMargin = 0;
            uiPage.setLayoutParams(TPlayPageLayout);

            // (2)提示区域
            LinearLayout TPlayPromptLayout = (LinearLayout) findViewById(R.id.GamePlayPromptArea);
            int r_height = SystemPublic.dip2px(this,48.0f);
            LinearLayout.LayoutParams TextLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, r_height);
            TextLayout.topMargin = 0;
            TPlayPromptLayout.setLayoutParams(TextLayout);
        }

        if (uiDevicePad) {
            // (1)提示区域
            LinearLayout TPlayPromptLayout = (LinearLayout) findViewById(R.id.GamePlayPromptArea);
            int r_height = SystemPublic.dip2px(this,96.0f);
            LinearLayout.LayoutParams TextLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, r_height);
            TextLayout.topMargin = 4;
            TPlayPromptLayout.setLayoutParams(TextLayout);
        }

        TextView mTextView = (TextView) findViewById(R.id.GamePlayPromptText);
        // Clue text size is one twentieth of the device width, e.g. 1080 px gives 54 px.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, uiDeviceWidth / 20);

        // Fills the layout's three letter rows with the keyboard.
        _goShowKeyboard();
    }
    // 初始化游戏
    private void goInit3() {
        // Loads the level much like uiPagePlayResume, but also logs an init event and the item's
        // state, and after drawing clears the bought and played flags.
        appEvent(R.string.event_play_init, gameWorld, gameID);
        FrameConfig.setConfig(this, String.format(getResources().getString(R.string.user_world_last_game_id), gameWorld), gameID);
        DatabaseHandler db = new DatabaseHandler(this);

        gameItem = db.getGameItem(gameWorld, gameID);
        if (gameItem == null) {
            appAlert("发生未知错误");
            db.close();
            return;
        }
        appError("goInit");
        appDebug("gameWorld:" + gameWorld);
        appDebug("gameID:" + gameID);
        appDebug("getStatusOpen:" + gameItem.getStatusOpen());
        appDebug("getScore:" + gameItem.getScore());
        gameItemLines = gameItem.getLines();
        db.close();
        appUpdateNavBar(1, 1, gameWorld, gameID);

        // Shows the default across clue until a cell is picked.
        TextView textPrompt = (TextView) findViewById(R.id.GamePlayPromptText);
        textPrompt.setText(R.string.play_prompt_default_x);

        // Progress must load before drawing, as in uiPagePlayResume.
        goUserAnswerLoad();
        goShowPlayArea();

        isBuyAnswer = false;
        isGamePlayed = false;
    }
    // 显示游戏网格
    private void goShowPlayArea() {
        int gridview_lines = gameItem.getLines();
        // Any grid of 9 lines or fewer is sized as if it had 9, so small puzzles never get larger
        // cells than a 9-line grid; e.g. width 1080 with 7 lines gives 1080 / 9 = 120 px cells.
        if (gridview_lines <= 9) gridview_lines = 9; // 1-9格按9格比例计算
        int view_size = this.uiDeviceWidth / gridview_lines;

        int screen_width=this.uiDeviceWidth;
        // The leftover width is split between the two sides: 1080 wide with 7 cells of 120 px
        // leaves 240, giving 120 left and 120 right; an odd leftover such as 241 puts the extra
        // pixel on the right.
        int view_Left   = (screen_width - view_size * gameItem.getLines())/2;
        int view_Right  = (screen_width - view_size * gameItem.getLines()) - view_Left;
        int view_bottom = this.uiDeviceWidth / 100;

        appDebug("===========================================");
        appDebug("screen_width:" + gameItem.getLines() + "/" + this.uiDeviceWidth);
        appDebug("view_size:" + view_size);
        appDebug("view_Left:" + view_Left);
        appDebug("view_Right:" + view_Right);
        appDebug("view_bottom:" + view_bottom);
        appDebug("GridView:" + view_size * gameItem.getLines());

        // (1)布局 - 线性布局
        LinearLayout GamePlayArea = uiPagePlayGrid;
        LinearLayout.LayoutParams GridPlayLayout = new LinearLayout.LayoutParams(view_size * gameItem.getLines(),view_size * gameItem.getLines());
        // The left value is reused as the top margin and the right value as the bottom, so the
        // grid has the same space above it as to its left.
        GridPlayLayout.setMargins(view_Left,view_Left,view_Right,view_Right);
        GamePlayArea.setLayoutParams(GridPlayLayout);

        // (2)GridView网格填充
        GamePlayArea.removeAllViews();
        LinearLayout.LayoutParams gridLayout = new LinearLayout.LayoutParams(view_size * gameItem.getLines(),view_size * gameItem.getLines());
        gridLayout.setMargins(0,0,0,0);
        GridView gridView = new GridView(this);
        // The column count is the real line count, not the 9-line minimum, so a 7-line grid shows
        // 7 cells of view_size in each row.
        gridView.setNumColumns(gameItem.getLines());
        gridView.setColumnWidth(view_size);
        gridView.setMinimumWidth(view_size * gameItem.getLines());
        // The adapter is given the answers, the player's letters and the status arrays, so
        // goUserAnswerLoad must already have filled them; the last argument is the width in
        // density-independent units.
        AnswerTextViewAdapter gridViewAdapter = new AnswerTextViewAdapter(
                this,gameItem.getLines(),
                gameItem.getAnswer(),
                userDataAnswer,
                userDataAnswerStatus,
                view_size,
                this.uiDeviceWidth /uiDeviceDensity);

        gridView.setAdapter(gridViewAdapter);
        gridView.setSoundEffectsEnabled(false);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int index, long arg3) {
                // A tap routes every selection through goSelectAnswer, which may refuse cells that
                // are not playable.
                goSelectAnswer(index);
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View v, int index, long arg3) {
                // The cell is selected first because getAnswerString builds its text from
                // playingCellIndex.
                goSelectAnswer(index);
                showGameAnswer();
                return false;
            }
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(view_size * gameItem.getLines(),view_size * gameItem.getLines());
        // A transparent selector keeps the GridView's own press highlight from hiding the
        // backgrounds painted by the focus code.
        gridView.setSelector(R.color.transparent); // 设置选中背景色
        GamePlayArea.addView(gridView,layoutParams);
    }
    /**
     * Uses the same key arrangement as uiPagePlayCreateButton (menu key, 25 letters in 9/9/7 rows,
     * answer key), but places it in rows from the inflated layout and different icons.
     */
    private void _goShowKeyboard() {
        LinearLayout GamePlayLetterLine1 = (LinearLayout)findViewById(R.id.GamePlayLetterLine1);
        LinearLayout GamePlayLetterLine2 = (LinearLayout)findViewById(R.id.GamePlayLetterLine2);
        LinearLayout GamePlayLetterLine3 = (LinearLayout)findViewById(R.id.GamePlayLetterLine3);
        String[] buttonNames = getResources().getStringArray(R.array.game_play_letter);
        int buttonWidth = getResources().getDisplayMetrics().widthPixels / 10;

        // 主菜单
        ViewKeyMenu buttonMenu = new ViewKeyMenu(this,R.drawable.ic_menu_pop);
        buttonMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopMenu();
                appPlaySound(14);
            }
        });
        GamePlayLetterLine3.addView(buttonMenu);

        // 键盘布局
        for (int i=0; i < 25; i++) {
            final ViewKeyButton button = new ViewKeyButton(this,buttonNames[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    appPlaySound(2);
                    Button b = (Button) v;
                    // Here the letter is read from the key's displayed text rather than from a
                    // field.
                    String letter = b.getText().toString();
                    goInputLetter(letter);
                }
            });
            if (i<9)  GamePlayLetterLine1.addView(button);
            if (i>=9 && i<18) GamePlayLetterLine2.addView(button);
            if (i>=18) GamePlayLetterLine3.addView(button);
        }

        // 查看答案
        ViewKeyMenu buttonAnswer = new ViewKeyMenu(this,R.drawable.ic_menu_answer);
        buttonAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGameAnswer();
                appPlaySound(14);
            }
        });
        GamePlayLetterLine3.addView(buttonAnswer);
    }

    /*
     * 游戏逻辑 - Select 格子选中状态
     * 当前格子选中，高亮显示行列，提示框选中背景
     */
    private String getAnswerString() {
        // Returns empty when no cell is selected, and showGameAnswer then asks the player to
        // select a cell.
        String r_answer = "";

        if (this.playingCellIndex>=0) {
            // ax and ay are the across and down word numbers of the cell; a negative value means
            // the cell belongs to no word in that direction.
            int ax = gameItem.getAnswerTagX(this.playingCellIndex);
            int ay = gameItem.getAnswerTagY(this.playingCellIndex);
            String xz="";
            String yz="";

            // ax
            if (ax>=0) {
                // Collects the answer letter of every cell that carries the same across tag, in
                // cell index order.
                for (int i = 0; i < gameItemLines * gameItemLines; i++) {
                    if (gameItem.getAnswerTagX(i)== ax) {
                        xz = xz + gameItem.getAnswerOnIndex(i);
                    }
                }
            }
            // ay
            if (ay>=0) {
                for (int i = 0; i < gameItemLines * gameItemLines; i++) {
                    if (gameItem.getAnswerTagY(i)==ay) {
                        yz = yz + gameItem.getAnswerOnIndex(i);
                    }
                }
            }
            //答案
            r_answer = xz+yz;
            // With both words present they are shown on two lines, e.g. across CAT and down COW
            // give "CAT\nCOW"; with only one word the result is just that word.
            if (xz.length()>0 && yz.length()>0) {
                r_answer = xz + "\n" + yz;
            }
        }
        return r_answer;
    }
    /**
     * Stops the pulse, restores the default clues and repaints every cell: tag 0 cells get the
     * null background, and tag 1 cells get green when solved (status "2") or blank otherwise.
     */
    private void goSelectClearFocus() {
        if (animatorSelectFocus!=null && animatorSelectFocus.isRunning()){
            animatorSelectFocus.cancel();
        }
        uiPagePlayPromptTextX.setText(R.string.play_prompt_default_x);
        uiPagePlayPromptTextY.setText(R.string.play_prompt_default_y);
        for (int i = 0; i < gameItemLines * gameItemLines; i++) {
            TextView t = (TextView) findViewById(uiIDStart2 + i);
            // Alpha is set back to 1 because cancelling the pulse leaves the cell at whatever
            // transparency it had reached.
            t.setAlpha(1.0f);
            t.setTextColor(getResources().getColor(R.color.app_answer_text));
            // Cells whose tag is neither 0 nor 1 keep whatever background they already had.
            if (gameItem.getAnswerTag()[i]==0) {
                t.setBackground(gdNull);
            }
            if (gameItem.getAnswerTag()[i]==1) {
                if (userDataAnswerStatus[i].equalsIgnoreCase("2")) {
                    t.setBackground(gdRight);
                } else {
                    t.setBackground(gdBlank);
                }
            }
        }
    }
    /**
     * Paints every cell of the across word, then every cell of the down word, with focus2, and
     * finally the chosen cell with focus and highlighted text.
     */
    public void goSelectFocus(int index) {
        // X axis focus
        if (gameItem.getAnswerTagX(index)>=0)
        {
            for (int i = 0; i < gameItemLines * gameItemLines; i++) {
                if (gameItem.getAnswerTagX(i)==gameItem.getAnswerTagX(index))
                {
                    TextView t = (TextView) findViewById(uiIDStart2 + i);
                    t.setBackground(gdFocus2);
                }
            }
        }

        // Y axis focus
        if (gameItem.getAnswerTagY(index)>=0)
        {
            for (int i = 0; i < gameItemLines * gameItemLines; i++) {
                if (gameItem.getAnswerTagY(i)==gameItem.getAnswerTagY(index))
                {
                    TextView t = (TextView) findViewById(uiIDStart2 + i);
                    t.setBackground(gdFocus2);
                }
            }
        }

       // focus
       TextView t = (TextView) findViewById(uiIDStart2 + index);
       t.setTextColor(getResources().getColor(R.color.app_answer_text_hl));
       t.setBackground(gdFocus);
       // The pulse goes from alpha 1 to 0.75 over 600 ms, reverses and repeats until cancelled; it
       // is kept in the field so goSelectClearFocus can stop it.
       animatorSelectFocus = ObjectAnimator.ofFloat(t, "alpha", 1f, 0.75f);
       animatorSelectFocus.setDuration(600);
       animatorSelectFocus.setInterpolator(new DecelerateInterpolator());
       animatorSelectFocus.setRepeatCount(ValueAnimator.INFINITE);//设置重复次数。这里重复无限次
       animatorSelectFocus.setRepeatMode(ValueAnimator.REVERSE);//设置重复模式。这里循环播放
       animatorSelectFocus.start();
    }
    /**
     * Each clue line shows the word tag plus one, passed through SystemPublic.toNumber2, with that
     * word's clue, so tag 0 is labelled from 1. A direction the cell lacks leaves its line empty.
     */
    public void goSelectShowPrompt(int index)
    {
        String tip_x="";
        String tip_y="";

        if (gameItem.getAnswerTagX(index)>=0)
        {
            tip_x = String.format(getResources().getString(R.string.label_play_prompt_x),
                    SystemPublic.toNumber2(gameItem.getAnswerTagX(index)+1),
                    gameItem.getPromptXOnIndex(gameItem.getAnswerTagX(index)));
        }
        if (gameItem.getAnswerTagY(index)>=0)
        {
            tip_y = String.format(getResources().getString(R.string.label_play_prompt_y),
                    SystemPublic.toNumber2(gameItem.getAnswerTagY(index)+1),
                    gameItem.getPromptYOnIndex(gameItem.getAnswerTagY(index)));
        }

        uiPagePlayPromptTextX.setText(tip_x);
        uiPagePlayPromptTextY.setText(tip_y);
    }
    private void goSelectAnswer(final int index)
    {
        // A status "0" cell whose answer letter is empty is not playable: it plays an error sound
        // and the old selection stays. A status "0" cell that does have a letter becomes pending
        // ("1") so it can take input.
        if (userDataAnswerStatus[index].equalsIgnoreCase("0") )
        {
            if (gameItem.getLetterOnIndex(index).compareTo("")==0) {
                appPlaySound(3);
                return;
            }

            // 标记为待确认
            userDataAnswerStatus[index] = "1";
        }

        // The old highlighting is cleared before the index changes, and the new focus and clues
        // are drawn only after it is set.
        goSelectClearFocus();
        this.playingCellIndex = index;
        goSelectFocus(index);
        goSelectShowPrompt(index);
    }

    /*
     * 游戏逻辑 - 检查单词X
     * 遍历当前X轴字母，检查该轴字母是否全部正确
     */
    private boolean goCheckAnswerX(int ax)
    {
        // A word passes only when every cell with this across tag holds a non-null, non-empty
        // letter that gameItem.isLetterRight accepts; one failing cell fails the whole word.
        boolean hasERROR = false;

        for (int i = 0; i < gameItemLines * gameItemLines; i++)
        {
            if (gameItem.getAnswerTagX(i)==ax) {
               if (userDataAnswer[i]==null || userDataAnswer[i].compareTo("")==0)
               {
                   hasERROR =true;
               } else {
                   if (!gameItem.isLetterRight(i, userDataAnswer[i])) {
                       hasERROR =true;
                   }
               }
            }
        }

        // On a pass, each cell of the word shows its stored answer letter, is marked solved ("2")
        // and gets a 500 ms squash and bounce through scaleX 1, 0, 1.2, 0.9, 1.1, 1.
        if (!hasERROR) {
            for (int i = 0; i < gameItemLines * gameItemLines; i++) {
                if (gameItem.getAnswerTagX(i)==ax) {
                    TextView t = (TextView) findViewById(uiIDStart2 + i);
                    t.setText(gameItem.getAnswerOnIndex(i));
                    userDataAnswerStatus[i] = "2";

                    ObjectAnimator animatorX = ObjectAnimator.ofFloat(t, "scaleX", 1f,0f,1.2f, 0.9f,1.1f,1f);
                    animatorX.setDuration(500);
                    animatorX.start();
                }
            }
        }
        // True means the across word is now fully correct.
        return !hasERROR;
    }

    /*
     * 游戏逻辑 - 检查单词Y
     * 遍历当前Y轴字母，检查该轴字母是否全部正确
     */
    private boolean goCheckAnswerY(int ay)
    {
        // Same check as goCheckAnswerX but for the down tag; solved cells are animated on scaleY
        // instead.
        boolean hasERROR = false;
        for (int i = 0; i < gameItemLines * gameItemLines; i++)
        {
            if (gameItem.getAnswerTagY(i)==ay)
            {
                if (userDataAnswer[i]==null || userDataAnswer[i].compareTo("")==0)
                {
                    hasERROR =true;
                }
                else
                {
                    if (!gameItem.isLetterRight(i, userDataAnswer[i]))
                    {
                        hasERROR = true;
                    }
                }
            }
        }

        if (!hasERROR)
        {
            for (int i = 0; i < gameItemLines * gameItemLines; i++)
            {
                if (gameItem.getAnswerTagY(i)==ay)
                {
                    TextView t = (TextView) findViewById(uiIDStart2 + i);
                    t.setText(gameItem.getAnswerOnIndex(i));
                    userDataAnswerStatus[i] = "2";

                    ObjectAnimator animatorY = ObjectAnimator.ofFloat(t, "scaleY", 1f,0f,1.2f, 0.9f,1.1f,1f);
                    animatorY.setDuration(500);
                    animatorY.start();
                }
            }
        }
        return !hasERROR;
    }

    /*
     * 游戏逻辑 - 上传成绩
     */
    private void goDBUpdate()
    {
        // Saves gameItem's current score and status fields, so callers change them on gameItem
        // first (goAddScore, goInputLetter). The star total is updated for the item's own world
        // and the star-based unlock is run for gameWorld.
        Database db= new Database(this);

        // (1)更新本词的状态
        db.updateGameItemStatus(gameItem);

        // (2)更新该主题的成绩
        db.updateWorldStar(gameItem.getWorld());

        // (3)解锁该章题 Unlock
        db.unlockGameItemByStar(gameWorld);
        db.close();
    }

    /*
     * 游戏逻辑 - 通关
     */
    public void goFinish()
    {
        // Every cell pulses from alpha 1 to 0.5 without end; these animators are local and not
        // stored in the field, so goSelectClearFocus does not cancel them.
        appPlaySound(9);
        // 动画
        for (int i = 0; i < gameItemLines * gameItemLines; i++) {
            TextView t = (TextView) findViewById(uiIDStart2 + i);
            ObjectAnimator animatorSelectFocus = ObjectAnimator.ofFloat(t, "alpha", 1f, 0.5f);
            animatorSelectFocus.setDuration(500);
            animatorSelectFocus.setInterpolator(new DecelerateInterpolator());
            animatorSelectFocus.setRepeatCount(ValueAnimator.INFINITE);//设置重复次数。这里重复无限次
            animatorSelectFocus.setRepeatMode(ValueAnimator.REVERSE);//设置重复模式。这里循环播放
            animatorSelectFocus.start();
        }

        // 获得金币
        if (gameItem.getStatusOpen()==0) {
            int bonus_coin_value = Integer.parseInt(FrameResource.getResourceString(this, R.string.default_coin_finishitem));
            if (bonus_coin_value > 0) {
                appAddCoin(bonus_coin_value,
                        String.format(getResources().getString(R.string.info_coin_play_added), bonus_coin_value),
                        getString(R.string.tag_add_type_play_game));
            }
        }

        String prompt = getResources().getString(R.string.play_prompt_score_5);
        // The world's last level id picks the dialog: at or past it only a back button is shown;
        // otherwise a second button moves to gameID + 1 through goInit.
        int lastID = 0;
        DatabaseHandler db = new DatabaseHandler(this);
        lastID = db.getWorldLastID(gameWorld);
        db.close();

        if (gameID >= lastID) {
            // 结束
            new SweetAlertDialog(this,7)
                .setTitleText(getResources().getString(R.string.info_play_finish_title))
                .setContentText(prompt)
                .setConfirmText(getResources().getString(R.string.info_play_finish_back))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        // Leaves through the superclass onBackPressed rather than through appBack.
                        AppPlayMenuPlay.super.onBackPressed();
                    }
                })
                .show();
        } else {
            // 下一关
            new SweetAlertDialog(this,8)
                .setTitleText(getResources().getString(R.string.info_play_finish_title))
                .setContentText(prompt)
                .setConfirmText(getResources().getString(R.string.info_play_finish_back))
                .setCancelText(getResources().getString(R.string.info_play_finish_next))
                .showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        AppPlayMenuPlay.super.onBackPressed();
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        // Moves to the next level and reloads it.
                        gameID++;
                        goInit();
                    }
                })
                .show();
        }
    }

    /*
     * 游戏逻辑 - 通关检查
     */
    private void goCheckScore()
    {
        int Score = 0;      // 正确选项
        int ScoreAnswer = 0;// 待确认选项
        // Counts pending (1) and solved (2) cells; blocked status 0 cells are left out of the
        // count.
        for (int i =0; i<userDataAnswerStatus.length;i++)
        {
            switch (Integer.parseInt(userDataAnswerStatus[i]))
            {
                case 1:
                    ScoreAnswer++;
                    break;
                case 2:
                    Score++;
                    break;
            }
        }
        // Stars are the solved share of the playable cells scaled to 0-3 and rounded down: 10
        // solved of 12 gives 10 * 3 / 12 = 2, and all 12 give 3.
        Score = Score*3/(Score+ScoreAnswer);

        appError("score:" + Score);
        appError("gameItem.getScore():" + gameItem.getScore());

        // Only a result better than the stored score is saved and announced; reaching the same
        // stars again does nothing.
        if (Score > gameItem.getScore()) {
            String prompt = "";
            // Each earned star level picks its own message; 0 stars leaves the prompt empty, so no
            // message follows.
            switch (Score) {
                case 3:
                    prompt = getResources().getString(R.string.play_prompt_score_5);
                    appEvent(R.string.event_play_star, gameWorld, gameID);
                    appEvent(R.string.event_play_finish, gameWorld, gameID);
                    break;
                case 2:
                    prompt = getResources().getString(R.string.play_prompt_score_3);
                    appEvent(R.string.event_play_star, gameWorld, gameID);
                    break;
                case 1:
                    prompt = getResources().getString(R.string.play_prompt_score_1);
                    appEvent(R.string.event_play_star, gameWorld, gameID);
                    break;
                case 0:
                    break;
            }
            // The new score is stored before any message or finish dialog appears.
            goAddScore(Score);
            if (prompt!="") {
                // Partial stars show a centred toast, and only on levels below 10; three stars
                // runs goFinish.
                if (Score < 3) {
                    if (gameID < 10) {
                        Toast toast = Toast.makeText(this, prompt, Toast.LENGTH_LONG);
                        //using 'setGravity' you can set position of the toast
                        toast.setGravity(Gravity.CENTER, 0 , 0);
                        toast.show();
                    }
                } else {
                    goFinish();
                }
            }
        }
    }

    /*
     * 游戏逻辑 - 提交成绩
     */
    public void goAddScore(int score)
    {
        // Sets the score on gameItem, then persists it through goDBUpdate.
        gameItem.setScore(score);
        goDBUpdate();
    }

    /*
     * 游戏逻辑 - 检查答案（输入，删除）
     */
    private void goCheckAnswer(int index)
    {
        // Only the words passing through the changed cell are checked; scoring runs when either
        // passes. E.g. a cell in across word 2 and down word 5 runs both checks, and one pass is
        // enough to rescore.
        boolean XOK = false;
        boolean YOK = false;
        if (gameItem.getAnswerTagX(index)>=0)
        {
            XOK = goCheckAnswerX(gameItem.getAnswerTagX(index));
        }
        if (gameItem.getAnswerTagY(index)>=0)
        {
            YOK = goCheckAnswerY(gameItem.getAnswerTagY(index));
        }
        if (XOK || YOK)
        {
            goCheckScore();
            isGamePlayed = true;
        }
    }

    /*
     * 游戏逻辑 - 获取下一个答案（输入，删除）
     */
    private boolean goSelectAnswerNextX(int index)
    {
        // Scans the cell's across word in index order, skipping the current cell, and selects the
        // first cell that is blank anywhere in the word or pending ("1") after the current index.
        // E.g. word cells 10-13 with 11 selected: a blank 10 wins; if 10 is filled, a pending 12
        // is chosen.
        boolean isFind = false;
        int ax = gameItem.getAnswerTagX(index);
        if (ax<0) return isFind;
        for (int i = 0; i < gameItemLines * gameItemLines; i++)
        {
            if (gameItem.getAnswerTagX(i)==ax && i != index )
            {
                // 空值
                if (userDataAnswer[i].trim().equalsIgnoreCase(""))
                {
                    goSelectAnswer(i);
                    isFind = true;
                    break;
                }

                // 尾部待确认
                if (i > index && userDataAnswerStatus[i].equalsIgnoreCase("1"))
                {
                    goSelectAnswer(i);
                    isFind = true;
                    break;
                }
            }
        }
        return isFind;
    }
    private boolean goSelectAnswerNextY(int index)
    {
        boolean isFind = false;
        int ay = gameItem.getAnswerTagY(index);
        if (ay<0) return isFind;
        for (int i = 0; i < gameItemLines * gameItemLines; i++)
        {
            if (gameItem.getAnswerTagY(i)==ay && i != index )
            {
                // 空值
                if (userDataAnswer[i].trim().equalsIgnoreCase(""))
                {
                    goSelectAnswer(i);
                    isFind = true;
                    break;
                }

                // 尾部待确认
                if (i > index && userDataAnswerStatus[i].equalsIgnoreCase("1"))
                {
                    goSelectAnswer(i);
                    isFind = true;
                    break;
                }
            }
        }
        return isFind;
    }
    /**
     * The preferred direction is tried first. From across, finding a cell in the down word
     * switches the preference to down. From down, a failed down search always switches back to
     * across, whether or not an across cell is found.
     */
    private void goSelectAnswerNext() {
        if (playingCheckIsNextRight) {
            if (!goSelectAnswerNextX(playingCellIndex)) {
                if (goSelectAnswerNextY(playingCellIndex)) {
                    playingCheckIsNextRight = false;
                }
            }
        } else {
            if (!goSelectAnswerNextY(playingCellIndex)) {
                goSelectAnswerNextX(playingCellIndex);
                playingCheckIsNextRight = true;
            }
        }
    }

    /*
     * 游戏逻辑 - 保存/读取玩家答案
     */
    private void goUserAnswerSave() {
        // Both arrays are joined with "|" and stored under keys built from world and level, e.g.
        // UserAnswer_2_15, in the private UserInfo preferences.
        String answer = SystemPublic.join(userDataAnswer, "|");
        String answerstatus = SystemPublic.join(userDataAnswerStatus, "|");
        SharedPreferences settings = getSharedPreferences("UserInfo", MODE_PRIVATE);
        // commit writes synchronously, and each of the two keys is written in its own edit.
        settings.edit().putString("UserAnswer_" + gameWorld + "_" + gameID, answer).commit();
        settings.edit().putString("UserAnswerStatus_" + gameWorld + "_" + gameID, answerstatus).commit();
    }
    private void goUserAnswerLoad() {
        SharedPreferences settings = getSharedPreferences("UserInfo", MODE_PRIVATE);
        // A saved string is split back on "|" (escaped, since split takes a regular expression);
        // blanks are stored as a single space, which survives the split while trailing empty
        // fields would be dropped.
        final String answerDB= settings.getString("UserAnswer_"+ gameWorld + "_" + gameID ,"");
        if (answerDB.compareTo("")!=0) {
            userDataAnswer = answerDB.split("\\|");
        } else {
            // Without saved letters every cell starts as a single space; the size comes from
            // gameItemLines, so the puzzle row must be loaded first.
            String UserDataArray[] = new String[gameItemLines * gameItemLines];
            for (int i = 0; i < gameItemLines * gameItemLines; i++) {
                UserDataArray[i] = " ";
            }
            userDataAnswer = UserDataArray;
        }

        final String answerstatusDB= settings.getString("UserAnswerStatus_"+ gameWorld + "_" + gameID ,"");
        if (answerstatusDB.compareTo("")!=0) {
            userDataAnswerStatus = answerstatusDB.split("\\|");
        } else {// calc status
            String UserDataArrayStatus[] = new String[gameItemLines * gameItemLines];
            for (int i = 0; i < gameItemLines * gameItemLines; i++) {
                if (gameItem.getAnswerTag()[i] == 0) {
                    UserDataArrayStatus[i] = "0";
                } else {
                    UserDataArrayStatus[i] = "1";
                }
            }
            userDataAnswerStatus = UserDataArrayStatus;
        }
    }

    /*
     * 游戏逻辑 - 输入字母
     */
    private void goInputLetter(String letter){
        // check level 1
        if (playingCellIndex>=0)
        {
            // Input is accepted only into a selected pending ("1") cell; solved and blocked cells
            // ignore the keyboard.
            if (userDataAnswerStatus[playingCellIndex].equalsIgnoreCase("1")){
                // (1)记录游戏状态
                if (gameItem.getStatusPlay() ==0) {
                    // The first input on an untouched level moves play status 0 to 1 and saves it.
                    gameItem.setStatusPlay(1);
                    goDBUpdate();
                }
                TextView cell = (TextView) findViewById(uiIDStart2 + playingCellIndex);
                // Once play status is below 2, typing a different letter over a cell that already
                // shows text moves it to 2 and saves it; later inputs skip this check.
                if (gameItem.getStatusPlay() !=2){
                    String text = String.valueOf(cell.getText());
                    if (!text.isEmpty() && !text.equals(letter)) {
                        gameItem.setStatusPlay(2);
                        goDBUpdate();
                    }
                }

                // (2)input
                cell.setText(letter);
                // The order matters: store the letter, check its words (which may mark cells
                // solved and score), save both arrays, then move the selection.
                userDataAnswer[playingCellIndex]=letter;
                goCheckAnswer(playingCellIndex);
                goUserAnswerSave();
                goSelectAnswerNext();
            }
        }
    }

    /*
     *  显示玩家答案
     */
    private void showGameAnswer()
    {
        // While the answer setting is off this only logs a message and returns.
        if (!isConfigAnswerShow)
        {
            appDebug(getResources().getString(R.string.info_play_answer_close));
            return;
        }
        DatabaseHandler db = new DatabaseHandler(this);

        // (1)检查状态
        GameItem item = db.getGameItem(gameWorld, gameID);
        // The open status is read fresh from the database rather than from gameItem; an opened
        // level shows the selected words, otherwise the purchase flow starts.
        if (item.getStatusOpen() == 1) {
            //正常显示
            String answer_string = getAnswerString();
            if (answer_string.length()>0) {
                appPlaySound(4);
                appAlert(answer_string);
            } else {
                appPlaySound(3);
                appAlertError(getResources().getString(R.string.info_play_answer_need_select));
            }
        } else {
            appEvent(R.string.event_need_answer, gameWorld, gameID);
            // 扣除货币 -- 需要开启答案
            appPlaySound(3);
            showGameOpen();
        }

        db.close();
    }

    // 打开释义
    private void showGameOpen() {
        // The cost comes from a resource string. With enough coins a confirm dialog shows the
        // balance and the cost; otherwise an error names the cost.
        int cost = Integer.parseInt(FrameResource.getResourceString(this,R.string.default_coin_openanswer));
        if (appUserCoin >= cost) {
            new SweetAlertDialog(this,6)
                    .setTitleText(getResources().getString(R.string.info_play_open_title))
                    .setContentText(String.format(getResources().getString(R.string.info_play_open_content), appUserCoin,
                            cost))
                    .setConfirmText(getResources().getString(R.string.info_play_open_button))
                    .setCancelText(getResources().getString(R.string.info_cancel))
                    .showCancelButton(true)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // The cost is read again and appUserCoinUse decides at confirm time.
                            // Success opens the level in the database and on gameItem, sets
                            // isBuyAnswer and refreshes the nav bar; failure turns the dialog into
                            // an error.
                            int cost = Integer.parseInt(FrameResource.getResourceString(AppPlayMenuPlay.this,R.string.default_coin_openanswer));
                            // 扣款
                            if (appUserCoinUse(cost)) {
                                appEvent(R.string.event_buy_answer, gameWorld, gameID);

                                // 打开当前字块
                                Database db = new Database(AppPlayMenuPlay.this);
                                db.openGameItem(gameWorld, gameID);
                                db.close();
                                gameItem.setStatusOpen(1);
                                isBuyAnswer = true;
                                appUpdateNavBar(1, 1, gameWorld, gameID);
                                appAlertDialgeChangeSuccess(sweetAlertDialog, getResources().getString(R.string.info_play_open_ok));
                            } else {
                                appAlertDialgeChangeError(sweetAlertDialog, getResources().getString(R.string.info_error));
                            }
                        }
                    })
                    .setCancelClickListener(null)
                    .show();
        } else {
            appAlertError(getString(R.string.info_play_open_failure_title),
                    String.format(getResources().getString(R.string.info_play_open_failure), cost));
        }
    }

    /*
     *  清空所有字母
     */
    private void goClearAllCell() {
        // Blanks the text of every cell that is not blocked; backgrounds and status arrays are not
        // changed here.
        uiPagePlayPromptTextX.setText(R.string.play_prompt_default_x);
        uiPagePlayPromptTextY.setText(R.string.play_prompt_default_y);
        for (int i = 0; i < gameItemLines * gameItemLines; i++) {
            TextView t = (TextView) findViewById(uiIDStart2 + i);
            if (gameItem.getAnswerTag()[i]!=0) {
                t.setText("");
            }
        }
    }
    private void goClearAll()
    {
        new SweetAlertDialog(AppPlayMenuPlay.this,6)
                .setTitleText(getResources().getString(R.string.info_ok))
                .setContentText(getResources().getString(R.string.info_play_clear_prompt))
                .setConfirmText(getResources().getString(R.string.info_ok))
                .setCancelText(getResources().getString(R.string.info_cancel))
                .showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {

                        // 清空数据
                        SharedPreferences settings = getSharedPreferences("UserInfo", MODE_PRIVATE);

                        // Removing both keys makes goUserAnswerLoad rebuild fresh arrays: every
                        // letter blank and every open cell pending again, including cells that
                        // were solved.
                        settings.edit().remove("UserAnswer_" + gameWorld + "_" + gameID)
                                .remove("UserAnswerStatus_" + gameWorld + "_" + gameID).commit();

                        // 清除所有字母
                        goUserAnswerLoad();
                        goClearAllCell();
                        appAlertDialgeChangeSuccess(sweetAlertDialog,
                                getResources().getString(R.string.info_play_clear_ok));
                    }
                })
                .setCancelClickListener(null)
                .show();
    }

    // **********************************************************************
    // 以下是 右建菜单事件
    //***********************************************************************
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Rebuilt each time the menu opens, so the help label follows the open and bought state
        // and the share item follows isWXNeedShow.
        menu.clear();
        menu.add(0, 1, 1, getResources().getString(R.string.label_play_menu_1)).setIcon(R.drawable.ic_menu_prev);
        menu.add(0, 2, 2, getResources().getString(R.string.label_play_menu_2)).setIcon(R.drawable.ic_menu_next);
        menu.add(0, 3, 3, getResources().getString(R.string.label_play_menu_3)).setIcon(R.drawable.ic_menu_back);
        // One label is shown before the answer is available and the other once the level is open
        // or was bought this session.
        if (gameItem.getStatusOpen() != 1 && !isBuyAnswer) {
            menu.add(1, 4, 4, getResources().getString(R.string.label_play_menu_42)).setIcon(R.drawable.ic_menu_help);
        } else {
            menu.add(1, 4, 4, getResources().getString(R.string.label_play_menu_41)).setIcon(R.drawable.ic_menu_help);
        }
        menu.add(1, 5, 5, getResources().getString(R.string.label_play_menu_5)).setIcon(R.drawable.ic_menu_clear);
        if (isWXNeedShow()) {
            menu.add(1, 6, 6, getResources().getString(R.string.label_play_menu_6)).setIcon(R.drawable.ic_menu_wx);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item ids 1 to 6 match the ones added in onPrepareOptionsMenu.
        if (item.getItemId() == 3) {
            super.onBackPressed();
        } else if (item.getItemId() == 5) {
            goClearAll();
        } else if (item.getItemId() == 4) {
            showGameAnswer();
        }  else if (item.getItemId() == 1) {
            // Level 1 is the lowest; going below it plays an error sound and shows a message.
            if (gameID > 1) {
                gameID--;
                goInit();
            } else {
                appPlaySound(3);
                appAlertError(getResources().getString(R.string.error_no_prev));
            }
        } else if (item.getItemId() == 2) {
            // Next is limited by the CONFIG_LASTGAMEUNLOCK value, e.g. a value of 12 lets level 11
            // move on to 12. Unlike onMenuNext, this path does not check the next level's lock.
            if (gameID < FrameConfig.getConfigInt(this,"CONFIG_LASTGAMEUNLOCK")) {
                gameID++;
                goInit();
            } else {
                appPlaySound(3);
                appAlertError(getResources().getString(R.string.error_no_next));
            }
        } else if (item.getItemId() == 6) {
            if (!isWXNeedShow()) {
                appPlaySound(3);
                appAlert(getResources().getString(R.string.info_wx_notinstall));
            } else {
                goShareToWX();
            }
        }
        return true;
    }

    /**
     * 返回键交由 appBack 处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to appBack and the method returns false; every other key gets the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            appBack();
        } else {
            // default
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    /*
     * 微信分享
     */
    private void goShareToWXScene(int scene)
    {
        // share_prompt receives the clue of the last word read; share_hidden records whether any
        // letter is still unsolved.
        String share_prompt="";                     // 提示内容
        String share_answer=""; boolean share_hidden=false; // 答案内容，是否有未解字母

        if (this.playingCellIndex >= 0)
        {
            int ax = gameItem.getAnswerTagX(this.playingCellIndex);
            int ay = gameItem.getAnswerTagY(this.playingCellIndex);

            // ax
            if (ax >= 0) {
                // With a selected cell, the across word is built from solved letters, with "?" for
                // each unsolved one.
                share_prompt=gameItem.getPromptXOnIndex(ax);
                for (int i = 0; i < gameItemLines * gameItemLines; i++) {
                    if (gameItem.getAnswerTagX(i) == ax) {
                        if (userDataAnswerStatus[i].equalsIgnoreCase("2"))
                            share_answer = share_answer + gameItem.getAnswerOnIndex(i);
                        else {
                            share_answer = share_answer + "?";
                            share_hidden = true;
                        }
                    }
                }
            }
            // ay
            if (ay >= 0 && !share_hidden) {
                share_prompt=gameItem.getPromptYOnIndex(ay);
                for (int i = 0; i < gameItemLines * gameItemLines; i++) {
                    if (gameItem.getAnswerTagY(i) == ay) {
                        if (userDataAnswerStatus[i].equalsIgnoreCase("2"))
                            share_answer = share_answer + gameItem.getAnswerOnIndex(i);
                        else {
                            share_answer = share_answer + "?";
                            share_hidden = true;
                        }
                    }
                }
            }
        }

        // Any "?" leads to a screenshot share asking for help; no selection or fully solved words
        // lead to a link share.
        if (share_hidden) {
            appError(String.format(getResources().getString(R.string.info_play_helpcontent),share_prompt,share_answer.length(),share_answer));
            // 截屏分享
            try {
                // (1)界面
                uiPagePlay.setBackgroundResource(FrameResource.getResourceID(this, R.string.r_bg_app));
                Bitmap screen_bmp = SystemScreenShot.takeViewShot(uiPagePlay);
                int width = screen_bmp.getWidth();
                int height = screen_bmp.getHeight();

                // (2)头部
                Bitmap title = BitmapFactory.decodeResource(this.getResources(),R.drawable.ic_share_title);
                // Scaled to the width. Example: 1080 px gives 149 and 720 gives 99.
                int t_height = width * 149 / 1080;
                Bitmap scaledTitle = Bitmap.createScaledBitmap(title,width,t_height,true);

                // (3)底部二维码
                Bitmap qrcode = BitmapFactory.decodeResource(this.getResources(),R.drawable.ic_share_qrcode);
                // The footer height scales with the width like the header: 1080 px gives 320 and
                // 720 gives 213.
                int f_height = width * 320 / 1080;
                Bitmap scaledQrcode = Bitmap.createScaledBitmap(qrcode,width,f_height,true);

                // (4)截屏
                Canvas canvas = new Canvas(screen_bmp);
                // The footer is drawn over the bottom of the shot and the header over the top,
                // both full width, directly on the screenshot bitmap.
                canvas.drawBitmap(scaledQrcode, 0, height - f_height,null);
                canvas.drawBitmap(scaledTitle, 0, 0,null);
                canvas.save();
                canvas.restore();

                // (5)分享
                WXImageObject imgObj = new WXImageObject(screen_bmp);
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;
                uiPagePlayGrid.setBackgroundResource(FrameResource.getResourceID(this,R.string.r_bg_app));
                // The thumbnail is a shot of the grid alone, scaled to 400 x 400.
                Bitmap bmp = SystemScreenShot.takeViewShot(uiPagePlayGrid);
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 400, 400, true);
                msg.thumbData = SystemPublic.bmpToByteArray(thumbBmp, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds serves as the transaction id of the request.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = scene;
                wxApi.sendReq(req);

                // Every bitmap made above is recycled once sendReq has returned.
                qrcode.recycle();
                scaledQrcode.recycle();
                screen_bmp.recycle();

                bmp.recycle();
                thumbBmp.recycle();

                title.recycle();
                scaledTitle.recycle();

                uiPagePlay.setBackgroundDrawable(null);
                uiPagePlayGrid.setBackgroundDrawable(null);
                appEvent(R.string.event_play_share_help);
            } catch(Exception e){
                appError(e.getMessage());
            }

        } else {
            // 链接分享
            WXWebpageObject webpage = new WXWebpageObject();
            try {
                // The link, title and text of the shared page all come from resource strings, with
                // the launcher icon as the thumbnail.
                webpage.webpageUrl = FrameResource.getResourceString(this, R.string.sdk_wx_url);
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = FrameResource.getResourceString(this,R.string.sdk_wx_title);
                msg.description = FrameResource.getResourceString(this,R.string.sdk_wx_content);
                Bitmap thumb = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.ic_launcher);
                msg.thumbData = SystemPublic.bmpToByteArray(thumb, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.scene = scene;
                req.message = msg;
                wxApi.sendReq(req);
                appEvent(R.string.event_play_share_app);
            } catch(Exception e){
                appError(e.getMessage());
            }
        }
    }

    // ****************************************************************************
    // 分享至朋友圈
    // ****************************************************************************
    private void goShareToWX(){
        // Confirm shares to the timeline scene and cancel to a chat session; each logs its event
        // before sharing and closes the dialog afterwards.
        new SweetAlertDialog(AppPlayMenuPlay.this,8)
                .setTitleText(getResources().getString(R.string.help_wxshare_title))
                .setContentText(getResources().getString(R.string.help_wxshare_content))
                .setConfirmText(getResources().getString(R.string.help_wxshare_timeline))
                .setCancelText(getResources().getString(R.string.help_wxshare_session))
                .showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        appEvent(R.string.event_play_share_timeline);
                        goShareToWXScene(SendMessageToWX.Req.WXSceneTimeline);
                        sweetAlertDialog.dismiss();
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        appEvent(R.string.event_play_share_friend);
                        goShareToWXScene(SendMessageToWX.Req.WXSceneSession);
                        sweetAlertDialog.dismiss();
                    }
                })
                .show();
    }

    // **********************************************************************
    // 菜单 MenuBar 处理
    //***********************************************************************

    @Override
    public void onMenuPrev() {
        // Level 1 is the lowest; any higher level moves back one and reloads through goInit.
        if (gameID > 1) {
            gameID--;
            goInit();
        } else {
            appPlaySound(3);
            appAlertError(getResources().getString(R.string.error_no_prev));
        }
    }
    public void goUnlockNextStage(){
        // Runs from the unlock dialog: it charges the stage cost, unlocks the next level of this
        // world, turns popConfirm into a success message and moves to gameID + 1.
        int cost = Integer.parseInt(FrameResource.getResourceString(this,R.string.default_coin_unlock_stage));
        appUserCoinUse(cost);
        Database db = new Database(this);
        db.unlockNextGameItem(gameWorld);
        db.close();
        appAlertDialgeChangeSuccess(popConfirm,getResources().getString(R.string.info_stage_unlock));
        appEvent(R.string.event_buy_stage, gameWorld, 0);

        gameID++;
        goInit();
    }
    @Override
    public void onMenuNext() {
        // Only levels below CONFIG_LASTGAMEUNLOCK can move on; the next level's row is loaded to
        // read its lock status.
        if (gameID < FrameConfig.getConfigInt(this, "CONFIG_LASTGAMEUNLOCK")) {
            DatabaseHandler db = new DatabaseHandler(this);
            GameItem item = db.getGameItem(gameWorld, gameID + 1);
            db.close();
            // Lock status 0 means the next level must be bought: with enough coins popConfirm asks
            // for confirmation, otherwise an error shows, and either way the method returns
            // without moving.
            if (item.getStatusLock() == 0) {
                // 打开章节
                int cost = Integer.parseInt(FrameResource.getResourceString(this,R.string.default_coin_unlock_stage));
                if (appUserCoin >= cost) {
                    FrameLayout.LayoutParams layoutParams = FrameResource.getResourceFrameLayoutParams(this,R.string.id_page_play_pop_bg);
                    popConfirm = new SweetAlertDialog(this,6)
                            .setMenuLayoutParams(layoutParams)
                            .setTitleText(getString(R.string.info_stage_unlock_title))
                            .setContentText(String.format(getString(R.string.info_stage_unlock_confirm), appUserCoin, cost))
                            .setCancelText(getString(R.string.info_cancel))
                            .setConfirmText(getString(R.string.info_stage_unlock_button))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) { goUnlockNextStage();}
                            });
                    popConfirm.show();
                } else {
                    appAlertError(getString(R.string.info_stage_unlock_failure_title),
                            String.format(getString(R.string.info_stage_unlock_failure),cost));
                }
                return;
            }
            // The next level is already unlocked, so this moves straight to it.
            gameID ++;
            goInit();
        } else {
            appPlaySound(3);
            appAlertError(getResources().getString(R.string.error_no_next));
        }

    }
    @Override
    public void onMenuClear() { goClearAll(); }
    @Override
    public void onMenuShare() {
        // Same check as menu item 6: without the WX API an error sound and message show instead of
        // the share dialog.
        if (!isWXNeedShow()) {
            appPlaySound(3);
            appAlert(getResources().getString(R.string.info_wx_notinstall));
        } else {
            goShareToWX();
        }
    }
    @Override
    public void onMenuBack() {
        appError("onMenuBack");
        // Leaves through the superclass onBackPressed, as the back menu item does.
        super.onBackPressed();
    }
}
