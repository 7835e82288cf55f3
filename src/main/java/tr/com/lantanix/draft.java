/*
 * Shows the logged-in user's saved drafts in a list and uploads them one at a time to a remote
 * endpoint when the sync button is pressed. Drafts come from DatabaseHelper.getdraft for the uid
 * stored in the "login" preferences, and recy() reloads them into list and rebinds the adapter.
 * submit() uses jsonupload() to build a JSON body for the first draft, including a Base64 JPEG of
 * its photo and a SHA-256 hash key, and posts it with Volley. When the response status is "true",
 * the draft is copied into the completed table, removed from the draft table and from list, and
 * submit() runs again while drafts remain. Drafts therefore go out in sequence, each after the
 * previous one is answered. The fragment also sets static flags and adapters shared with
 * incomplete, cmplete and list_audit.
 */
package tr.com.lantanix;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tr.com.lantanix.Adapter.draft_adapter;
import tr.com.lantanix.Adapter.list_model;
import tr.com.lantanix.database.DatabaseHelper;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link draft#newInstance} factory method to
 * create an instance of this fragment.
 */
public class draft extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    TextInputLayout working;
    GridLayoutManager lvLayoutManager;
    /**
     * Body of the request being sent; jsonupload() replaces it with a new object for each draft
     * before submit() hands it to the request.
     */
    JSONObject jsonupload;
    /**
     * Index in list of the draft being sent. It is read by submitsuccess() and listdelete() and
     * reset to 0 by every submit() call.
     */
    int position;
    RecyclerView recy;
    public static List<list_model> list_com = new ArrayList<>();
    View view;
    Button sync;
    list_model md = new list_model();
    /**
     * Drafts of the current uid, reloaded by recy(); the upload chain always sends list.get(0) and
     * removes it on success.
     */
    List<list_model> list = new ArrayList<>();
    /**
     * Static draft count, set when the view is created and again before each successful draft is
     * moved out.
     */
    public static int size;
    ImageView imagebg;
    TextView texts;
    List<list_model> list_draft = new ArrayList<>();
    /**
     * Every draft is POSTed to this endpoint as a JSON body.
     */
    String urlupload = "https://api.housing-portal.example/MobileAPI/Life/updatebenificiarystage";
    /**
     * Static so other screens can reach the adapter; recy() replaces it with a new instance on
     * each call.
     */
    public static draft_adapter ap;
    /**
     * Set true in onCreateView, at the same time as incomplete.instatus and cmplete.costatus are
     * set false.
     */
    public static boolean drstatus;
    public draft() {
        // Required empty public constructor
    }

    /**
     * Factory method for this fragment; the parameters are not used.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment draft.
     */
    public static draft newInstance(String param1, String param2) {
        draft fragment = new draft();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance() never calls setArguments, so instances made by it skip this block and both
        // params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_draft, container, false);
        // Static flags on other classes are written here, so each view creation resets them
        // regardless of their previous values.
        incomplete.instatus=false;
        cmplete.costatus=false;
        drstatus=true;
        sync = view.findViewById(R.id.sync);
        imagebg=view.findViewById(R.id.imagebg);
        texts=view.findViewById(R.id.texts);
        DatabaseHelper db = new DatabaseHelper(getContext());
        SharedPreferences s = getContext().getSharedPreferences("login",  Context.MODE_PRIVATE);
        String uid=s.getString("uid",null);
        // recy() clears list and repeats this same query, so this first load only matters for the
        // count stored in size just below.
        list.addAll(db.getdraft(uid));
        size=list.size();
        // recy() must run after view is assigned, because it looks up the RecyclerView through
        // view.
        recy();

        if (list.size()>0)
        {
            imagebg.setVisibility(View.GONE);
            texts.setVisibility(View.GONE);
           sync.setVisibility(View.VISIBLE);
        }
        else
        {
            imagebg.setVisibility(View.VISIBLE);
            texts.setVisibility(View.VISIBLE);
            // list_audit.buttn is a static view owned by another screen and must already exist
            // when the list is empty.
            list_audit.buttn.setVisibility(View.GONE);
            sync.setVisibility(View.GONE);
        }

        sync.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The check repeats the empty-list case so that a click with no drafts
                        // only shows a toast and sends nothing.
                        if (list.size() >0) {
                            submit();
                            // This runs as soon as submit() has queued the request, before any
                            // response; the response handler notifies the same adapter again once
                            // the tables change.
                            cmplete.ap.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getContext(), "No data", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

        return view;
    }

    /**
     * Rebuilds the list from the database and attaches a fresh adapter. It is called on view
     * creation and after every upload response, so the screen follows the draft table.
     */
    public void recy() {

        DatabaseHelper db = new DatabaseHelper(getContext());
        recy = view.findViewById(R.id.d_recy);
        // A span count of 1 makes the grid a single column.
        lvLayoutManager = new GridLayoutManager(getContext(), 1);
        recy.setLayoutManager(lvLayoutManager);
        // Clearing first prevents duplicates, because the query result is appended to the existing
        // list.
        list.clear();
        SharedPreferences s = getContext().getSharedPreferences("login",  Context.MODE_PRIVATE);
        String uid=s.getString("uid",null);
        list.addAll(db.getdraft(uid));

        ap = new draft_adapter(getContext(), list);
        recy.setAdapter(ap);
        ap.notifyDataSetChanged();
        // cmplete.ap is a static adapter of another screen and must already be set, because it is
        // dereferenced here on every call.
        cmplete.ap.notifyDataSetChanged();
    }

    /**
     * Sends the draft at index 0. On a "true" status the response handler removes that draft and
     * calls submit() again, so each call uploads one draft and each answer starts the next.
     */
    public  void submit()
    {
        final ProgressDialog progressDialog;
        progressDialog=new ProgressDialog(getContext());
        progressDialog.setMessage("Submitting data");
        // The dialog cannot be dismissed by the user; only the response, error or photo-failure
        // paths close it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Resetting to 0 means each chained call sends whatever draft has moved to the front after
        // the previous one was removed.
        position=0;

        // A draft whose body cannot be built, such as one whose photo cannot be read, is not sent:
        // it and the drafts after it stay in the Outbox.
        try {
            jsonupload(position);
        }
        catch (JSONException e) {
            progressDialog.dismiss();
            Toast.makeText(getContext(), "Photo not found.. Please open the draft and take a new photo", Toast.LENGTH_SHORT).show();
            return;
        }
        // A new request queue is created on every call, including each chained call, and stopped
        // once its request is answered.
        RequestQueue requestQueue= Volley.newRequestQueue(getContext());
        // The listeners capture requestQueue and progressDialog from this call, so each chained
        // call closes only its own dialog and queue.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                Request.Method.POST,urlupload, jsonupload,new
                Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("ContentValues", response.toString());
                        progressDialog.dismiss();
                        // The queue was created only for this request, so it is stopped once the
                        // answer arrives, whether the status is good or not.
                        requestQueue.stop();
                        // status stays null if the response has no "status" string. The "true"
                        // check below then fails, and only recy() runs.
                        String status = null;
                        try {
                            status = response.getString("status");

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "Server error.. Please try again later", Toast.LENGTH_SHORT).show();
                        }

                        if ("true".equals(status)) {
                            // size holds the count before this draft is removed, for example 3
                            // when the third-to-last draft succeeds.
                            size=list.size();
                            // submitsuccess() reads list.get(position), so it must run before
                            // listdelete() removes that entry.
                            submitsuccess();
                            listdelete(position);
                            cmplete.ap.notifyDataSetChanged();
                            // After removal, position becomes 1. The test below is therefore true
                            // whenever at least one draft remains; with 3 drafts it chains twice
                            // and stops when the list is empty.
                            position=position+1;
                            // The chained submit() only queues its request, so the lines after it
                            // run at once, before the next draft is answered.
                            if (position <= list.size()) {
                                    submit();
                            }

                            Toast.makeText(getContext(), "Submitted successfully", Toast.LENGTH_SHORT).show();
                            // The sync button stays hidden while later drafts go out; the error
                            // listener shows it again if any request fails.
                            sync.setVisibility(View.GONE);
                            int size=list.size();
                            String sz = String.valueOf(size);
                            list_audit.buttn.setText(sz);
                            cmplete.ap.notifyDataSetChanged();
                            // When the last draft is sent, the counter button is hidden and
                            // list_audit is opened.
                            if (list.size()==0)
                            {
                                list_audit.buttn.setVisibility(View.GONE);
                                Intent intent = new Intent(getContext(), list_audit.class);
                                startActivity(intent);
                            }
                        }
                        // The list is rebuilt after every response, including a missing or
                        // non-"true" status.
                        recy();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                requestQueue.stop();
                String message = error.toString();
                // Showing sync again lets the user restart the chain from the first remaining
                // draft, which is still in the table and in list.
                sync.setVisibility(View.VISIBLE);
                if (error instanceof ParseError) {
                    Toast.makeText(getContext(), "Could't process data.. Please try again Later\n"+message, Toast.LENGTH_SHORT).show();
                } else if (error instanceof ClientError) {
                    Toast.makeText(getContext(), "Server Error.... Please try again Later", Toast.LENGTH_SHORT).show();

                } else if (error instanceof ServerError) {
                    Toast.makeText(getContext(), "Server Error.. Please try again Later", Toast.LENGTH_SHORT).show();

                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(getContext(), "No internet found.. Please check your internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "Something went wrong.. Please try again Later \n"+message, Toast.LENGTH_SHORT).show();
                }

            }
        }  );
        // Timeout of 120000 ms with up to 2 retries; Volley grows each retry's timeout by the
        // default backoff multiplier.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                120000,
                2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjReq);
    }
    /**
     * Moves the draft at position into the completed table. A new list_model is filled from the
     * draft, the old row is deleted by BNFID, and the copy is inserted.
     */
    public void submitsuccess()
    {
        DatabaseHelper db = new DatabaseHelper(getContext());
        list_model m = new list_model();
        m.setBNFLBID(list.get(position).getBNFLBID());
        m.setBNFID(list.get(position).getBNFID());
        m.setBNFNAME(list.get(position).getBNFNAME());
        m.setBNFADDRESS(list.get(position).getBNFADDRESS());
        m.setWrkflow(list.get(position).getWrkflow());
        m.setBNFCURRENTSTAGE(list.get(position).getBNFCURRENTSTAGE());
        m.setBNFRATIONNO(list.get(position).getBNFRATIONNO());
        m.setConstructionstatus(list.get(position).getConstructionstatus());
        m.setBNFCATEGORY(list.get(position).getBNFCATEGORY());
        m.setLong_term(list.get(position).getLong_term());
        // Stage is filled from BNFCURRENTSTAGE, so the completed record keeps the stage that was
        // reported.
        m.setStage(list.get(position).getBNFCURRENTSTAGE());
        m.setLatitude(list.get(position).getLatitude());
        m.setLongitude(list.get(position).getLongitude());
        m.setImage(list.get(position).getImage());
        m.setRemote(list.get(position).getRemote());
        m.setRemark(list.get(position).getRemark());
        m.setWorkingdays(list.get(position).getWorkingdays());
        m.setDate(list.get(position).getDate());
        m.setSelected_stage1(list.get(position).getSelected_stage1());
        m.setSelected_date1(list.get(position).getSelected_date1());
        m.setSelected_stage2(list.get(position).getSelected_stage2());
        m.setSelected_date2(list.get(position).getSelected_date2());
        m.setSelected_stage3(list.get(position).getSelected_stage3());
        m.setSelected_date3(list.get(position).getSelected_date3());
        m.setSelected_stage4(list.get(position).getSelected_stage4());
        m.setSelected_date4(list.get(position).getSelected_date4());
        m.setSelected_stage5(list.get(position).getSelected_stage5());
        m.setSelected_date5(list.get(position).getSelected_date5());
        m.setBNFRATIONNO(list.get(position).getBNFRATIONNO());
        m.setUserid(list.get(position).getUserid());
        m.setSurvey_date(list.get(position).getSurvey_date());
        // The row is deleted by BNFID before insertion, so a beneficiary has one row in that table
        // after the move.
        db.deleterow(list.get(position).getBNFID());
        db.completedinsert(m);
        cmplete.ap.notifyDataSetChanged();
    }
    /**
     * Fills jsonupload from list.get(position); the parameter shadows the position field. It
     * throws JSONException when the photo cannot be decoded, which submit() turns into a toast and
     * an early return.
     */
    public void jsonupload(int position) throws JSONException {
        jsonupload = new JSONObject();
        jsonupload.put("working_days",list.get(position).getWorkingdays());
        SharedPreferences s = getContext().getSharedPreferences("login",  Context.MODE_PRIVATE);
        // lbid comes from the login preferences, not from the draft, so every draft is sent with
        // the current login's value.
        String lbid=s.getString("lbid",null);
        // The draft's Long_term value is sent as constructionstatus, and it also chooses the stage
        // branch below.
        jsonupload.put("constructionstatus",list.get(position).getLong_term().toString());
        String lat = list.get(position).getLatitude();
        String lon = list.get(position).getLongitude();
        jsonupload.put("latitude", lat);
        jsonupload.put("longitude",lon);
        jsonupload.put("captured_date",list.get(position).getDate());
        jsonupload.put("STREMOTE",list.get(position).getRemote());
        jsonupload.put("stage_id",list.get(position).getBNFCURRENTSTAGE());
        jsonupload.put("lbid",lbid);
        jsonupload.put("benef_id",list.get(position).getBNFID());
        jsonupload.put("completion_reporting_date",list.get(position).getSurvey_date());
        String stg1 =list.get(position).getSelected_stage1();
        String stg2 =list.get(position).getSelected_stage2();
        String stg3 =list.get(position).getSelected_stage3();
        String stg4 =list.get(position).getSelected_stage4();
        String stg5 =list.get(position).getSelected_stage5();
        String remarks=list.get(position).getRemark();

        // decodeFile returns null when the path has no readable image.
        Bitmap bitmap = BitmapFactory.decodeFile(list.get(position).getImage());
        // A missing photo is reported as JSONException, so submit() handles it through the same
        // catch as a JSON failure.
        if (bitmap == null) throw new JSONException("No photo at " + list.get(position).getImage());
        String imageString = base64(bitmap);
        jsonupload.put("image", imageString);
        jsonupload.put("remarks",remarks);
        String stage = list.get(position).getBNFCURRENTSTAGE();
        String long_term = list.get(position).getLong_term();
        // For Long_term "0" or "3", exactly one of STAGE1 to STAGE5 is "1", chosen by the current
        // stage, and all stage dates are empty. For example, stage "3" sends STAGE3="1" and every
        // other STAGE and STAGEDATE key as "". A stage outside 1–5 adds no STAGE keys at all.
        if (long_term.equals("0") || long_term.equals("3")) {

            if (stage.equals("1")) {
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

            } else if (stage.equals("2")) {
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


            } else if (stage.equals("3")) {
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

            } else if (stage.equals("4")) {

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
            } else if (stage.equals("5")) {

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
            // For any other Long_term, the stages and dates the user selected on the draft are
            // sent unchanged.
            jsonupload.put("STAGE1",stg1);
            jsonupload.put("STAGEDATE1",list.get(position).getSelected_date1());
            jsonupload.put("STAGE2",stg2);
            jsonupload.put("STAGEDATE2",list.get(position).getSelected_date2());
            jsonupload.put("STAGE3",stg3);
            jsonupload.put("STAGEDATE3", list.get(position).getSelected_date3());
            jsonupload.put("STAGE4",stg4);
            jsonupload.put("STAGEDATE4",list.get(position).getSelected_date4());
            jsonupload.put("STAGE5",stg5);
            jsonupload.put("STAGEDATE5",list.get(position).getSelected_date5());
        }
        // The hash input is the beneficiary id followed by a fixed string, so the same draft
        // always gets the same hash key.
        String hashtext = list.get(position).getBNFID()+"<HASH_SALT>";
        String Sha = SHA256(hashtext);
        jsonupload.put("hashkey",Sha);
    }
    /**
     * Deletes the draft from the database and then from the in-memory list; List.remove(int)
     * shifts later drafts down by one index.
     */
    public  void listdelete(int position)
    {

        DatabaseHelper db = new DatabaseHelper(getContext());
        db.deletedraft(list.get(position));
        list.remove(position);

    }
    /**
     * Returns the SHA-256 digest of input as 64 lowercase hex characters. Any exception is
     * rethrown unchecked.
     */
    public String SHA256(String input) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
            // getBytes() with no argument uses the platform's default charset.
            digest.update(input.getBytes());
            byte[] hash = digest.digest();
            return bytesToHex(hash); // make it printable
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Turns each byte into two lowercase hex digits, with no separators.
     */
    private static String bytesToHex(byte[] hash) {
        StringBuffer hexString = new StringBuffer();
        for (byte aHash : hash) {
            // Adding 256 to the unsigned byte gives a three-digit hex value starting with 1, and
            // substring(1) drops that digit to keep a leading zero. For example, 0x0a gives 266,
            // which is "10a", then "0a"; -1 gives 511, which is "1ff", then "ff".
            hexString.append(Integer.toString((aHash & 0xff) + 256, 16).substring(1));
        }
        return hexString.toString();
    }
    /**
     * Encodes as JPEG at quality 100. Base64.DEFAULT inserts line breaks into the output. A null
     * bitmap makes compress throw, so jsonupload() passes none.
     */
    public String base64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

}
