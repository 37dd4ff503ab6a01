/*
 * Robolectric tests for LevelActivity, SelectActivity and LevelSelectActivity. They cover
 * unlocking by score, by a lower VIP score and by spending coins, marking puzzles as played or
 * finished, and opening Play with the chosen puzzle id. install() runs Loading and Home with the
 * server up, so 60 puzzles exist. score() then writes per-puzzle scores to the database and copies
 * the level total into FrameConfig, which the screens read when they are created or resumed. Level
 * buttons use ids 1000+n when unlocked and -1000-n when locked, and puzzle buttons use 1000+puzzle
 * id.
 */
package com.ralritec.appchinesewordcross;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralritec.libFKTZ.DatabaseHandler;
import com.ralritec.libFKTZ.FrameConfig;
import com.ralritec.libFKTZ.FrameResource;
import com.ralritec.libFKTZ.GameItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.GameServer;

/** The level list (unlock by score, VIP score and coins), a level's puzzle choice and LevelSelectActivity. */
@RunWith(RobolectricTestRunner.class)
public class LevelTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The server is stopped only after Home's update has ended, so all 60 puzzles are stored.
     */
    private Home install() throws Exception {
        GameServer server = AppTest.startServer();
        try {
            Activity loading = Robolectric.buildActivity(Loading.class).setup().get();
            Intent[] next = new Intent[1];
            AppTest.waitFor(() -> (next[0] = shadowOf(loading).getNextStartedActivity()) != null);
            Home home = Robolectric.buildActivity(Home.class, next[0]).setup().get();
            AppTest.waitFor(() -> !home.appCheckGameUpdating);
            return home;
        } finally {
            server.stop();
        }
    }

    /**
     * Spreads total over the level's 20 puzzles (ids level*20+1 to level*20+20), at most 5 each;
     * for example, 59 gives 5 to the first eleven (55), 4 to the twelfth and 0 to the rest. The
     * level's summed score is then copied into FC_LEVEL_SCORE<level>.
     */
    private void score(int level, int total) {
        DatabaseHandler db = new DatabaseHandler(app);
        for (int i = 0; i < 20; i++) {
            GameItem item = db.getGameItem(level * 20 + i + 1);
            item.setScore(Math.max(0, Math.min(5, total - 5 * i)));
            db.updateGameItemStatus(item);
        }
        FrameConfig.setConfig(app, "FC_LEVEL_SCORE" + level, db.getGameLevelbyID(level).getScore());
    }

    /**
     * Checks that the view's background was created from the resource that FrameResource resolves
     * for the tag.
     */
    private int bg(View v, int tag) {
        assertEquals(FrameResource.getResourceID(app, tag), shadowOf(v.getBackground()).getCreatedFromResId());
        return tag;
    }

    private ViewGroup levelButton(Activity a, int id) {
        return (ViewGroup) ((ViewGroup) a.findViewById(id)).getChildAt(0);
    }

    private Intent started(Activity a, Class<?> c) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    private String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void homePlayListsLevelsWithLockState() throws Exception {
        Home home = install();
        home.findViewById(1000).performClick();
        LevelActivity level = Robolectric.buildActivity(LevelActivity.class, started(home, LevelActivity.class)).setup().get();
        // Three level buttons: level 0 is open and shows "1", while levels 1 and 2 carry the lock
        // background under negative ids.
        assertEquals(3, level.uiPageCenter.getChildCount());
        bg(levelButton(level, 1000), R.string.r_ic_levelbutton);
        assertEquals("1", ((TextView) levelButton(level, 1000).getChildAt(0)).getText().toString());
        bg(levelButton(level, -1001), R.string.r_ic_levelbutton_lock);
        bg(levelButton(level, -1002), R.string.r_ic_levelbutton_lock);
        assertEquals(20, FrameConfig.getConfigInt(app, "CONFIG_LASTGAMEUNLOCK"));
        level.findViewById(1000).performClick();
        assertEquals(0, started(level, SelectActivity.class).getIntExtra("id", -1));
    }

    @Test
    public void scoreReachingUnlockScoreOpensNextLevel() throws Exception {
        install();
        // A score of 59 keeps level 1 locked; raising it to 60 unlocks level 1 on resume, with the
        // unlock dialog, status 1 in the database and in config, and LASTGAMEUNLOCK going from 20
        // to 40.
        score(0, 59);
        ActivityController<LevelActivity> c = Robolectric.buildActivity(LevelActivity.class).setup();
        LevelActivity level = c.get();
        Dialog before = ShadowDialog.getLatestDialog();
        assertNotNull(level.findViewById(-1001));
        assertEquals(2, levelButton(level, 1000).getChildCount());
        score(0, 60);
        c.pause().resume();
        assertNotSame(before, ShadowDialog.getLatestDialog());
        assertEquals(app.getString(R.string.info_level_unlockok), dialogText(android.R.id.title));
        assertEquals(1, new DatabaseHandler(app).getGameLevelbyID(1).getStatus());
        assertEquals(1, FrameConfig.getConfigInt(app, "FC_LEVEL_STATUS1"));
        assertEquals(40, FrameConfig.getConfigInt(app, "CONFIG_LASTGAMEUNLOCK"));
        bg(levelButton(level, 1001), R.string.r_ic_levelbutton);
        assertNotNull(level.findViewById(-1002));
        level.findViewById(1001).performClick();
        assertEquals(1, started(level, SelectActivity.class).getIntExtra("id", -1));
        // Scoring 60 on level 1 in the same way raises LASTGAMEUNLOCK to 60.
        score(1, 60);
        c.pause().resume();
        assertEquals(60, FrameConfig.getConfigInt(app, "CONFIG_LASTGAMEUNLOCK"));
    }

    @Test
    public void vipUnlocksAtVipScore() throws Exception {
        Home home = install();
        // After 99 is added with the true flag, a score of 40 still leaves level 1 locked. After
        // one more, 39 stays locked but 40 unlocks it on resume, below the 60 otherwise needed.
        home.appUserCoinAdd(99, "", true);
        score(0, 40);
        assertNotNull(Robolectric.buildActivity(LevelActivity.class).setup().get().findViewById(-1001));
        home.appUserCoinAdd(1, "", true);
        score(0, 39);
        ActivityController<LevelActivity> c = Robolectric.buildActivity(LevelActivity.class).setup();
        assertNotNull(c.get().findViewById(-1001));
        score(0, 40);
        c.pause().resume();
        assertNotNull(c.get().findViewById(1001));
        assertEquals(40, FrameConfig.getConfigInt(app, "CONFIG_LASTGAMEUNLOCK"));
    }

    @Test
    public void coinsUnlockNextLevelOrShowTooFew() throws Exception {
        Home home = install();
        int coins = FrameConfig.getConfigInt(app, "GAME_COIN");
        // Sets coins to 49, one short of the 50 the next level costs, so clicking a locked level
        // shows an error with the required 50 and changes nothing.
        home.appUserCoinAdd(49 - coins, "");
        ActivityController<LevelActivity> c = Robolectric.buildActivity(LevelActivity.class).setup();
        LevelActivity level = c.get();
        level.findViewById(-1002).performClick();
        assertEquals(app.getString(R.string.info_error), dialogText(android.R.id.title));
        assertEquals(String.format(app.getString(R.string.info_level_unlockfilure), 50), dialogText(android.R.id.message));
        assertNull(shadowOf(level).getNextStartedActivity());
        assertEquals(49, FrameConfig.getConfigInt(app, "GAME_COIN"));
        assertEquals(0, new DatabaseHandler(app).getGameLevelbyID(1).getStatus());

        // With 100 coins, confirming with button1 unlocks levels 1 and 2 in turn for 50 each,
        // leaving 50 and then 0, and raises LASTGAMEUNLOCK to 40 and then 60.
        home.appUserCoinAdd(51, "");
        c.pause().resume();
        for (int n = 1; n <= 2; n++) {
            level.findViewById(-1000 - n).performClick();
            ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
            assertEquals(100 - 50 * n, FrameConfig.getConfigInt(app, "GAME_COIN"));
            assertEquals(1, new DatabaseHandler(app).getGameLevelbyID(n).getStatus());
            assertEquals(1, FrameConfig.getConfigInt(app, "FC_LEVEL_STATUS" + n));
            assertNotNull(level.findViewById(1000 + n));
            assertEquals(20 + 20 * n, FrameConfig.getConfigInt(app, "CONFIG_LASTGAMEUNLOCK"));
        }
    }

    @Test
    public void selectShowsLevelPuzzlesAndOpensPlay() throws Exception {
        install();
        // A score of 10 finishes puzzles 21 and 22 (5 each); the title shows level number 2 for id
        // 1.
        score(1, 10);
        ActivityController<SelectActivity> c = Robolectric.buildActivity(SelectActivity.class, new Intent(app, SelectActivity.class).putExtra("id", 1)).setup();
        SelectActivity select = c.get();
        assertEquals("2", ((TextView) ((ViewGroup) select.uiPageCenterBox.getChildAt(0)).getChildAt(0)).getText().toString());
        bg(select.uiPageCenterBox, R.string.r_bg_selecttitle);
        // Finished puzzle 22 has the finish background, while puzzle 23 has the play background.
        bg(select.findViewById(1022), R.string.r_ic_itembutton_bg_finish);
        bg(select.findViewById(1023), R.string.r_ic_itembutton_bg_play);
        assertEquals("40", ((TextView) ((ViewGroup) ((ViewGroup) select.findViewById(1040)).getChildAt(0)).getChildAt(0)).getText().toString());
        select.findViewById(1040).performClick();
        assertEquals(40, started(select, PlayActivity.class).getIntExtra("id", -1));
        // A score of 100 fills all 20 puzzles, so on resume both the title and the last puzzle
        // switch to their finish backgrounds.
        score(1, 100);
        c.pause().resume();
        bg(select.uiPageCenterBox, R.string.r_bg_selecttitle_finish);
        bg(select.findViewById(1040), R.string.r_ic_itembutton_bg_finish);
    }

    @Test
    public void levelSelectGridOpensPlay() throws Exception {
        install();
        LevelSelectActivity select = Robolectric.buildActivity(LevelSelectActivity.class, new Intent(app, LevelSelectActivity.class).putExtra("id", 2)).setup().get();
        // For id 2 the grid has four rows, and the last row has five children; puzzle button 1047
        // opens Play with id 47.
        assertEquals(4, select.uiPageCenterBox.getChildCount());
        assertEquals(5, ((ViewGroup) select.uiPageCenterBox.getChildAt(3)).getChildCount());
        select.findViewById(1047).performClick();
        assertEquals(47, started(select, Play.class).getIntExtra("id", -1));
    }
}
