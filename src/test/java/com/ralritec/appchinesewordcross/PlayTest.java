/*
 * Drives the play screen under Robolectric. Each test opens Play or PlayActivity for a game id,
 * taps grid cells and keyboard keys, and picks menu items and dialog buttons. It then checks cell
 * texts, prompts, toasts, dialogs and what DatabaseHandler and FrameConfig have stored. Helpers
 * read the expected answers from the same GameItem the screen shows, so the tests do not depend on
 * one puzzle. Every acting helper ends with idle(), so work posted to the main looper has run
 * before an assertion reads the result.
 */
package com.ralritec.appchinesewordcross;

import static android.R.id.button1;
import static android.R.id.button2;
import static android.R.id.message;
import static android.R.id.title;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ralritec.libFKTZ.AppPlayActivity;
import com.ralritec.libFKTZ.DatabaseHandler;
import com.ralritec.libFKTZ.FrameConfig;
import com.ralritec.libFKTZ.FrameResource;
import com.ralritec.libFKTZ.GameItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** The play screen (Play, PlayActivity): grid and keyboard, word check, score, finish, options menu, answer, share. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Builds and sets up the Loading screen, then waits until it starts another activity, so every
     * test begins after that startup has run.
     */
    @Before
    public void install() throws Exception {
        ShadowActivity loading = shadowOf(Robolectric.buildActivity(Loading.class).setup().get());
        AppTest.waitFor(() -> loading.getNextStartedActivity() != null);
    }

    /**
     * Passes the game id as the "id" extra, runs the activity through setup (create, start,
     * resume) and idles the looper so whatever the screen posts while opening has run.
     */
    private <T extends AppPlayActivity> ActivityController<T> start(Class<T> c, int id) {
        ActivityController<T> a = Robolectric.buildActivity(c, new Intent(app, c).putExtra("id", id)).setup();
        idle();
        return a;
    }

    private Play open(int id) { return start(Play.class, id).get(); }

    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * Builds a new DatabaseHandler on each call, so each call reads the item again and sees what
     * the screen has stored since, such as a score or open status.
     */
    private GameItem item(int id) { return new DatabaseHandler(app).getGameItem(id); }

    private static int size(GameItem it) { return it.getLines() * it.getLines(); }

    private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /**
     * Each cell view has the id 2000 plus its index, so cell 5 is the view with id 2005.
     */
    private static String cell(Activity a, int i) { return text(a, 2000 + i); }

    /**
     * The puzzle GridView is the first child of GamePlayAreaBox, and its column count equals the
     * item's lines.
     */
    private static GridView grid(Activity a) { return (GridView) ((ViewGroup) a.findViewById(R.id.GamePlayAreaBox)).getChildAt(0); }

    /**
     * A short press goes through performItemClick. A long press calls the grid's long-click
     * listener directly, passing the cell index as both position and id.
     */
    private static void tap(Activity a, int i, boolean longPress) {
        if (longPress) grid(a).getOnItemLongClickListener().onItemLongClick(grid(a), a.findViewById(2000 + i), i, i);
        else grid(a).performItemClick(a.findViewById(2000 + i), i, i);
        idle();
    }

    private static void tap(Activity a, int i) { tap(a, i, false); }

    /**
     * Gathers the keys of the three keyboard rows in row order. The keyboard test expects the
     * game_play_letter labels followed by one "+" key.
     */
    private static List<TextView> keys(Activity a) {
        List<TextView> keys = new ArrayList<>();
        for (int line : new int[] {R.id.GamePlayLetterLine1, R.id.GamePlayLetterLine2, R.id.GamePlayLetterLine3}) {
            ViewGroup g = a.findViewById(line);
            for (int k = 0; k < g.getChildCount(); k++) keys.add((TextView) g.getChildAt(k));
        }
        return keys;
    }

    /**
     * Clicks every key whose label equals the letter. A letter with no key does nothing, and a
     * label present twice is clicked twice.
     */
    private static void key(Activity a, String letter) {
        for (TextView b : keys(a)) if (b.getText().toString().equals(letter)) b.performClick();
        idle();
    }

    private static String right(GameItem it, int i) { return it.getLetterOnIndex(i).substring(0, 1); }

    /**
     * Counts up from A to the first letter that the cell's getLetterOnIndex string lacks. For a
     * string holding A and B but not C, this gives C.
     */
    private static String wrong(GameItem it, int i) {
        for (char c = 'A'; ; c++) if (!it.getLetterOnIndex(i).contains("" + c)) return "" + c;
    }

    /**
     * Lists in index order every cell sharing cell i's across tag (x true) or down tag, including
     * cell i itself. A negative tag means cell i has no such word, and the list is empty.
     */
    private static List<Integer> word(GameItem it, int i, boolean x) {
        List<Integer> w = new ArrayList<>();
        int tag = x ? it.getAnswerTagX(i) : it.getAnswerTagY(i);
        for (int k = 0; tag >= 0 && k < size(it); k++) if ((x ? it.getAnswerTagX(k) : it.getAnswerTagY(k)) == tag) w.add(k);
        return w;
    }

    private static String chars(GameItem it, List<Integer> w) {
        return w.stream().map(it::getAnswerOnIndex).collect(Collectors.joining());
    }

    private static void fill(Activity a, GameItem it, List<Integer> cells) {
        for (int i : cells) {
            tap(a, i);
            key(a, right(it, i));
        }
    }

    private static List<Integer> letterCells(GameItem it) {
        List<Integer> cells = new ArrayList<>();
        // Letter cells are those whose answer tag is 1; only these count toward the score.
        for (int i = 0; i < size(it); i++) if (it.getAnswerTag()[i] == 1) cells.add(i);
        return cells;
    }

    /**
     * Maps the share of letter cells that show their answer onto 0 to 5, multiplying before the
     * integer division. For example, 7 right of 20 gives 35 / 20 = 1, and all 20 give 5.
     */
    private static int score(Activity a, GameItem it) {
        List<Integer> cells = letterCells(it);
        return (int) cells.stream().filter(i -> cell(a, i).equals(it.getAnswerOnIndex(i))).count() * 5 / cells.size();
    }

    /**
     * Walks cell indexes from 0 and fills the across word of each cell that has one, until the
     * computed score reaches 1. The returned score may be above 1 if the last word filled brings
     * many cells.
     */
    private static int solveToScore(Activity a, GameItem it) {
        for (int i = 0; score(a, it) < 1; i++) if (it.getAnswerTagX(i) >= 0) fill(a, it, word(it, i, true));
        return score(a, it);
    }

    /**
     * Returns the lowest index in an across word, which is the first cell of the first across
     * word.
     */
    private static int firstAcross(GameItem it) {
        for (int i = 0; ; i++) if (it.getAnswerTagX(i) >= 0) return i;
    }

    private static void menu(Activity a, int id) {
        shadowOf(a).clickMenuItem(id);
        idle();
    }

    /**
     * Reads a view of the most recently created dialog by one of the imported android.R.id ids:
     * title, message, button1 or button2.
     */
    private static String dialogText(int id) { return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString(); }

    private static void press(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
    }

    private String str(int id) { return app.getString(id); }

    private int conf(String key) { return FrameConfig.getConfigInt(app, key); }

    private int coins(int tag) { return Integer.parseInt(FrameResource.getResourceString(app, tag)); }

    /**
     * Runs the same checks on Play with game 1 and PlayActivity with game 2. Selecting the first
     * across cell must show both prompts and highlight the word. Each key fills the next cell of
     * the word. After the last key, the whole word shows its answer characters, which may differ
     * from the typed letters, so the last cell is checked only afterwards.
     */
    @Test
    public void gridKeyboardSelectionAndWord() {
        for (Class<? extends AppPlayActivity> c : Arrays.asList(Play.class, PlayActivity.class)) {
            int id = c == Play.class ? 1 : 2;
            AppPlayActivity a = start(c, id).get();
            GameItem it = item(id);
            List<String> labels = new ArrayList<>(Arrays.asList(app.getResources().getStringArray(R.array.game_play_letter)));
            labels.add("+");
            for (TextView b : keys(a)) assertEquals(labels.remove(0), b.getText().toString());
            assertTrue(labels.isEmpty());
            for (int i = 0; i < size(it); i++) assertEquals("", cell(a, i));

            int first = firstAcross(it);
            List<Integer> w = word(it, first, true);
            tap(a, first);
            assertTrue(text(a, R.id.GamePlayPromptText).contains(it.getPromptXOnIndex(it.getAnswerTagX(first))));
            assertTrue(text(a, R.id.GamePlayPromptText).contains(it.getPromptYOnIndex(it.getAnswerTagY(first))));
            for (int i : w) assertEquals(app.getColor(R.color.app_answer_text_hl), ((TextView) a.findViewById(2000 + i)).getCurrentTextColor());
            for (int k = 0; k < w.size(); k++) {
                key(a, right(it, w.get(k)));
                if (k < w.size() - 1) assertEquals(right(it, w.get(k)), cell(a, w.get(k)));
            }
            for (int i : w) assertEquals(it.getAnswerOnIndex(i), cell(a, i));
        }
    }

    /**
     * Solves across words until the score is at least 1. The score must be stored in the item and
     * in FC_LEVEL_SCORE0, and the matching toast must appear; index 0 of the array is never
     * reached. A wrong letter is then typed into the first empty letter cell, and the whole grid
     * must come back the same after destroy and reopen.
     */
    @Test
    public void scoreIsStoredAndLettersSurvive() {
        ActivityController<Play> c = start(Play.class, 1);
        GameItem it = item(1);
        int s = solveToScore(c.get(), it);
        assertEquals(s, item(1).getScore());
        assertEquals(s, conf("FC_LEVEL_SCORE0"));
        assertEquals(str(new int[] {0, R.string.play_prompt_score_1, R.string.play_prompt_score_2,
                R.string.play_prompt_score_3, R.string.play_prompt_score_4}[s]), ShadowToast.getTextOfLatestToast());
        int i = 0;
        while (!cell(c.get(), i).isEmpty() || it.getAnswerTag()[i] == 0) i++;
        tap(c.get(), i);
        key(c.get(), wrong(it, i));
        List<String> before = new ArrayList<>();
        for (int k = 0; k < size(it); k++) before.add(cell(c.get(), k));
        assertEquals(wrong(it, i), before.get(i));
        c.pause().stop().destroy();
        Play again = open(1);
        for (int k = 0; k < size(it); k++) assertEquals(before.get(k), cell(again, k));
    }

    /**
     * Finishing game 1 pays the finish reward, which makes the balance equal to one payout. The
     * dialog's second button loads game 2 in the same activity, stores it as the last game and
     * shows its empty grid. Finishing game 20 doubles the balance. At game 20, and at 25 once
     * v_game_lastid_server is 25, the second button is hidden, and the first button finishes the
     * activity.
     */
    @Test
    public void finishPaysCoinsAndOffersBackOrNext() {
        Play a = open(1);
        fill(a, item(1), letterCells(item(1)));
        int coin = coins(R.string.default_coin_finishitem);
        assertEquals(coin, conf("GAME_COIN"));
        assertEquals(str(R.string.info_play_finish_title), dialogText(title));
        press(button2);
        assertEquals(2, a.game_id);
        assertEquals(2, conf("CONFIG_LASTGAMEID"));
        assertEquals(item(2).getLines(), grid(a).getNumColumns());
        for (int i : letterCells(item(2))) assertEquals("", cell(a, i));

        Play last = open(20);
        fill(last, item(20), letterCells(item(20)));
        assertEquals(2 * coin, conf("GAME_COIN"));
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(button2).getVisibility());
        press(button1);
        assertTrue(last.isFinishing());

        FrameConfig.setConfig(app, R.string.v_game_lastid_server, 25);
        Play serverLast = open(25);
        fill(serverLast, item(25), letterCells(item(25)));
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(button2).getVisibility());
    }

    /**
     * On a RoboMenu, items 1 to 5 carry their labels, and item 6 is absent while WeChat is not
     * installed. Item 5 clears only after confirmation, both on screen and for a freshly opened
     * game 2. Item 3 finishes the activity.
     */
    @Test
    public void optionsMenu() {
        Play a = open(2);
        RoboMenu menu = new RoboMenu(a);
        a.onPrepareOptionsMenu(menu);
        int[] labels = {R.string.label_play_menu_1, R.string.label_play_menu_2, R.string.label_play_menu_3,
                R.string.label_play_menu_42, R.string.label_play_menu_5};
        for (int i = 0; i < labels.length; i++) assertEquals(str(labels[i]), menu.findItem(i + 1).getTitle());
        assertNull(menu.findItem(6));
        keys(a).get(26).performClick();
        assertNotNull(shadowOf(a).getOptionsMenu().findItem(5));

        menu(a, 1);
        assertEquals(1, a.game_id);
        menu(a, 2);
        assertEquals(2, a.game_id);
        int i = letterCells(item(2)).get(0);
        tap(a, i);
        key(a, wrong(item(2), i));
        menu(a, 5);
        assertEquals(str(R.string.info_play_clear_prompt), dialogText(message));
        press(button1);
        assertEquals("", cell(a, i));
        assertEquals("", cell(open(2), i));
        menu(a, 3);
        assertTrue(a.isFinishing());
    }

    /**
     * The accelerometer is added before start so the screen can find it. Cell i is the last letter
     * cell in both an across and a down word, and its answer text is the across word, a newline,
     * then the down word. Without coins, a long press shows the failure message with the price.
     * With price + 3 coins, buying leaves 3. Once the score reaches 1, the item is open and a long
     * press toasts both words.
     */
    @Test
    public void answerIsBoughtThenShown() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accel);
        ActivityController<Play> c = start(Play.class, 1);
        Play a = c.get();
        GameItem it = item(1);
        int i = firstAcross(it);
        for (int k : letterCells(it)) if (it.getAnswerTagX(k) >= 0 && it.getAnswerTagY(k) >= 0) i = k;
        String words = chars(it, word(it, i, true)) + "\n" + chars(it, word(it, i, false));
        int price = coins(R.string.default_coin_openanswer);

        tap(a, i, true);
        assertEquals(String.format(str(R.string.info_play_answerbuyfilure), price), dialogText(message));
        FrameConfig.setConfig(app, "GAME_COIN", price + 3);
        c.pause().resume();
        menu(a, 4);
        assertEquals(str(R.string.info_play_answerbuy_title), dialogText(title));
        press(button1);
        assertEquals(3, conf("GAME_COIN"));
        menu(a, 4);
        assertEquals(str(R.string.info_play_answerneedselect), dialogText(title));
        solveToScore(a, it);
        assertEquals(1, item(1).getStatusOpen());
        tap(a, i, true);
        assertEquals(words, ShadowToast.getTextOfLatestToast());

        // For each CONFIG_ANSWER setting, two readings 100 ms apart jump from 0 to 30 on every
        // axis. Only with the setting on does this shake toast the words.
        for (boolean on : new boolean[] {true, false}) {
            FrameConfig.setConfig(app, "CONFIG_ANSWER", on);
            c.pause().resume();
            ShadowToast.reset();
            tap(a, i);
            for (float v : new float[] {0, 30}) {
                Thread.sleep(100);
                shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                        .setSensor(accel).setValues(new float[] {v, v, v}).setTimestamp(System.nanoTime()).build());
            }
            idle();
            assertEquals(on ? words : null, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void shareToWeChat() {
        open(1).onOptionsItemSelected(new RoboMenuItem(6));
        assertEquals(str(R.string.info_wx_notinstall), ShadowToast.getTextOfLatestToast());

        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wx);
        Play a = open(1);
        RoboMenu menu = new RoboMenu(a);
        a.onPrepareOptionsMenu(menu);
        assertEquals(str(R.string.label_play_menu_6), menu.findItem(6).getTitle());
        menu(a, 6);
        assertEquals(str(R.string.help_wxshare_title), dialogText(title));
        press(button1);
        Intent link = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, link.getAction());
        assertEquals("com.tencent.mm", link.getPackage());
        assertEquals(1, link.getIntExtra("wx_scene", -1));
        assertEquals(str(R.string.wx_title), link.getStringExtra("wx_title"));
        assertEquals("http://" + str(R.string.wx_url), link.getStringExtra("wx_url"));

        tap(a, firstAcross(item(1)));
        menu(a, 6);
        press(button2);
        Intent help = shadowOf(a).getNextStartedActivity();
        assertEquals(0, help.getIntExtra("wx_scene", -1));
        assertTrue(help.getByteArrayExtra("wx_image").length > 0);
    }

    /**
     * A cell marked '@' in the answer, if any, takes no letter. If the word's last letter is typed
     * wrong, the cells keep the typed letters and the word does not complete. Correcting that
     * letter completes the word, and a wrong letter typed over a completed cell leaves its answer.
     */
    @Test
    public void wordCheck() {
        Play a = open(1);
        GameItem it = item(1);
        int blank = it.getAnswer().indexOf('@');
        if (blank >= 0) {
            tap(a, blank);
            key(a, "A");
            assertEquals(str(R.string.play_prompt_defalut), text(a, R.id.GamePlayPromptText));
            assertEquals("", cell(a, blank));
        }
        int first = firstAcross(it);
        List<Integer> w = word(it, first, true);
        int last = w.get(w.size() - 1);
        tap(a, first);
        for (int k : w) key(a, k == last ? wrong(it, k) : right(it, k));
        for (int k : w) assertEquals(k == last ? wrong(it, k) : right(it, k), cell(a, k));
        tap(a, last);
        key(a, right(it, last));
        for (int k : w) assertEquals(it.getAnswerOnIndex(k), cell(a, k));
        tap(a, first);
        key(a, wrong(it, first));
        assertEquals(it.getAnswerOnIndex(first), cell(a, first));
        for (int k : w) {
            List<Integer> down = word(it, k, false);
            // Finds a cell of the word that is also in a down word and fills the down word's other
            // cells. The shared cell is already solved, so the down word completes too. The remove
            // call returns false when the list is empty.
            if (down.remove(Integer.valueOf(k))) {
                fill(a, it, down);
                for (int d : down) assertEquals(it.getAnswerOnIndex(d), cell(a, d));
                break;
            }
        }
    }

    /**
     * The stored score tracks the computed one as cells are solved one at a time and reaches 5.
     * Clearing with item 5 keeps it at 5. Reopening after destroy shows no new dialog or toast.
     */
    @Test
    public void scoreFollowsSolvedCellsAndStays() {
        ActivityController<Play> c = start(Play.class, 1);
        GameItem it = item(1);
        for (int i : letterCells(it)) {
            fill(c.get(), it, Arrays.asList(i));
            assertEquals(score(c.get(), it), item(1).getScore());
        }
        assertEquals(5, item(1).getScore());
        menu(c.get(), 5);
        press(button1);
        assertEquals(5, item(1).getScore());
        Dialog shown = ShadowDialog.getLatestDialog();
        ShadowToast.reset();
        c.pause().stop().destroy();
        open(1);
        assertSame(shown, ShadowDialog.getLatestDialog());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /**
     * Previous at game 1 and next at game 20 show error dialogs and stay put, until
     * CONFIG_LASTGAMEUNLOCK is set to 40. Moving from 19 to 20 drops the selection, so typing A
     * fills nothing.
     */
    @Test
    public void previousAndNextStopAtTheirLimits() {
        Play a = open(1);
        menu(a, 1);
        assertEquals(str(R.string.error_no_prev), dialogText(title));
        assertEquals(1, a.game_id);

        Play b = open(19);
        tap(b, firstAcross(item(19)));
        menu(b, 2);
        assertEquals(20, b.game_id);
        key(b, "A");
        for (int i = 0; i < size(item(20)); i++) assertEquals("", cell(b, i));
        menu(b, 2);
        assertEquals(str(R.string.error_no_next), dialogText(title));
        assertEquals(20, b.game_id);
        FrameConfig.setConfig(app, "CONFIG_LASTGAMEUNLOCK", 40);
        menu(b, 2);
        assertEquals(21, b.game_id);
        assertEquals(21, conf("CONFIG_LASTGAMEID"));
        assertEquals(item(21).getLines(), grid(b).getNumColumns());
    }
}
