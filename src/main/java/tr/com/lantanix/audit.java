/*
 * Shows one pending beneficiary record, picked by index from the incomplete list, and lets the
 * user record construction progress for it: stages 1 to 5 with dates, a long-term-pending mark, a
 * GPS position, a camera photo and remarks. onCreate reads the record from the static list and
 * limits which stage buttons and date pickers are usable from the stage the server holds. It then
 * wires listeners that update shared fields (c_stageN, S_dateN, current_stages, stN, longt,
 * compleated, image). The submit button runs validation(), then a confirm dialog, then submit(),
 * which builds the body in jsonupload() and posts it with Volley. A "true" status moves the record
 * into the completed table through submitsuccess(); any other outcome offers to save it as an
 * outbox draft through draft() or internet(), and both save paths remove it from the pending list
 * and return to list_audit.
 */
package tr.com.lantanix;

import static android.content.ContentValues.TAG;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.ClientError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import id.zelory.compressor.Compressor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import tr.com.lantanix.Adapter.Get_Gps;
import tr.com.lantanix.Adapter.incomplete_adapter;
import tr.com.lantanix.Adapter.list_model;
import tr.com.lantanix.Adapter.stage_adapter;
import tr.com.lantanix.database.DatabaseHelper;

/**
 * Activity state is held in fields rather than passed between methods. Listeners set up in
 * onCreate write the stage, date, image and status fields, and jsonupload(), draft(), internet()
 * and submitsuccess() read them back when the user submits. list and position must stay aligned,
 * since every read of the record goes through list.get(position).
 */
public class audit extends AppCompatActivity {
    String Latitude;
    String Longitude;
    JSONObject jsonupload;
    JSONObject jsn;
    TextView latitude, longitude;
    Switch onOffSwitch;
    TextView category, bnflbid, bnfid, bnfname, bnfaddress, bnfrationno, current_date_txt;
    TextInputLayout remarks_text, working;
    TextView currentstage, construction;
    CardView geotag, stag;
    TextView bnf_id, longs;
    TextView currentst;
    EditText remarks, workingdays;
    /**
     * Next stage the user may select, as "1" to "5". It is set from server_stage in onCreate and
     * moved forward or back by the stage button listeners; it stays null when server_stage is
     * outside that range.
     */
    String current_stages;
    ImageView gps, capture;
    TextView pickr1, pickr2, pickr3, pickr4, pickr5;
    String dates;
    Button stage1, stage2, stage3, stage4, stage5;
    String server_stage;
    /**
     * Per-stage selection sent as STAGE1 to STAGE5: "0" means not selected, otherwise the value is
     * the stage number itself, e.g. c_stage3 becomes "3" when stage 3 is selected.
     */
    String c_stage1, c_stage2, c_stage3, c_stage4, c_stage5;
    /**
     * Dates picked for each stage in dd/MM/yyyy form, sent as STAGEDATE1 to STAGEDATE5. Clearing a
     * stage resets its date to "", and an empty next-stage date lets the previous picker go up to
     * today instead.
     */
    String S_date1 = "", S_date2 = "", S_date3 = "", S_date4 = "", S_date5 = "";
    Date date;
    /**
     * Base64 JPEG of the captured photo; it stays "" until customCompressImage() succeeds, and
     * validation() treats an empty value as no photo.
     */
    String image = "";
    ProgressDialog progressDialog;
    Spinner cnstruction_status, previoustage;
    Spinner cnstr_status;
    LinearLayout complete, stage_card;
    /**
     * Static so the compressed photo outlives the listener that made it; jsonupload() re-encodes
     * it for the request body.
     */
    public static Bitmap selectedImage;
    /**
     * Endpoint that submit() posts the JSON body to.
     */
    public static String urlupload = "https://api.housing-portal.example/MobileAPI/Housing/updatebenificiarystage";
    CheckBox longterm;
    /**
     * Index of the record in list, copied from incomplete_adapter.pos; reset to 0 after the record
     * is removed when a draft is saved.
     */
    int position;
    int REQUEST_CODE = 786;
    public static List<list_model> abc = new ArrayList<>(), xyz = new ArrayList<>();
    JSONObject objj1;
    Button submit;
    RecyclerView recycler;
    GridLayoutManager lvLayoutManager;
    CardView card_long;
    /**
     * list holds the pending records and is refilled from incomplete_adapter.list in onCreate;
     * lists holds the five per-stage rows shown by the stage recycler.
     */
    public static List<list_model> list = new ArrayList<>(), lists = new ArrayList<>();
    /**
     * Drafts stored for the logged-in user, appended to in onCreate.
     */
    public static List<list_model>
            listcopy = new ArrayList<>();
    private Toolbar mTopToolbar;
    CoordinatorLayout imagess;
    ImageView imgs;
    String image_path;
    RadioButton cons_yes, cns_no;
    private Uri mImageUri;
    private File photo = null;
    private File actualImage = null;
    ImageView image3;
    /**
     * Text of the most recent date chosen in any of the five pickers.
     */
    String d = "";
    /**
     * Value sent as constructionstatus and stored as long_term: "0" by default, "1" while the
     * completion switch is on, "3" when the long-term checkbox is checked. Whichever control
     * changed last decides it.
     */
    String longt = "0";
    String long_terms;
    /**
     * Dates chosen for stages 1 to 4, kept apart from S_date1 to S_date4 as the lower bound for
     * the next stage's picker; deselecting a stage clears its S_date but not these.
     */
    String date1 = "", date2 = "", date3 = "", date4 = "";
    /**
     * Helper used by draft(), internet() and submitsuccess(); onCreate uses its own local
     * instance.
     */
    DatabaseHelper db = new DatabaseHelper(this);
    /**
     * Single model object filled setter by setter just before a draft or completed row is
     * inserted.
     */
    list_model dlm = new list_model();
    /**
     * Mirrors the completion switch; validation() picks its rule set from it, and the save paths
     * store "1" or "0" from it.
     */
    Boolean compleated = false;
    /**
     * Per-stage selection toggles: stN is true while stage N is selected.
     */
    boolean st1, st2, st3, st4, st5;

    /**
     * Binds views, resets stage state, loads the record at position, then configures stage buttons
     * and pickers for the stage the server holds. The order matters: list must be refilled before
     * recy() and the list.get(position) reads, and the switch listener must be registered before
     * the long-term check calls setChecked, so that the listener runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit);
        remarks = findViewById(R.id.remarks_txt);
        stage_card = findViewById(R.id.stage_cardview);

        currentst = findViewById(R.id.current_st);
        longs = findViewById(R.id.longs);
        stage_card.setVisibility(View.GONE);

        bnf_id = findViewById(R.id.bnf_id);
        card_long = findViewById(R.id.card_long);
        // All five selections start unselected; when the record is marked complete, validation()
        // requires at least one of them to differ from "0".
        c_stage2 = "0";
        c_stage3 = "0";
        c_stage4 = "0";
        c_stage5 = "0";
        c_stage1 = "0";

        S_date1 = "";
        S_date2 = "";
        S_date3 = "";
        S_date4 = "";
        S_date5 = "";

        longterm = findViewById(R.id.long_term);
        pickr1 = findViewById(R.id.pickr1);
        pickr2 = findViewById(R.id.pickr2);
        pickr3 = findViewById(R.id.pickr3);
        pickr4 = findViewById(R.id.pickr4);
        pickr5 = findViewById(R.id.pickr5);

        recycler = findViewById(R.id.recyvler);
        // Checked sets longt to "3", unchecked sets it back to "0"; the checkbox is hidden while
        // the completion switch is on.
        longterm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    longt = "3";
                } else {
                    longt = "0";

                }
            }
        });
        //toolbar
        mTopToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(mTopToolbar);
        getSupportActionBar().setTitle("BNF Details");
        stag = findViewById(R.id.stages);
        mTopToolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar back arrow behaves like onBackPressed(): it reopens list_audit and finishes
        // this screen.
        mTopToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), list_audit.class));
                finish();
            }
        });
        geotag = findViewById(R.id.geotag);
        remarks_text = findViewById(R.id.remars_text);
        working = findViewById(R.id.working);
        imagess = findViewById(R.id.image);
        imgs = findViewById(R.id.image3);
        gps = findViewById(R.id.refresh);
        // The refresh icon re-reads the device position into the latitude and longitude text
        // views.
        gps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Get_location();
            }
        });
        stage1 = findViewById(R.id.stage1);
        stage1 = findViewById(R.id.stage1);
        stage2 = findViewById(R.id.stage2);
        stage3 = findViewById(R.id.stage3);
        stage4 = findViewById(R.id.stage4);
        stage5 = findViewById(R.id.stage5);

        geotag.setVisibility(View.VISIBLE);
        remarks_text.setVisibility(View.VISIBLE);
        imagess.setVisibility(View.VISIBLE);
        imgs.setVisibility(View.VISIBLE);
        onOffSwitch = findViewById(R.id.switches);
        // On: hides the long-term box, shows the stage card, working days and stage views, and
        // sets longt to "1". Off: reverses those views except the stage card, which stays visible,
        // and sets longt to "0".
        onOffSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    longterm.setVisibility(View.GONE);
                    stage_card.setVisibility(View.VISIBLE);
                    compleated = isChecked;
                    longt = "1";
                    working.setVisibility(View.VISIBLE);
                    stag.setVisibility(View.VISIBLE);

                } else {
                    longterm.setVisibility(View.VISIBLE);
                    working.setVisibility(View.GONE);
                    stag.setVisibility(View.GONE);

                    compleated = isChecked;
                    longt = "0";

                }
            }

        });
        // Static index of the row tapped in the incomplete list; it indexes list as refilled
        // below.
        position = incomplete_adapter.pos;

        latitude = findViewById(R.id.lat_txt);
        longitude = findViewById(R.id.long_txt);
        cons_yes = findViewById(R.id.yes);
        cns_no = findViewById(R.id.no);
        // Runs after latitude and longitude are bound, because Get_location() writes into those
        // text views.
        Get_location();
        cnstruction_status = findViewById(R.id.construction_status);
        category = findViewById(R.id.category);
        complete = findViewById(R.id.complete);
        capture = findViewById(R.id.capture);
        image3 = findViewById(R.id.image3);
        submit = findViewById(R.id.submit);
        currentstage = findViewById(R.id.current_stage);
        bnflbid = findViewById(R.id.BNFLBID);
        bnfid = findViewById(R.id.bnfid);
        workingdays = findViewById(R.id.workingdays);
        current_date_txt = findViewById(R.id.current_date_txt);
        bnfname = findViewById(R.id.bnfname);
        bnfaddress = findViewById(R.id.bnfaddress);
        bnfrationno = findViewById(R.id.BNFRATIONNO);
        DatabaseHelper db = new DatabaseHelper(this);
        list.clear();
        // Pending records from the database; a few lines below, list is replaced again by the
        // adapter's list.
        list.addAll(db.getlist());
        SharedPreferences pref = getSharedPreferences("login", Context.MODE_PRIVATE);
        // uid is null when no login value is stored; it is passed to getdraft as it is.
        String uid = pref.getString("uid", null);
        listcopy.addAll(db.getdraft(uid));
        if (listcopy.size() <= 0) {
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < listcopy.size(); j++) {
                    if (list.get(i).getBNFID().equals(listcopy.get(j).getBNFID())) {
                        list.remove(i);
                    }
                }
            }
        }
        // list now mirrors the list incomplete_adapter showed, so position refers to the same
        // record the user tapped.
        list.clear();
        list.addAll(incomplete_adapter.list);
        // Needs list filled first, since recy() reads the record's stage, date and amount fields.
        recy();
        bnflbid.setText(
                list.get(position).getBNFLBID());
        currentst.setText(
                list.get(position).getBNFCURRENTSTAGE());
        long_terms = list.get(position).getLong_terms();
        longs.setText("Long Term Pending Marked");
        // The literal text "null" means no long-term mark. Any other value forces the switch on
        // and disables it; setChecked(true) fires the listener registered above, so longt becomes
        // "1", compleated becomes true and the stage card shows.
        if (long_terms.equals("null")) {
            onOffSwitch.setChecked(false);
            card_long.setVisibility(View.GONE);
        } else {
            card_long.setVisibility(View.VISIBLE);
            onOffSwitch.setChecked(true);
            onOffSwitch.setEnabled(false);
        }
        bnfid.setText(list.get(position).getBNFID());
        bnfname.setText(list.get(position).getBNFNAME());
        bnfaddress.setText(list.get(position).getBNFADDRESS());
        bnfrationno.setText(list.get(position).getBNFRATIONNO());
        server_stage = list.get(position).getBNFCURRENTSTAGE();
        bnf_id.setText(list.get(position).getBNFID());
        // The reporting date is the Date.toString() text of the current time; every stage button
        // click refreshes it, and it is sent as completion_reporting_date and stored as
        // survey_date.
        current_date_txt.setText(Calendar.getInstance().getTime().toString());

        // server_stage is the stage the server already holds, and it fixes where stage selection
        // starts. Buttons and pickers for earlier stages are hidden. For any value outside "1" to
        // "5", current_stages stays null and no stage handler below matches.
        if (server_stage.equals("1")) {
            current_stages = "1";
            pickr1.setActivated(false);
            pickr2.setActivated(false);
            pickr3.setActivated(false);
            pickr4.setActivated(false);
            pickr5.setActivated(false);
            stage2.setActivated(false);
            stage3.setActivated(false);
            stage4.setActivated(false);
            stage5.setActivated(false);
        } else if (server_stage.equals("2")) {
            current_stages = "2";
            stage1.setVisibility(View.GONE);
            pickr1.setVisibility(View.GONE);
            pickr1.setActivated(false);
            pickr1.setActivated(false);
            pickr3.setActivated(false);
            pickr4.setActivated(false);
            pickr5.setActivated(false);
            stage1.setBackgroundResource(R.drawable.button_bg_disabled);
            stage1.setTextColor(Color.parseColor("#ffffff"));
            stage2.setActivated(true);
            stage3.setActivated(false);
            stage4.setActivated(false);
            stage5.setActivated(false);
        } else if (server_stage.equals("3")) {
            stage1.setVisibility(View.VISIBLE);
            stage2.setVisibility(View.VISIBLE);
            stage1.setVisibility(View.GONE);
            pickr1.setVisibility(View.GONE);
            stage2.setVisibility(View.GONE);
            pickr2.setVisibility(View.GONE);
            stage1.setBackgroundResource(R.drawable.button_bg_disabled);
            stage1.setTextColor(Color.parseColor("#ffffff"));
            stage2.setBackgroundResource(R.drawable.button_bg_disabled);
            stage2.setTextColor(Color.parseColor("#ffffff"));
            stage3.setActivated(true);
            pickr1.setEnabled(false);
            pickr2.setEnabled(false);
            pickr4.setEnabled(false);
            pickr5.setEnabled(false);
            stage4.setActivated(false);
            stage5.setActivated(false);
            current_stages = "3";
        } else if (server_stage.equals("4")) {
            pickr1.setActivated(false);
            pickr2.setActivated(false);
            stage4.setActivated(true);
            pickr3.setActivated(false);
            pickr5.setActivated(false);
            stage1.setVisibility(View.GONE);
            pickr1.setVisibility(View.GONE);
            stage2.setVisibility(View.GONE);
            pickr2.setVisibility(View.GONE);
            stage3.setVisibility(View.GONE);
            pickr3.setVisibility(View.GONE);
            stage1.setBackgroundResource(R.drawable.button_bg_disabled);
            stage1.setTextColor(Color.parseColor("#ffffff"));
            stage2.setBackgroundResource(R.drawable.button_bg_disabled);
            stage2.setTextColor(Color.parseColor("#ffffff"));
            stage3.setBackgroundResource(R.drawable.button_bg_disabled);
            stage3.setTextColor(Color.parseColor("#ffffff"));
            current_stages = "4";
        } else if (server_stage.equals("5")) {
            current_stages = "5";
            stage5.setActivated(false);
            pickr5.setActivated(true);
            stage1.setVisibility(View.GONE);
            pickr1.setVisibility(View.GONE);
            stage2.setVisibility(View.GONE);
            pickr2.setVisibility(View.GONE);
            stage3.setVisibility(View.GONE);
            stage4.setVisibility(View.GONE);
            pickr4.setVisibility(View.GONE);
            pickr3.setVisibility(View.GONE);
            stage1.setBackgroundResource(R.drawable.button_bg_disabled);
            stage1.setTextColor(Color.parseColor("#ffffff"));
            stage2.setBackgroundResource(R.drawable.button_bg_disabled);
            stage2.setTextColor(Color.parseColor("#ffffff"));
            stage3.setBackgroundResource(R.drawable.button_bg_disabled);
            stage3.setTextColor(Color.parseColor("#ffffff"));
            stage4.setBackgroundResource(R.drawable.button_bg_disabled);
            stage4.setTextColor(Color.parseColor("#ffffff"));
        }

        // Stage 1 picker: no lower bound, and an upper bound of stage 2's date if one is chosen,
        // else today. The chosen date fills date1 (stage 2's lower bound) and S_date1 (the sent
        // value).
        pickr1.setOnClickListener(new View.OnClickListener() {
            int mYear;
            int mMonth;
            int mDay;

            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR); // current year
                mMonth = c.get(Calendar.MONTH); // current month
                mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                // Opens on today's date; the m-fields are reset from a fresh calendar on every
                // click, so the last pick is not reused as the starting date.
                DatePickerDialog datePickerDialog = new DatePickerDialog(audit.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        final Calendar c = Calendar.getInstance();
                        c.set(Calendar.YEAR, year);
                        c.set(Calendar.MONTH, monthOfYear);
                        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE);
                        date1 = sdf.format(c.getTime());
                        d = sdf.format(c.getTime());
                        pickr1.setText(sdf.format(c.getTime()));
                        S_date1 = sdf.format(c.getTime());
                        mDay = dayOfMonth;
                        mMonth = monthOfYear;
                        mYear = year;

                    }
                }, mYear, mMonth, mDay);

                // A stage cannot be dated after the next one. With S_date2 set, its parsed time
                // caps the picker; otherwise no date beyond now can be selected.
                if (S_date2.length() != 0) {
                    Date ds = dates(S_date2);
                    datePickerDialog.getDatePicker().setMaxDate(ds.getTime());
                } else if (S_date2.length() == 0) {
                    datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                }

                datePickerDialog.show();

            }
        });
        // Stage 2 picker: bounded below by date1 and above by stage 3's date or today.
        pickr2.setOnClickListener(new View.OnClickListener() {
            int mYear;
            int mMonth;
            int mDay;

            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR); // current year
                mMonth = c.get(Calendar.MONTH); // current month
                mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                DatePickerDialog datePickerDialog = new DatePickerDialog(audit.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        final Calendar c = Calendar.getInstance();
                        c.set(Calendar.YEAR, year);
                        c.set(Calendar.MONTH, monthOfYear);
                        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE);
                        pickr2.setText(sdf.format(c.getTime()));
                        d = sdf.format(c.getTime());
                        date2 = sdf.format(c.getTime());
                        S_date2 = sdf.format(c.getTime());
                        mDay = dayOfMonth;
                        mMonth = monthOfYear;
                        mYear = year;

                    }
                }, mYear, mMonth, mDay);
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE);
                Date mindate = null;
                // While date1 is still "", parse throws ParseException, which is caught, so the
                // picker opens with no minimum.
                try {
                    // the previous stage's date is the earliest selectable date
                    mindate = sdf.parse(date1);
                    datePickerDialog.getDatePicker().setMinDate(mindate.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if (S_date3.length() != 0) {
                    Date ds = dates(S_date3);
                    datePickerDialog.getDatePicker().setMaxDate(ds.getTime());

                } else if (S_date3.length() == 0) {
                    datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                }

                datePickerDialog.show();

            }
        });
        // Stage 3 picker, same pattern: date2 is the minimum, and S_date4 or today is the maximum.
        pickr3.setOnClickListener(new View.OnClickListener() {
            int mYear;
            int mMonth;
            int mDay;

            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR); // current year
                mMonth = c.get(Calendar.MONTH); // current month
                mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                DatePickerDialog datePickerDialog = new DatePickerDialog(audit.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        final Calendar c = Calendar.getInstance();
                        c.set(Calendar.YEAR, year);
                        c.set(Calendar.MONTH, monthOfYear);
                        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE);
                        pickr3.setText(sdf.format(c.getTime()));
                        date3 = sdf.format(c.getTime());
                        d = sdf.format(c.getTime());
                        S_date3 = sdf.format(c.getTime());
                        mDay = dayOfMonth;
                        mMonth = monthOfYear;
                        mYear = year;

                    }
                }, mYear, mMonth, mDay);
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE);
                Date mindate = null;
                try {
                    mindate = sdf.parse(date2);
                    datePickerDialog.getDatePicker().setMinDate(mindate.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if (S_date4.length() != 0) {
                    Date ds = dates(S_date4);
                    datePickerDialog.getDatePicker().setMaxDate(ds.getTime());
                } else if (S_date4.length() == 0) {
                    datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                }

                datePickerDialog.show();
            }
        });
        // Stage 4 picker: the minimum is date3, and the maximum is today; stage 5's date is not
        // consulted.
        pickr4.setOnClickListener(new View.OnClickListener() {
            int mYear;
            int mMonth;
            int mDay;

            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR); // current year
                mMonth = c.get(Calendar.MONTH); // current month
                mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                DatePickerDialog datePickerDialog = new DatePickerDialog(audit.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        final Calendar c = Calendar.getInstance();
                        c.set(Calendar.YEAR, year);
                        c.set(Calendar.MONTH, monthOfYear);
                        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE);
                        pickr4.setText(sdf.format(c.getTime()));
                        S_date4 = sdf.format(c.getTime());
                        date4 = sdf.format(c.getTime());
                        d = sdf.format(c.getTime());
                        mDay = dayOfMonth;
                        mMonth = monthOfYear;
                        mYear = year;
                    }
                }, mYear, mMonth, mDay);
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE);
                Date mindate = null;
                try {
                    mindate = sdf.parse(date3);
                    datePickerDialog.getDatePicker().setMinDate(mindate.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                datePickerDialog.show();


            }
        });

        // Stage 5 picker: the minimum is date4 and the maximum is today. It fills S_date5 but no
        // dateN field, since no later stage needs a lower bound.
        pickr5.setOnClickListener(new View.OnClickListener() {
            int mYear;
            int mMonth;
            int mDay;

            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR); // current year
                mMonth = c.get(Calendar.MONTH); // current month
                mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                DatePickerDialog datePickerDialog = new DatePickerDialog(audit.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        final Calendar c = Calendar.getInstance();
                        c.set(Calendar.YEAR, year);
                        c.set(Calendar.MONTH, monthOfYear);
                        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE);
                        pickr5.setText(sdf.format(c.getTime()));
                        d = sdf.format(c.getTime());
                        S_date5 = sdf.format(c.getTime());
                        mDay = dayOfMonth;
                        mMonth = monthOfYear;
                        mYear = year;

                    }
                }, mYear, mMonth, mDay);
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE);
                Date mindate = null;
                try {
                    mindate = sdf.parse(date4);
                    datePickerDialog.getDatePicker().setMinDate(mindate.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());

                datePickerDialog.show();

            }
        });

        // The stage 5 button shows only for records whose remote flag is "1"; pickr5 is hidden in
        // both branches.
        if (list.get(position).getRemote().equals("1")) {
            stage5.setVisibility(View.VISIBLE);
            pickr5.setVisibility(View.GONE);
        } else {
            stage5.setVisibility(View.GONE);
            pickr5.setVisibility(View.GONE);
        }
        // No stage starts selected on this screen, whatever server_stage was.
        st1 = false;
        st2 = false;
        st3 = false;
        st4 = false;
        st5 = false;
        // Toggles stage 1. Selecting works only while current_stages is "1": it sets c_stage1 to
        // "1" and advances current_stages to "2". Deselecting works only while current_stages is
        // still "2", that is before stage 2 is taken, and clears c_stage1 and S_date1. Example:
        // select 1, then select 2 (current_stages is now "3"); another tap on 1 does nothing until
        // stage 2 is cleared.
        stage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                current_date_txt.setText(Calendar.getInstance().getTime().toString());
                if (st1 == false) {
                    // current_stages is only ever assigned string literals, and literals are
                    // interned, so these == checks compare equal when the text matches.
                    if (current_stages == "1") {
                        stage1.setBackgroundResource(R.drawable.button_bg);
                        stage1.setTextColor(Color.parseColor("#ffffff"));
                        c_stage1 = "1";
                        stage2.setActivated(true);
                        stage3.setActivated(false);
                        stage4.setActivated(false);
                        stage5.setActivated(false);
                        pickr1.setActivated(true);
                        pickr2.setActivated(false);
                        pickr3.setActivated(false);
                        pickr4.setActivated(false);
                        pickr5.setActivated(false);
                        current_stages = "2";
                        st1 = true;
                    }
                } else if (st1 == true) {
                    if (st1 == true && current_stages == "2") {
                        stage1.setBackgroundResource(R.drawable.button_border);
                        stage1.setTextColor(Color.parseColor("#025894"));
                        c_stage1 = "0";
                        S_date1 = "";
                        pickr1.setText("Select a Date");
                        stage2.setActivated(false);
                        pickr1.setActivated(false);
                        pickr2.setActivated(false);
                        pickr3.setActivated(false);
                        pickr4.setActivated(false);
                        pickr5.setActivated(false);
                        stage3.setActivated(false);
                        stage4.setActivated(false);
                        stage5.setActivated(false);
                        current_stages = "1";
                        st1 = false;
                    }

                }

            }
        });

        // Toggles stage 2 by the same pattern: it is selectable while current_stages is "2" (sets
        // c_stage2 to "2" and moves to "3") and clearable while it is "3". With "1" or "0" a toast
        // asks for stage 1 first.
        stage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                current_date_txt.setText(Calendar.getInstance().getTime().toString());
                if (current_stages == "1" || current_stages == "0") {
                    Toast.makeText(audit.this, "Select stage 1", Toast.LENGTH_LONG).show();
                } else if (st2 == false) {
                    if (current_stages == "2") {
                        stage2.setBackgroundResource(R.drawable.button_bg);
                        stage2.setTextColor(Color.parseColor("#ffffff"));
                        stage3.setActivated(true);
                        pickr2.setActivated(true);
                        pickr3.setActivated(true);
                        c_stage2 = "2";
                        pickr4.setActivated(false);
                        pickr5.setActivated(false);
                        stage4.setActivated(false);
                        stage5.setActivated(false);
                        current_stages = "3";
                        st2 = true;
                    }
                } else if (st2 == true) {
                    if (st2 == true && current_stages == "3") {
                        stage2.setBackgroundResource(R.drawable.button_border);
                        stage2.setTextColor(Color.parseColor("#025894"));
                        stage3.setActivated(true);
                        pickr2.setActivated(false);
                        pickr3.setActivated(false);
                        c_stage2 = "0";
                        S_date2 = "";
                        pickr2.setText("Select a Date");
                        pickr4.setActivated(false);
                        pickr5.setActivated(false);
                        stage4.setActivated(false);
                        stage5.setActivated(false);
                        current_stages = "2";
                        st2 = false;

                    }

                }

            }
        });

        // Stage 3: selectable at "3" (c_stage3 becomes "3" and current_stages moves to "4") and
        // clearable at "4"; any earlier value shows a toast.
        stage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                current_date_txt.setText(Calendar.getInstance().getTime().toString());
                if (current_stages == "2" || current_stages == "1" || current_stages == "0") {
                    Toast.makeText(audit.this, "Select stage2", Toast.LENGTH_LONG).show();
                } else if (st3 == false) {
                    if (current_stages == "3") {
                        c_stage3 = "3";
                        stage3.setBackgroundResource(R.drawable.button_bg);
                        stage3.setTextColor(Color.parseColor("#ffffff"));
                        pickr3.setActivated(true);
                        pickr3.setEnabled(true);
                        pickr4.setActivated(false);
                        pickr5.setActivated(false);
                        stage4.setActivated(true);
                        stage5.setActivated(false);
                        current_stages = "4";
                        st3 = true;
                    }
                } else if (st3 == true) {
                    if (st3 == true && current_stages == "4") {
                        stage3.setBackgroundResource(R.drawable.button_border);
                        stage3.setTextColor(Color.parseColor("#025894"));
                        pickr3.setActivated(false);
                        pickr4.setActivated(false);
                        pickr5.setActivated(false);
                        c_stage3 = "0";
                        S_date3 = "";
                        pickr3.setText("Select a Date");
                        stage4.setActivated(true);
                        stage5.setActivated(false);
                        current_stages = "3";
                        st3 = false;
                    }

                }
            }
        });
        // Stage 4: selectable at "4" (c_stage4 becomes "4" and current_stages moves to "5").
        // Clearing also needs st5 false, since current_stages stays "5" after stage 5 is picked
        // and cannot show on its own that stage 5 is taken.
        stage4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                current_date_txt.setText(Calendar.getInstance().getTime().toString());
                if (current_stages == "3" || current_stages == "2" || current_stages == "1" || current_stages == "0") {
                    Toast.makeText(audit.this, "Select stage3", Toast.LENGTH_LONG).show();
                    stage3.setActivated(false);
                } else if (st4 == false) {
                    if (current_stages == "4") {
                        c_stage4 = "4";
                        stage4.setBackgroundResource(R.drawable.button_bg);
                        stage4.setTextColor(Color.parseColor("#ffffff"));
                        stage5.setActivated(true);
                        pickr4.setActivated(true);
                        pickr4.setEnabled(true);
                        pickr5.setActivated(false);
                        current_stages = "5";
                        st4 = true;
                    }
                } else if (st4 == true) {
                    if (st4 == true && current_stages == "5" && st5 == false) {
                        stage4.setBackgroundResource(R.drawable.button_border);
                        stage4.setTextColor(Color.parseColor("#025894"));
                        pickr4.setActivated(false);
                        pickr5.setActivated(true);
                        stage5.setActivated(true);
                        c_stage4 = "0";
                        S_date4 = "";
                        pickr4.setText("Select a Date");
                        current_stages = "4";
                        st4 = false;

                    }

                }
            }
        });
        // Stage 5 is the last one, so selecting or clearing it leaves current_stages at "5". Only
        // st5 records whether it is selected.
        stage5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                current_date_txt.setText(Calendar.getInstance().getTime().toString());
                // While current_stages is "4", stage 4 is still open, so stage 5 is refused with a
                // toast.
                if (current_stages == "4") {
                    Toast.makeText(audit.this, "Select stage 4", Toast.LENGTH_LONG).show();
                } else if (st5 == false) {
                    if (current_stages == "5") {
                        c_stage5 = "5";
                        stage5.setBackgroundResource(R.drawable.button_bg);
                        stage5.setTextColor(Color.parseColor("#ffffff"));
                        current_stages = "5";
                        st5 = true;
                        pickr5.setEnabled(true);
                    }
                } else if (st5 == true) {
                    if (st5 == true && current_stages == "5") {
                        stage5.setBackgroundResource(R.drawable.button_border);
                        stage5.setTextColor(Color.parseColor("#025894"));
                        pickr5.setActivated(false);
                        c_stage5 = "0";
                        S_date5 = "";
                        pickr5.setText("Select a Date");
                        current_stages = "5";
                        st5 = false;
                    }

                }
            }
        });

        // cns_no starts checked, so the construction-status check in validation() is met from the
        // start.
        cns_no.setChecked(true);
        construction = findViewById(R.id.construction);
        construction.setText(list.get(position).getBNFCURRENTSTAGE());
        // Choosing yes reveals the complete layout; the listener on no does nothing.
        cons_yes.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                complete.setVisibility(View.VISIBLE);
            }
        });

        Date current_date = null;
        current_date = Calendar.getInstance().getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        dates = formatter.format(current_date);

        cns_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Replaces the stage text set a few lines above.
        construction.setText("Construction Stage Completed");
        category.setText(audit.list.get(position).getBNFCATEGORY());
        List<String> stageList = new ArrayList<String>();
        if (audit.list.get(position).getRemote().equals("1")) {
            stageList.clear();
            stageList.add("select a stage");
            stageList.add("Stage 1");
            stageList.add("Stage 2");
            stageList.add("Stage 3");
            stageList.add("Stage 4");
            stageList.add("Stage 5");

        } else if (audit.list.get(position).getRemote().equals("0")) {
            stageList.clear();
            stageList.add("select a stage");
            stageList.add("Stage 1");
            stageList.add("Stage 2");
            stageList.add("Stage 3");
            stageList.add("Stage 4");
        }

        ArrayAdapter<String> dataAdapter;
        dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, stageList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // A blank or "NULL" current stage displays as "Stage 1". jsonupload() later compares this
        // text with "1" to "5" when longt is "0" or "3".
        if (!audit.list.get(position).getBNFCURRENTSTAGE().equals("") && !audit.list.get(position).getBNFCURRENTSTAGE().equals("NULL")) {
            currentstage.setText(audit.list.get(position).getBNFCURRENTSTAGE());
        } else {
            currentstage.setText("Stage 1");

        }
        // Index 0 is a prompt, so a chosen status sits at index 1 ("No") or 2 ("Yes").
        List<String> statusList = new ArrayList<String>();
        statusList.add("select a Construction stage");
        statusList.add("No");
        statusList.add("Yes");
        ArrayAdapter<String> dataAdapter1;
        dataAdapter1 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, statusList);
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cnstruction_status.setAdapter(dataAdapter1);

        // Asks for the storage, location and camera permissions together. The camera opens only if
        // all of them are granted. A separate check shows the settings dialog when any of them is
        // permanently denied, so a mix of granted and permanently denied leads to the dialog
        // alone.
        capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dexter.withActivity(audit.this)
                        .withPermissions(
                                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                                android.Manifest.permission.ACCESS_FINE_LOCATION,
                                android.Manifest.permission.CAMERA
                        ).withListener(new MultiplePermissionsListener() {
                    @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            openCameraIntent();
                        }
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showSettingsDialog();
                        }
                    }
                    // Continues straight to the system prompt without showing a rationale.
                    @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }

                    private void showSettingsDialog() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(audit.this);
                        builder.setTitle("Need Permissions");
                        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
                        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                openSettings();
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.show();
                    }

                    // navigating user to app settings
                    private void openSettings() {
                        // Opens this app's system settings page; onActivityResult does nothing for
                        // code 101 because it acts only on REQUEST_TAKE_PHOTO.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, 101);
                    }
                }).onSameThread().check();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {

            // All checks and the confirm dialog live in validation(); submit() is reached only
            // through that dialog's yes button.
            public void onClick(View v) {
                validation();
            }

        });


    }

    /**
     * Same steps as Get_location(): reads the position from Get_Gps or, when no location can be
     * had, shows Get_Gps's settings alert.
     */
    public void getgps() {
        Get_Gps gps = new Get_Gps(this);
        // check if GPS enabled
        if (gps.canGetLocation()) {
            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();
            Latitude = String.valueOf(latitude);
            Longitude = String.valueOf(longitude);
            this.longitude.setText(Longitude);
            // The latitude text carries a trailing comma, e.g. "12.5,". validation() strips commas
            // before comparing with "0.0", while jsonupload() sends the text with the comma.
            this.latitude.setText(Latitude + ",");
        } else {
            gps.showSettingsAlert();
        }
    }

    /**
     * Fills the Latitude and Longitude strings and both text views from Get_Gps; when the settings
     * alert is shown instead, the views keep their previous text.
     */
    public void Get_location() {
        Get_Gps gps = new Get_Gps(this);
        // check if GPS enabled
        if (gps.canGetLocation()) {
            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();
            Latitude = String.valueOf(latitude);
            Longitude = String.valueOf(longitude);
            this.longitude.setText(Longitude);
            this.latitude.setText(Latitude + ",");
        } else {
            gps.showSettingsAlert();
        }
    }

    /**
     * Encodes the bitmap as a full-quality JPEG and returns it as Base64 text; Base64.DEFAULT
     * wraps the output with line breaks.
     */
    public String base64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }


    /**
     * Request code that ties the camera result in onActivityResult to openCameraIntent().
     */
    static final int REQUEST_TAKE_PHOTO = 1;

    private void openCameraIntent() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        try {

            // createTempFile makes an empty file; deleting it keeps only the unique path for the
            // camera to write to.
            photo = this.createTemporaryFile("img_", ".jpg");
            photo.delete();

        } catch (Exception e) {
            // If the file cannot be created, a toast is shown and the camera is not opened.
            Log.v("Error", "Can't create file to take picture!");
            Toast.makeText(audit.this, "Please check SD card! Image shot is impossible!", Toast.LENGTH_SHORT).show();
            return;
        }
        // mImageUri tells the camera where to write; actualImage points at the same path for the
        // compressor.
        mImageUri = Uri.fromFile(photo);
        actualImage = new File(String.valueOf(photo));
        pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        startActivityForResult(pictureIntent, REQUEST_TAKE_PHOTO);
    }

    //Create temporary file for taking photo from Camera.
    private File createTemporaryFile(String part, String ext) throws Exception {
        // Temporary photos go to a hidden .temp folder at the root of external storage, created on
        // first use.
        File directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.temp/");

        if (!directory.exists()) {
            directory.mkdirs();
        }

        return File.createTempFile(part, ext, directory);
    }

    /**
     * Only a successful capture is processed; a cancelled camera leaves image, selectedImage and
     * image_path unchanged. If compression fails, compressedImage keeps its previous value, null
     * on the first capture, and image_path becomes the text "null".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
            customCompressImage();
            compressedImage_Location = compressedImage;
            image_path = String.valueOf(compressedImage_Location);
        }
    }

    private File compressedImage;

    // custom method to compress image and store image in a custom folder
    public void customCompressImage() {
        // Output folder for the kept photo, created on demand; the compressed file's path is what
        // the saved rows store as image.
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Life Mission/");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // actualImage is set only by openCameraIntent(), so nothing runs unless a capture was
        // started.
        if (actualImage != null) {
            try {
                // Two compressions of the same capture: a file (quality 50, at most 480x640) kept
                // for the saved rows, and a bitmap with the same settings for the preview and
                // upload. image is set only if the bitmap step succeeds.
                compressedImage = new Compressor(this)
                        .setQuality(50)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setMaxWidth(480)
                        .setMaxHeight(640)
                        .setDestinationDirectoryPath(String.valueOf(folder))
                        .compressToFile(actualImage);


                try {
                    selectedImage = new Compressor(this)
                            .setQuality(50)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setMaxWidth(480)
                            .setMaxHeight(640)
                            .compressToBitmap(actualImage);

                    image = base64(selectedImage);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                image3.setImageBitmap(selectedImage);
                // Hiding the capture icon limits the screen to one photo.
                capture.setVisibility(View.GONE);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private File compressedImage_Location;

    /**
     * Shows a progress dialog, builds the body with jsonupload() and posts it to urlupload. The
     * response decides what happens to the record: status "true" goes to submitsuccess(), and
     * anything else leads to a save-as-draft prompt.
     */
    public void submit() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(audit.this);
        alertDialog.setMessage("Do you want to submit the data");
        alertDialog.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        progressDialog.dismiss();
                    }
                }).setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        // The progress dialog cannot be cancelled by the user; both Volley callbacks dismiss it,
        // and the Cancel buttons of the draft prompts dismiss it again.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Submitting data");
        progressDialog.setCancelable(false);
        progressDialog.show();
        try {
            jsonupload();

        } catch (JSONException e) {

        }
        // A queue is created for each submission and stopped in both callbacks once the single
        // request finishes.
        RequestQueue queue = Volley.newRequestQueue(this);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, urlupload,
                jsonupload, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, response.toString());
                progressDialog.dismiss();
                queue.stop();
                String stats = response.toString();
                // getString gives "true" for a JSON boolean true as well as for the string, so
                // both count as success; a missing status field throws and falls back to draft().
                try {
                    stats = response.getString("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(audit.this, "Server error.. Please try again later\n" + e.toString(), Toast.LENGTH_SHORT).show();
                    draft();
                    return;
                }
                if ("true".equals(stats)) {
                    submitsuccess();
                } else {
                    draft();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                queue.stop();
                String errors = error.toString();
                // Every failure ends in a save prompt: internet() for NoConnectionError and
                // draft() for all other errors.
                if (error instanceof ParseError) {
                    Toast.makeText(audit.this, "Could't process data.. Please try again Later\n" + errors, Toast.LENGTH_SHORT).show();
                    draft();
                } else if (error instanceof ClientError) {
                    Toast.makeText(audit.this, "Server Error.... Please try again Later", Toast.LENGTH_SHORT).show();
                    draft();
                } else if (error instanceof ServerError) {
                    Toast.makeText(audit.this, "Server Error.. Please try again Later", Toast.LENGTH_SHORT).show();
                    draft();
                } else if (error instanceof NoConnectionError) {
                    // A missing connection uses internet(), which saves the same fields but does
                    // not set the time.
                    Toast.makeText(audit.this, "No internet found.. Please check your internet connection", Toast.LENGTH_SHORT).show();
                    internet();


                } else {
                    Toast.makeText(audit.this, "Something went wrong.. Please try again Later \n" + errors, Toast.LENGTH_SHORT).show();
                    draft();
                }
            }
        });
        // With 2 retries and the default backoff multiplier of 1, DefaultRetryPolicy adds the
        // current timeout to itself on each retry: 120 s, then 240 s, then 480 s, so one
        // submission can wait up to 840 s before the error listener runs.
        int socketTimeout = 120000; // 120 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        req.setRetryPolicy(policy);
        queue.add(req);
    }

    /**
     * Builds the request body from the on-screen values and the record at position.
     * constructionstatus is longt in both branches. The stage fields depend on longt: "1" sends
     * the user's selections and dates, while "0" or "3" marks only the stage matching the
     * current-stage text with "1" and leaves the rest empty.
     */
    public void jsonupload() throws JSONException {

        jsonupload = new JSONObject();
        jsonupload.put("working_days", workingdays.getText().toString());
        SharedPreferences pref = getSharedPreferences("login", Context.MODE_PRIVATE);
        // lbid comes from the login preferences and is null when absent; JSONObject.put with a
        // null value removes the key, so the body then has no lbid.
        String lbids = pref.getString("lbid", null);
        if (compleated == true) {
            jsonupload.put("constructionstatus", longt);
        } else if (compleated == false) {
            jsonupload.put("constructionstatus", longt);
        }
        jsonupload.put("latitude", latitude.getText().toString());
        jsonupload.put("longitude", longitude.getText().toString());
        // captured_date is date() and time() joined by a space, unpadded, in the form d/M/yyyy
        // H:m:s.
        String dates = date();
        String time = time();
        jsonupload.put("captured_date", dates + " " + time);
        jsonupload.put("STREMOTE", list.get(position).getRemote());
        jsonupload.put("stage_id", list.get(position).getBNFCURRENTSTAGE());
        jsonupload.put("lbid", lbids);
        jsonupload.put("benef_id", list.get(position).getBNFID());
        jsonupload.put("completion_reporting_date", current_date_txt.getText().toString());
        // Re-encodes the static bitmap; validation() requires image to be non-empty first, which
        // happens only once selectedImage has been set by the same compression step.
        String bases = base64(selectedImage);
        jsonupload.put("image", bases);
        jsonupload.put("remarks", remarks.getText().toString());
        if (!longt.equals("0") && !longt.equals("3")) {
            jsonupload.put("STAGE1", c_stage1);
            jsonupload.put("STAGEDATE1", S_date1);
            jsonupload.put("STAGE2", c_stage2);
            jsonupload.put("STAGEDATE2", S_date2);
            jsonupload.put("STAGE3", c_stage3);
            jsonupload.put("STAGEDATE3", S_date3);
            jsonupload.put("STAGE4", c_stage4);
            jsonupload.put("STAGEDATE4", S_date4);
            jsonupload.put("STAGE5", c_stage5);
            jsonupload.put("STAGEDATE5", S_date5);
        } else {
            // A current-stage text of "1" to "5" picks the branch; any other text, such as the
            // "Stage 1" fallback set in onCreate, adds no STAGE keys at all.
            if (currentstage.getText().toString().equals("1")) {
                jsonupload.put("STAGE1", "1");
                jsonupload.put("STAGEDATE1", "");
                jsonupload.put("STAGE2", "");
                jsonupload.put("STAGEDATE2", "");
                jsonupload.put("STAGE3", "");
                jsonupload.put("STAGEDATE3", "");
                jsonupload.put("STAGE4", "");
                jsonupload.put("STAGEDATE4", "");
                jsonupload.put("STAGE5", "");
                jsonupload.put("STAGEDATE5", "");
            } else if (currentstage.getText().toString().equals("2")) {
                jsonupload.put("STAGE1", "");
                jsonupload.put("STAGEDATE1", "");
                jsonupload.put("STAGE2", "1");
                jsonupload.put("STAGEDATE2", "");
                jsonupload.put("STAGE3", "");
                jsonupload.put("STAGEDATE3", "");
                jsonupload.put("STAGE4", "");
                jsonupload.put("STAGEDATE4", "");
                jsonupload.put("STAGE5", "");
                jsonupload.put("STAGEDATE5", "");
            } else if (currentstage.getText().toString().equals("3")) {
                jsonupload.put("STAGE1", "");
                jsonupload.put("STAGEDATE1", "");
                jsonupload.put("STAGE2", "");
                jsonupload.put("STAGEDATE2", "");
                jsonupload.put("STAGE3", "1");
                jsonupload.put("STAGEDATE3", "");
                jsonupload.put("STAGE4", "");
                jsonupload.put("STAGEDATE4", "");
                jsonupload.put("STAGE5", "");
                jsonupload.put("STAGEDATE5", "");
            } else if (currentstage.getText().toString().equals("4")) {
                jsonupload.put("STAGE1", "");
                jsonupload.put("STAGEDATE1", "");
                jsonupload.put("STAGE2", "");
                jsonupload.put("STAGEDATE2", "");
                jsonupload.put("STAGE3", "");
                jsonupload.put("STAGEDATE3", "");
                jsonupload.put("STAGE4", "1");
                jsonupload.put("STAGEDATE4", "");
                jsonupload.put("STAGE5", "");
                jsonupload.put("STAGEDATE5", "");
            } else if (currentstage.getText().toString().equals("5")) {
                jsonupload.put("STAGE1", "");
                jsonupload.put("STAGEDATE1", "");
                jsonupload.put("STAGE2", "");
                jsonupload.put("STAGEDATE2", "");
                jsonupload.put("STAGE3", "");
                jsonupload.put("STAGEDATE3", "");
                jsonupload.put("STAGE4", "");
                jsonupload.put("STAGEDATE4", "");
                jsonupload.put("STAGE5", "1");
                jsonupload.put("STAGEDATE5", "");
            }
        }

        // hashkey is the SHA-256 hex digest of the beneficiary id followed by a fixed suffix.
        jsonupload.put("hashkey", SHA256(list.get(position).getBNFID() + "HASH_SALT_PLACEHOLDER"));
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns lowercase hex; any
     * failure is rethrown as an unchecked RuntimeException.
     */
    public String SHA256(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(value.getBytes());
            return bytesToHex(digest.digest());
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Masking with 0xff turns a signed byte into 0 to 255 before the hex conversion, and single
     * digits get a leading zero: byte -1 gives "ff" and byte 10 gives "0a". A 32-byte digest
     * yields 64 characters.
     */
    private static String bytesToHex(byte[] hash) {
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < hash.length; i++) {
            String hex = Integer.toHexString(0xff & hash[ i ]);
            if (hex.length() == 1) hexString.append('0');
            hexString.append(hex);
        }
        return hexString.toString();
    }

    // removes the beneficiary from the database and from the pending list
    public void listdelete(int pos) {
        // The database row is deleted through list.get(pos) before the in-memory removal, so both
        // act on the same record; the static incomplete.ap adapter is then told about the removal.
        DatabaseHelper db = new DatabaseHelper(this);
        db.deletelist(list.get(pos));
        list.remove(pos);
        incomplete.ap.notifyItemRemoved(pos);
        // Rebinds every row from pos onward, since their indices have shifted down by one.
        incomplete.ap.notifyItemRangeChanged(pos, list.size());
    }

    /**
     * Offers to store the unsent entry in the outbox. Save copies the screen values, stage
     * selections, photo path, date and time into dlm, inserts it as a draft, removes the record
     * from the pending list and returns to list_audit. Cancel only dismisses the progress dialog
     * and leaves the screen open for another try.
     */
    public void draft() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(audit.this);
        alertDialog.setMessage("Unable to connect to server\n\nDo you want to save this in 'Outbox' and submit later?" + "\n\n\nNote: Once saved in Outbox, you cannot modify the content.");
        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        progressDialog.dismiss();
                    }

                }).setPositiveButton("Save",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dlm.setBNFLBID(bnflbid.getText().toString());
                        dlm.setBNFID(bnfid.getText().toString());
                        dlm.setBNFNAME(bnfname.getText().toString());
                        dlm.setBNFADDRESS(bnfaddress.getText().toString());
                        dlm.setWrkflow(list.get(position).getWrkflow());
                        dlm.setBNFRATIONNO(bnfrationno.getText().toString());
                        dlm.setBNFCURRENTSTAGE(list.get(position).getBNFCURRENTSTAGE());
                        // The stored construction status is "1" or "0" from the switch, while the
                        // request sent longt; a long-term entry is stored as "0" with long_term
                        // "3".
                        if (compleated == true) {
                            dlm.setConstructionstatus("1");
                        } else if (compleated == false) {
                            dlm.setConstructionstatus("0");
                        }
                        dlm.setBNFCATEGORY(list.get(position).getBNFCATEGORY());
                        dlm.setLong_term(longt);
                        dlm.setStage(currentstage.getText().toString());
                        dlm.setLatitude(latitude.getText().toString());
                        dlm.setLongitude(longitude.getText().toString());
                        dlm.setImage(image_path);
                        dlm.setRemote(list.get(position).getRemote());
                        dlm.setRemark(remarks.getText().toString());
                        dlm.setWorkingdays(workingdays.getText().toString());
                        dlm.setDate(date());
                        dlm.setTime(time());
                        dlm.setSelected_stage1(c_stage1);
                        dlm.setSelected_date1(S_date1);
                        dlm.setSelected_stage2(c_stage2);
                        dlm.setSelected_date2(S_date2);
                        dlm.setSelected_stage3(c_stage3);
                        dlm.setSelected_date3(S_date3);
                        dlm.setSelected_stage4(c_stage4);
                        dlm.setSelected_date4(S_date4);
                        dlm.setSelected_stage5(c_stage5);
                        dlm.setSelected_date5(S_date5);
                        dlm.setBNFRATIONNO(bnfrationno.getText().toString());
                        dlm.setUserid(list.get(position).getUserid());
                        dlm.setSurvey_date(current_date_txt.getText().toString());
                        // The draft is fully built before listdelete(position) removes the record,
                        // since the setters above read list.get(position).
                        db.draftinsert(dlm);
                        listdelete(position);
                        // position is reset once the record is gone from list.
                        position = 0;
                        incomplete.ap.notifyDataSetChanged();
                        Intent intent = new Intent(audit.this, list_audit.class);
                        startActivity(intent);
                        finish();
                        Toast.makeText(audit.this, "saved to draft_activity successfully", Toast.LENGTH_SHORT).show();
                    }
                });

        alertDialog.show();
    }

    /**
     * Same save prompt as draft(), shown when no connection was found.
     */
    public void internet() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(audit.this);
        alertDialog.setMessage("Unable to connect to server\n\n Do you want to save this in 'Outbox' and submit later?\n\nNote: Once saved in Outbox, you cannot modify the content.");
        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        progressDialog.dismiss();
                    }
                }).setPositiveButton("Save",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dlm.setBNFLBID(bnflbid.getText().toString());
                        dlm.setBNFID(bnfid.getText().toString());
                        dlm.setBNFNAME(bnfname.getText().toString());
                        dlm.setBNFADDRESS(bnfaddress.getText().toString());
                        dlm.setWrkflow(list.get(position).getWrkflow());
                        dlm.setBNFRATIONNO(bnfrationno.getText().toString());
                        if (compleated == true) {
                            dlm.setConstructionstatus("1");
                        } else if (compleated == false) {
                            dlm.setConstructionstatus("0");
                        }
                        dlm.setBNFCATEGORY(list.get(position).getBNFCATEGORY());
                        String date = date();

                        dlm.setDate(date);
                        dlm.setStage(currentstage.getText().toString());
                        dlm.setLatitude(latitude.getText().toString());
                        dlm.setLongitude(longitude.getText().toString());
                        dlm.setImage(image_path);
                        dlm.setRemote(list.get(position).getRemote());
                        dlm.setRemark(remarks.getText().toString());
                        dlm.setWorkingdays(workingdays.getText().toString());
                        dlm.setSelected_stage1(c_stage1);
                        dlm.setSelected_date1(S_date1);
                        dlm.setLong_term(longt);
                        dlm.setBNFCURRENTSTAGE(list.get(position).getBNFCURRENTSTAGE());
                        dlm.setSelected_stage2(c_stage2);
                        dlm.setSelected_date2(S_date2);
                        dlm.setSelected_stage3(c_stage3);
                        dlm.setSelected_date3(S_date3);
                        dlm.setSelected_stage4(c_stage4);
                        dlm.setSelected_date4(S_date4);
                        dlm.setSelected_stage5(c_stage5);
                        dlm.setSelected_date5(S_date5);
                        dlm.setBNFRATIONNO(bnfrationno.getText().toString());
                        dlm.setUserid(list.get(position).getUserid());
                        dlm.setSurvey_date(current_date_txt.getText().toString());
                        db.draftinsert(dlm);
                        listdelete(position);
                        position = 0;
                        incomplete.ap.notifyDataSetChanged();
                        Intent intent = new Intent(audit.this, list_audit.class);
                        startActivity(intent);
                        finish();
                        Toast.makeText(audit.this, "saved to draft_activity successfully", Toast.LENGTH_SHORT).show();
                    }
                });

        alertDialog.show();
    }

    // on successful response from server
    public void submitsuccess() {
        // Copies the screen values into dlm, replaces the record's local row with a completed one
        // and removes it from the pending list. Unlike the draft paths, it sets no time and no
        // survey date.
        dlm.setBNFLBID(bnflbid.getText().toString());
        dlm.setBNFID(bnfid.getText().toString());
        dlm.setBNFNAME(bnfname.getText().toString());
        dlm.setBNFADDRESS(bnfaddress.getText().toString());
        dlm.setWrkflow(list.get(position).getWrkflow());
        dlm.setBNFRATIONNO(bnfrationno.getText().toString());
        if (compleated == true) {
            dlm.setConstructionstatus("1");
        } else if (compleated == false) {
            dlm.setConstructionstatus("0");
        }
        dlm.setBNFCATEGORY(list.get(position).getBNFCATEGORY());
        String date = date();
        dlm.setDate(date);
        dlm.setStage(currentstage.getText().toString());
        dlm.setLatitude(latitude.getText().toString());
        dlm.setLongitude(longitude.getText().toString());
        dlm.setImage(image_path);
        dlm.setRemote(list.get(position).getRemote());
        dlm.setRemark(remarks.getText().toString());
        dlm.setWorkingdays(workingdays.getText().toString());
        dlm.setSelected_stage1(c_stage1);
        dlm.setSelected_date1(S_date1);
        dlm.setBNFCURRENTSTAGE(list.get(position).getBNFCURRENTSTAGE());
        dlm.setLong_term(longt);
        dlm.setSelected_stage2(c_stage2);
        dlm.setSelected_date2(S_date2);
        dlm.setSelected_stage3(c_stage3);
        dlm.setSelected_date3(S_date3);
        dlm.setSelected_stage4(c_stage4);
        dlm.setSelected_date4(S_date4);
        dlm.setBNFRATIONNO(bnfrationno.getText().toString());
        dlm.setSelected_stage5(c_stage5);
        dlm.setSelected_date5(S_date5);
        dlm.setUserid(list.get(position).getUserid());
        // The row keyed by BNFID is deleted before the completed insert, and listdelete() then
        // deletes the record again through deletelist.
        db.deleterow(bnfid.getText().toString());
        db.completedinsert(dlm);
        listdelete(position);
        incomplete.ap.notifyDataSetChanged();
        // Refreshes the completed list's static adapter so that the new row shows.
        cmplete.ap.notifyDataSetChanged();
        Toast.makeText(audit.this, "Submitted successfully", Toast.LENGTH_SHORT).show();
        // CLEAR_TASK together with NEW_TASK starts list_audit in a fresh task, dropping this
        // screen and any others below it.
        Intent intent = new Intent(audit.this, list_audit.class);
        // To clean up all activities
        intent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TASK |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        finish();


    }

    //current date
    public String date() {
        // date
        Calendar calendar = Calendar.getInstance();
        // Builds d/M/yyyy with no padding; Calendar.MONTH is zero-based, hence the +1. Day 5 with
        // month index 2 gives "5/3/" followed by the year.
        int cDay = calendar.get(Calendar.DAY_OF_MONTH);
        int cMonth = calendar.get(Calendar.MONTH) + 1;
        int cYear = calendar.get(Calendar.YEAR);
        String system_date = (cDay + "/" + cMonth + "/" + cYear);
        return system_date;
    }

    //current time
    public String time() {
        // time
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY is the 24-hour field, and no part is padded. For example, 14:05:09 becomes
        // "14:5:9".
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);
        String system_time = (hour + ":" + minutes + ":" + seconds);
        return system_time;
    }

    /**
     * Checks run in order, and the first failure shows a message and stops. With the record marked
     * complete: construction status, a non-zero GPS fix, at least one selected stage, a photo and
     * remarks. With the switch off: status, GPS, remarks, the long-term mark and a photo. Passing
     * every check opens a confirm dialog whose yes button calls submit().
     */
    public void validation() {
        if (compleated == true) {
            if (!cons_yes.isChecked() && !cns_no.isChecked()) {
                Toast.makeText(this, "please select constructionstatus", Toast.LENGTH_SHORT).show();
            } else if (latitude.getText().toString().replace(",", "").equals("0.0") && longitude.getText().toString().equals("0.0")) {
                gpserror();
            } else if (c_stage1.equals("0") && c_stage2.equals("0") && c_stage3.equals("0") && c_stage4.equals("0") && c_stage5.equals("0")) {
                Toast.makeText(this, "please select a stage", Toast.LENGTH_SHORT).show();
            } else if (image.length() <= 0) {
                Toast.makeText(this, "please select a image", Toast.LENGTH_SHORT).show();
            } else if (remarks.length() <= 0) {
                Toast.makeText(this, "please enter remarks", Toast.LENGTH_SHORT).show();
            } else {
                AlertDialog.Builder builders = new AlertDialog.Builder(this);
                // error_water supplies the yes and No buttons; the dialog cannot be cancelled from
                // outside, so the user must press one of them.
                View mView = getLayoutInflater().inflate(R.layout.error_water, null);
                builders.setCancelable(false);
                builders.setView(mView);
                Button yes = mView.findViewById(R.id.yes);
                Button No = mView.findViewById(R.id.No);
                final AlertDialog dialog = builders.create();
                dialog.show();
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        submit();
                    }
                });

                No.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }


        } else if (compleated == false) {
            if (!cons_yes.isChecked() && !cns_no.isChecked()) {
                Toast.makeText(this, "please select constructionstatus", Toast.LENGTH_SHORT).show();
            } else if (latitude.getText().toString().replace(",", "").equals("0.0") && longitude.getText().toString().equals("0.0")) {
                gpserror();
            } else if (onOffSwitch.isChecked()) {
                if (c_stage1.equals("0") && c_stage2.equals("0") && c_stage3.equals("0") && c_stage4.equals("0") && c_stage4.equals("0")) {
                    Toast.makeText(this, "please select a stage", Toast.LENGTH_SHORT).show();
                }
            } else if (remarks.length() <= 0) {
                Toast.makeText(this, "please enter remarks", Toast.LENGTH_SHORT).show();
            } else if (longt.equals("0")) {
                Toast.makeText(this, "please select longterm pending", Toast.LENGTH_SHORT).show();
            } else if (image.length() <= 0) {
                Toast.makeText(this, "please select a image", Toast.LENGTH_SHORT).show();
            } else {
                AlertDialog.Builder builders = new AlertDialog.Builder(this);
                View mView = getLayoutInflater().inflate(R.layout.error_water, null);
                builders.setCancelable(false);
                builders.setView(mView);
                Button yes = mView.findViewById(R.id.yes);
                Button No = mView.findViewById(R.id.No);
                final AlertDialog dialog = builders.create();
                dialog.show();
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        submit();
                    }
                });

                No.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Back returns to list_audit and finishes this screen, discarding any input not yet saved.
        startActivity(new Intent(audit.this, list_audit.class));
        finish();

    }


    //gps validation
    public void gpserror() {
        // Shows the error_gps layout; its yes button only dismisses the dialog, so the user must
        // refresh the position and submit again.
        AlertDialog.Builder builders = new AlertDialog.Builder(this);
        View mView = getLayoutInflater().inflate(R.layout.error_gps, null);
        builders.setCancelable(false);
        builders.setView(mView);
        final AlertDialog dialog = builders.create();
        Button yes = mView.findViewById(R.id.yes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    //check permission
    public static boolean hasPermissions(Context context, String... permissions) {
        // Returns true when context or permissions is null; otherwise it returns false at the
        // first permission not granted, and true if all are granted.
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    // inflating recyclerview
    public void recy() {
        // Rebuilds the five stage rows for the stage recycler from the record at
        // incomplete_adapter.pos, the same index as position when onCreate runs. Each row reuses
        // the stage1 slots of list_model: row i holds the name, date and amount of stage i+1. The
        // loop runs to i = 5, which matches no branch and adds nothing.
        lists.clear();
        for (int i = 0; i <= 5; i++) {
            list_model rm = new list_model();

            if (i == 0) {
                rm.setStage1(list.get(incomplete_adapter.pos).getStage1());
                rm.setStagedate1(list.get(incomplete_adapter.pos).getStagedate1());
                rm.setStageamt1(list.get(incomplete_adapter.pos).getStageamt1());
                lists.add(rm);
            } else if (i == 1) {
                rm.setStage1(list.get(incomplete_adapter.pos).getStage2());
                rm.setStagedate1(list.get(incomplete_adapter.pos).getStagedate2());
                rm.setStageamt1(list.get(incomplete_adapter.pos).getStageamt2());
                lists.add(rm);
            } else if (i == 2) {
                rm.setStage1(list.get(incomplete_adapter.pos).getStage3());
                rm.setStagedate1(list.get(incomplete_adapter.pos).getStagedate3());
                rm.setStageamt1(list.get(incomplete_adapter.pos).getStageamt3());
                lists.add(rm);

            } else if (i == 3) {
                rm.setStage1(list.get(incomplete_adapter.pos).getStage4());
                rm.setStagedate1(list.get(incomplete_adapter.pos).getStagedate4());
                rm.setStageamt1(list.get(incomplete_adapter.pos).getStageamt4());
                lists.add(rm);
            } else if (i == 4) {
                rm.setStage1(list.get(incomplete_adapter.pos).getStage5());
                rm.setStagedate1(list.get(incomplete_adapter.pos).getStagedate5());
                rm.setStageamt1(list.get(incomplete_adapter.pos).getStageamt5());
                lists.add(rm);
            }
        }
        lvLayoutManager = new GridLayoutManager(this, 1);
        recycler.setLayoutManager(lvLayoutManager);
        // lists.get(2) is the stage 3 row; it exists because five rows were just added.
        System.out.println("Common Elements are : " + lists.get(2).getSelected_date1());
        stage_adapter lv = new stage_adapter(this, lists);
        lv.notifyDataSetChanged();
        recycler.setAdapter(lv);
    }

    /**
     * Returns null when the text does not parse.
     */
    public Date dates(String date) {
        // Uses the same dd/MM/yyyy pattern and locale as the pickers, so their text parses back;
        // the pickers call this only for a non-empty date.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE);
        Date resultdate = null;
        try {
            resultdate = format.parse(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return resultdate;

    }
}
