/*
 * Runs Back_Activity, the exit screen, against a local ExitAppsServer bound to a free port, which
 * serves a JSON list of apps from a temporary file. The exit.apps.server system property points
 * the activity at it. The apps reach the grid asynchronously, so waitForApps idles the main looper
 * in a polling loop. The tests also cover the dialog shown on back, the cached list kept in
 * PrefsManager under a fetch time, and what is shown when there is neither a server nor a cache.
 */
package fantasy.tajmahalphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.sun.net.httpserver.HttpServer;

import exitapps.ExitAppsServer;

import fantasy.tajmahalphotoeditor.Activity.Back_Activity;
import fantasy.tajmahalphotoeditor.Activity.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.PrefsManager;

/** The exit screen against the exit-apps server stand-in on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public class ExitScreenTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    public HttpServer server;

    @Before
    public void startServer() throws Exception {
        // The activity's lists are static and would carry over from an earlier test.
        Back_Activity.appNames.clear();
        Back_Activity.appUrls.clear();
        Back_Activity.appImages.clear();
        // Two apps, one with a market: URL and one with an https URL; each %s becomes the server's
        // own base address, so the image URLs point at the same server.
        serve("[{\"app_name\":\"Camera\",\"url\":\"market://details?id=a.camera\",\"app_img\":\"%sa.png\"},"
                + "{\"app_name\":\"Frames\",\"url\":\"https://example.com/frames\",\"app_img\":\"%sb.png\"}]");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Starts the stand-in serving the apps, with %s standing for its own address. */
    public void serve(String apps) throws Exception {
        File data = folder.newFile();
        // Port 0 lets the system pick a free port. The list is written only after the server
        // starts because the image URLs must embed the port it got.
        server = ExitAppsServer.start(0, data);
        String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        Files.writeString(data.toPath(), apps.replace("%s", address));
        // Must be set before open(), which is when the activity makes its request.
        System.setProperty("exit.apps.server", address);
    }

    public Back_Activity open() {
        return Robolectric.buildActivity(Back_Activity.class).setup().get();
    }

    /** Runs the main looper until the grid shows count apps, for up to five seconds. */
    public GridView waitForApps(Back_Activity activity, int count) throws Exception {
        // 100 rounds of 50 ms give about five seconds; each round idles first so that posted UI
        // updates can fill the grid before the count is checked.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (activity.exitGrid.getAdapter() != null && activity.exitGrid.getAdapter().getCount() == count) {
                break;
            }
            Thread.sleep(50);
        }
        assertTrue(activity.exitGrid.getAdapter() != null);
        assertEquals(count, activity.exitGrid.getAdapter().getCount());
        return activity.exitGrid;
    }

    @Test
    public void showsFetchedAppsOpensThemAndAsksBeforeExit() throws Exception {
        Back_Activity activity = open();
        GridView grid = waitForApps(activity, 2);
        assertEquals("Frames", grid.getAdapter().getItem(1));

        // Position 1 is "Frames", so the view intent must carry its https URL.
        grid.performItemClick(null, 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/frames", opened.getDataString());

        // Back shows a confirmation dialog instead of leaving at once; its no button is expected
        // to start MainActivity, finish this screen and close the dialog.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_no).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void cacheRules() throws Exception {
        // A second open within six hours shows the cached list without asking the server.
        waitForApps(open(), 2);
        // With the server stopped and the static lists cleared, the second screen can only get its
        // two apps from the prefs cache, so one idle is enough without waiting.
        server.stop(0);
        Back_Activity.appNames.clear();
        Back_Activity.appUrls.clear();
        Back_Activity.appImages.clear();
        Back_Activity second = open();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, second.exitGrid.getAdapter().getCount());

        // A cache older than six hours is fetched again.
        serve("[{\"app_name\":\"Only\",\"url\":\"market://details?id=only\",\"app_img\":\"%so.png\"}]");
        PrefsManager prefs = PrefsManager.getInstance(RuntimeEnvironment.getApplication());
        // Backdating the fetch time by seven hours, past the six-hour limit, makes the cache
        // stale, so the next open fetches the new one-app list from the second server.
        Date sevenHoursAgo = new Date(System.currentTimeMillis() - 7 * 60 * 60 * 1000L);
        prefs.putString("time_of_get_app_EXIT", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(sevenHoursAgo));
        assertEquals("Only", waitForApps(open(), 1).getAdapter().getItem(0));
    }

    @Test
    public void noServerAndNoCacheLeavesTheGridEmpty() throws Exception {
        server.stop(0);
        Back_Activity activity = open();
        // The half-second wait gives a failed fetch time to finish before the grid and the stored
        // JSON are checked.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.exitGrid.getAdapter());
        assertEquals("", PrefsManager.getInstance(activity).getString("exit_json"));
    }
}
