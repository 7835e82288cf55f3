/*
 * Shows the beneficiary records of one local body as a one-column list, fetched from a web service
 * and kept in a local database. On creating its view, the fragment sends a POST through Volley
 * with insertlist() and at once draws the stored rows with recy(). When the JSON reply arrives,
 * the table is emptied and refilled with each record that db.CheckDraft does not match, and recy()
 * redraws from it. Swipe-to-refresh pings first, then either fetches again or only redraws from
 * storage. The lists, adapter and status fields are static, so other code reads the state this
 * fragment last wrote.
 */
package tr.com.lantanix;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tr.com.lantanix.Adapter.incomplete_adapter;
import tr.com.lantanix.Adapter.list_model;
import tr.com.lantanix.database.DatabaseHelper;

public class incomplete extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private  static final String ARG_PARAM2 = "param2";
    String lbid;
     /**
      * These lists are shared as statics: list holds the rows shown here, listcopy the rows
      * db.getdraft gives for the logged-in user, and list_comp those from db.getcompleted. recy()
      * clears and refills all three on every call.
      */
     public static List<list_model> list = new ArrayList<>();
     public static List<list_model>listcopy=new ArrayList<>();
     public static List<list_model>list_comp=new ArrayList<>();
    DatabaseHelper db;
    RecyclerView recy;
    JSONObject jsonadd;
    View view;
    /**
     * A new adapter replaces this one on each recy() call, so a reference kept elsewhere may point
     * to an older adapter.
     */
    public static incomplete_adapter ap;

    public static int stat;
    private String mParam1;
    private String mParam2;
    GridLayoutManager lvLayoutManager;
    String urllist= "https://api.beneficiary-portal.example/MobileAPI/Life/getlbdetails";
    ProgressDialog progressDialog,progressDialog1;
    /**
     * Holds BNFCURSTAGE of the last record stored from the latest reply, not that of any row the
     * user picked.
     */
    public static String currentstage="";
    SwipeRefreshLayout mSwipeRefreshLayout;
    TextView texts;
    list_model md=new list_model();
    public static boolean instatus=false;
    String url=" https://demo.beneficiary-portal.example/api/Life/getlbbeneficiarydetails";


    ImageView imagebg;
    public incomplete() {

    }
    /**
     * Stores both strings in the argument Bundle, so onCreate can read them back even after the
     * system recreates the fragment.
     */
    public static incomplete newInstance(String param1, String param2) {
        incomplete fragment = new incomplete();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_incomplete, container, false);
        imagebg=view.findViewById(R.id.imagebg);
        texts=view.findViewById(R.id.texts);
         db = new DatabaseHelper(getContext());
         // Clears the status flags of draft and cmplete and sets this fragment's instatus, so
         // among the three only instatus is true once this view is built.
         draft.drstatus=false;
         cmplete.costatus=false;
        instatus=true;

         // progressDialog is shown now and closed by the recy() call a few lines below.
         // progressDialog1 is shown by insertlist() and closed when the reply is handled or the
         // list is redrawn.
         progressDialog=new ProgressDialog(getContext());
        progressDialog.setMessage("Submitting  data");
        progressDialog.show();
        progressDialog1=new ProgressDialog(getContext());
        progressDialog1.setMessage("Fetching data");

         // The request runs in the background, so recy() first draws what the database already
         // holds. The reply later clears and refills the table and calls recy() again.
         insertlist();
         recy();
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // isOnline() waits for ping, so it runs on a worker thread, and the list is
                        // redrawn back on the main thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final boolean online = isOnline();
                                view.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // When offline, refreshItems() is skipped, so only the
                                        // stored rows are redrawn and the spinner is stopped here.
                                        if (online)
                                            refreshItems();
                                        else {
                                            recy();
                                            progressDialog.dismiss();
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    }
                                });
                            }
                        }).start();
                    }
                }
        );

        return view;
    }
    /**
     * Hashes the text's bytes in the platform's default charset and returns the 32-byte digest as
     * 64 lowercase hex characters. Any failure is rethrown as a RuntimeException.
     */
    public String SHA256 (String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(text.getBytes());
            return bytesToHex(md.digest());

        } catch(Exception ex){
            throw new RuntimeException(ex);
        }
    }
    private static String bytesToHex(byte[] bytes) {
        StringBuffer result = new StringBuffer();
        // Adding 0x100 forces three hex digits, so substring(1) keeps a zero-padded pair. Byte 5
        // gives 261, then "105", then "05"; byte -1 masks to 255, gives 511, then "1ff", then
        // "ff".
        for (byte byt : bytes) result.append(Integer.toString((byt & 0xff) + 0x100, 16).substring(1));
        return result.toString();
    }
    /**
     * Checks the connection again and, if online, starts a fetch. The spinner stops right away,
     * while the list is redrawn later, when the reply is handled.
     */
    void refreshItems() {
        // Load items
        if (isOnline())
            insertlist();
        else
            progressDialog.dismiss();
        onItemsLoadComplete();
    }
    void onItemsLoadComplete() {
        // Stop refresh animation
        mSwipeRefreshLayout.setRefreshing(false);
    }
    /**
     * Rebuilds the screen from the database alone: reloads the three static lists, removes
     * repeats, makes a fresh adapter and closes both dialogs. The user id may be null if none was
     * saved, and it is passed as it is to the draft and completed queries.
     */
    public void recy()
    {
        stat=1;
        list.clear();
        list.addAll(db.getlist());
         listcopy.clear();
         SharedPreferences pref = getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
         String userid=pref.getString("uid",null);
        listcopy.addAll(db.getdraft(userid));
         list_comp.clear();
         list_comp.addAll(db.getcompleted(userid));
        // Drop duplicate entries while keeping their order
        LinkedHashSet<list_model> hashSet = new LinkedHashSet<>(list);
        list.clear();
        list.addAll(hashSet);
        recy=view.findViewById(R.id.incmplete_recy);
         // A grid with one column lays the items out as a single vertical list.
         lvLayoutManager=new GridLayoutManager(getContext(),1);
        recy.setLayoutManager(lvLayoutManager);
        System.out.println("Common Elements are : "+list);
        ap=new incomplete_adapter(getActivity(),list);
        ap.notifyDataSetChanged();
        recy.setAdapter(ap);
        progressDialog1.dismiss();
        progressDialog.dismiss();
    }
    /**
     * Posts lbid and a hashkey to the list service and, on reply, replaces the stored list with
     * the records received. Each call makes a new RequestQueue, which whichever listener runs then
     * stops.
     */
    public void insertlist()
    {
        progressDialog1.show();
        SharedPreferences pref = getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        lbid=pref.getString("lbid",null);
        jsonadd= new JSONObject();
        try {
            // If no lbid was saved, both String.valueOf and the concatenation below send the text
            // "null".
            jsonadd.put("lbid",String.valueOf(lbid));
            jsonadd.put("hashkey",lbid+"<HASH_SECRET>");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        RequestQueue queue= Volley.newRequestQueue(getContext());
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, urllist, jsonadd, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                queue.stop();
                // A reply that arrives after the user has left the screen is dropped.
                if (getContext() == null) return;
                Log.d("ContentValues", response.toString());
                progressDialog1.dismiss();
                // The old rows are removed from memory and from the database before parsing. A
                // reply that fails partway therefore leaves only the records stored before the
                // failure.
                list.clear();
                db.deletelist();
                try {
                    JSONArray usersdetails = response.getJSONArray("BENEFICIARIES");
                    // An empty BENEFICIARIES array still falls through to recy(), which then shows
                    // an empty list.
                    if(usersdetails.length()==0)
                    {
                        Toast.makeText(getContext(),"No records",Toast.LENGTH_SHORT).show();
                    }
                    else {

                        for (int i = 0; i < usersdetails.length(); i++) {
                            list_model lm = new list_model();
                            JSONObject c = usersdetails.getJSONObject(i);
                            // Records for which db.CheckDraft returns true are skipped and not
                            // written to the list table.
                            if (!db.CheckDraft(c.getString("BNFID")))
                            {
                                String fd = c.getString("BNFID");
                                lm.setBNFID(c.getString("BNFID"));
                                lm.setBNFLBID(c.getString("BNFLBID"));
                                lm.setBNFNAME(c.getString("BNFNAME"));
                                lm.setBNFRATIONNO(c.getString("BNFRATIONNO"));
                                lm.setBNFCATEGORY(c.getString("BNFCATEGORY"));
                                lm.setRemote(c.getString("STREMOTE"));
                                lm.setBNFCURRENTSTAGE(c.getString("BNFCURSTAGE"));
                                lm.setBNFADDRESS(c.getString("Address"));
                                currentstage = c.getString("BNFCURSTAGE");
                                lm.setStage1(c.getString("INST1"));
                                lm.setStagedate1(c.getString("INSTDATE1"));
                                lm.setStageamt1(c.getString("INSTAMNT1"));
                                lm.setStage2(c.getString("INST2"));
                                lm.setStagedate2(c.getString("INSTDATE2"));
                                lm.setStageamt2(c.getString("INSTAMNT2"));
                                lm.setStage3(c.getString("INST3"));
                                lm.setStagedate3(c.getString("INSTDATE3"));
                                lm.setStageamt3(c.getString("INSTAMNT3"));
                                lm.setStage4(c.getString("INST4"));
                                lm.setStagedate4(c.getString("INSTDATE4"));
                                lm.setStageamt4(c.getString("INSTAMNT4"));
                                lm.setStage5(c.getString("INST5"));
                                lm.setStagedate5(c.getString("INSTDATE5"));
                                lm.setStageamt5(c.getString("INSTAMNT5"));
                                lm.setLong_terms(c.getString("LONGTIMEPENDING"));
                                // list_audit.bnfname is a static view written once per stored
                                // record, so it ends up showing the last record's BNFLBNAME.
                                list_audit.bnfname.setText(c.getString("BNFLBNAME"));
                                SharedPreferences pref = getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
                                String uid=pref.getString("uid","");
                                lm.setUserid(uid);
                                db.listinsert(lm);
                                // The placeholder text and image are hidden as soon as one record
                                // is stored. If every record is skipped, they stay as they were.
                                texts.setVisibility(View.GONE);
                                imagebg.setVisibility(View.GONE);

                            }


                        }
                    }
                    // If any field is missing, getString throws and control jumps to the catch,
                    // which shows the rows stored up to then.
                    recy();
                } catch (JSONException e) {

                    e.printStackTrace();
                    Toast.makeText(getContext(), "Could't process data.. Please try again Later", Toast.LENGTH_SHORT).show();
                    recy();
                }

            }



        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                if (getContext() == null) return;
                String errorr = error.toString();

                // In Volley, ClientError is a subclass of ServerError, so it must be tested first;
                // otherwise 4xx replies would get the server message.
                if (error instanceof ParseError ){
                    Toast.makeText(getContext(), "Could't process data.. Please try again Later", Toast.LENGTH_SHORT).show();
                }
                else if (error instanceof com.android.volley.ClientError ){
                    Toast.makeText(getContext(), "Server Error.... Please try again Later", Toast.LENGTH_SHORT).show();
                }
                else if (error instanceof com.android.volley.ServerError ){
                    Toast.makeText(getContext(), "Server Error.. Please try again Later", Toast.LENGTH_SHORT).show();
                }
                else if (error instanceof NoConnectionError ){
                    Toast.makeText(getContext(), "No internet found.. Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // The fallback message appends the error's own text, which covers timeouts and
                    // other network errors.
                    Toast.makeText(getContext(), "Something went wrong.. Please try again Later \n"+errorr, Toast.LENGTH_SHORT).show();
                }
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");
                return params;
            }



        };


        // Each attempt waits 120000 ms, with 2 retries and the default multiplier of 1. After each
        // timeout, Volley adds the current timeout times the multiplier, so the three attempts
        // wait up to 120, 240 and 480 seconds.
        int socketTimeout = 120000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        queue.add(jsonObjectRequest);

    }

    // Online when a single ping succeeds, by default to a public DNS server; the system property
    // lantanix.ping.host names another address.
    public boolean isOnline() {
        Runtime runtime = Runtime.getRuntime();
        try {
            Process ipProcess = runtime.exec("/system/bin/ping -c 1 " + System.getProperty("lantanix.ping.host", "8.8.8.8"));
            // waitFor blocks until ping ends. Exit code 0 means a reply came back; any other code,
            // or an exception, gives false.
            int     exitValue = ipProcess.waitFor();
            return (exitValue == 0);
        } catch (IOException e)          { e.printStackTrace(); } catch (InterruptedException e) { e.printStackTrace(); }

        return false;
    }
}
