/*
 * Tests signing in on MainActivity and signing out from the list screen. Signing in stores uid,
 * lbid and "logged" in the "login" preferences and opens list_audit, and a stored sign-in skips
 * the form. Signing out empties the user's tables and those preferences and returns to
 * MainActivity.
 */
package tr.com.lantanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTest {

    @Test
    public void signInStoresTheIdsAndOpensTheMainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.userid)).setText("u1");
        main.findViewById(R.id.login).performClick();
        // With the local body field still empty, sign-in only shows a toast and starts no
        // activity.
        assertEquals("Please enter the user ID and the local body ID", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).peekNextStartedActivity());

        ((EditText) main.findViewById(R.id.lbid)).setText("101");
        main.findViewById(R.id.login).performClick();
        SharedPreferences sp = app.getSharedPreferences("login", Context.MODE_PRIVATE);
        assertEquals("u1", sp.getString("uid", null));
        assertEquals("101", sp.getString("lbid", null));
        assertEquals("logged", sp.getString("loginstatus", null));
        list_audit list = next(main, list_audit.class);
        // The list screen that opens has three tabs.
        assertEquals(3, list_audit.tabLayout.getTabCount());
        // MainActivity finishes itself once it starts the list screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void signedInUserGoesStraightOn() {
        signIn("u1", "101");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the preferences already set, MainActivity finishes during setup and goes straight
        // to the list.
        assertTrue(main.isFinishing());
        next(main, list_audit.class);
    }

    @Test
    public void signOutClearsTheUsersDataAndOpensSignIn() throws Exception {
        signIn("u1", "303");
        db.draftinsert(report("B1", "Draft row"));
        db.completedinsert(report("B2", "Done row"));
        list_audit list = Robolectric.buildActivity(list_audit.class).setup().get();
        // clickMenuItem returns true only when the activity handled the logout item.
        assertTrue(shadowOf(list).clickMenuItem(R.id.logout));
        // The sum is zero only if the draft, completed and list tables are all empty.
        assertEquals(0, db.getdraft("u1").size() + db.getcompleted("u1").size() + db.getlist().size());
        assertTrue(app.getSharedPreferences("login", Context.MODE_PRIVATE).getAll().isEmpty());
        MainActivity main = next(list, MainActivity.class);
        // The sign-in screen that opens has an empty user id field.
        assertEquals("", ((EditText) main.findViewById(R.id.userid)).getText().toString());
    }
}
