/*
 * Robolectric tests for Home: its menu, the new-puzzle update started by button 4 with its
 * progress and error dialogs, daily and ad coins, and when banner and interstitial ads show.
 * home() builds the screen in a fixed order: optionally run Loading, then run a hook that sets
 * config or network state, then create Home and wait for its startup update check to end. Tests
 * that need a background update to finish drive the main looper themselves, so posted UI work and
 * delayed dialog dismissals run while the update thread progresses.
 */
package com.ralritec.appchinesewordcross;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.ads.banner.BannerView;
import com.ralritec.libFKTZ.DatabaseHandler;
import com.ralritec.libFKTZ.FrameConfig;
import com.ralritec.libFKTZ.GameItem;
import com.ralritec.libFunction.SystemPublic;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import server.GameServer;

/** Home: the menu, the new-puzzle update (button 4, its dialog, errors), daily and ad coins, the ads. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the main looper, which tests run, idle or advance in time to let posted tasks and
     * delayed dismissals execute.
     */
    private final ShadowLooper main = shadowOf(Looper.getMainLooper());

    /**
     * When loaded is true, Loading runs first so puzzles and config exist. The before hook runs
     * after Loading but before Home's onCreate, so config it sets is seen at startup. The method
     * returns only once Home's update flag has cleared.
     */
    private ActivityController<Home> home(boolean loaded, Runnable before) throws Exception {
        if (loaded) {
            Loading l = Robolectric.buildActivity(Loading.class).setup().get();
            AppTest.waitFor(() -> shadowOf(l).getNextStartedActivity() != null);
        }
        before.run();
        ActivityController<Home> c = Robolectric.buildActivity(Home.class).setup();
        AppTest.waitFor(() -> !c.get().appCheckGameUpdating);
        return c;
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Formats a moment the given hours in the past with SystemPublic.time2String; for example,
     * ago(13) is 13 × 3,600,000 = 46,800,000 ms before now.
     */
    private String ago(double hours) {
        return SystemPublic.time2String(new Date(System.currentTimeMillis() - (long) (hours * 3600000)));
    }

    /**
     * Makes a connected network of the given type the active one, which is what isADNeedShow
     * checks when wifi-only ads are configured.
     */
    private void network(int type) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void menuOpensScreensAndShowsVip() throws Exception {
        // Without Loading, the VIP label is empty and play (id 1000) only toasts info_update and
        // starts an update instead of opening a screen.
        Home empty = home(false, () -> {}).get();
        assertEquals("", text(empty.uiHomeUserinfo));
        empty.findViewById(1000).performClick();
        assertEquals(app.getString(R.string.info_update), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(empty).getNextStartedActivity());
        assertTrue(empty.appCheckGameUpdating);

        // GAME_COIN_AD at 100 gives the VIP label. In Home the resource-id buttons are not shown;
        // the menu works through numeric ids 1000 upward.
        Home h = home(true, () -> FrameConfig.setConfig(app, "GAME_COIN_AD", 100)).get();
        assertEquals("VIP", text(h.uiHomeUserinfo));
        for (int id : new int[] {R.id.ui_button_play, R.id.ui_button_continue, R.id.ui_button_help, R.id.ui_button_shop, R.id.ui_button_coin}) assertFalse(h.findViewById(id).isShown());
        h.findViewById(1000).performClick();
        assertEquals(LevelActivity.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
        // With no last game saved, continue starts nothing and hides uiWaiting.
        h.findViewById(1001).performClick();
        assertNull(shadowOf(h).getNextStartedActivity());
        assertEquals(View.GONE, h.uiWaiting.getVisibility());
        FrameConfig.setConfig(app, "CONFIG_LASTGAMEID", 7);
        h.findViewById(1001).performClick();
        Intent play = shadowOf(h).getNextStartedActivity();
        assertEquals(Play.class.getName(), play.getComponent().getClassName());
        assertEquals(7, play.getIntExtra("id", 0));
        h.findViewById(1002).performClick();
        assertEquals(Help.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void button4FetchesNewPuzzlesAfterServerWasDown() throws Exception {
        Home h = home(true, () -> {}).get();
        DatabaseHandler db = new DatabaseHandler(app);
        assertEquals(40, db.getGameItemCount());
        assertNull(h.LoadingAlertDialog);
        // Scores 3 and 4 on puzzles 1 and 2 total 7; the update later writes this back as
        // FC_LEVEL_SCORE0, showing that it rebuilds level config from the database.
        for (int id = 1; id <= 2; id++) {
            GameItem item = db.getGameItem(id);
            item.setScore(id + 2);
            db.updateGameItemStatus(item);
        }
        // The server starts only after Home's own startup check, so that check found no server and
        // stored nothing new.
        GameServer server = AppTest.startServer();
        List<String> titles = new ArrayList<>();
        try {
            h.findViewById(1003).performClick();
            // Runs the main looper one task at a time, sleeping 2 ms when it is idle so the update
            // thread can progress, and records the dialog title after each step; the loop is
            // capped at 5000 steps.
            for (int i = 0; i < 5000 && h.appCheckGameUpdating; i++) {
                if (main.isIdle()) Thread.sleep(2);
                else main.runOneTask();
                if (h.LoadingAlertDialog != null) titles.add(text(h.LoadingAlertDialog.findViewById(android.R.id.title)));
            }
        } finally {
            server.stop();
        }
        String ok = app.getString(R.string.info_update_ok);
        assertEquals(app.getString(R.string.info_update), titles.get(0));
        // Progress titles run from ok + "(41/60)" to ok + "(60/60)", one per puzzle fetched on top
        // of the 40 already stored.
        assertTrue(titles.contains(ok + "(41/60)") && titles.contains(ok + "(60/60)"));
        assertEquals(ok, titles.get(titles.size() - 1));
        assertEquals(ok, ShadowToast.getTextOfLatestToast());
        assertEquals(60, db.getGameItemCount());
        assertNotNull(db.getGameItem(60));
        assertNull(db.getGameItem(61));
        // The first nav badge shows the new puzzle count.
        ViewGroup nav = (ViewGroup) ((ViewGroup) h.findViewById(R.id.ui_nav_title)).getChildAt(0);
        assertEquals("60", text(((ViewGroup) nav.getChildAt(0)).getChildAt(0)));
        assertEquals(1, FrameConfig.getConfigInt(app, "FC_LEVEL_STATUS0"));
        assertEquals(7, FrameConfig.getConfigInt(app, "FC_LEVEL_SCORE0"));
        Dialog d = h.LoadingAlertDialog;
        // Three seconds of looper time is enough for the final dialog to close and for the field
        // to be cleared.
        main.idleFor(Duration.ofSeconds(3));
        assertFalse(d.isShowing());
        assertNull(h.LoadingAlertDialog);
    }

    @Test
    public void badServerAnswerEndsUpdateWithError() throws Exception {
        // A puzzle without its fields; then one whose id skips 0-44, so the server's count is never reached.
        String gap = Files.readAllLines(new File("stubs/server/games.json").toPath()).get(1).replace("\"id\":\"0\"", "\"id\":\"45\"");
        // The second answer wraps gap without its last character, so the JSON array holds that one
        // puzzle.
        String[] answers = {"[{\"id\": \"40\"}]", "[" + gap.substring(0, gap.length() - 1) + "]"};
        for (int k = 0; k < answers.length; k++) {
            File data = File.createTempFile("games", ".json");
            Files.write(data.toPath(), answers[k].getBytes());
            // Home is built with home(false), so the database starts empty and its startup check
            // runs against this fixed-port server; answer k leaves exactly k puzzles stored before
            // the update fails.
            GameServer server = GameServer.start(18093, data);
            Home h;
            try {
                h = home(false, () -> {}).get();
            } finally {
                server.stop();
            }
            assertEquals(k, new DatabaseHandler(app).getGameItemCount());
            assertEquals(app.getString(R.string.info_update_error), text(h.LoadingAlertDialog.findViewById(android.R.id.message)));
            Dialog d = h.LoadingAlertDialog;
            // A second update fails (server down) before the first error's dialog is dismissed.
            h.findViewById(1003).performClick();
            AppTest.waitFor(() -> !h.appCheckGameUpdating);
            // Alternates real sleeps with 500 ms of looper time, 5 s in total, so both the failing
            // second update and the delayed dismissal of the error dialog finish.
            for (int i = 0; i < 10; i++) {
                Thread.sleep(50);
                main.idleFor(Duration.ofMillis(500));
            }
            assertFalse(d.isShowing());
            assertNull(h.LoadingAlertDialog);
            assertFalse(h.appCheckGameUpdating);
        }
    }

    @Test
    public void dailyCoinsOnStartAndAdClickOnceIn12Hours() throws Exception {
        // On a fresh start the daily reward adds 5 coins and stores 6 as the next day's amount. A
        // resume in the same period adds nothing.
        ActivityController<Home> c = home(true, () -> FrameConfig.setConfig(app, "GAME_COIN_AD", 90));
        assertEquals(5, FrameConfig.getConfigInt(app, "GAME_COIN"));
        assertEquals(6, FrameConfig.getConfigInt(app, "FC_COIN_EVERYDAY_UPDATECOIN"));
        c.pause().resume();
        assertEquals(5, FrameConfig.getConfigInt(app, "GAME_COIN"));
        // The interstitial's ad view is the first child of the dialog's content frame.
        View ad = ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ad.performClick();
        ad.performClick();
        // Two clicks on the ad add 10 coins only once, taking coins from 5 to 15 and GAME_COIN_AD
        // from 90 to 100, which makes the user VIP.
        assertEquals(15, FrameConfig.getConfigInt(app, "GAME_COIN"));
        assertEquals(100, FrameConfig.getConfigInt(app, "GAME_COIN_AD"));
        assertTrue(c.get().appIsVip);
    }

    @Test
    public void dailyStreakWithin36HoursUpTo50ElseRestarts() throws Exception {
        ActivityController<Home> c = home(true, () -> {});
        // Each case is {hours since last reward, stored next amount, expected coins added,
        // expected next amount}. 13 h pays 7 and stores 8. 35 h pays 50 and stays at the cap of
        // 50. 37 h, past 36, restarts at 5 and stores 6. 11 h pays nothing and leaves 9 stored.
        int[][] cases = {{13, 7, 7, 8}, {35, 50, 50, 50}, {37, 30, 5, 6}, {11, 9, 0, 9}};
        for (int[] k : cases) {
            FrameConfig.setConfig(app, "FC_COIN_EVERYDAY_UPDATETIME", ago(k[0]));
            FrameConfig.setConfig(app, "FC_COIN_EVERYDAY_UPDATECOIN", k[1]);
            int coins = FrameConfig.getConfigInt(app, "GAME_COIN");
            c.pause().resume();
            assertEquals(coins + k[2], FrameConfig.getConfigInt(app, "GAME_COIN"));
            assertEquals(k[3], FrameConfig.getConfigInt(app, "FC_COIN_EVERYDAY_UPDATECOIN"));
            // Only the first case checks the toast, formatted with 3 and 7.
            if (k == cases[0]) assertEquals(String.format(app.getString(R.string.info_everydaycoinadded), 3, 7), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void adsBannerAndInterstitialEverySecondResume() throws Exception {
        ActivityController<Home> c = home(true, () -> {});
        ViewGroup bar = c.get().findViewById(R.id.ui_home_ad_bar);
        // The ad bar holds a BannerView whose first child reads "AD"; an interstitial is already
        // showing from the setup resume.
        assertTrue(bar.getChildAt(0) instanceof BannerView);
        assertEquals("AD", text(((ViewGroup) bar.getChildAt(0)).getChildAt(0)));
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        // Dismissing the interstitial does not bring up a new one.
        first.dismiss();
        main.idle();
        assertSame(first, ShadowDialog.getLatestDialog());
        // The next resume shows a new interstitial, and the one after shows none, so interstitials
        // appear on every second resume.
        c.pause().resume();
        main.idle();
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        assertTrue(second.isShowing());
        c.pause().resume();
        main.idle();
        assertSame(second, ShadowDialog.getLatestDialog());
    }

    @Test
    public void noAdsOffWifiWhenWifiOnlyNorBeforePublishDate() throws Exception {
        // Mobile data plus CONFIG_ADWIFI means no banner and no interstitial at startup.
        network(ConnectivityManager.TYPE_MOBILE);
        ActivityController<Home> c = home(true, () -> FrameConfig.setConfig(app, "CONFIG_ADWIFI", true));
        Home h = c.get();
        assertFalse(h.isADNeedShow());
        assertEquals(0, ((ViewGroup) h.findViewById(R.id.ui_home_ad_bar)).getChildCount());
        assertNull(ShadowDialog.getLatestDialog());
        // Switching to wifi turns ads on immediately, and two more resumes bring up an
        // interstitial.
        network(ConnectivityManager.TYPE_WIFI);
        assertTrue(h.isADNeedShow());
        c.pause().resume().pause().resume();
        main.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A PUBLISH_DATE in the app metadata that lies in the future turns ads off again.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString("PUBLISH_DATE", "2999-1-1 0:00:00");
        assertFalse(h.isADNeedShow());
    }
}
