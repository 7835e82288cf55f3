package tr.com.lantanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import tr.com.lantanix.Adapter.list_model;
import tr.com.lantanix.database.DatabaseHelper;

/** Shared steps of the tests: signing in, following started activities, waiting for replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    Application app = RuntimeEnvironment.getApplication();
    DatabaseHelper db = new DatabaseHelper(app);

    void signIn(String uid, String lbid) {
        app.getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("uid", uid).putString("lbid", lbid).putString("loginstatus", "logged").commit();
    }

    /** Idles the main looper until the condition holds, as replies from the stand-in arrive there. */
    static void await(BooleanSupplier condition) {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Creates the activity that the given one started last, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lays the list out so that its rows exist, as a screen would. */
    static RecyclerView laidOut(RecyclerView recycler) {
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 2000);
        return recycler;
    }

    static void click(RecyclerView recycler, int row) {
        laidOut(recycler).findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    /** Signs in for local body 101, with a location known or not, and opens a pending row. */
    audit openAudit(int row, boolean located) {
        signIn("u1", "101");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        if (located) {
            LocationManager lm = app.getSystemService(LocationManager.class);
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(9.59);
            location.setLongitude(76.52);
            shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        }
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        list_audit list = Robolectric.buildActivity(list_audit.class).setup().get();
        await(() -> list_audit.bnfname.getText().length() > 0);
        click(list.findViewById(R.id.incmplete_recy), row);
        return next(list, audit.class);
    }

    /** Clicks the stage's button and sets its date picker to 5 March 2026. */
    static void pickStage(audit a, int stage) {
        a.findViewById(a.getResources().getIdentifier("stage" + stage, "id", a.getPackageName())).performClick();
        a.findViewById(a.getResources().getIdentifier("pickr" + stage, "id", a.getPackageName())).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Takes a photo: the camera writes a JPEG where the capture intent asks and returns. */
    static void photo(audit a) throws Exception {
        a.findViewById(R.id.capture).performClick();
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        jpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** With a file where the photos' folder belongs, capture only says so and opens no camera. */
    static void captureWithoutStorage(Activity a) throws Exception {
        File temp = new File(Environment.getExternalStorageDirectory(), ".temp");
        temp.getParentFile().mkdirs();
        temp.createNewFile();
        a.findViewById(R.id.capture).performClick();
        assertEquals("Please check SD card! Image shot is impossible!", ShadowToast.getTextOfLatestToast());
        assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(a).getNextStartedActivityForResult().intent.getAction());
    }

    /** A real JPEG file, as the camera writes. */
    static File jpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * The device's media scanner, through which Android passes a camera intent's file for apps
     * that target SDK 29 or lower; it hands the file back.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A saved report of the user "u1" as audit stores it, with its photo. */
    list_model report(String id, String name) throws Exception {
        list_model m = new list_model();
        m.setBNFID(id);
        m.setBNFNAME(name);
        m.setBNFLBID("101");
        m.setUserid("u1");
        m.setBNFCURRENTSTAGE("1");
        m.setStage("1");
        m.setRemote("0");
        m.setConstructionstatus("1");
        m.setLong_term("1");
        m.setRemark("roof done");
        m.setDate("1/3/2026");
        m.setImage(jpeg(new File(app.getFilesDir(), id + ".jpg")).getPath());
        m.setSelected_stage1("1");
        m.setSelected_stage2("0");
        m.setSelected_stage3("0");
        m.setSelected_stage4("0");
        m.setSelected_stage5("0");
        m.setSelected_date1("01/03/2026");
        m.setSelected_date2("");
        m.setSelected_date3("");
        m.setSelected_date4("");
        m.setSelected_date5("");
        m.setSurvey_date("Sun Mar 01 10:00:00 UTC 2026");
        return m;
    }
}
