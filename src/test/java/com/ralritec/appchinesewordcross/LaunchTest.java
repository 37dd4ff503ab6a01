/*
 * Robolectric start-up tests. The first follows the path Android takes when launching the app,
 * with the local game server running: Loading stores the first 40 puzzles, starts Home and
 * finishes, and Home's update brings the count to 60. It then prints the menu and nav-bar text.
 * The second checks that the compiled R id constants of the app and its two libraries match the
 * ids in the loaded resource table.
 */
package com.ralritec.appchinesewordcross;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralritec.libFKTZ.DatabaseHandler;
import com.ralritec.libFKTZ.FrameConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import server.GameServer;

/**
 * The start: the launcher as Android opens it, on a fresh install, with the game server up. Prints
 * what Home shows (the README's start command runs this).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherStoresPuzzlesAndReachesHome() throws Exception {
        GameServer server = AppTest.startServer();
        try {
            android.content.Context app = RuntimeEnvironment.getApplication();
            // The package's launcher intent has to resolve to Loading, so the test starts from the
            // same entry point Android would use.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            assertEquals(Loading.class.getName(), launch.getComponent().getClassName());

            ActivityController<Loading> loading = Robolectric.buildActivity(Loading.class, launch).setup();
            ShadowActivity shadowLoading = shadowOf(loading.get());
            Intent[] next = new Intent[1];
            // The one-element array lets the lambda store the intent it sees, since captured
            // locals must be effectively final.
            AppTest.waitFor(() -> (next[0] = shadowLoading.getNextStartedActivity()) != null);
            assertEquals(Home.class.getName(), next[0].getComponent().getClassName());
            assertTrue(loading.get().isFinishing());
            // Before any update, Loading has stored 40 puzzles and unlocked up to 20.
            assertEquals(40, new DatabaseHandler(app).getGameItemCount());
            assertEquals(20, FrameConfig.getConfigInt(app, "CONFIG_LASTGAMEUNLOCK"));

            Home home = Robolectric.buildActivity(Home.class, next[0]).setup().get();
            // Home's startup update fetches from the server, raising the stored count to 60.
            AppTest.waitFor(() -> !home.appCheckGameUpdating);
            assertEquals(60, new DatabaseHandler(app).getGameItemCount());

            // Each nav cell's first child is the badge text: puzzles, coins and last puzzle, in
            // that order.
            ViewGroup nav = (ViewGroup) ((ViewGroup) home.findViewById(R.id.ui_nav_title)).getChildAt(0);
            String[] badges = new String[3];
            for (int i = 0; i < 3; i++) {
                badges[i] = ((TextView) ((ViewGroup) nav.getChildAt(i)).getChildAt(0)).getText().toString();
            }
            assertEquals("60", badges[0]);
            int[] art = {R.string.r_button_menu_1, R.string.r_button_menu_2, R.string.r_button_menu_3, R.string.r_button_menu_4};
            StringBuilder menu = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                // Menu buttons use numeric ids 1000 to 1003, and each must be visible.
                View button = home.findViewById(1000 + i);
                assertEquals(View.VISIBLE, button.getVisibility());
                menu.append(i == 0 ? "" : ", ").append(app.getString(art[i]));
            }
            System.out.println("Home shows: menu buttons [" + menu + "]; nav bar: puzzles on the server "
                    + badges[0] + ", coins " + badges[1] + ", last puzzle " + badges[2]
                    + "; VIP label \"" + home.uiHomeUserinfo.getText() + "\"");
        } finally {
            server.stop();
        }
    }

    @Test
    public void committedRClassesMatchTheResourceTable() throws Exception {
        android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
        int shipped = 0;
        // Every field of every nested R type is looked up by name in the app package. Names with
        // no match (0) are skipped, and matches must have the same int value.
        for (Class<?> r : new Class<?>[] {R.class, com.ralritec.libFKTZ.R.class, com.ralritec.libFKTZ1.R.class}) {
            for (Class<?> type : r.getDeclaredClasses()) {
                for (java.lang.reflect.Field f : type.getDeclaredFields()) {
                    int found = res.getIdentifier(f.getName(), type.getSimpleName(), "com.ralritec.appchinesewordcross");
                    if (found != 0) {
                        assertEquals(r.getName() + "." + type.getSimpleName() + "." + f.getName(), f.getInt(null), found);
                        shipped++;
                    }
                }
            }
        }
        // Requiring more than 200 matches makes sure the lookup really found entries, rather than
        // passing because everything was skipped.
        assertTrue(shipped > 200);
    }
}
