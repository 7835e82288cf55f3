/*
 * Checks DatabaseHelper against the app's SQLite file on disk. It covers an upgrade from a
 * version-1 database, deletes by name in the draft and list tables, per-user reads of draft and
 * completed rows, and that reads close their cursors. Rows are built with report and belong to u1
 * unless changed.
 */
package tr.com.lantanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.robolectric.shadows.ShadowCloseGuard;

import java.io.File;

import tr.com.lantanix.Adapter.list_model;

public class DatabaseHelperTest extends AppTest {

    @Test
    public void aVersionOneDatabaseGainsTheSurveyDate() throws Exception {
        // The helper is expected to open this same file name, so the file written here is the one
        // it upgrades.
        File file = app.getDatabasePath("UserManager.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE draft(BNFLBID INTEGER,BNFID TEXT,userid TEXT,BNFWORKFLOWID TEXT,Time TEXT,BNFCURRENTSTAGE TEXT"
                + ",BNFNAME INTEGER,BNFADDRESS TEXT,BNFRATION TEXT,CATEGORY TEXT,WORKINGDAYS TEXT,long_term TEXT,constructionstatus TEXT,dates TEXT,stage_id TEXT,latitude TEXT,"
                + "selected_date1 TEXT,selected_date2 TEXT,selected_date3 TEXT,selected_date4 TEXT,selected_date5 TEXT,"
                + "stage_selected1 TEXT,stage_selected2 TEXT,stage_selected3 TEXT,stage_selected4 TEXT,stage_selected5 TEXT,longitude TEXT,remarks TEXT,remote TEXT,image TEXT)");
        // Version 1 with a draft table that has no survey-date column makes the helper's first
        // open upgrade the schema before draftinsert.
        old.setVersion(1);
        old.close();
        db.draftinsert(report("B1", "Asha"));
        // The survey date is stored and read back, which needs the added column.
        assertEquals("Sun Mar 01 10:00:00 UTC 2026", db.getdraft("u1").get(0).getSurvey_date());
    }

    @Test
    public void namedDeletesRemoveEveryRowOfThatNameOnly() throws Exception {
        db.draftinsert(report("B1", "Asha"));
        db.draftinsert(report("B2", "Asha"));
        db.draftinsert(report("B3", "Binu"));
        // The deleted report's ID is not stored, but its name matches two rows. Both of those rows
        // go, showing that the delete matches on name and not on ID.
        db.deletedraft(report("B9", "Asha"));
        assertEquals(1, db.getdraft("u1").size());
        assertEquals("B3", db.getdraft("u1").get(0).getBNFID());

        db.listinsert(report("B1", "Asha"));
        db.listinsert(report("B3", "Binu"));
        // The list table behaves the same way: one matching name removed, one other row left.
        db.deletelist(report("B9", "Asha"));
        assertEquals("Binu", db.getlist().get(0).getBNFNAME());
        assertEquals(1, db.getlist().size());
    }

    @Test
    public void draftsAndCompletedKeepToOneUser() throws Exception {
        // A second user's rows go into the same tables; each read returns only the rows of the
        // user asked for.
        list_model other = report("B2", "Binu");
        other.setUserid("u2");
        db.draftinsert(report("B1", "Asha"));
        db.draftinsert(other);
        db.completedinsert(report("B1", "Asha"));
        db.completedinsert(other);
        assertEquals("B1", db.getdraft("u1").get(0).getBNFID());
        assertEquals(1, db.getdraft("u1").size());
        assertEquals("B2", db.getcompleted("u2").get(0).getBNFID());
        assertEquals(1, db.getcompleted("u2").size());
    }

    @Test
    public void readsCloseTheirCursors() throws Exception {
        db.draftinsert(report("B1", "Asha"));
        db.completedinsert(report("B1", "Asha"));
        db.listinsert(report("B1", "Asha"));
        // The reset forgets earlier close-guard reports, so only resources left open by the reads
        // below are counted.
        ShadowCloseGuard.reset();
        db.getdraft("u1");
        db.getcompleted("u1");
        db.getlist();
        db.CheckDraft("B1");
        // Close-guard reports about other resources are ignored; only messages that name a cursor
        // fail the test.
        for (Throwable open : ShadowCloseGuard.getErrors()) {
            assertFalse(open.getMessage(), open.getMessage().contains("Cursor"));
        }
    }
}
