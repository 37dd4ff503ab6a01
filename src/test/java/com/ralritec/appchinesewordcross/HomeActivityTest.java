/*
 * Robolectric tests that run HomeActivity, SelectActivity, MessageReceiver, ViewImageWeb and
 * AppResource in-process and check the intents they start, the FrameConfig values they write, and
 * the toasts and dialogs they show. Tests that need stored puzzles first run Loading through
 * install(), which returns once Loading has started its next screen. Tests that need the update
 * endpoint start a local GameServer and stop it in finally. All tests share state through
 * FrameConfig preferences, so each one sets the keys it depends on before acting.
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

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bodong.dianjinweb.DianJinPlatform;
import com.ralritec.appchinesewordcross.xgapi.MessageReceiver;
import com.ralritec.libActivity.ViewImageWeb;
import com.ralritec.libFKTZ.FrameConfig;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.GameServer;

/** The other version's home screen, its ads and offer wall, push coins, the web image view, page margins. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Application context used for FrameConfig reads and writes and for looking up expected
     * strings.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs Loading's full lifecycle and returns only after it starts its next activity, so its
     * startup work (stored puzzles, config, push token) is done before the caller reads any of it.
     */
    private static ActivityController<Loading> install() throws Exception {
        ActivityController<Loading> loading = Robolectric.buildActivity(Loading.class).setup();
        ShadowActivity s = shadowOf(loading.get());
        AppTest.waitFor(() -> s.getNextStartedActivity() != null);
        return loading;
    }

    /**
     * Pops the next started intent and returns its class name, or null when nothing was started;
     * each call consumes one intent, so it must be called once per click.
     */
    private static String started(ShadowActivity s) {
        Intent i = s.getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void buttonsAndMenuOpenTheirScreensAndMenu4ChecksForPuzzles() throws Exception {
        install();
        GameServer server = AppTest.startServer();
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
            AppTest.waitFor(() -> !home.appCheckGameUpdating);
            assertNotNull(((ImageView) ((ViewGroup) home.findViewById(R.id.ui_page_top)).getChildAt(0)).getDrawable());
            assertTrue(home.findViewById(R.id.ui_button_play).isShown());
            ShadowActivity s = shadowOf(home);
            // Each row pairs a button's resource id with its numeric id 1000+n, and opens is
            // indexed by pair[1]-1000. For example, {ui_button_continue, 1001} maps to index 1,
            // which is null: with no last game saved, continue starts nothing and hides uiWaiting.
            int[][] pairs = {{R.id.ui_button_play, 1000}, {R.id.ui_button_continue, 1001}, {R.id.ui_button_help, 1002}};
            String[] opens = {LevelActivity.class.getName(), null, HelpActivity.class.getName()};
            for (int[] pair : pairs) {
                // Both ids of a row are clicked, so the same expectation is checked whether the
                // button is found by resource id or by numeric id.
                for (int id : pair) {
                    home.findViewById(id).performClick();
                    assertEquals(opens[pair[1] - 1000], started(s));
                    if (opens[pair[1] - 1000] == null) assertEquals(View.GONE, home.uiWaiting.getVisibility());
                }
            }
            // With a last game id saved, continue now opens PlayActivity and passes that id as the
            // "id" extra; pairs[1] again covers both of continue's ids.
            FrameConfig.setConfig(app, "CONFIG_LASTGAMEID", 5);
            for (int id : pairs[1]) {
                home.findViewById(id).performClick();
                Intent play = s.getNextStartedActivity();
                assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
                assertEquals(5, play.getIntExtra("id", 0));
            }
            // Clearing toasts first means the latest toast can only come from this update.
            ShadowToast.reset();
            // Numeric id 1003 is the fourth menu button; its click sets appCheckGameUpdating at
            // once, and the update then runs against the local server until it ends with the
            // success toast.
            home.findViewById(1003).performClick();
            assertTrue(home.appCheckGameUpdating);
            AppTest.waitFor(() -> !home.appCheckGameUpdating);
            assertEquals(app.getString(R.string.info_update_ok), ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }

    @Test
    public void shopAddsCoinsCoinOpensWallAndWallRewardIsAdded() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        int coins = FrameConfig.getConfigInt(app, "GAME_COIN");
        // The shop button adds exactly 100 coins, and its toast shows the amount through the
        // info_coinadded format.
        home.findViewById(R.id.ui_button_shop).performClick();
        assertEquals(coins + 100, FrameConfig.getConfigInt(app, "GAME_COIN"));
        assertEquals(String.format(app.getString(R.string.info_coinadded), 100), ShadowToast.getTextOfLatestToast());
        // The coin button records CONFIG_AD_PROMPT as true. The 30 from DianJinPlatform.activate
        // then reaches both the stored GAME_COIN and the live appUserCoin field, giving coins +
        // 100 + 30.
        home.findViewById(R.id.ui_button_coin).performClick();
        assertTrue(FrameConfig.getConfigBoolean(app, "CONFIG_AD_PROMPT"));
        DianJinPlatform.activate(30);
        assertEquals(coins + 130, FrameConfig.getConfigInt(app, "GAME_COIN"));
        assertEquals(coins + 130, home.appUserCoin);
    }

    @Test
    public void coinPromptOnThirdOfEveryFiveResumesUntilAccepted() {
        // setup() counts as resume 1, so the first pause/resume below is resume 2 (no prompt) and
        // the second is resume 3, where the prompt appears.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        c.pause().resume();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        c.pause().resume();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(first.isShowing());
        // Declining closes the dialog without setting CONFIG_AD_PROMPT, so the prompt keeps coming
        // back. The looper is idled so the dismissal actually runs.
        first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isShowing());
        // Resumes 4 to 7 show nothing new; the next one, resume 8, is the third of the second
        // group of five and shows a fresh dialog.
        for (int i = 4; i <= 7; i++) c.pause().resume();
        assertSame(first, ShadowAlertDialog.getLatestAlertDialog());
        c.pause().resume();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(first, second);
        // Accepting sets CONFIG_AD_PROMPT. Resumes 10 to 19 include 13 and 18, which would
        // otherwise prompt, yet the latest dialog stays the same.
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FrameConfig.getConfigBoolean(app, "CONFIG_AD_PROMPT"));
        for (int i = 10; i <= 19; i++) c.pause().resume();
        assertSame(second, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void popupAdOnSecondResumeOfSelectAndEveryFifthAfter() {
        ActivityController<SelectActivity> c = Robolectric.buildActivity(SelectActivity.class).setup();
        for (int resume = 1; resume <= 12; resume++) {
            if (resume > 1) c.pause().resume();
            // The expected count (resume + 3) / 5 gives 0 for resume 1, 1 for resumes 2 to 6, 2
            // from resume 7 and 3 at resume 12, so an ad shows on resumes 2, 7 and 12.
            assertEquals((resume + 3) / 5, ShadowDialog.getShownDialogs().size());
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pushTokenStoredAtStartAndClickedCoinsAdded() throws Exception {
        // Running Loading first is what copies the XGPush token into FC_PUSH_TOKEN.
        install();
        assertEquals(app.getSharedPreferences("XGPush", 0).getString("token", null), FrameConfig.getConfigString(app, "FC_PUSH_TOKEN"));
        FrameConfig.setConfig(app, "GAME_COIN", 120);
        ShadowToast.reset();
        // Only the first push (actionType 0 with a coin field) pays out, raising 120 to 150.
        // Action type 2, a gift field and unparsable JSON each leave the coins unchanged.
        String[][] pushes = {{"0", "{\"coin\":30}"}, {"2", "{\"coin\":30}"}, {"0", "{\"gift\":30}"}, {"0", "{coin"}};
        for (String[] p : pushes) {
            new MessageReceiver().onReceive(app, new Intent("com.tencent.android.tpush.action.FEEDBACK")
                    .putExtra("type", "click").putExtra("actionType", Long.parseLong(p[0])).putExtra("customContent", p[1]));
            assertEquals(150, FrameConfig.getConfigInt(app, "GAME_COIN"));
            // The toast count stays at 1 after every push, which shows that the rejected pushes
            // also show no toast.
            assertEquals(1, ShadowToast.shownToastCount());
        }
        assertEquals("奖励推送金币 30 枚", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void webImageReplacesPlaceholderWithRoundedCorners() throws Exception {
        // Builds a 40x40 opaque red PNG; the HttpServer binds to port 0, so the system picks a
        // free port, and the server answers every path with that PNG.
        BufferedImage red = new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 40; x++) for (int y = 0; y < 40; y++) red.setRGB(x, y, 0xFFFF0000);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(red, "png", png);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            ex.sendResponseHeaders(200, png.size());
            ex.getResponseBody().write(png.toByteArray());
            ex.close();
        });
        http.start();
        try {
            String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/a.png";
            // Three 20x20 views, all with ic_launcher as placeholder: one with corner radius 8,
            // one without a radius, and one with a relative URL that has no host.
            ViewImageWeb[] views = {new ViewImageWeb(app, 20, 20, url, R.drawable.ic_launcher, 8f),
                    new ViewImageWeb(app, 20, 20, url, R.drawable.ic_launcher), new ViewImageWeb(app, 20, 20, "a.png", R.drawable.ic_launcher)};
            ImageView[] shown = new ImageView[3];
            for (int i = 0; i < 3; i++) {
                // The image is the first child of each view's first child group; before any load
                // finishes, every view shows the placeholder resource.
                shown[i] = (ImageView) ((ViewGroup) views[i].getChildAt(0)).getChildAt(0);
                assertEquals(R.drawable.ic_launcher, shadowOf(shown[i].getDrawable()).getCreatedFromResId());
            }
            ImageView[] now = new ImageView[3];
            // Waits until the first two views hold a different ImageView instance, re-reading all
            // three on every poll; the third view is not waited for.
            AppTest.waitFor(() -> {
                for (int i = 0; i < 3; i++) now[i] = (ImageView) ((ViewGroup) views[i].getChildAt(0)).getChildAt(0);
                return now[0] != shown[0] && now[1] != shown[1];
            });
            Bitmap round = ((BitmapDrawable) now[0].getDrawable()).getBitmap();
            Bitmap square = ((BitmapDrawable) now[1].getDrawable()).getBitmap();
            // The rounded bitmap's corner pixels (0,0) and (19,19) are fully transparent, so their
            // alphas sum to 0, while its centre is red. The square bitmap keeps a red corner.
            assertEquals(0, Color.alpha(round.getPixel(0, 0)) + Color.alpha(round.getPixel(19, 19)));
            assertEquals(Color.RED, round.getPixel(10, 10));
            assertEquals(Color.RED, square.getPixel(0, 0));
            // The view with the hostless URL keeps its original placeholder ImageView.
            assertSame(shown[2], now[2]);
        } finally {
            http.stop(0);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void pageMarginsScaleWithScreenWidth() {
        LinearLayout.LayoutParams page = AppResource.getResourceLayoutParams(app, R.string.id_ui_page);
        assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, page.width);
        assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, page.height);
        assertEquals(81, page.topMargin);
        assertEquals(168, page.bottomMargin);
        assertEquals(0, page.leftMargin + page.rightMargin);
        // The r_bg_app entry yields a fixed width of 50 with no vertical margins, unlike the page
        // entry.
        LinearLayout.LayoutParams other = AppResource.getResourceLayoutParams(app, R.string.r_bg_app);
        assertEquals(50, other.width);
        assertEquals(0, other.topMargin + other.bottomMargin);
    }
}
