/*
 * Keeps a local SQLite store of list_model records in three tables: list, draft and completed.
 * Each insert method copies a list_model's getters into named columns, and each get method copies
 * columns back through the matching setters, so the column names used on the write side and the
 * read side must agree. Reads from draft and completed are filtered by userid, while getlist
 * returns every list row sorted by BNFNAME. Most methods open the helper's shared connection and
 * close it again before returning. SQLiteOpenHelper runs onCreate or onUpgrade on the first open,
 * before any of these queries run.
 */
package tr.com.lantanix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import tr.com.lantanix.Adapter.list_model;

/**
 * Creating or upgrading the schema does not happen in the constructor; it happens on the first
 * getWritableDatabase or getReadableDatabase call.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on devices whose stored version is
     * lower, with newVersion set to the new value.
     */
    private static final int DATABASE_VERSION = 2;

    /**
     * onCreate runs only when no database file with this name exists yet.
     */
    private static final String DATABASE_NAME = "UserManager.db";



    /**
     * SQLite treats declared types as affinities, so the INTEGER BNFNAME and BNFLBID columns still
     * accept non-numeric text, and getString reads any stored value back as a string.
     */
    private String completed = "CREATE TABLE completed(BNFLBID INTEGER,BNFID TEXT,userid TEXT,BNFWORKFLOWID TEXT,BNFCURRENTSTAGE TEXT,Time TEXT,BNFNAME INTEGER,BNFADDRESS TEXT,BNFRATION TEXT," +
            "CATEGORY TEXT,WORKINGDAYS TEXT,long_term TEXT,constructionstatus TEXT,dates TEXT,stage_id TEXT,latitude TEXT," +
            "selected_date1 TEXT,selected_date2 TEXT,selected_date3 TEXT,selected_date4 TEXT,selected_date5 TEXT," +
            "stage_selected1 TEXT,stage_selected2 TEXT,stage_selected3 TEXT,stage_selected4 TEXT,stage_selected5 TEXT," +
            "longitude TEXT,remarks TEXT,remote TEXT,image TEXT)";

    /**
     * Has the same columns as completed plus survey_date at the end. Fresh installs get
     * survey_date from this statement, and databases created at version 1 get it from onUpgrade.
     * Column order does not matter, because all reads and writes go by column name.
     */
    private String draft = "CREATE TABLE draft(BNFLBID INTEGER,BNFID TEXT,userid TEXT,BNFWORKFLOWID TEXT,Time TEXT,BNFCURRENTSTAGE TEXT" +
            ",BNFNAME INTEGER,BNFADDRESS TEXT,BNFRATION TEXT,CATEGORY TEXT,WORKINGDAYS TEXT,long_term TEXT,constructionstatus TEXT,dates TEXT,stage_id TEXT,latitude TEXT," +
            "selected_date1 TEXT,selected_date2 TEXT,selected_date3 TEXT,selected_date4 TEXT,selected_date5 TEXT," +
            "stage_selected1 TEXT,stage_selected2 TEXT,stage_selected3 TEXT,stage_selected4 TEXT,stage_selected5 TEXT,longitude TEXT,remarks TEXT,remote TEXT,image TEXT,survey_date TEXT)";

    /**
     * Unlike draft and completed, this table stores category and ration number as BNFCATEGORY and
     * BNFRATIONNO and keeps five stage/stagedate/stageamt triples. Its BNFNAME is TEXT, which
     * affects the ORDER BY in getlist.
     */
    private String list = "CREATE TABLE list(BNFID INTEGER,BNFNAME TEXT,Time TEXT,BNFLBID TEXT,dates TEXT,stage TEXT,BNFWORKFLOWID INTEGER,BNFADDRESS TEXT,userid TEXT,BNFCATEGORY TEXT,BNFRATIONNO TEXT," +
            "remote TEXT,BNFCURRENTSTAGE TEXT,BNFPREVIOUSSTAGE TEXT,stage1 TEXT,stagedate1 TEXT,Long_term_pending TEXT,stageamt1 TEXT,stage2 TEXT,stagedate2 TEXT,stageamt2 TEXT,stage3 TEXT,stagedate3 TEXT,stageamt3 TEXT," +
            "stage4 TEXT,stagedate4 TEXT,stageamt4 TEXT,stage5 TEXT,stagedate5 TEXT,stageamt5 TEXT)";

    private String table = "CREATE TABLE " + "Stages"+ "("
            + "stage" + " TEXT,"
            + "stagedate" + " TEXT,"
            + "stageamt" + " TEXT)";
    public DatabaseHelper(Context context) {
        // Passing null as the CursorFactory gives the platform's default cursors.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs once, only for a new file. The three tables have no keys or constraints
        // between them, so the order of these statements does not matter.
        db.execSQL(completed);
        db.execSQL(list);
        db.execSQL(draft);


    }
    /**
     * Removes every list row whose BNFNAME equals the model's name, so rows that share a name all
     * go together. The value written to the log is BNFLBID, but the row match uses only BNFNAME.
     */
    public void deletelist(list_model group) {
        SQLiteDatabase db = this.getWritableDatabase();
        Log.v("sdsdfsdfg", String.valueOf(group.getBNFLBID()));
        db.execSQL("DELETE FROM " + "list" + " WHERE " + "BNFNAME" + "= ?", new Object[]{String.valueOf(group.getBNFNAME())});
        // Closing here means the next helper call opens the database file again.
        db.close();
    }
    /**
     * Same as deletelist(list_model) but on draft. This matches rows by BNFNAME, whereas
     * deleterow_draft and CheckDraft match by BNFID.
     */
    public void deletedraft(list_model group) {
        SQLiteDatabase db = this.getWritableDatabase();
        Log.v("sdsdfsdfg", String.valueOf(group.getBNFLBID()));
        db.execSQL("DELETE FROM " + "draft" + " WHERE " + "BNFNAME" + "= ?", new Object[]{String.valueOf(group.getBNFNAME())});
        db.close();
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // onUpgrade only runs when the stored version is below DATABASE_VERSION. A database at
        // version 1 opened by this code arrives with newVersion 2 and gets the column added. A
        // fresh install goes through onCreate instead, whose draft already has survey_date, so
        // this ALTER never runs on it.
        if (newVersion == 2) {
            String column = "ALTER TABLE draft ADD survey_date TEXT";
            db.execSQL(column);
        }
    }
    /**
     * Writes one list row. Time and stage are not put, so those columns stay NULL for rows added
     * here.
     */
    public void listinsert(list_model group) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("BNFID", group.getBNFID());
        values.put("BNFNAME", group.getBNFNAME());
        values.put("userid", group.getUserid());
        values.put("BNFLBID", group.getBNFLBID());
        values.put("BNFADDRESS", group.getBNFADDRESS());
        // These two column names differ from the CATEGORY and BNFRATION names that completedinsert
        // and draftinsert use for the same getters.
        values.put("BNFCATEGORY", group.getBNFCATEGORY());
        values.put("BNFRATIONNO", group.getBNFRATIONNO());
        values.put("BNFWORKFLOWID", group.getWrkflow());
        values.put("BNFCURRENTSTAGE", group.getBNFCURRENTSTAGE());
        values.put("dates", group.getDate());
        values.put("BNFPREVIOUSSTAGE", group.getBNFPREVIOUSSTAGE());
        values.put("remote", group.getRemote());
        values.put("stage1", group.getStage1());
        values.put("stagedate1", group.getStagedate1());
        values.put("stageamt1", group.getStageamt1());
        // Uses getLong_terms, which getlist reads back through setLong_terms. The completed and
        // draft tables use getLong_term with the long_term column instead.
        values.put("Long_term_pending", group.getLong_terms());
        values.put("stage2", group.getStage2());
        values.put("stagedate2", group.getStagedate2());
        values.put("stageamt2", group.getStageamt2());
        values.put("stage3", group.getStage3());
        values.put("stagedate3", group.getStagedate3());
        values.put("stageamt3", group.getStageamt3());
        values.put("stage4", group.getStage4());
        values.put("stagedate4", group.getStagedate4());
        values.put("stageamt4", group.getStageamt4());
        values.put("stage5", group.getStage5());
        values.put("stagedate5", group.getStagedate5());
        values.put("stageamt5", group.getStageamt5());



        // insert reports an error by returning -1 rather than throwing, so this method returns
        // normally either way. No table has a key, so each call adds a new row even if the same
        // record is already stored.
        db.insert("list", null, values);

        db.close();
    }
    /**
     * Writes one completed row. The stage value goes to stage_id, and category and ration number
     * go to CATEGORY and BNFRATION. There is no survey_date, because this table has no such
     * column.
     */
    public void completedinsert(list_model group) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("BNFLBID", group.getBNFLBID());
        values.put("BNFID", group.getBNFID());
        values.put("Time", group.getTime());
        values.put("userid", group.getUserid());
        values.put("BNFWORKFLOWID", group.getWrkflow());
        values.put("BNFCURRENTSTAGE", group.getBNFCURRENTSTAGE());
        values.put("BNFNAME", group.getBNFNAME());
        values.put("BNFADDRESS", group.getBNFADDRESS());
        values.put("BNFRATION", group.getBNFRATIONNO());
        values.put("constructionstatus", group.getConstructionstatus());
        // getcompleted and getdraft read stage_id back through setStage, so the stage value makes
        // a round trip under a different column name.
        values.put("stage_id", group.getStage());
        values.put("CATEGORY", group.getBNFCATEGORY());
        values.put("WORKINGDAYS", group.getWorkingdays());
        values.put("latitude", group.getLatitude());
        values.put("longitude", group.getLongitude());
        values.put("image", group.getImage());
        values.put("remarks", group.getRemark());
        values.put("remote", group.getRemote());
        values.put("dates", group.getDate());
        values.put("stage_selected1", group.getSelected_stage1());
        values.put("stage_selected2", group.getSelected_stage2());
        values.put("stage_selected3", group.getSelected_stage3());
        values.put("stage_selected4", group.getSelected_stage4());
        values.put("stage_selected5", group.getSelected_stage5());
        values.put("selected_date1", group.getSelected_date1());
        values.put("selected_date2", group.getSelected_date2());
        values.put("selected_date3", group.getSelected_date3());
        values.put("selected_date4", group.getSelected_date4());
        values.put("selected_date5", group.getSelected_date5());
        values.put("long_term", group.getLong_term());


        // Repeated calls for the same record store duplicate rows. deleterow later removes all of
        // them at once, because it matches on BNFID.
        db.insert("completed", null, values);

        db.close();
    }

    /**
     * Same mapping as completedinsert plus survey_date. This insert only succeeds on a draft table
     * that has that column.
     */
    public void draftinsert(list_model group) {
        // Shares the helper's cached connection with the other methods; the db.close below ends it
        // for every user of this helper instance.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("BNFLBID", group.getBNFLBID());
        values.put("BNFID", group.getBNFID());
        values.put("Time", group.getTime());
        values.put("userid", group.getUserid());
        values.put("BNFWORKFLOWID", group.getWrkflow());
        values.put("BNFNAME", group.getBNFNAME());
        values.put("BNFADDRESS", group.getBNFADDRESS());
        values.put("BNFCURRENTSTAGE", group.getBNFCURRENTSTAGE());
        values.put("BNFRATION", group.getBNFRATIONNO());
        values.put("constructionstatus", group.getConstructionstatus());
        values.put("stage_id", group.getStage());
        values.put("CATEGORY", group.getBNFCATEGORY());
        values.put("WORKINGDAYS", group.getWorkingdays());
        values.put("latitude", group.getLatitude());
        values.put("longitude", group.getLongitude());
        values.put("image", group.getImage());
        values.put("remarks", group.getRemark());
        values.put("remote", group.getRemote());
        values.put("dates", group.getDate());
        values.put("stage_selected1", group.getSelected_stage1());
        values.put("stage_selected2", group.getSelected_stage2());
        values.put("stage_selected3", group.getSelected_stage3());
        values.put("stage_selected4", group.getSelected_stage4());
        values.put("stage_selected5", group.getSelected_stage5());
        values.put("selected_date1", group.getSelected_date1());
        values.put("selected_date2", group.getSelected_date2());
        values.put("selected_date3", group.getSelected_date3());
        values.put("selected_date4", group.getSelected_date4());
        values.put("selected_date5", group.getSelected_date5());
        values.put("long_term", group.getLong_term());
        values.put("survey_date", group.getSurvey_date());


        // Rows stored here are later found by BNFID in CheckDraft and deleterow_draft, and by
        // BNFNAME in deletedraft.
        db.insert("draft", null, values);

        db.close();
    }


    /**
     * Returns the completed rows whose userid matches, in whatever order SQLite yields them,
     * because the query has no ORDER BY. When nothing matches, the result is an empty, non-null
     * list.
     */
    public List<list_model> getcompleted(String userid){
        List<list_model> listmodel = new ArrayList<list_model>();
        SQLiteDatabase db = this.getWritableDatabase();
        // String.valueOf on a null userid gives the text "null", so a null argument matches only
        // rows whose userid is that literal text.
        Cursor cursor = db.rawQuery("SELECT *  FROM completed WHERE userid=?", new String[]{String.valueOf(userid)});
        // On an empty result moveToFirst returns false, so the loop body never runs.
        if (cursor.moveToFirst()) {
            do {
                list_model model = new list_model();

                // getColumnIndex looks the column up by name for each row and returns -1 for a
                // name the table lacks, which would make getString fail. An INTEGER-affinity value
                // such as BNFLBID 42 comes back as the string "42".
                model.setBNFLBID(cursor.getString(cursor.getColumnIndex("BNFLBID")));
                model.setBNFID(cursor.getString(cursor.getColumnIndex("BNFID")));
                model.setWrkflow(cursor.getString(cursor.getColumnIndex("BNFWORKFLOWID")));
                model.setTime(cursor.getString(cursor.getColumnIndex("Time")));
                model.setLong_term(cursor.getString(cursor.getColumnIndex("long_term")));
                model.setBNFNAME(cursor.getString(cursor.getColumnIndex("BNFNAME")));
                model.setBNFADDRESS(cursor.getString(cursor.getColumnIndex("BNFADDRESS")));
                model.setConstructionstatus(cursor.getString(cursor.getColumnIndex("constructionstatus")));
                model.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
                model.setStage(cursor.getString(cursor.getColumnIndex("stage_id")));
                model.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
                model.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
                model.setWorkingdays(cursor.getString(cursor.getColumnIndex("WORKINGDAYS")));
                model.setBNFCATEGORY(cursor.getString(cursor.getColumnIndex("CATEGORY")));
                model.setBNFRATIONNO(cursor.getString(cursor.getColumnIndex("BNFRATION")));
                model.setImage(cursor.getString(cursor.getColumnIndex("image")));
                model.setRemark(cursor.getString(cursor.getColumnIndex("remarks")));
                model.setBNFCURRENTSTAGE(cursor.getString(cursor.getColumnIndex("BNFCURRENTSTAGE")));
                model.setRemote(cursor.getString(cursor.getColumnIndex("remote")));
                model.setDate(cursor.getString(cursor.getColumnIndex("dates")));
                model.setSelected_stage1(cursor.getString(cursor.getColumnIndex("stage_selected1")));
                model.setSelected_stage2(cursor.getString(cursor.getColumnIndex("stage_selected2")));
                model.setSelected_stage3(cursor.getString(cursor.getColumnIndex("stage_selected3")));
                model.setSelected_stage4(cursor.getString(cursor.getColumnIndex("stage_selected4")));
                model.setSelected_stage5(cursor.getString(cursor.getColumnIndex("stage_selected5")));
                model.setSelected_date1(cursor.getString(cursor.getColumnIndex("selected_date1")));
                model.setSelected_date2(cursor.getString(cursor.getColumnIndex("selected_date2")));
                model.setSelected_date3(cursor.getString(cursor.getColumnIndex("selected_date3")));
                model.setSelected_date4(cursor.getString(cursor.getColumnIndex("selected_date4")));
                model.setSelected_date5(cursor.getString(cursor.getColumnIndex("selected_date5")));


                listmodel.add(model);
            } while (cursor.moveToNext());
        }
        // The cursor is closed before the database it reads from.
        cursor.close();
        db.close();

        return listmodel;
    }

    /**
     * Mirrors getcompleted for the draft table, and also fills survey_date.
     */
    public List<list_model> getdraft(String userid){
        List<list_model> listmodel = new ArrayList<list_model>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT *  FROM draft WHERE userid=?", new String[]{String.valueOf(userid)});
        if (cursor.moveToFirst()) {
            do {
                list_model model = new list_model();
                model.setBNFLBID(cursor.getString(cursor.getColumnIndex("BNFLBID")));
                model.setBNFID(cursor.getString(cursor.getColumnIndex("BNFID")));
                model.setWrkflow(cursor.getString(cursor.getColumnIndex("BNFWORKFLOWID")));
                model.setTime(cursor.getString(cursor.getColumnIndex("Time")));
                model.setLong_term(cursor.getString(cursor.getColumnIndex("long_term")));
                model.setBNFNAME(cursor.getString(cursor.getColumnIndex("BNFNAME")));
                model.setBNFADDRESS(cursor.getString(cursor.getColumnIndex("BNFADDRESS")));
                model.setConstructionstatus(cursor.getString(cursor.getColumnIndex("constructionstatus")));
                model.setBNFCURRENTSTAGE(cursor.getString(cursor.getColumnIndex("BNFCURRENTSTAGE")));
                model.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
                model.setStage(cursor.getString(cursor.getColumnIndex("stage_id")));
                model.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
                model.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
                model.setWorkingdays(cursor.getString(cursor.getColumnIndex("WORKINGDAYS")));
                model.setBNFCATEGORY(cursor.getString(cursor.getColumnIndex("CATEGORY")));
                model.setBNFRATIONNO(cursor.getString(cursor.getColumnIndex("BNFRATION")));
                model.setImage(cursor.getString(cursor.getColumnIndex("image")));
                model.setRemark(cursor.getString(cursor.getColumnIndex("remarks")));
                model.setRemote(cursor.getString(cursor.getColumnIndex("remote")));
                model.setDate(cursor.getString(cursor.getColumnIndex("dates")));
                model.setSelected_stage1(cursor.getString(cursor.getColumnIndex("stage_selected1")));
                model.setSelected_stage2(cursor.getString(cursor.getColumnIndex("stage_selected2")));
                model.setSelected_stage3(cursor.getString(cursor.getColumnIndex("stage_selected3")));
                model.setSelected_stage4(cursor.getString(cursor.getColumnIndex("stage_selected4")));
                model.setSelected_stage5(cursor.getString(cursor.getColumnIndex("stage_selected5")));
                model.setSelected_date1(cursor.getString(cursor.getColumnIndex("selected_date1")));
                model.setSelected_date2(cursor.getString(cursor.getColumnIndex("selected_date2")));
                model.setSelected_date3(cursor.getString(cursor.getColumnIndex("selected_date3")));
                model.setSelected_date4(cursor.getString(cursor.getColumnIndex("selected_date4")));
                model.setSelected_date5(cursor.getString(cursor.getColumnIndex("selected_date5")));
                // Reading this column relies on draft having survey_date, which both onCreate and
                // the version-2 onUpgrade provide.
                model.setSurvey_date(cursor.getString(cursor.getColumnIndex("survey_date")));


                listmodel.add(model);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return listmodel;
    }




    /**
     * Empties all three tables but keeps their definitions. Each DELETE commits on its own, so if
     * a later statement fails, the tables already cleared stay empty. Unlike the insert and get
     * methods, this leaves the connection open.
     */
    public void delete(){
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DELETE FROM list");
        db.execSQL("DELETE FROM draft");
        db.execSQL("DELETE FROM completed");
    }


    /**
     * This overload clears every list row, whereas deletelist(list_model) removes only the rows
     * with one BNFNAME.
     */
    public void deletelist(){
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DELETE FROM list");
    }
    /**
     * Deletes every completed row with this BNFID, including duplicates made by repeated
     * completedinsert calls.
     */
    public void deleterow(String id){
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DELETE FROM completed WHERE BNFID =?", new Object[]{id});
    }
    /**
     * Same as deleterow, but on the draft table.
     */
    public void deleterow_draft(String id){
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DELETE FROM draft WHERE BNFID =?", new Object[]{id});
    }


    /**
     * Unlike getdraft and getcompleted, this returns rows for every userid, and it uses the
     * readable connection.
     */
    public List<list_model> getlist(){
        List<list_model> listmodel = new ArrayList<list_model>();
        SQLiteDatabase db = this.getReadableDatabase();
        // BNFNAME is TEXT here, so sorting uses SQLite's default binary collation: uppercase sorts
        // before lowercase and digits compare character by character. For example, "Ali", "ayse"
        // and "Zeynep" come back as "Ali", "Zeynep", "ayse", and "10" sorts before "9".
        Cursor cursor = db.rawQuery("SELECT * FROM list  ORDER BY BNFNAME", null);
        if (cursor.moveToFirst()) {
            do {
                list_model model = new list_model();
                model.setBNFLBID(cursor.getString(cursor.getColumnIndex("BNFLBID")));
                model.setBNFID(cursor.getString(cursor.getColumnIndex("BNFID")));
                model.setWrkflow(cursor.getString(cursor.getColumnIndex("BNFWORKFLOWID")));
                model.setBNFNAME(cursor.getString(cursor.getColumnIndex("BNFNAME")));
                model.setBNFADDRESS(cursor.getString(cursor.getColumnIndex("BNFADDRESS")));
                model.setBNFCATEGORY(cursor.getString(cursor.getColumnIndex("BNFCATEGORY")));
                model.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
                model.setBNFRATIONNO(cursor.getString(cursor.getColumnIndex("BNFRATIONNO")));
                model.setBNFCURRENTSTAGE(cursor.getString(cursor.getColumnIndex("BNFCURRENTSTAGE")));
                model.setBNFPREVIOUSSTAGE(cursor.getString(cursor.getColumnIndex("BNFPREVIOUSSTAGE")));
                model.setBNFCURRENTSTAGE(cursor.getString(cursor.getColumnIndex("BNFCURRENTSTAGE")));
                model.setRemote(cursor.getString(cursor.getColumnIndex("remote")));
                // listinsert never writes the stage column, so rows added through it give null
                // here.
                model.setStage(cursor.getString(cursor.getColumnIndex("stage")));
                model.setLong_terms(cursor.getString(cursor.getColumnIndex("Long_term_pending")));
                model.setStage1(cursor.getString(cursor.getColumnIndex("stage1")));
                model.setStagedate1(cursor.getString(cursor.getColumnIndex("stagedate1")));
                model.setStageamt1(cursor.getString(cursor.getColumnIndex("stageamt1")));

                model.setStage2(cursor.getString(cursor.getColumnIndex("stage2")));
                model.setStagedate2(cursor.getString(cursor.getColumnIndex("stagedate2")));
                model.setStageamt2(cursor.getString(cursor.getColumnIndex("stageamt2")));

                model.setStage3(cursor.getString(cursor.getColumnIndex("stage3")));
                model.setStagedate3(cursor.getString(cursor.getColumnIndex("stagedate3")));
                model.setStageamt3(cursor.getString(cursor.getColumnIndex("stageamt3")));

                model.setStage4(cursor.getString(cursor.getColumnIndex("stage4")));
                model.setStagedate4(cursor.getString(cursor.getColumnIndex("stagedate4")));
                model.setStageamt4(cursor.getString(cursor.getColumnIndex("stageamt4")));

                model.setStage5(cursor.getString(cursor.getColumnIndex("stage5")));
                model.setStagedate5(cursor.getString(cursor.getColumnIndex("stagedate5")));
                model.setStageamt5(cursor.getString(cursor.getColumnIndex("stageamt5")));




                listmodel.add(model);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return listmodel;
    }

    /**
     * Returns true when at least one draft row has this BNFID. For example, two draft rows with
     * BNFID "17" give a count of 2, so the result is true, while no rows gives 0 and false.
     * String.valueOf turns a null ID into the text "null".
     */
    public boolean CheckDraft(String ID) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM draft WHERE BNFID = ?", new String[]{String.valueOf(ID)});
        // getCount runs the whole query, so every matching row is fetched with all its columns
        // just to be counted.
        int count = cursor.getCount();
        cursor.close();
        db.close();
        if (count > 0)

            return true;
        else

            return false;
    }
}
