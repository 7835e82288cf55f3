/*
 * Checks that a completed report stored for the signed-in user appears on the completed page and
 * opens in cmplete_activity. It must show its stored values there, with submit hidden.
 */
package tr.com.lantanix;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import tr.com.lantanix.Adapter.cmplete_activity;

public class CompletedTest extends AppTest {

    @Test
    public void aCompletedRowOpensReadOnlyWithItsValues() throws Exception {
        signIn("u1", "303");
        // The report is stored for user u1 with local body 101, while sign-in uses 303; the test
        // still expects it in the list.
        db.completedinsert(report("C7", "Mary Thomas"));
        list_audit list = Robolectric.buildActivity(list_audit.class).setup().get();
        // Row 0 is the only completed row; the click starts cmplete_activity, which next builds
        // from the started intent.
        click(list.findViewById(R.id.c_recy), 0);
        cmplete_activity entry = next(list, cmplete_activity.class);
        assertEquals("C7", ((TextView) entry.findViewById(R.id.bnfid)).getText().toString());
        assertEquals("Mary Thomas", ((TextView) entry.findViewById(R.id.bnfname)).getText().toString());
        assertEquals("roof done", ((TextView) entry.findViewById(R.id.remarks_txt)).getText().toString());
        // The first stage's date comes back in its stored day/month/year form.
        assertEquals("01/03/2026", ((TextView) entry.findViewById(R.id.pickr1)).getText().toString());
        // Submit is hidden, so this screen is read-only.
        assertEquals(View.GONE, entry.findViewById(R.id.submit).getVisibility());
    }
}
