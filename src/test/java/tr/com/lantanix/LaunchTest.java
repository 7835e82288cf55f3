/*
 * Checks the two start paths. Splash waits about three seconds, then opens the sign-in form and
 * finishes. A signed-in launch replaces the stored list with the rows fetched for the local body.
 */
package tr.com.lantanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class LaunchTest extends AppTest {

    @Test
    public void splashOpensSignInAfterThreeSeconds() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // At 2.9 s nothing has started yet; 200 ms more passes the 3 s mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());
        MainActivity main = next(splash, MainActivity.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.login).getVisibility());
    }

    @Test
    public void signedInLaunchRefillsTheList() throws Exception {
        signIn("u1", "202");
        // A stale row is stored first. Afterwards the list holds exactly two fetched rows, so the
        // old row was removed. await idles the main looper, where the replies arrive.
        db.listinsert(report("OLD", "Stale row"));
        Robolectric.buildActivity(Splash.class).setup();
        await(() -> db.getlist().size() == 2);
        assertEquals("Lakshmi Devi", db.getlist().get(0).getBNFNAME());
        assertEquals("B2001", db.getlist().get(1).getBNFID());
    }
}
