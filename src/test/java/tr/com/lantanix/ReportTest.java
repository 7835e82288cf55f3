/*
 * Tests the audit screen, where a stage report for one beneficiary is filled in and uploaded. fill
 * turns on the switch, picks a stage, takes a photo, types a remark and presses submit. confirm
 * then presses yes on the confirmation dialog. The tests follow the report into the completed
 * table, or into the draft table when no server answers.
 */
package tr.com.lantanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Switch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import tr.com.lantanix.Adapter.list_model;

public class ReportTest extends AppTest {

    /** Reports the given stage as completed with its date and a photo from the camera. */
    static void fill(audit a, int stage, String remarks) throws Exception {
        ((Switch) a.findViewById(R.id.switches)).setChecked(true);
        pickStage(a, stage);
        photo(a);
        ((EditText) a.findViewById(R.id.remarks_txt)).setText(remarks);
        // Submit checks the form before any dialog opens; with an empty remark it stops here with
        // a toast.
        a.findViewById(R.id.submit).performClick();
    }

    /**
     * This presses yes on whichever dialog was shown last, so it must come right after the submit
     * that opened the confirmation.
     */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
    }

    @Test
    public void aSentReportLandsInCompletedAndTheNextFetchShowsItsStage() throws Exception {
        audit a = openAudit(0, true);
        assertEquals("B1001", ((android.widget.TextView) a.findViewById(R.id.bnfid)).getText().toString());
        fill(a, 1, "Basement finished");
        // Clicking stage2 sets the second stage value stored with the report, which is read back
        // as "2" below.
        a.findViewById(R.id.stage2).performClick();
        confirm();
        await(() -> "Submitted successfully".equals(ShadowToast.getTextOfLatestToast()));
        list_model done = db.getcompleted("u1").get(0);
        assertEquals("B1001", done.getBNFID());
        assertEquals("2", done.getSelected_stage2());
        assertEquals("05/03/2026", done.getSelected_date1());
        // The stored image path must point to a file that is not empty.
        assertTrue(new File(done.getImage()).length() > 0);
        next(a, list_audit.class);
        // Back on the list, the fetch returns all three rows, and the first one now reports stage
        // 2.
        await(() -> db.getlist().size() == 3);
        assertEquals("2", db.getlist().get(0).getBNFCURRENTSTAGE());
    }

    @Test
    public void aMissingRemarkIsRefusedAndNothingIsSent() throws Exception {
        audit a = openAudit(2, true);
        fill(a, 2, "");
        assertEquals("please enter remarks", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // The refused submit sent nothing to the completed table.
        assertTrue(db.getcompleted("u1").isEmpty());
    }

    @Test
    public void anUploadThatFindsNoServerCanBeSavedToTheOutbox() throws Exception {
        String url = audit.urlupload;
        // Adding an explicit port to the host makes the connection fail, so the upload finds no
        // server. urlupload is static, so the finally block restores it for later tests.
        audit.urlupload = url.replace(".example/", ".example:9/");
        try {
            audit a = openAudit(2, true);
            fill(a, 2, "Lintel level");
            confirm();
            await(() -> "No internet found.. Please check your internet connection".equals(ShadowToast.getTextOfLatestToast()));
            Dialog outbox = ShadowDialog.getLatestDialog();
            ((AlertDialog) outbox).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling runs the work the button posted, so the draft is stored before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            list_model saved = db.getdraft("u1").get(0);
            assertEquals("B1002", saved.getBNFID());
            assertEquals("Lintel level", saved.getRemark());
            // The saved report drops out of the pending list, leaving two of its three rows.
            assertEquals(2, db.getlist().size());
            assertTrue(a.isFinishing());
            next(a, list_audit.class);
        } finally {
            audit.urlupload = url;
        }
    }
}
