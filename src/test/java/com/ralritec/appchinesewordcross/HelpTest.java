/*
 * Robolectric tests that drive screens by clicks and check the effects on FrameConfig settings,
 * puzzle rows, dialogs, toasts and started intents. dialogText and badges read the newest dialog
 * and the nav bar. The repair test relies on the loading screen having filled the database first.
 */
package com.ralritec.appchinesewordcross;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralritec.appchinesewordcross.wxapi.WXEntryActivity;
import com.ralritec.libFKTZ.DatabaseHandler;
import com.ralritec.libFKTZ.FrameConfig;
import com.ralritec.libFKTZ.GameItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The help pages (switches, record repair, feedback, WeChat share), WeChat's callback screen, the shop pages. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {
    /**
     * Robolectric gives each test its own application, so settings written in one test do not
     * carry over to another.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Reads a text view of the most recent dialog; it throws when no dialog has been shown yet.
     */
    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /**
     * The nav bar's first child holds three items, each with a text view first; their texts come
     * back in on-screen order.
     */
    private static String[] badges(Activity a) {
        ViewGroup nav = (ViewGroup) ((ViewGroup) a.findViewById(R.id.ui_nav_title)).getChildAt(0);
        String[] b = new String[3];
        for (int i = 0; i < 3; i++) b[i] = ((TextView) ((ViewGroup) nav.getChildAt(i)).getChildAt(0)).getText().toString();
        return b;
    }

    @Test
    public void switchesShowStoredSettingsFlipThemAndSaySo() {
        String[] keys = {"CONFIG_SOUND", "CONFIG_MUSIC", "CONFIG_ANSWER", "CONFIG_ADWIFI"};
        int[] ids = {R.id.ui_button_sound, R.id.ui_button_music, R.id.ui_button_answer, R.id.ui_button_adwifi};
        // The answer switch reports with the shake messages.
        int[] on = {R.string.help_alert_sound_on, R.string.help_alert_music_on, R.string.help_alert_shake_on, R.string.help_alert_ad_on};
        int[] off = {R.string.help_alert_sound_off, R.string.help_alert_music_off, R.string.help_alert_shake_off, R.string.help_alert_ad_off};
        // Stored values alternate on, off, on, off, so both directions of a switch are checked.
        for (int i = 0; i < 4; i++) FrameConfig.setConfig(app, keys[i], i % 2 == 0);
        Help help = Robolectric.buildActivity(Help.class).setup().get();
        assertTrue(help.appIsSoundOpen);
        for (int i = 0; i < 4; i++) {
            boolean was = i % 2 == 0;
            View button = help.findViewById(ids[i]);
            assertEquals(was, button.isSelected());
            button.performClick();
            assertEquals(!was, button.isSelected());
            assertEquals(!was, FrameConfig.getConfigBoolean(app, keys[i]));
            // A switch that was on reports its off message as the title of the newest dialog, and
            // the other way round.
            assertEquals(app.getString(was ? off[i] : on[i]), dialogText(android.R.id.title));
        }
        // Sound was stored on and turned off in the loop; the flag follows it, and the sound
        // button turns it back on.
        assertFalse(help.appIsSoundOpen);
        help.uiButtonSound.performClick();
        assertTrue(help.appIsSoundOpen);
    }

    @Test
    public void helpActivityShowsSettingsAndUnlockedLevelInNavBar() {
        FrameConfig.setConfig(app, "CONFIG_ANSWER", true);
        FrameConfig.setConfig(app, "CONFIG_LASTGAMEUNLOCK", 40);
        FrameConfig.setConfig(app, "GAME_COIN", 7);
        FrameConfig.setConfig(app, R.string.v_game_lastid_server, 60);
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertTrue(help.uiButtonAnswer.isSelected());
        // Music was never stored, so it reads as off.
        assertFalse(help.uiButtonMusic.isSelected());
        // Badges in order: the v_game_lastid_server value, GAME_COIN and CONFIG_LASTGAMEUNLOCK.
        assertArrayEquals(new String[]{"60", "7", "40"}, badges(help));
    }

    @Test
    public void repairAsksFirstThenReopensLevelsFromScores() throws Exception {
        // Waits until the loading screen has started its next screen, so the puzzle rows read
        // below exist.
        ShadowActivity loading = shadowOf(Robolectric.buildActivity(Loading.class).setup().get());
        AppTest.waitFor(() -> loading.getNextStartedActivity() != null);
        DatabaseHandler db = new DatabaseHandler(app);
        // Twelve puzzles at 5 points give level 0 a score of 60; the level-1 checks below need
        // this to reach the unlock score in use.
        for (int i = 1; i <= 12; i++) {
            GameItem item = db.getGameItem(i);
            item.setScore(5);
            db.updateGameItemStatus(item);
        }
        Help help = Robolectric.buildActivity(Help.class).setup().get();
        help.findViewById(R.id.ui_button_fix).performClick();
        assertEquals(app.getString(R.string.info_help_fix), dialogText(android.R.id.message));
        // Before confirming, nothing is repaired: puzzle 21 is still locked and level 1's record
        // is closed.
        assertEquals(0, db.getGameItem(21).getStatusLock());
        assertEquals(0, FrameConfig.getConfigInt(app, "FC_LEVEL_STATUS1"));

        // The positive button runs the repair: level 0, open with 60 points, opens level 1,
        // unlocking ids 21-40 and writing its records.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertEquals(app.getString(R.string.info_help_fix_ok), dialogText(android.R.id.title));
        assertEquals(1, db.getGameItem(21).getStatusLock());
        assertEquals(1, FrameConfig.getConfigInt(app, "FC_LEVEL_STATUS1"));
        assertEquals(60, FrameConfig.getConfigInt(app, "FC_LEVEL_SCORE0"));
        db.close();
    }

    @Test
    public void feedbackOpensMailChooserWithFilledInContent() {
        // The stored push token must come back as the last value in the mail body.
        FrameConfig.setConfig(app, "FC_PUSH_TOKEN", "tok42");
        Help help = Robolectric.buildActivity(Help.class).setup().get();
        help.findViewById(R.id.ui_button_fb).performClick();
        Intent chooser = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.fb_email_select), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The mail itself travels inside the chooser as its EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{app.getString(R.string.fb_email_address)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(app.getString(R.string.fb_email_title), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(String.format(app.getString(R.string.fb_email_content), app.getString(R.string.app_name), "1.0.0", "local", "tok42"),
                mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareRowOnlyWithWeChatAndSharesToTimelineOrChat() {
        Help without = Robolectric.buildActivity(Help.class).setup().get();
        // No com.tencent.mm package is installed yet, so the share row is hidden.
        assertEquals(View.GONE, without.findViewById(R.id.ui_page_help_item_share).getVisibility());

        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // Registering the package with the shadow PackageManager makes the screen count WeChat as
        // installed.
        shadowOf(app.getPackageManager()).installPackage(wx);
        Help help = Robolectric.buildActivity(Help.class).setup().get();
        assertEquals(View.VISIBLE, help.findViewById(R.id.ui_page_help_item_share).getVisibility());
        int[] buttons = {android.R.id.button1, android.R.id.button2};
        // button1 must send wx_scene 1 and button2 wx_scene 0; each choice closes the dialog and
        // starts one send intent aimed at the WeChat package.
        for (int i = 0; i < 2; i++) {
            help.findViewById(R.id.ui_button_share).performClick();
            ShadowDialog.getLatestDialog().findViewById(buttons[i]).performClick();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            Intent sent = shadowOf(help).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals("com.tencent.mm", sent.getPackage());
            assertEquals(1 - i, sent.getIntExtra("wx_scene", -1));
        }
    }

    @Test
    public void weChatCallbackReportsTheAnswerAndCloses() {
        // Code 0 maps to ok, -2 to cancel and -4 to deny, while 3, which has no case of its own,
        // gets the unknown message.
        int[] codes = {0, -2, -4, 3};
        int[] said = {R.string.wx_status_ok, R.string.wx_status_cancel, R.string.wx_status_deny, R.string.wx_status_unknown};
        for (int i = 0; i < 4; i++) {
            Intent answer = new Intent(app, WXEntryActivity.class).putExtra("wx_errcode", codes[i]);
            WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
            assertEquals(app.getString(said[i]), ShadowToast.getTextOfLatestToast());
            assertTrue(entry.isFinishing());
        }
        // Cleared so that the null check below shows the request produced no toast.
        ShadowToast.reset();
        // An intent with wx_transaction instead of an error code must close the screen silently.
        Intent request = new Intent(app, WXEntryActivity.class).putExtra("wx_transaction", "t1");
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, request).setup().get().isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shopPagesShowNavBarWithLevelCoinsAndServerCount() {
        FrameConfig.setConfig(app, "GAME_COIN", 150);
        FrameConfig.setConfig(app, "CONFIG_LASTGAMEID", 7);
        FrameConfig.setConfig(app, "CONFIG_LASTGAMEUNLOCK", 40);
        FrameConfig.setConfig(app, R.string.v_game_lastid_server, 60);
        // Shop shows CONFIG_LASTGAMEID (7) as its third badge, while ShopActivity and CoinActivity
        // show CONFIG_LASTGAMEUNLOCK (40); the first two badges are the same on all three pages.
        assertArrayEquals(new String[]{"60", "150", "7"}, badges(Robolectric.buildActivity(Shop.class).setup().get()));
        assertArrayEquals(new String[]{"60", "150", "40"}, badges(Robolectric.buildActivity(ShopActivity.class).setup().get()));
        assertArrayEquals(new String[]{"60", "150", "40"}, badges(Robolectric.buildActivity(CoinActivity.class).setup().get()));
    }
}
