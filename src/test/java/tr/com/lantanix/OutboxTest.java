/*
 * Tests the Outbox (draft) page of the list screen, where stored draft reports are sent by the
 * sync button or one at a time from an opened draft. openWithDrafts signs in, stores the drafts
 * and then starts list_audit, so the drafts are already in the database when the screen first
 * reads it. outbox finds the draft fragment so a test can change that page's upload address. Each
 * test checks where the rows end up by reading user "u1"'s draft and completed tables and the
 * latest toast.
 */
package tr.com.lantanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import tr.com.lantanix.Adapter.draft_activity;

public class OutboxTest extends AppTest {

    /**
     * Ids pair by index with the two entries of names, so passing more than two ids throws
     * ArrayIndexOutOfBoundsException.
     */
    list_audit openWithDrafts(String... ids) throws Exception {
        signIn("u1", "303");
        String[] names = {"Joseph Mathew", "Fathima Beevi"};
        for (int i = 0; i < ids.length; i++) {
            db.draftinsert(report(ids[i], names[i]));
        }
        // The activity is built only after the inserts, so its count badge and Outbox list already
        // include the drafts.
        return Robolectric.buildActivity(list_audit.class).setup().get();
    }

    /**
     * Returns the first draft fragment the screen's fragment manager holds, and fails the test
     * with an AssertionError if the pager has not added one yet.
     */
    static draft outbox(list_audit list) {
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof draft) {
                return (draft) f;
            }
        }
        throw new AssertionError("no Outbox page");
    }

    @Test
    public void syncSendsEveryDraftAndHidesTheCount() throws Exception {
        list_audit list = openWithDrafts("B1002", "B1003");
        // buttn shows the draft count as text, so two drafts give "2".
        assertEquals("2", list_audit.buttn.getText().toString());
        list.findViewById(R.id.sync).performClick();
        // Both conditions must hold: the draft table is empty and both rows are in completed, so
        // no row is lost on the way.
        await(() -> db.getdraft("u1").isEmpty() && db.getcompleted("u1").size() == 2);
        assertEquals(View.GONE, list_audit.buttn.getVisibility());
        // Expects the sync to end by opening the list screen again.
        next(list, list_audit.class);
    }

    @Test
    public void aServerErrorKeepsTheDrafts() throws Exception {
        list_audit list = openWithDrafts("B1002", "B1003");
        draft page = outbox(list);
        // Replacing one path segment on this page's own field sends every upload to an address
        // that answers with a server error.
        page.urlupload = page.urlupload.replace("updatebenificiarystage", "missing");
        list.findViewById(R.id.sync).performClick();
        await(() -> "Server Error.... Please try again Later".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure both drafts stay, nothing is completed, and the sync button stays
        // visible for another try.
        assertEquals(2, db.getdraft("u1").size());
        assertTrue(db.getcompleted("u1").isEmpty());
        assertEquals(View.VISIBLE, list.findViewById(R.id.sync).getVisibility());
    }

    @Test
    public void anOpenedDraftIsSubmitted() throws Exception {
        list_audit list = openWithDrafts("B2002");
        click(list.findViewById(R.id.d_recy), 0);
        draft_activity entry = next(list, draft_activity.class);
        // The entry screen is prefilled from the stored draft, so the draft's remark shows up in
        // remarks_txt.
        assertEquals("roof done", ((android.widget.EditText) entry.findViewById(R.id.remarks_txt)).getText().toString());
        entry.findViewById(R.id.submit).performClick();
        await(() -> "Submitted successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(db.getdraft("u1").isEmpty());
        assertEquals("B2002", db.getcompleted("u1").get(0).getBNFID());
        assertTrue(entry.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDraftWhosePhotoIsGoneIsKeptAndItsEntryAsksForANewOne() throws Exception {
        list_audit list = openWithDrafts("B1002");
        // Deleting the draft's photo file leaves its stored image path pointing at nothing.
        new File(app.getFilesDir(), "B1002.jpg").delete();
        list.findViewById(R.id.sync).performClick();
        // These checks run without await, so the sync must stop at once: it shows the toast,
        // closes its dialog and keeps the draft.
        assertEquals("Photo not found.. Please open the draft and take a new photo", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, db.getdraft("u1").size());

        click(list.findViewById(R.id.d_recy), 0);
        draft_activity entry = next(list, draft_activity.class);
        entry.findViewById(R.id.submit).performClick();
        // Without a photo, submit is refused and the entry screen stays open.
        assertEquals("please select a image", ShadowToast.getTextOfLatestToast());
        assertFalse(entry.isFinishing());
        captureWithoutStorage(entry);
    }
}
