/*
 * Shows one completed beneficiary record from the local database, lets the user attach a new
 * camera photo, and can post the record's stage data to a remote endpoint. onCreate loads the
 * static list through DatabaseHelper.getcompleted for the logged-in user, takes the row at
 * complete_adapter.pos, and fills read-only views and stage buttons from it; every later method
 * reads that same row through the position field. The capture button runs openCameraIntent, and
 * onActivityResult compresses the shot into selectedImage and image_path. validation calls submit
 * only when selectedImage is non-null; submit builds the body with jsonupload. A "true" status
 * leads to submitsuccess, and any Volley error offers draft; both remove the row through
 * listdelete and open list_audit.
 */
package tr.com.lantanix.Adapter;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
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

import id.zelory.compressor.Compressor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tr.com.lantanix.R;
import tr.com.lantanix.cmplete;
import tr.com.lantanix.database.DatabaseHelper;
import tr.com.lantanix.draft;
import tr.com.lantanix.incomplete;
import tr.com.lantanix.list_audit;

public class cmplete_activity extends AppCompatActivity {

    TextView bnf_id, bnflbid, bnfid, bnfname, bnfaddress, bnfrationno;
    Button submit;
    ImageView capture, image3;
    CheckBox longterm;
    /**
     * image_path holds the compressed file path saved into the database row, image the Base64 text
     * of the last capture, and Latitude/Longitude the string coordinates set by Get_location.
     */
    String image_path, Latitude, Longitude, image = "";
    TextInputLayout rem, working;
    EditText workingdays, remarks;
    /**
     * Request code passed to startActivityForResult and checked again in onActivityResult to
     * recognise the camera result.
     */
    static final int REQUEST_TAKE_PHOTO = 1;
    /**
     * Content URI handed to the camera app as EXTRA_OUTPUT, so the full-size picture is written
     * into the photo file.
     */
    private Uri mImageUri;
    TextView latitude, longitude, pickr1, pickr2, pickr3, pickr4, pickr5, category, currentstage;
    LinearLayout complete;
    Switch onOffSwitch;
    CardView getag, stages;
    /**
     * Index into list for the record on screen, copied from complete_adapter.pos; every
     * list.get(position) in this class depends on it staying in range.
     */
    int position;
    RadioButton cns_no, cons_yes;
    Spinner cnstruction_status, previoustage;
    /**
     * photo is the temp file the camera writes, actualImage the same path used as compression
     * input, and compressedImage the compressor's output file.
     */
    private File photo = null;
    private File actualImage = null;
    private File compressedImage_Location;
    private File compressedImage;
    /**
     * Static bitmap shared across instances: decoded from the stored image in onCreate, replaced
     * after each capture, shown in image3 and Base64-encoded by jsonupload.
     */
    public static Bitmap selectedImage;
    Button stage1, stage2, stage3, stage4, stage5;
    private Toolbar mTopToolbar;
    Boolean compleated;
    JSONObject jsonupload, objj1, jsn;
    /**
     * Static list of completed records, cleared and reloaded in onCreate and shrunk by listdelete.
     */
    public static List<list_model> list = new ArrayList<>();
    /**
     * Field-level helper used by draft and submitsuccess for inserts; onCreate and listdelete
     * create their own local helpers.
     */
    DatabaseHelper db = new DatabaseHelper(this);
    /**
     * One model instance reused by draft and submitsuccess, refilled field by field before each
     * insert.
     */
    list_model dlm = new list_model();
    /**
     * Endpoint receiving the JSON body built by jsonupload through a POST in submit.
     */
    String urlupload = "http://api.beneficiary-portal.example/MobileAPIDemo/Life/updatebenificiarystage";


    /**
     * Builds a read-only detail screen: the record's values are written into views, the input
     * layouts are disabled and the submit button is hidden.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completed);
        remarks = findViewById(R.id.remarks_txt);
        rem = findViewById(R.id.remars_text);
        stages = findViewById(R.id.stages);
        mTopToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(mTopToolbar);
        getSupportActionBar().setTitle("BNF Details");
        mTopToolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Back arrow opens list_audit and finishes this activity so it does not stay on the back
        // stack.
        mTopToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(getApplicationContext(), list_audit.class);
                startActivity(myIntent);
                finish();
            }
        });
        pickr1 = findViewById(R.id.pickr1);
        pickr2 = findViewById(R.id.pickr2);
        pickr3 = findViewById(R.id.pickr3);
        pickr4 = findViewById(R.id.pickr4);
        pickr5 = findViewById(R.id.pickr5);
        getag = findViewById(R.id.geotag);
        stage1 = findViewById(R.id.stage1);
        stage1 = findViewById(R.id.stage1);
        stage2 = findViewById(R.id.stage2);
        stage3 = findViewById(R.id.stage3);
        stage4 = findViewById(R.id.stage4);
        stage5 = findViewById(R.id.stage5);
        longterm = findViewById(R.id.long_term);
        DatabaseHelper db = new DatabaseHelper(this);
        // Clearing first means a recreated activity reloads the rows instead of appending
        // duplicates to the static list.
        list.clear();
        SharedPreferences preferences = getSharedPreferences("login", MODE_PRIVATE);
        // userid is null when no "uid" was stored, and it is passed to getcompleted as is.
        String userid = preferences.getString("uid", null);
        list.addAll(db.getcompleted(userid));
        onOffSwitch = findViewById(R.id.switchess);
        complete = findViewById(R.id.complete);
        TextView constructionheading = findViewById(R.id.construction);
        // If the stored index is outside the reloaded list, list.get throws
        // IndexOutOfBoundsException here.
        position = complete_adapter.pos;
        // Buttons and date labels for stages before the current one are hidden and given the
        // disabled background; for example "3" hides stage1, stage2, pickr1 and pickr2, while "1"
        // or any other value changes nothing.
        String benf_stage = list.get(position).getBNFCURRENTSTAGE();
        if (benf_stage.equals("1")) {

        } else if (benf_stage.equals("2")) {
            stage1.setVisibility(View.GONE);
            pickr1.setVisibility(View.GONE);
            stage1.setBackgroundResource(R.drawable.button_bg_disabled);
            stage1.setTextColor(Color.parseColor("#ffffff"));
        } else if (benf_stage.equals("3")) {
            stage1.setVisibility(View.GONE);
            stage2.setVisibility(View.GONE);
            pickr1.setVisibility(View.GONE);
            pickr2.setVisibility(View.GONE);
            stage1.setBackgroundResource(R.drawable.button_bg_disabled);
            stage1.setTextColor(Color.parseColor("#ffffff"));
            stage2.setBackgroundResource(R.drawable.button_bg_disabled);
            stage2.setTextColor(Color.parseColor("#ffffff"));
        } else if (benf_stage.equals("4")) {
            stage1.setVisibility(View.GONE);
            stage2.setVisibility(View.GONE);
            stage3.setVisibility(View.GONE);
            pickr1.setVisibility(View.GONE);
            pickr2.setVisibility(View.GONE);
            pickr3.setVisibility(View.GONE);
            stage1.setBackgroundResource(R.drawable.button_bg_disabled);
            stage1.setTextColor(Color.parseColor("#ffffff"));
            stage2.setBackgroundResource(R.drawable.button_bg_disabled);
            stage2.setTextColor(Color.parseColor("#ffffff"));
            stage3.setBackgroundResource(R.drawable.button_bg_disabled);
            stage3.setTextColor(Color.parseColor("#ffffff"));
        } else if (benf_stage.equals("5")) {
            stage1.setVisibility(View.GONE);
            stage2.setVisibility(View.GONE);
            pickr1.setVisibility(View.GONE);
            pickr2.setVisibility(View.GONE);
            pickr3.setVisibility(View.GONE);
            pickr4.setVisibility(View.GONE);
            stage3.setVisibility(View.GONE);
            stage4.setVisibility(View.GONE);
            stage1.setBackgroundResource(R.drawable.button_bg_disabled);
            stage1.setTextColor(Color.parseColor("#ffffff"));
            stage2.setBackgroundResource(R.drawable.button_bg_disabled);
            stage2.setTextColor(Color.parseColor("#ffffff"));
            stage3.setBackgroundResource(R.drawable.button_bg_disabled);
            stage3.setTextColor(Color.parseColor("#ffffff"));
            stage4.setBackgroundResource(R.drawable.button_bg_disabled);
            stage4.setTextColor(Color.parseColor("#ffffff"));
        }
        // A stage whose selected flag is not "0" gets the active background, overriding the
        // disabled one set above; visibility is not touched, so hidden stages stay hidden.
        if (!list.get(position).getSelected_stage1().equals("0")) {
            stage1.setBackgroundResource(R.drawable.button_bg);
            stage1.setTextColor(Color.parseColor("#ffffff"));
        }
        if (!list.get(position).getSelected_stage2().equals("0")) {
            stage2.setBackgroundResource(R.drawable.button_bg);
            stage2.setTextColor(Color.parseColor("#ffffff"));
        }
        if (!list.get(position).getSelected_stage3().equals("0")) {
            stage3.setBackgroundResource(R.drawable.button_bg);
            stage3.setTextColor(Color.parseColor("#ffffff"));
        }
        if (!list.get(position).getSelected_stage4().equals("0")) {
            stage4.setBackgroundResource(R.drawable.button_bg);
            stage4.setTextColor(Color.parseColor("#ffffff"));
        }
        if (!list.get(position).getSelected_stage5().equals("0")) {
            stage5.setBackgroundResource(R.drawable.button_bg);
            stage5.setTextColor(Color.parseColor("#ffffff"));
        }
        if (!list.get(position).getSelected_stage1().equals("0")) {
            stage1.setBackgroundResource(R.drawable.button_bg);
            stage1.setTextColor(Color.parseColor("#ffffff"));
        }
        if (!list.get(position).getSelected_stage2().equals("0")) {
            stage2.setBackgroundResource(R.drawable.button_bg);
            stage2.setTextColor(Color.parseColor("#ffffff"));
        }
        if (!list.get(position).getSelected_stage3().equals("0")) {
            stage3.setBackgroundResource(R.drawable.button_bg);
            stage3.setTextColor(Color.parseColor("#ffffff"));
        }
        if (!list.get(position).getSelected_stage4().equals("0")) {
            stage4.setBackgroundResource(R.drawable.button_bg);
            stage4.setTextColor(Color.parseColor("#ffffff"));
        }
        if (!list.get(position).getSelected_stage5().equals("0")) {
            stage5.setBackgroundResource(R.drawable.button_bg);
            stage5.setTextColor(Color.parseColor("#ffffff"));
        }
        // Dates are written only when non-empty, so an empty value leaves the label's layout text
        // in place.
        if (!list.get(position).getSelected_date1().equals("")) {
            pickr1.setText(list.get(position).getSelected_date1());
        }
        if (!list.get(position).getSelected_date2().equals("")) {
            pickr2.setText(list.get(position).getSelected_date2());
        }
        if (!list.get(position).getSelected_date3().equals("")) {
            pickr3.setText(list.get(position).getSelected_date3());

        }
        if (!list.get(position).getSelected_date4().equals("")) {
            pickr4.setText(list.get(position).getSelected_date4());
        }
        if (!list.get(position).getSelected_date5().equals("")) {
            pickr5.setText(list.get(position).getSelected_date5());
        }
        latitude = findViewById(R.id.lat_txt);
        longitude = findViewById(R.id.long_txt);
        cons_yes = findViewById(R.id.yes);
        cns_no = findViewById(R.id.no);
        // Runs only after the latitude and longitude views are found, because Get_location writes
        // its result into them.
        Get_location();

        cnstruction_status = findViewById(R.id.construction_status);
        category = findViewById(R.id.category);
        capture = findViewById(R.id.capture);
        image3 = findViewById(R.id.image3);
        submit = findViewById(R.id.submit);
        currentstage = findViewById(R.id.current_stage);
        bnflbid = findViewById(R.id.BNFLBID);
        bnfid = findViewById(R.id.bnfid);
        workingdays = findViewById(R.id.workingdays);
        working = findViewById(R.id.working);
        bnfname = findViewById(R.id.bnfname);
        bnfaddress = findViewById(R.id.bnfaddress);
        bnfrationno = findViewById(R.id.BNFRATIONNO);
        bnf_id = findViewById(R.id.bnf_id);
        bnf_id.setText(list.get(position).getBNFID());
        // Status "1" shows the stage card, working-days field and geotag card and hides the
        // long-term box; any other value hides the stage card and shows the long-term box checked.
        // In both cases the switch reflects the status but cannot be toggled.
        if (list.get(position).getConstructionstatus().equals("1")) {
            onOffSwitch.setChecked(true);
            onOffSwitch.setClickable(false);
            rem.setVisibility(View.VISIBLE);
            getag.setVisibility(View.VISIBLE);
            complete.setVisibility(View.VISIBLE);
            working.setVisibility(View.VISIBLE);
            longterm.setVisibility(View.GONE);
            workingdays.setVisibility(View.VISIBLE);
        } else {
            stages.setVisibility(View.GONE);
            longterm.setVisibility(View.VISIBLE);
            longterm.setChecked(true);
            onOffSwitch.setChecked(false);
            onOffSwitch.setClickable(false);
            workingdays.setVisibility(View.GONE);
            working.setVisibility(View.GONE);
            getag.setVisibility(View.VISIBLE);
            rem.setVisibility(View.VISIBLE);
        }
        // Applied after the status branch for every record; with both input layouts disabled and
        // submit hidden, nothing on this screen can be edited.
        remarks.setVisibility(View.VISIBLE);
        workingdays.setVisibility(View.VISIBLE);
        rem.setEnabled(false);
        working.setEnabled(false);
        submit.setVisibility(View.GONE);
        bnflbid.setText(list.get(position).getBNFLBID());
        bnfid.setText(list.get(position).getBNFID());
        bnfname.setText(list.get(position).getBNFNAME());
        bnfaddress.setText(list.get(position).getBNFADDRESS());
        bnfrationno.setText(list.get(position).getBNFRATIONNO());
        workingdays.setText(list.get(position).getWorkingdays());
        category.setText(list.get(position).getBNFCATEGORY());
        currentstage.setText(list.get(position).getStage());
        remarks.setText(list.get(position).getRemark());
        // Stage 5 is offered only for remote "1"; pickr5 is hidden in both cases.
        if (list.get(position).getRemote().equals("1")) {
            stage5.setVisibility(View.VISIBLE);
            pickr5.setVisibility(View.GONE);
        } else {
            stage5.setVisibility(View.GONE);
            pickr5.setVisibility(View.GONE);
        }
        if (list.get(position).getConstructionstatus() == "0") {
            workingdays.setVisibility(View.GONE);
        } else {
            workingdays.setVisibility(View.GONE);
        }
        constructionheading.setText("Construction Stage Completed");
        // decodeFile returns null when the stored path is missing or unreadable; selectedImage
        // then stays null and validation refuses to submit until a new photo is taken.
        selectedImage = BitmapFactory.decodeFile(list.get(position).getImage());
        image3.setImageBitmap(selectedImage);
        List<String> stageList = new ArrayList<String>();
        // Remote "1" yields six entries (prompt plus Stage 1–5), "0" yields five, and any other
        // value leaves the list empty.
        if (list.get(position).getRemote().equals("1")) {
            stageList.clear();
            stageList.add("select a stage");
            stageList.add("Stage 1");
            stageList.add("Stage 2");
            stageList.add("Stage 3");
            stageList.add("Stage 4");
            stageList.add("Stage 5");
        } else if (list.get(position).getRemote().equals("0")) {
            stageList.clear();
            stageList.add("select a stage");
            stageList.add("Stage 1");
            stageList.add("Stage 2");
            stageList.add("Stage 3");
            stageList.add("Stage 4");
        }

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, stageList);
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Index 0 is a prompt, 1 is "No" and 2 is "Yes".
        List<String> statusList = new ArrayList<String>();
        statusList.add("select a Construction stage");
        statusList.add("No");
        statusList.add("Yes");
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapters = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, statusList);
        // Drop down layout style - list view with radio button
        dataAdapters.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        cnstruction_status.setAdapter(dataAdapters);
        capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openCameraIntent();

            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validation();
            }
        });
    }

    /**
     * When gps.canGetLocation() is true, the coordinates are stored as strings and shown;
     * otherwise only showSettingsAlert is called, and the views keep their layout text, which
     * jsonupload and draft then read.
     */
    public void Get_location() {
        Get_Gps gps = new Get_Gps(cmplete_activity.this);
        if (gps.canGetLocation()) {
            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();
            Latitude = String.valueOf(latitude);
            Longitude = String.valueOf(longitude);
            this.longitude.setText(Longitude);
            this.latitude.setText(Latitude);
        } else {
            gps.showSettingsAlert();
        }
    }

    /**
     * JPEG at quality 100, then Base64.DEFAULT, which inserts line breaks into the output; a null
     * bitmap throws NullPointerException at compress.
     */
    public String base64(Bitmap s) {
        String base64String = "";
        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
        s.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayBitmapStream);
        byte[] b = byteArrayBitmapStream.toByteArray();
        base64String = Base64.encodeToString(b, Base64.DEFAULT);
        return base64String;
    }


    /**
     * The camera writes to a FileProvider URI for a fresh temp file; on failure a toast is shown
     * and the camera is not started.
     */
    private void openCameraIntent() {


        Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        try {
            // The temp file is created only to reserve a unique path and is deleted right away,
            // leaving the camera app to write a new file at that path.
            photo = createTemporaryFile("img_", ".jpg");
            photo.delete();

        } catch (Exception e) {
            Log.v("Error", "Can't create file to take picture!");
            Toast.makeText(this, "Please check SD card! Image shot is impossible!", Toast.LENGTH_SHORT).show();
            return;
        }

        // The authority string must match a FileProvider declared for the app, or getUriForFile
        // throws IllegalArgumentException.
        mImageUri = FileProvider.getUriForFile(this,
                "tr.com.lantanix.provider", photo);
        // Keeps the same path so customCompressImage reads the file the camera wrote.
        actualImage = new File(String.valueOf(photo));

        pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        startActivityForResult(pictureIntent, REQUEST_TAKE_PHOTO);
    }

    /**
     * Creates the temp file in a hidden ".temp" folder under external storage; createTempFile puts
     * generated characters between prefix and suffix, for example img_123456.jpg, and throws
     * IOException if the folder could not be made.
     */
    private File createTemporaryFile(String part, String ext) throws Exception {
        File tempDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.temp/");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        return File.createTempFile(part, ext, tempDir);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful camera result is handled; a cancel keeps the previous selectedImage
        // and image_path.
        if (requestCode == REQUEST_TAKE_PHOTO) {
            if (resultCode == RESULT_OK) {
                customCompressImage();
                compressedImage_Location = compressedImage;
                // image_path changes only when compression produced a file, so a failed
                // compression keeps the earlier path.
                if (compressedImage_Location != null) image_path = String.valueOf(compressedImage_Location);

            }
        }
    }

    /**
     * Compresses the captured photo twice with the same settings: once to a file in a "Life
     * Mission" folder for image_path, and once to a bitmap for the preview and the Base64 text in
     * image.
     */
    public void customCompressImage() {
        final File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Life Mission/");
        if (!file.exists()) {
            file.mkdirs();
        }
        if (actualImage != null) {
            try {
                // Limits are 480 wide by 640 high at JPEG quality 50; if this step throws, the
                // bitmap step and preview update are skipped and compressedImage keeps its earlier
                // value.
                compressedImage = new Compressor(this)
                        .setQuality(50)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setMaxHeight(640)
                        .setMaxWidth(480)
                        .setDestinationDirectoryPath(String.valueOf(file))
                        .compressToFile(actualImage);
                // A failure here keeps the earlier selectedImage, which is still set into image3
                // below.
                try {
                    selectedImage = new Compressor(this)
                            .setQuality(50)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setMaxHeight(640)
                            .setMaxWidth(480)
                            .compressToBitmap(actualImage);
                    image = base64(selectedImage);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                image3.setImageBitmap(selectedImage);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Shows a non-cancelable progress dialog, builds the body, and sends one POST on a new request
     * queue; both callbacks dismiss the dialog and stop that queue.
     */
    public void submit() {
        final ProgressDialog progressBar;
        progressBar = new ProgressDialog(cmplete_activity.this);
        progressBar.setMessage("Submitting data");
        progressBar.setCancelable(false);
        progressBar.show();
        try {
            jsonupload();
        } catch (JSONException e) {

        }
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, urlupload, jsonupload,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // response
                        Log.d("ContentValues", response.toString());
                        progressBar.dismiss();
                        requestQueue.stop();
                        // status starts as the whole response text, so a response without a
                        // "status" key never equals "true"; any status other than "true" only
                        // dismisses the dialog, with no message.
                        String resp = response.toString();
                        String status = resp;
                        try {
                            status = response.getString("status");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if ("true".equals(status)) {
                            submitsuccess();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.dismiss();
                        requestQueue.stop();
                        // Each Volley error class gets its own toast, and all of them then offer
                        // to keep the record through draft.
                        String err = error.toString();
                        if (error instanceof ParseError) {
                            Toast.makeText(getApplicationContext(), "Could't process data.. Please try again Later", Toast.LENGTH_SHORT).show();
                            draft();
                        } else if (error instanceof ClientError) {
                            Toast.makeText(getApplicationContext(), "Server Error.... Please try again Later", Toast.LENGTH_SHORT).show();
                            draft();

                        } else if (error instanceof ServerError) {
                            Toast.makeText(getApplicationContext(), "Server Error.. Please try again Later", Toast.LENGTH_SHORT).show();
                            draft();
                        } else if (error instanceof NoConnectionError) {
                            Toast.makeText(getApplicationContext(), "No internet found.. Please check your internet connection", Toast.LENGTH_SHORT).show();
                            draft();
                        } else {
                            Toast.makeText(getApplicationContext(), "Something went wrong.. Please try again Later \n" + err, Toast.LENGTH_SHORT).show();
                            draft();
                        }
                    }
                }
        );
        // Two-minute initial timeout with two retries; with the default backoff multiplier of 1
        // each retry doubles it, giving 120, 240 and 480 seconds for up to three attempts.
        int socketTimeout = 120000;//2 minutes
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        requestQueue.add(postRequest);
    }

    /**
     * Fills the jsonupload field from the list row, on-screen texts and login preferences; submit
     * must call it before building the request.
     */
    public void jsonupload() throws JSONException {
        jsonupload = new JSONObject();
        jsonupload.put("working_days", workingdays.getText().toString());
        SharedPreferences prefs = getSharedPreferences("login", MODE_PRIVATE);
        // If "lbid" was never stored this is null, and putting null into a JSONObject leaves the
        // key out of the body.
        String lbid = prefs.getString("lbid", null);

        jsonupload.put("constructionstatus", list.get(position).getConstructionstatus().toString());
        jsonupload.put("latitude", latitude.getText().toString());
        jsonupload.put("longitude", longitude.getText().toString());
        jsonupload.put("captured_date", list.get(position).getDate());
        jsonupload.put("STREMOTE", list.get(position).getRemote());
        jsonupload.put("stage_id", list.get(position).getBNFCURRENTSTAGE());
        jsonupload.put("lbid", lbid);
        jsonupload.put("benef_id", list.get(position).getBNFID());
        // The image is re-encoded from selectedImage at full quality rather than taken from the
        // image field.
        String encodedImage = base64(selectedImage);
        String STAGE1 = list.get(position).getSelected_stage1();
        String STAGE2 = list.get(position).getSelected_stage2();
        String STAGE3 = list.get(position).getSelected_stage3();
        String STAGE4 = list.get(position).getSelected_stage4();
        String STAGE5 = list.get(position).getSelected_stage5();
        jsonupload.put("image", encodedImage);
        jsonupload.put("remarks", remarks.getText().toString());
        String loterm = list.get(position).getLong_term();
        // For long_term "0" or "3" only the flag of the stage shown in currentstage is "1" and
        // every date is blank; for example "2" sends STAGE2 "1" and the other flags "". A value
        // outside 1–5 sends no STAGE keys. Other long_term values send the row's stored flags and
        // dates as they are.
        if (loterm.equals("0") || loterm.equals("3")) {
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
        } else {
            jsonupload.put("STAGE1", STAGE1);
            jsonupload.put("STAGEDATE1", list.get(position).getSelected_date1());
            jsonupload.put("STAGE2", STAGE2);
            jsonupload.put("STAGEDATE2", list.get(position).getSelected_date2());
            jsonupload.put("STAGE3", STAGE3);
            jsonupload.put("STAGEDATE3", list.get(position).getSelected_date3());
            jsonupload.put("STAGE4", STAGE4);
            jsonupload.put("STAGEDATE4", list.get(position).getSelected_date4());
            jsonupload.put("STAGE5", STAGE5);
            jsonupload.put("STAGEDATE5", list.get(position).getSelected_date5());
        }
        // The key is the SHA-256 hex digest of the beneficiary id joined with a fixed string
        // constant.
        String hashkey = SHA256(list.get(position).getBNFID() + "HASH_SALT_PLACEHOLDER");
        jsonupload.put("hashkey", hashkey);
    }

    /**
     * getBytes uses the platform default charset, which is UTF-8 on Android; any exception from
     * the digest is rethrown unchecked.
     */
    public String SHA256(String SHA) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(SHA.getBytes());
            return bytesToHex(hash);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Produces two lowercase hex characters per byte, so a 32-byte SHA-256 digest becomes 64
     * characters; for byte 0x0A, 10 + 256 = 266 is "10a", and dropping the first character leaves
     * "0a".
     */
    private static String bytesToHex(byte[] hash) {
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < hash.length; i++) {
            // adding 256 keeps a leading zero, which substring(1) then drops
            String hex = Integer.toString((hash[i] & 0xff) + 256, 16).substring(1);
            hexString.append(hex);
        }
        return hexString.toString();
    }

    /**
     * Deletes the row through deletedraft, then removes it from the static list; the removal comes
     * before the notify calls on draft.ap so they see the new list size.
     */
    public void listdelete(int pos) {
        DatabaseHelper db = new DatabaseHelper(this);
        db.deletedraft(list.get(pos));
        list.remove(pos);
        draft.ap.notifyItemRemoved(pos);
        draft.ap.notifyItemRangeChanged(pos, list.size());
    }

    /**
     * Asks whether to keep the record; "No" closes the dialog and leaves the screen as it is.
     */
    public void draft() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage("Something went wrong\n\n" + "Do you want to save to draft_activity ?");
        builder1.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // NO
                    }
                });
        builder1.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    // Copies the shown values and the row's stored fields into dlm, inserts it
                    // with draftinsert, removes the row and opens list_audit without finishing
                    // this activity; image_path is null when no photo was taken on this screen.
                    public void onClick(DialogInterface dialog, int id) {
                        //YES
                        dlm.setBNFLBID(bnflbid.getText().toString());
                        dlm.setBNFID(bnfid.getText().toString());
                        dlm.setBNFNAME(bnfname.getText().toString());
                        dlm.setBNFADDRESS(bnfaddress.getText().toString());
                        dlm.setWrkflow(list.get(position).getWrkflow());
                        dlm.setConstructionstatus(list.get(position).getConstructionstatus());
                        dlm.setStage(currentstage.getText().toString());
                        dlm.setLatitude(latitude.getText().toString());
                        dlm.setLongitude(longitude.getText().toString());
                        dlm.setDate(list.get(position).getDate());
                        dlm.setImage(image_path);
                        dlm.setRemote(list.get(position).getRemote());
                        dlm.setRemark(remarks.getText().toString());
                        dlm.setWorkingdays(workingdays.getText().toString());
                        dlm.setUserid(list.get(position).getUserid());
                        db.draftinsert(dlm);
                        listdelete(position);
                        draft.ap.notifyDataSetChanged();
                        Intent myIntent = new Intent(cmplete_activity.this, list_audit.class);
                        startActivity(myIntent);
                        Toast.makeText(cmplete_activity.this, "saved to draft_activity successfully", Toast.LENGTH_SHORT).show();
                    }
                });
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Runs after a "true" status: copies the record into dlm, inserts it with completedinsert,
     * removes the row, and calls notifyDataSetChanged on incomplete.ap and cmplete.ap before
     * returning to list_audit and finishing. Unlike draft, it does not copy the date or remote
     * flags.
     */
    public void submitsuccess() {
        dlm.setBNFLBID(bnflbid.getText().toString());
        dlm.setBNFID(bnfid.getText().toString());
        dlm.setBNFNAME(bnfname.getText().toString());
        dlm.setBNFADDRESS(bnfaddress.getText().toString());
        dlm.setWrkflow(list.get(position).getWrkflow());
        dlm.setConstructionstatus(list.get(position).getConstructionstatus());
        dlm.setStage(currentstage.getText().toString());
        dlm.setLatitude(latitude.getText().toString());
        dlm.setLongitude(longitude.getText().toString());
        dlm.setImage(image_path);
        dlm.setWorkingdays(workingdays.getText().toString());
        dlm.setRemark(remarks.getText().toString());
        dlm.setUserid(list.get(position).getUserid());
        db.completedinsert(dlm);
        listdelete(position);
        incomplete.ap.notifyDataSetChanged();
        cmplete.ap.notifyDataSetChanged();
        Toast.makeText(cmplete_activity.this, "Submitted successfully", Toast.LENGTH_SHORT).show();
        Intent myIntent = new Intent(this, list_audit.class);
        startActivity(myIntent);
        finish();
    }

    /**
     * The only check is a non-null selectedImage; because it is static and also decoded from the
     * stored file in onCreate, a photo taken earlier satisfies it.
     */
    public void validation() {
        if (selectedImage == null) {
            Toast.makeText(this, "please select a image", Toast.LENGTH_SHORT).show();
        } else {
            submit();
        }
    }
}
