/*
 * Checks audit's rules by driving its screen. The tests cover what jsonupload sends for completed
 * and long-term-pending reports, the order in which submit reports missing inputs, what happens
 * without a location, the order in which stages may be unpicked, and capture without storage. Each
 * test opens a pending row through openAudit, works audit's widgets, then reads the static
 * selectedImage, the jsonupload field, or the latest toast or dialog.
 */
package tr.com.lantanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import tr.com.lantanix.Adapter.Get_Gps;

public class AuditRulesTest extends AppTest {

    /**
     * Clicks submit and expects the given text to be the newest toast; earlier toasts do not
     * matter.
     */
    static void submit(audit a, String toast) {
        a.findViewById(R.id.submit).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theUploadSendsPickedStagesWhenCompletedAndTheCurrentOneWhenLongTermPending() throws Exception {
        audit a = openAudit(2, true);
        // Setting the static photo directly gives jsonupload an image without going through the
        // camera.
        audit.selectedImage = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ((Switch) a.findViewById(R.id.switches)).setChecked(true);
        pickStage(a, 2);
        a.jsonupload();
        // With the completion switch on and stage 2 picked, the body has constructionstatus 1,
        // STAGE2 "2" with the picked date in day/month/year form, and "0" for the unpicked stage
        // 1.
        JSONObject body = a.jsonupload;
        assertEquals("1", body.getString("constructionstatus"));
        assertEquals("0", body.getString("STAGE1"));
        assertEquals("2", body.getString("STAGE2"));
        assertEquals("05/03/2026", body.getString("STAGEDATE2"));
        assertEquals("B1002", body.getString("benef_id"));

        ((Switch) a.findViewById(R.id.switches)).setChecked(false);
        // With completion off and long-term pending chosen, constructionstatus becomes 3, STAGE2
        // is "1", and stage 1 and stage 2's date are empty.
        a.findViewById(R.id.long_term).performClick();
        a.jsonupload();
        body = a.jsonupload;
        assertEquals("3", body.getString("constructionstatus"));
        assertEquals("", body.getString("STAGE1"));
        assertEquals("1", body.getString("STAGE2"));
        assertEquals("", body.getString("STAGEDATE2"));
    }

    @Test
    public void validationChecksStageThenPhotoThenRemarksWhenCompleted() throws Exception {
        audit a = openAudit(2, true);
        ((Switch) a.findViewById(R.id.switches)).setChecked(true);
        // When completed, a missing stage is reported first, even though the photo and remarks are
        // missing too; the photo comes next and remarks last.
        submit(a, "please select a stage");
        pickStage(a, 2);
        submit(a, "please select a image");
        photo(a);
        submit(a, "please enter remarks");
    }

    @Test
    public void validationWithoutCompletionWantsRemarksThenLongTermPendingThenPhoto() {
        audit a = openAudit(2, true);
        // Without completion the order is different: remarks first, then the long-term pending
        // choice, then the photo.
        submit(a, "please enter remarks");
        ((EditText) a.findViewById(R.id.remarks_txt)).setText("No progress");
        submit(a, "please select longterm pending");
        a.findViewById(R.id.long_term).performClick();
        submit(a, "please select a image");
    }

    @Test
    public void withoutALocationTheSettingsAreOfferedAndValidationStopsAtTheGeotag() {
        // No provider is enabled in this test, so Get_Gps finds no location and both coordinates
        // read 0.0.
        Get_Gps gps = new Get_Gps(app);
        assertFalse(gps.canGetLocation());
        assertEquals(0.0, gps.getLatitude(), 0);
        assertEquals(0.0, gps.getLongitude(), 0);

        audit a = openAudit(2, false);
        // Opening audit without a location shows Get_Gps's settings alert, recognised by its
        // "Settings" button.
        assertEquals("Settings", ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        a.findViewById(R.id.submit).performClick();
        // Submit then stops at the geotag check and shows a dialog whose yes button reads OK.
        Dialog gpsError = ShadowDialog.getLatestDialog();
        assertEquals("OK", ((Button) gpsError.findViewById(R.id.yes)).getText().toString());

        // A fix at 0,0 is no location either.
        gpsError.findViewById(R.id.yes).performClick();
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A Location with no coordinates set has latitude and longitude 0. After refresh, submit
        // still opens a new error dialog, different from the first one.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, new Location(LocationManager.GPS_PROVIDER));
        a.findViewById(R.id.refresh).performClick();
        a.findViewById(R.id.submit).performClick();
        assertNotSame(gpsError, ShadowDialog.getLatestDialog());
        assertEquals("OK", ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.yes)).getText().toString());
    }

    @Test
    public void stagesAreUnpickedOnlyInReverseOrder() throws Exception {
        audit a = openAudit(1, true);
        audit.selectedImage = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // Stages 3, 4 and 5 are picked in turn. The last click on 4 comes while 5 is still picked,
        // so both stay picked, as the next asserts show.
        for (int stage : new int[]{3, 4, 5, 4}) {
            a.findViewById(a.getResources().getIdentifier("stage" + stage, "id", a.getPackageName())).performClick();
        }
        a.jsonupload();
        assertEquals("B1003", a.jsonupload.getString("benef_id"));
        assertEquals("4", a.jsonupload.getString("STAGE4"));
        assertEquals("5", a.jsonupload.getString("STAGE5"));
        // Unpicking 5 before 4 is allowed, and both then read "0".
        a.findViewById(R.id.stage5).performClick();
        a.findViewById(R.id.stage4).performClick();
        a.jsonupload();
        assertEquals("0", a.jsonupload.getString("STAGE4"));
        assertEquals("0", a.jsonupload.getString("STAGE5"));
    }

    @Test
    public void withoutStorageForThePhotoTheCameraIsNotOpened() throws Exception {
        // A location is known here, so storage is the only missing piece.
        captureWithoutStorage(openAudit(2, true));
    }
}
