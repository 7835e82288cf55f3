/*
 * Shows one saved draft of a beneficiary's construction-stage report, lets the user retake its
 * photo, and posts the report to a remote endpoint. onCreate reloads the logged-in user's drafts
 * from the local database into the static list and picks the entry at the index held in
 * draft_adapter.posd; every later method reads that entry through position. A tap on submit runs
 * validation, then submit, which builds the JSON body in jsonupload and sends it with Volley; a
 * "true" status leads to submitsuccess, which moves the record from the drafts to the completed
 * table and returns to list_audit. The camera path runs openCameraIntent, then onActivityResult
 * and customCompressImage, which replace the shared selectedImage bitmap that jsonupload encodes.
 * The draft() dialog can instead store the current screen values back as a new draft.
 */
package tr.com.lantanix.Adapter;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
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

/**
 * Holds its state in instance fields filled by onCreate; only list and selectedImage are static,
 * so they outlive one instance and are visible to other classes.
 */
public class draft_activity extends AppCompatActivity {
    private Toolbar mTopToolbar;
    /**
     * Request code passed to startActivityForResult for the camera, and matched again in
     * onActivityResult.
     */
    static final int REQUEST_TAKE_PHOTO =1;
    /**
     * Shared by every instance; onCreate clears and refills it with the current user's drafts and
     * listdelete removes entries, so position indexes it only until the next reload or removal.
     */
    public static List<list_model> list=new ArrayList<>();
    RadioButton cons_yes,cns_no;
    TextView category,bnf_id;
    /**
     * Path of the compressed photo file, set in onActivityResult; only draft() reads it, as the
     * image to store with the new draft.
     */
    String image_path;
    /**
     * Static bitmap: onCreate decodes the stored image into it, customCompressImage replaces it
     * with the newly compressed photo, and jsonupload encodes whatever it holds when the user
     * submits.
     */
    public static Bitmap selectedImage;
    ImageView capture,image3;
    /**
     * Base64 text of the compressed bitmap, written by customCompressImage; jsonupload calls
     * base64 on selectedImage itself rather than reading this field.
     */
    String image="";
    /**
     * Text form of the last GPS fix, written by Get_location; the upload and the draft read the
     * TextViews instead.
     */
    String Latitude, Longitude;
    TextView latitude,longitude;
    CardView stages,getag;
    TextView bnflbid,bnfrationno,bnfid,bnfname,bnfaddress;
    EditText workingdays;
    TextInputLayout rem,working;
    Button submit;
    Spinner cnstruction_status;
    private Uri mImageUri;
    /**
     * photo is the camera's output file; actualImage is built from the same path and is the input
     * that customCompressImage reads.
     */
    private File photo = null;
    private File actualImage = null;
    /**
     * Built when the activity object is created; draft() and submitsuccess use this helper, while
     * onCreate works through its own local one.
     */
    DatabaseHelper db=new DatabaseHelper(this);
    TextView currentstage,pickr1,pickr2,pickr3,pickr4,pickr5;
    CheckBox longterm;
    /**
     * A single record reused by draft() and submitsuccess; each call sets the fields it needs
     * before inserting, so any field a call does not set keeps the value from an earlier call.
     */
    list_model dlm = new list_model();
    Spinner previoustage;
    EditText remarks;
    Button stage1,stage2,stage3,stage4,stage5;
     Boolean compleated;
     LinearLayout complete;
     Switch onOffSwitch;

     /**
      * Index into list, copied from draft_adapter.posd in onCreate and used by every later read of
      * the current entry.
      */
     int position;


     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

         bnf_id=findViewById(R.id.bnf_id);


        remarks=findViewById(R.id.remarks_txt);
         rem=findViewById(R.id.remars_text);
        mTopToolbar =findViewById(R.id.my_toolbar);
         setSupportActionBar(mTopToolbar);
        getSupportActionBar().setTitle("BNF Details");
        mTopToolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mTopToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), list_audit.class);
                startActivity(intent);
                finish();
            }
        });
         longterm = findViewById(R.id.long_term);
         stages = findViewById(R.id.stages);
         pickr1=findViewById(R.id.pickr1);
         pickr2=findViewById(R.id.pickr2);
         pickr3=findViewById(R.id.pickr3);
         pickr4=findViewById(R.id.pickr4);
         pickr5=findViewById(R.id.pickr5);
        getag=findViewById(R.id.geotag);
         stage1=findViewById(R.id.stage1);
        stage1=findViewById(R.id.stage1);
        stage2=findViewById(R.id.stage2);
        stage3=findViewById(R.id.stage3);
        stage4=findViewById(R.id.stage4);
        stage5=findViewById(R.id.stage5);
        DatabaseHelper db=new DatabaseHelper(this);
        // Clearing first keeps a reopened screen from appending the same drafts twice to the
        // static list.
        list.clear();
        SharedPreferences sp = getSharedPreferences("login", Context.MODE_PRIVATE);
        // Drafts are looked up under the "uid" preference; if it is absent, null is passed to
        // getdraft. jsonupload reads a different key, "lbid", from the same preferences.
        String lbid = sp.getString("uid", null);
        list.addAll(db.getdraft(lbid));
        onOffSwitch = findViewById(R.id.switchess);
        complete=findViewById(R.id.complete);
        TextView cns=findViewById(R.id.construction);
         // position must be a valid index of the list just loaded, or every list.get(position)
         // below throws IndexOutOfBoundsException.
         position = draft_adapter.posd;
        String stage = list.get(position).getBNFCURRENTSTAGE();

        // Stage "1" leaves all buttons visible. For stage n from 2 to 5, the buttons and date
        // pickers of the stages below n are hidden and given the disabled style; for example "4"
        // hides stage1 to stage3 and pickr1 to pickr3, leaving stage4 and stage5. Any other value
        // changes nothing here.
        if (!stage.equals("1")) {
            if (stage.equals("2")) {
                stage1.setVisibility(View.GONE);
                pickr1.setVisibility(View.GONE);
                stage1.setBackgroundResource(R.drawable.button_bg_disabled);
                stage1.setTextColor(Color.parseColor("#ffffff"));

            } else if (stage.equals("3")) {
                stage1.setVisibility(View.GONE);
                stage2.setVisibility(View.GONE);
                pickr1.setVisibility(View.GONE);
                pickr2.setVisibility(View.GONE);
                stage1.setBackgroundResource(R.drawable.button_bg_disabled);
                stage1.setTextColor(Color.parseColor("#ffffff"));
                stage2.setBackgroundResource(R.drawable.button_bg_disabled);
                stage2.setTextColor(Color.parseColor("#ffffff"));


            } else if (stage.equals("4")) {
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


            } else if (stage.equals("5")) {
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
        }

        // A stored selection other than "0" gives the button the active background. This runs
        // after the hiding above, so a hidden button can take the active style but stays hidden.
        if (!list.get(position).getSelected_stage1().equals("0")){
            stage1.setBackgroundResource(R.drawable.button_bg);
            stage1.setTextColor(Color.parseColor("#ffffff"));
        }
        if (!list.get(position).getSelected_stage2().equals("0")){
            stage2.setBackgroundResource(R.drawable.button_bg);
            stage2.setTextColor(Color.parseColor("#ffffff"));
        }
        if (!list.get(position).getSelected_stage3().equals("0")){
            stage3.setBackgroundResource(R.drawable.button_bg);
            stage3.setTextColor(Color.parseColor("#ffffff"));
        }
        if (!list.get(position).getSelected_stage4().equals("0")){
            stage4.setBackgroundResource(R.drawable.button_bg);
            stage4.setTextColor(Color.parseColor("#ffffff"));
        }
        if (!list.get(position).getSelected_stage5().equals("0")){
            stage5.setBackgroundResource(R.drawable.button_bg);
            stage5.setTextColor(Color.parseColor("#ffffff"));
        }


        if (!list.get(position).getSelected_stage1().equals("0")){
            stage1.setBackgroundResource(R.drawable.button_bg);
            stage1.setTextColor(Color.parseColor("#ffffff"));
        }
        if (!list.get(position).getSelected_stage2().equals("0")){
            stage2.setBackgroundResource(R.drawable.button_bg);
            stage2.setTextColor(Color.parseColor("#ffffff"));
        }
        if (!list.get(position).getSelected_stage3().equals("0")){
            stage3.setBackgroundResource(R.drawable.button_bg);
            stage3.setTextColor(Color.parseColor("#ffffff"));
        }
        if (!list.get(position).getSelected_stage4().equals("0")){
            stage4.setBackgroundResource(R.drawable.button_bg);
            stage4.setTextColor(Color.parseColor("#ffffff"));
        }
        if (!list.get(position).getSelected_stage5().equals("0")){
            stage5.setBackgroundResource(R.drawable.button_bg);
            stage5.setTextColor(Color.parseColor("#ffffff"));
        }



        // Saved dates fill the pickers only when non-empty, so an empty date leaves the picker
        // text as the layout set it.
        if (!list.get(position).getSelected_date1().equals("")){
            pickr1.setText(list.get(position).getSelected_date1());
        }
        if (!list.get(position).getSelected_date2().equals("")){
            pickr2.setText(list.get(position).getSelected_date2());
        }
        if (!list.get(position).getSelected_date3().equals("")){
            pickr3.setText(list.get(position).getSelected_date3());
        }
        if (!list.get(position).getSelected_date4().equals("")){
            pickr4.setText(list.get(position).getSelected_date4());
        }
        if (!list.get(position).getSelected_date5().equals("")){
            pickr5.setText(list.get(position).getSelected_date5());
        }


        // Only remote "1" shows the fifth stage; any other value hides stage5 and pickr5, whatever
        // the current stage is.
        if(list.get(position).getRemote().equals("1")){

            stage5.setVisibility(View.VISIBLE);
            pickr5.setVisibility(View.VISIBLE);
        }else{
            stage5.setVisibility(View.GONE);
            pickr5.setVisibility(View.GONE);
        }




        // The latitude and longitude views must be found before Get_location runs, since it writes
        // the fix into them.
        latitude = findViewById(R.id.lat_txt);
        longitude = findViewById(R.id.long_txt);
        cons_yes=findViewById(R.id.yes);
        cns_no=findViewById(R.id.no);
        Get_location();
        cnstruction_status=findViewById(R.id.construction_status);
        category=findViewById(R.id.category);
        capture=findViewById(R.id.capture);
        image3=findViewById(R.id.image3);
        submit=findViewById(R.id.submit);
        currentstage=findViewById(R.id.current_stage);
        bnflbid=findViewById(R.id.BNFLBID);
        bnfid=findViewById(R.id.bnfid);
        workingdays=findViewById(R.id.workingdays);
        working=findViewById(R.id.working);

        bnfname=findViewById(R.id.bnfname);
        bnfaddress=findViewById(R.id.bnfaddress);
        bnfrationno=findViewById(R.id.BNFRATIONNO);
        // Status "1" checks the switch and shows the completion layout with the stage buttons. Any
        // other value hides the stages card and shows the long-term box already checked. The
        // switch is made non-clickable in both cases, so the status cannot be changed on this
        // screen.
        if (list.get(position).getConstructionstatus().equals("1")) {

            onOffSwitch.setChecked(true);
            onOffSwitch.setClickable(false);
            rem.setVisibility(View.VISIBLE);
            getag.setVisibility(View.VISIBLE);
            working.setVisibility(View.VISIBLE);

            workingdays.setVisibility(View.GONE);
            longterm.setVisibility(View.GONE);
            complete.setVisibility(View.VISIBLE);

        }else {
            stages.setVisibility(View.GONE);
            longterm.setVisibility(View.VISIBLE);
            longterm.setChecked(true);

            onOffSwitch.setChecked(false);
            onOffSwitch.setClickable(false);
            working.setVisibility(View.GONE);
            workingdays.setVisibility(View.GONE);
            getag.setVisibility(View.VISIBLE);
            rem.setVisibility(View.VISIBLE);
        }


        // After either branch, remarks are shown and the working-days field is hidden, whatever
        // the status.
        remarks.setVisibility(View.VISIBLE);
        workingdays.setVisibility(View.GONE);




        bnflbid.setText(list.get(position).getBNFLBID());
        bnfid.setText(list.get(position).getBNFID());
        bnfname.setText(list.get(position).getBNFNAME());
        bnfaddress.setText(list.get(position).getBNFADDRESS());
        bnfrationno.setText(list.get(position).getBNFRATIONNO());
        workingdays.setText(list.get(position).getWorkingdays());
        category.setText(list.get(position).getBNFCATEGORY());
        // currentstage shows getStage(), not BNFCURRENTSTAGE; jsonupload later reads this text to
        // choose which STAGEn flag to send.
        currentstage.setText(list.get(position).getStage());
        remarks.setText(list.get(position).getRemark());
        bnf_id.setText(list.get(position).getBNFID());

        if(list.get(position).getConstructionstatus() == "0"){
            workingdays.setVisibility(View.GONE);
        }else {

            workingdays.setVisibility(View.GONE);

        }
        cns.setText("Construction Stage Completed");
            // decodeFile gives null when the stored path is missing or cannot be decoded. image3
            // is then empty and validation blocks submit until a new photo is taken.
            selectedImage=BitmapFactory.decodeFile(list.get(position).getImage());

        image3.setImageBitmap(selectedImage);

        List<String> stageList = new ArrayList<>();


            // Remote "1" lists five stages after the prompt and "0" lists four; any other value
            // leaves the list empty.
            if (list.get(position).getRemote().equals("1")) {
                stageList.clear();
                stageList.add("select a stage");
                stageList.add("Stage 1");
                stageList.add("Stage 2");
                stageList.add("Stage 3");
                stageList.add("Stage 4");
                stageList.add("Stage 5");


            }else  if (list.get(position).getRemote().equals("0")) {
                stageList.clear();
                stageList.add("select a stage");
                stageList.add("Stage 1");
                stageList.add("Stage 2");
                stageList.add("Stage 3");
                stageList.add("Stage 4");
            }

        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, stageList);
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                // Index 0 is a prompt, 1 is "No" and 2 is "Yes".
                List<String> statusList = new ArrayList<>();
                statusList.add("select a Construction stage");
                statusList.add("No");
                statusList.add("Yes");

                ArrayAdapter<String> dataAdapters = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, statusList);

                dataAdapters.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        cnstruction_status.setAdapter(dataAdapters);

                        // The camera result comes back through onActivityResult, which compresses
                        // the photo and replaces selectedImage.
                        capture.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openCameraIntent();
                            }
                        });
                        submit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // validation() refuses a submit without a photo, then goes to submit().
                                validation();
                            }
                        });
                    }

                 /**
                  * Reads a single fix from Get_Gps and writes it to the fields and TextViews. If
                  * no location can be had, only the settings alert is shown and the views keep
                  * their earlier text, which jsonupload sends as it stands.
                  */
                 public void Get_location() {
                     Get_Gps gps = new Get_Gps(draft_activity.this);
                     if (gps.canGetLocation()) {
                         double Lati = gps.getLatitude();
                         double Longi = gps.getLongitude();
                         // String.valueOf on a double gives plain decimal text, e.g. 12.5 becomes
                         // "12.5".
                         Latitude = String.valueOf(Lati);
                         Longitude = String.valueOf(Longi);
                         longitude.setText(Longitude);
                         latitude.setText(Latitude);
                     } else {

                         gps.showSettingsAlert();
                     }


                 }

                 /**
                  * Re-encodes the bitmap as JPEG at quality 100 and returns it as Base64.
                  * Base64.DEFAULT wraps the output with line breaks, so the text contains
                  * newlines. A null bitmap throws NullPointerException, which is why validation
                  * checks selectedImage first.
                  */
                 public String base64 (Bitmap bb){
                     ByteArrayOutputStream baos = new ByteArrayOutputStream();
                     bb.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                     byte[] imageBytes = baos.toByteArray();
                     String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                     return encodedImage;

                 }


                 /**
                  * Reserves a unique file name, wraps it in a content URI and asks the camera app
                  * to write the full-size picture there. On failure it only shows a toast and
                  * returns, so onActivityResult never runs and the current image stays.
                  */
                 private void openCameraIntent() {
                     Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                     try {
                         photo = createTemporaryFile("img_", ".jpg");
                         // createTempFile creates an empty file; deleting it keeps the unique name
                         // and leaves the camera app to write the picture to that path itself.
                         photo.delete();
                     } catch (Exception e) {
                         Log.v("Error", "Can't create file to take picture!");
                         Toast.makeText(draft_activity.this, "Please check SD card! Image shot is impossible!", Toast.LENGTH_SHORT).show();
                         return;
                     }
                     // The authority string must match a FileProvider declared in the manifest,
                     // and getUriForFile throws IllegalArgumentException if the file lies outside
                     // the provider's configured paths.
                     mImageUri = FileProvider.getUriForFile(draft_activity.this, "tr.com.lantanix.provider", photo);
                     // String.valueOf on a File gives its path, so actualImage names the same file
                     // the camera writes.
                     actualImage = new File(String.valueOf(photo));
                     pictureIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, mImageUri);
                     //start camera intent
                     startActivityForResult(pictureIntent, REQUEST_TAKE_PHOTO);
                 }

                 /**
                  * Creates the directory under the external storage root if needed. createTempFile
                  * puts a generated number between prefix and suffix, e.g. img_ + digits + .jpg,
                  * and throws IOException if the directory is unusable; openCameraIntent catches
                  * that.
                  */
                 private File createTemporaryFile(String part, String ext) throws Exception {
                     File tempDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.temp/");
                     if (!tempDir.exists()) {
                         tempDir.mkdirs();
                     }
                     return File.createTempFile(part, ext, tempDir);
                 }


                 @Override
                 protected void onActivityResult(int requestCode, int resultCode, Intent data){


                     super.onActivityResult(requestCode, resultCode, data);
                     // A cancelled capture or any other request code leaves selectedImage, image
                     // and image_path as they were.
                     if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {

                         customCompressImage();
                         compressedImage_Location= compressedImage ;
                         // If compression failed, compressedImage keeps its earlier value, or null
                         // on first use. In the null case image_path is left as it was.
                         if (compressedImage_Location != null) image_path = String.valueOf(compressedImage_Location);

                     }
                 }

                 private File compressedImage,compressedImage_Location;

                 /**
                  * Compresses the photo at actualImage twice: once into a JPEG file in the output
                  * directory, then into a bitmap for the preview and the upload. Both passes use
                  * quality 50 and limits of 480 wide by 640 high.
                  */
                 public void customCompressImage(){

                     File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Life Mission/");
                     // The output directory is created on first use; the result of mkdirs is not
                     // checked.
                     if(!path.exists()) {
                         path.mkdirs();
                     }


                     // actualImage is null until openCameraIntent has run in this instance, and
                     // then nothing is compressed.
                     if (actualImage != null) {
                         try {
                             // The file pass; compressedImage points to the new file and
                             // onActivityResult copies its path into image_path.
                             compressedImage = new Compressor(this)
                                     .setQuality(50)
                                     .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                     .setMaxHeight(640)
                                     .setMaxWidth(480)
                                     .setDestinationDirectoryPath(String.valueOf(path))
                                     .compressToFile(actualImage);

                             // The bitmap pass runs only if the file pass succeeded; an
                             // IOException in the file pass skips it and leaves selectedImage
                             // unchanged.
                             try {

                                 selectedImage = new Compressor(this)
                                         .setQuality(50)
                                         .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                         .setMaxHeight(640)
                                         .setMaxWidth(480)
                                         .compressToBitmap(actualImage);
                                 image=base64(selectedImage);
                             } catch (IOException e) {
                                 e.printStackTrace();
                             }
                             // Runs even when the bitmap pass failed, so image3 then shows
                             // whatever selectedImage already held.
                             image3.setImageBitmap(selectedImage);

                         } catch (IOException e) {
                             e.printStackTrace();
                         }


                     }


                 }


                 /**
                  * Shows a non-cancellable progress dialog, builds the body, and posts it. The
                  * dialog closes only in the success or error callback.
                  */
                 public void submit(){
                     final ProgressDialog progressDialog = new ProgressDialog(this);
                     progressDialog.setMessage("Submitting data");
                     progressDialog.setCancelable(false);
                     progressDialog.show();

                     // A JSONException here is dropped and the request still goes out with
                     // whatever jsonupload holds.
                     try {
                         jsonupload();
                     } catch (JSONException e) {
                     }

                     // A fresh queue is created per submission and stopped in both callbacks, so
                     // its threads do not stay running afterwards.
                     RequestQueue queue = Volley.newRequestQueue(getApplicationContext());

                     JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                             urlupload, jsonupload,
                             new Response.Listener<JSONObject>() {
                                 @Override
                                 public void onResponse(JSONObject response) {

                                     Log.d(ContentValues.TAG, response.toString());
                                     progressDialog.dismiss();
                                     queue.stop();

                                     // val starts as the whole response text. If "status" is
                                     // missing, val keeps that text, which never equals "true", so
                                     // the else branch shows msg, still empty, after the
                                     // server-error toast.
                                     String val = response.toString();

                                     String msg = "";
                                     try {
                                         // getString coerces the value to text, so both
                                         // {"status":true} and {"status":"true"} give "true" and
                                         // lead to submitsuccess.
                                         val = response.getString("status");
                                         msg = response.getString("message");

                                     } catch (JSONException e) {
                                         e.printStackTrace();
                                         Toast.makeText(draft_activity.this, "Server error.. Please try again later", Toast.LENGTH_SHORT).show();
                                     }

                                     if ("true".equals(val)) {
                                         submitsuccess();




                                     } else {
                                         Toast.makeText(draft_activity.this, msg +"", Toast.LENGTH_SHORT).show();

                                     }


                                 }
                             }, new Response.ErrorListener() {
                         @Override
                         public void onErrorResponse(VolleyError error) {

                             progressDialog.dismiss();
                             queue.stop();
                             String s = error.toString();

                             // In Volley, ClientError is a subclass of ServerError, so it has to
                             // be tested before ServerError to get its own message.
                             if (error instanceof ParseError) {
                                 Toast.makeText(getApplicationContext(), "Could't process data.. Please try again Later." +
                                         "\n" + error.toString(), Toast.LENGTH_SHORT).show();

                             } else if (error instanceof ClientError) {
                                 Toast.makeText(getApplicationContext(), "Server Error.... Please try again Later", Toast.LENGTH_SHORT).show();

                             } else if (error instanceof ServerError) {

                                 Toast.makeText(getApplicationContext(), "Server Error.. Please try again Later", Toast.LENGTH_SHORT).show();

                             } else if (error instanceof NoConnectionError) {
                                 Toast.makeText(getApplicationContext(), "No internet found.. Please check your internet connection", Toast.LENGTH_SHORT).show();
                             } else {
                                 Toast.makeText(getApplicationContext(), "Something went wrong.. Please try again Later \n" + s, Toast.LENGTH_SHORT).show();

                             }

                         }
                     });
                     // The initial timeout is 120000 ms with 2 retries. With a
                     // multiplier of 1.0 each retry adds the current timeout, so the attempts wait
                     // 120000, 240000 and 480000 ms. A timed-out POST is sent again.
                     jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                             120000,
                             2,
                             DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                     // Adding request to request queue
                     queue.add(jsonObjReq);
                 }

                 /**
                  * Endpoint that receives the stage update as a JSON POST.
                  */
                 String urlupload = "https://api.housing-portal.example/MobileAPI/Life/updatebenificiarystage";
                 /**
                  * Request body, rebuilt from scratch on every jsonupload call.
                  */
                 JSONObject jsonupload;

                 /**
                  * Collects the body from the current entry, the views and the shared
                  * selectedImage. Stage flags depend on the entry's long-term value. The hashkey,
                  * from the beneficiary id, goes in last.
                  */
                 public void jsonupload() throws JSONException {
                     jsonupload=new JSONObject();


                     jsonupload.put("working_days",workingdays.getText().toString());


                     SharedPreferences sp = getSharedPreferences("login", Context.MODE_PRIVATE);
                     // Read under "lbid", a different key from the "uid" that onCreate uses to
                     // load the drafts.
                     String lbid = sp.getString("lbid",null);
                     // The "constructionstatus" key carries the entry's long-term value, the same
                     // value tested below to choose how the stage flags are filled.
                     jsonupload.put("constructionstatus",list.get(position).getLong_term().toString());

                     jsonupload.put("latitude",latitude.getText().toString());
                     jsonupload.put("longitude",longitude.getText().toString());
                     // The capture date comes from the stored entry, not from the time of
                     // submission.
                     jsonupload.put("captured_date",list.get(position).getDate());//get date from first list
                     jsonupload.put("STREMOTE",list.get(position).getRemote());//get remote from first list
                     jsonupload.put("stage_id",list.get(position).getBNFCURRENTSTAGE());//from first list

                     jsonupload.put("lbid",lbid);
                     jsonupload.put("benef_id",list.get(position).getBNFID());
                     jsonupload.put("completion_reporting_date",list.get(position).getSurvey_date());




                     // selectedImage is whatever was decoded in onCreate or captured last;
                     // validation() lets no submit through while it is null.
                     String image_bitmap = base64(selectedImage);

                     String selected_stage1 = list.get(position).getSelected_stage1();
                     String selected_stage2 = list.get(position).getSelected_stage2();
                     String selected_stage3 = list.get(position).getSelected_stage3();
                     String selected_stage4 = list.get(position).getSelected_stage4();
                     String selected_stage5 = list.get(position).getSelected_stage5();

                     jsonupload.put("image", image_bitmap);

                     jsonupload.put("remarks",remarks.getText().toString());

                     String stage = list.get(position).getLong_term();

                     // Long-term "0" or "3" sends one flag chosen from the current-stage text. For
                     // example, text "2" gives STAGE2 "1", every other STAGEn "", and all dates
                     // "". If the text is not "1" to "5", no STAGE or STAGEDATE keys are added at
                     // all.
                     if (stage.equals("0") || stage.equals("3")) {

                         if (currentstage.getText().toString().equals("1")) {
                             jsonupload.put("STAGE1","1");
                             jsonupload.put("STAGEDATE1","");

                             jsonupload.put("STAGE2","");
                             jsonupload.put("STAGEDATE2","");

                             jsonupload.put("STAGE3","");
                             jsonupload.put("STAGEDATE3","");

                             jsonupload.put("STAGE4","");
                             jsonupload.put("STAGEDATE4","");

                             jsonupload.put("STAGE5","");
                             jsonupload.put("STAGEDATE5","");

                         } else if (currentstage.getText().toString().equals("2")) {

                             jsonupload.put("STAGE1","");
                             jsonupload.put("STAGEDATE1","");


                             jsonupload.put("STAGE2","1");
                             jsonupload.put("STAGEDATE2","");

                             jsonupload.put("STAGE3","");
                             jsonupload.put("STAGEDATE3","");

                             jsonupload.put("STAGE4","");
                             jsonupload.put("STAGEDATE4","");

                             jsonupload.put("STAGE5","");
                             jsonupload.put("STAGEDATE5","");



                         } else if (currentstage.getText().toString().equals("3")) {
                             jsonupload.put("STAGE1","");
                             jsonupload.put("STAGEDATE1","");

                             jsonupload.put("STAGE2","");
                             jsonupload.put("STAGEDATE2","");

                             jsonupload.put("STAGE3","1");
                             jsonupload.put("STAGEDATE3","");


                             jsonupload.put("STAGE4","");
                             jsonupload.put("STAGEDATE4","");

                             jsonupload.put("STAGE5","");
                             jsonupload.put("STAGEDATE5","");



                         } else if (currentstage.getText().toString().equals("4")) {
                             jsonupload.put("STAGE1","");
                             jsonupload.put("STAGEDATE1","");

                             jsonupload.put("STAGE2","");
                             jsonupload.put("STAGEDATE2","");

                             jsonupload.put("STAGE3","");
                             jsonupload.put("STAGEDATE3","");

                             jsonupload.put("STAGE4","1");
                             jsonupload.put("STAGEDATE4","");

                             jsonupload.put("STAGE5","");
                             jsonupload.put("STAGEDATE5","");


                         } else if (currentstage.getText().toString().equals("5")) {
                             jsonupload.put("STAGE1","");
                             jsonupload.put("STAGEDATE1","");

                             jsonupload.put("STAGE2","");
                             jsonupload.put("STAGEDATE2","");

                             jsonupload.put("STAGE3","");
                             jsonupload.put("STAGEDATE3","");

                             jsonupload.put("STAGE4","");
                             jsonupload.put("STAGEDATE4","");

                             jsonupload.put("STAGE5","1");
                             jsonupload.put("STAGEDATE5","");


                         }
                     } else {

                         // Any other long-term value copies the stored selections and dates for
                         // all five stages as they are.
                         jsonupload.put("STAGE1",selected_stage1);
                         jsonupload.put("STAGEDATE1",list.get(position).getSelected_date1());


                         jsonupload.put("STAGE2",selected_stage2);
                         jsonupload.put("STAGEDATE2",list.get(position).getSelected_date2());


                         jsonupload.put("STAGE3",selected_stage3);
                         jsonupload.put("STAGEDATE3",list.get(position).getSelected_date3());


                         jsonupload.put("STAGE4",selected_stage4);
                         jsonupload.put("STAGEDATE4",list.get(position).getSelected_date4());


                         jsonupload.put("STAGE5",selected_stage5);
                         jsonupload.put("STAGEDATE5",list.get(position).getSelected_date5());


                     }

                     // The key is the lowercase hex SHA-256 of the beneficiary id followed by a
                     // fixed suffix, always 64 characters long.
                     String sha256 = SHA256(list.get(position).getBNFID()+"YOUR_HASH_SALT");





                     jsonupload.put("hashkey", sha256);




                 }
                 /**
                  * getBytes uses the platform default charset, which is UTF-8 on Android. Every
                  * Java platform must provide SHA-256, and any checked exception is rethrown
                  * unchecked.
                  */
                 public String SHA256 (String text) {
                     try {
                         MessageDigest md = MessageDigest.getInstance("SHA-256");
                         md.update(text.getBytes());
                         byte[] hash = md.digest();
                         return bytesToHex(hash);
                     } catch (Exception e) {
                         throw  new RuntimeException(e);
                     }


                 }
                 /**
                  * Turns each byte into two lowercase hex digits, so a 32-byte digest gives 64
                  * characters.
                  */
                 private static String bytesToHex(byte[] hash) {
                     StringBuffer hexString = new StringBuffer();
                     for (int i = 0; i < hash.length; i++) {
                         // Masking with 0xff reads the byte as unsigned: -1 becomes "ff" instead
                         // of a negative value, and 10 becomes "a", which the check below pads to
                         // "0a".
                         String hex = Integer.toHexString(0xff & hash[i]);
                         if (hex.length() == 1) {
                             hexString.append('0');
                         }
                         hexString.append(hex);

                     }
                     return hexString.toString();
                 }

                 /**
                  * Deletes the draft row, removes it from the shared list, then updates the draft
                  * screen's adapter. list.get(i) must reach the database before list.remove(i), or
                  * a different entry would be deleted.
                  */
                 public void listdelete(int i) {
                     DatabaseHelper db = new DatabaseHelper(this);
                     db.deletedraft(list.get(i));
                     list.remove(i);
                     draft.ap.notifyItemRemoved(i);
                     // After a removal every row after i has moved up by one, so the range update
                     // makes those rows rebind to their new positions.
                     draft.ap.notifyItemRangeChanged(i, list.size());
                 }

                 /**
                  * Asks whether to save the screen as a draft; "No" only closes the dialog.
                  */
                 public void draft() {


                     AlertDialog.Builder data;

                     data = new AlertDialog.Builder(this);

                     data.setMessage("Something went wrong" + "\n\n" + "Do you want to save to draft_activity ?");
                     data.setNegativeButton("No", new DialogInterface.OnClickListener() {
                         public void onClick(DialogInterface dialog, int id) {


                         }
                     }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                         public void onClick(DialogInterface dialog, int id) {

                             // The new record takes the beneficiary details and remarks from the
                             // views, and workflow, status, date, remote and user id from the
                             // stored entry.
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

                             // image_path is null unless a photo was taken and compressed in this
                             // instance.
                             dlm.setImage(image_path);
                             dlm.setRemote(list.get(position).getRemote());




                             dlm.setRemark(remarks.getText().toString());
                             dlm.setWorkingdays(workingdays.getText().toString());
                             dlm.setUserid(list.get(position).getUserid());

                             // The new record is inserted before the entry at position is deleted,
                             // so the saved values are not lost if the insert runs first.
                             db.draftinsert(dlm);
                             listdelete(position);
                             draft.ap.notifyDataSetChanged();
                             // Opens list_audit without finishing this activity, so this screen
                             // stays on the back stack.
                             Intent i = new Intent (draft_activity.this,list_audit.class );
                             startActivity(i);

                             Toast.makeText(draft_activity.this, "saved to draft_activity successfully", Toast.LENGTH_SHORT).show();
                         }
                     });


                     data.show();
                 }

                 /**
                  * Runs only after the server reports "true". It moves the entry out of the drafts
                  * into the table filled by completedinsert. The image path is copied from the
                  * stored row, not from the newly captured photo.
                  */
                 public void submitsuccess() {
                     // The completed record copies every stage selection and date from the stored
                     // entry, with remarks, working days and location read from the screen.
                     dlm.setBNFLBID(bnflbid.getText().toString());
                     dlm.setBNFID(bnfid.getText().toString());
                     dlm.setBNFNAME(bnfname.getText().toString());
                     dlm.setBNFADDRESS(bnfaddress.getText().toString());
                     dlm.setWrkflow(list.get(position).getWrkflow());

                     dlm.setBNFRATIONNO(bnfrationno.getText().toString());
                     dlm.setBNFCURRENTSTAGE(list.get(position).getBNFCURRENTSTAGE());
                     dlm.setConstructionstatus(list.get(position).getConstructionstatus());
                     dlm.setBNFCATEGORY(list.get(position).getBNFCATEGORY());
                     dlm.setLong_term(list.get(position).getLong_term());
                     dlm.setStage(currentstage.getText().toString());


                     dlm.setLatitude(latitude.getText().toString());
                     dlm.setLongitude(longitude.getText().toString());
                     dlm.setImage(list.get(position).getImage());
                     dlm.setRemote(list.get(position).getRemote());


                     dlm.setRemark(remarks.getText().toString());
                     dlm.setWorkingdays(workingdays.getText().toString());
                     dlm.setDate(list.get(position).getDate());

                     dlm.setSelected_stage1(list.get(position).getSelected_stage1());
                     dlm.setSelected_date1(list.get(position).getSelected_date1());

                     dlm.setSelected_stage2(list.get(position).getSelected_stage2());
                     dlm.setSelected_date2(list.get(position).getSelected_date2());

                     dlm.setSelected_stage3(list.get(position).getSelected_stage3());
                     dlm.setSelected_date3(list.get(position).getSelected_date3());

                     dlm.setSelected_stage4(list.get(position).getSelected_stage4());
                     dlm.setSelected_date4(list.get(position).getSelected_date4());

                     dlm.setSelected_stage5(list.get(position).getSelected_stage5());
                     dlm.setSelected_date5(list.get(position).getSelected_date5());



                     dlm.setBNFRATIONNO(bnfrationno.getText().toString());
                     dlm.setUserid(list.get(position).getUserid());

                     // The row is deleted by the beneficiary id shown on screen, the completed
                     // copy is inserted, and then the draft entry is dropped from the list and its
                     // adapter.
                     db.deleterow(bnf_id.getText().toString());
                     db.completedinsert(dlm);
                     listdelete(position);
                     // Static adapters of the incomplete and completed lists are refreshed; both
                     // must already exist, or these calls throw NullPointerException.
                     incomplete.ap.notifyDataSetChanged();
                     cmplete.ap.notifyDataSetChanged();
                     Toast.makeText(this, "Submitted successfully", Toast.LENGTH_SHORT).show();

                     Intent inBias=new Intent(this,list_audit.class);
                     startActivity(inBias);

                     // finish removes this screen, so Back from list_audit does not return to the
                     // submitted draft.
                     finish();
                 }

                 public void validation() {
                     // Only the image is checked; remarks, location and stage fields go to the
                     // server unchecked. selectedImage is set by onCreate's decode or by a new
                     // capture.
                     if (selectedImage == null) {
                         Toast.makeText(this, "please select a image", Toast.LENGTH_SHORT).show();
                     } else {
                         submit();
                     }
                 }


             }
