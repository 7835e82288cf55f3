/*
 * Shows a splash layout for three seconds, then opens MainActivity in a fresh task and closes
 * itself. When the "login" preferences say the user is logged in, it also POSTs the stored lbid
 * and its SHA-256 hash with Volley. A "true" status replaces the local database's list rows with
 * the returned records and refills the static list from the database. The request is not awaited:
 * the timer navigates on its own schedule, so the response may arrive after the splash has
 * finished.
 */
package tr.com.lantanix;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tr.com.lantanix.Adapter.list_model;
import tr.com.lantanix.database.DatabaseHelper;

import static android.content.ContentValues.TAG;

public class Splash extends AppCompatActivity {
    ImageView img;
    /**
     * Delay in milliseconds before MainActivity is opened; 3000 gives three seconds.
     */
    private static int SPLASH_TIME_OUT = 3000;

    ProgressDialog progressDialog;
    JSONObject jsonadd;
    DatabaseHelper db;
    SharedPreferences sp;
    String loginstatus;
    FirebaseRemoteConfig mFirebaseRemoteConfig;

    String urllist = " https://demo.beneficiary-portal.example/api/Life/getlbbeneficiarydetails";
    /**
     * Static, so its contents outlive this activity; it is cleared and refilled from the database
     * on each "true" response.
     */
    public static List<list_model> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        sp = getSharedPreferences("login", Context.MODE_PRIVATE);
        // Null when no lbid was ever stored under the "login" preferences.
        String lbid = sp.getString("lbid", null);
        img = findViewById(R.id.img);
        // Reset to false on every launch of the splash.
        sp.edit().putBoolean("statuss", false).apply();
        db = new DatabaseHelper(this);

        // The empty default keeps equals() from failing when "loginstatus" was never written.
        if (sp.getString("loginstatus", "").equals("logged")) {
            insertlist(lbid);
        }

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Splash.this, MainActivity.class);
                // CLEAR_TASK with NEW_TASK empties the back stack, so Back from MainActivity does
                // not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        }, SPLASH_TIME_OUT);

    }

    /**
     * Builds the JSON body, queues the POST and handles the reply asynchronously; nothing is
     * returned to onCreate.
     */
    public void insertlist(String lbid) {

        jsonadd = new JSONObject();
        try {
            // For a null lbid, String.valueOf yields the text "null", and the concatenation below
            // hashes "null" plus the salt.
            jsonadd.put("lbid", String.valueOf(lbid));
            // Server verifies the request with SHA-256 of lbid plus a shared salt
            jsonadd.put("hashkey", SHA256(lbid + "HASH_SALT_PLACEHOLDER"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A new queue is made per call and stopped in both callbacks, so its worker threads end
        // after the one reply.
        RequestQueue queue = Volley.newRequestQueue(this);
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, urllist, jsonadd,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        queue.stop();
                        // Stays null if "status" is absent, which sends control to the else
                        // branch.
                        String update_status = null;
                        try {
                            update_status = response.getString("status");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The literal goes first so a null status compares as false instead of
                        // throwing.
                        if ("true".equals(update_status)) {
                            // Old rows are deleted before inserting so the table is replaced, not
                            // appended to.
                            db.deletelist();
                            list.clear();
                            try {
                                JSONArray profile = response.getJSONArray("message");

                                for (int i = 0; i < profile.length(); i++) {
                                    list_model l = new list_model();
                                    JSONObject programObject = profile.getJSONObject(i);
                                    programObject.getString("BNFID");
                                    l.setBNFID(programObject.getString("BNFID"));
                                    l.setBNFLBID(programObject.getString("BNFLBID"));
                                    l.setBNFNAME(programObject.getString("BNFNAME"));
                                    l.setBNFRATIONNO(programObject.getString("BNFRATIONNO"));
                                    l.setBNFCATEGORY(programObject.getString("BNFCATEGORY"));
                                    l.setRemote(programObject.getString("STREMOTE"));
                                    l.setBNFCURRENTSTAGE(programObject.getString("BNFCURSTAGE"));
                                    l.setBNFADDRESS(programObject.getString("Address"));
                                    l.setStage1(programObject.getString("INST1"));
                                    l.setStagedate1(programObject.getString("INSTDATE1"));
                                    l.setStageamt1(programObject.getString("INSTAMNT1"));
                                    l.setStage2(programObject.getString("INST2"));
                                    l.setStagedate2(programObject.getString("INSTDATE2"));
                                    l.setStageamt2(programObject.getString("INSTAMNT2"));
                                    l.setStage3(programObject.getString("INST3"));
                                    l.setStagedate3(programObject.getString("INSTDATE3"));
                                    l.setStageamt3(programObject.getString("INSTAMNT3"));
                                    l.setStage4(programObject.getString("INST4"));
                                    l.setStagedate4(programObject.getString("INSTDATE4"));
                                    l.setStageamt4(programObject.getString("INSTAMNT4"));
                                    l.setStage5(programObject.getString("INST5"));
                                    l.setStagedate5(programObject.getString("INSTDATE5"));
                                    l.setStageamt5(programObject.getString("INSTAMNT5"));
                                    l.setLong_terms(programObject.getString("LONGTIMEPENDING"));
                                    // Each row is tagged with the stored "uid", or "" if none is
                                    // stored.
                                    l.setUserid(getSharedPreferences("login", Context.MODE_PRIVATE).getString("uid", ""));
                                    db.listinsert(l);
                                }
                                // Filled from the database rather than the parsed objects, so it
                                // holds whatever getlist() returns after the inserts.
                                list.addAll(db.getlist());

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            try {
                                // On a non-"true" status the server's "message" is shown as a
                                // short toast.
                                Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On any network or HTTP error the queue is stopped and the local data is left
                // unchanged.
                queue.stop();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        // 120000 ms is two minutes. With 2 retries and a multiplier of 1, Volley's timeout doubles
        // on each retry: 120 s, 240 s, then 480 s, for up to three attempts.
        int socketTimeout = 120000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        queue.add(postRequest);
    }

    /**
     * Returns the digest as 64 lowercase hex characters. Any exception, such as a null text, is
     * rethrown unchecked.
     */
    public String SHA256(String text) {

        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            // getBytes() uses the platform default charset, so the hash depends on it for
            // non-ASCII input.
            md.update(text.getBytes());
            return bytesToHex(md.digest());
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuffer result = new StringBuffer();
        // Adding 0x100 forces three hex digits and substring(1) drops the leading "1", keeping a
        // zero pad. Byte 0x0a: 10+256=266 gives "10a", then "0a". Byte -1: 255+256=511 gives
        // "1ff", then "ff".
        for (byte byt : bytes) result.append(Integer.toString((byt & 0xff) + 0x100, 16).substring(1));
        return result.toString();
    }

}
