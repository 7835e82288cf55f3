/*
 * Lists draft list_model rows as cards, filters them by id or name, and posts a chosen draft as
 * JSON to a fixed upload URL. list holds every draft, while contactListFiltered holds the rows on
 * screen; binding and counting read contactListFiltered. A tap translates the shown row back to
 * its index in list, stores it in the static posd and opens draft_activity. submit first calls
 * jsonupload to build the request body into the jsonupload field from list, then posts that field
 * with Volley behind a progress dialog. SHA256 with bytesToHex supplies the hashkey, and base64
 * encodes the photo.
 */
package tr.com.lantanix.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tr.com.lantanix.R;

public class draft_adapter extends RecyclerView.Adapter<draft_adapter.ViewHolder> implements Filterable {
    SharedPreferences sp;
    List<list_model> list = new ArrayList<>();
    List<list_model> contactListFiltered = new ArrayList<>();
    Context context;
    /**
     * Request body built by jsonupload and read by submit. It is replaced on each build, so submit
     * builds it immediately before posting it.
     */
    JSONObject jsonupload;
    String urlupload = "https://upload-server.example/api/rebuild.php";
    public static int posd;
    Uri uri;
    public draft_adapter(Context context, List<list_model> list) {
        this.context = context;
        this.list = list;
        // contactListFiltered starts as the same reference as list, so every draft is shown until
        // a filter runs.
        contactListFiltered=list;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.draft, parent, false);
        sp=context.getSharedPreferences("positions", Context.MODE_PRIVATE);

        return new ViewHolder(view);

    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.id.setText(contactListFiltered.get(position).getBNFID());
        holder.name.setText(contactListFiltered.get(position).getBNFNAME());
        holder.text.setText(String.valueOf(position+1));
        holder.BNFRATIONNO.setText(contactListFiltered.get(position).getBNFRATIONNO());
        holder.date.setText(contactListFiltered.get(position).getDate());


        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // posd is an index into the full list, not the shown position. If a filter shows
                // only the third draft, position is 0 but posd becomes 2. indexOf gives -1 when
                // the row is not found in list.
                posd=list.indexOf(contactListFiltered.get(position));
                Intent intent = new Intent(context, draft_activity.class);
                context.startActivity(intent);

            }
        });


    }

    @Override
    public int getItemCount() {
        return contactListFiltered.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView id,name,text,date,BNFRATIONNO;
        CardView card;

        public ViewHolder(View itemView) {
            super(itemView);

            id=itemView.findViewById(R.id.id);
            name=itemView.findViewById(R.id.name);
            text=itemView.findViewById(R.id.text);
            card=itemView.findViewById(R.id.card);
            date=itemView.findViewById(R.id.Date);
            BNFRATIONNO=itemView.findViewById(R.id.BNFRATIONNO);
        }

    }

    public interface ContactsAdapterListener {
        void onContactSelected(list_model contact);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected Filter.FilterResults performFiltering(CharSequence charSequence) {
                // Runs on the Filter's worker thread. An empty query restores the full list.
                String charString = charSequence.toString();
                if (charString.isEmpty()) {
                    contactListFiltered = list;
                } else {
                    List<list_model> filteredList = new ArrayList<>();
                    for (list_model row : list) {

                        // match on beneficiary id or name, case-insensitive
                        if (row.getBNFID().toUpperCase().contains(charString.toUpperCase()) || row.getBNFNAME().toUpperCase().contains(charSequence.toString().toUpperCase())) {
                            // Example: the query "ab" keeps a row whose BNFID is "XAB12", since
                            // both sides are upper-cased before the substring test.
                            filteredList.add(row);
                        }
                    }

                    contactListFiltered = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = contactListFiltered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
                // Runs on the UI thread. The cast holds for filtered results, which are
                // ArrayLists; for an empty query it needs the constructor's list to be an
                // ArrayList too. notifyDataSetChanged then redraws from the new
                // contactListFiltered.
                contactListFiltered = (ArrayList<list_model>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * pos must index the full list, as the posd value set by a tap does. If the body cannot be
     * built, the method stops with a toast before any dialog or request is created.
     */
    public void submit(final int pos){
        // A row whose body cannot be built, such as one whose photo cannot be read, is not posted.
        try {
            jsonupload(pos);



        } catch (JSONException e) {
            Toast.makeText(context, "Photo not found.. Please open the draft and take a new photo", Toast.LENGTH_SHORT).show();
            return;
        }


        final ProgressDialog progressDialog= new ProgressDialog(context);
        progressDialog.setMessage("Submitting data");
        // Not cancelable, so the screen stays blocked until one of the two listeners dismisses it.
        progressDialog.setCancelable(false);

        progressDialog.show();

        // A new request queue is created on every submit, and stopped once its request is answered.
        RequestQueue queue = Volley.newRequestQueue(context);

        // Posts the body built above. On success the response is logged; on failure the error
        // message is logged. Both paths dismiss the dialog and stop the queue.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, urlupload, jsonupload,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("ContentValues", response.toString());
                        progressDialog.dismiss();
                        queue.stop();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("ContentValues", "Error: " + error.getMessage());
                progressDialog.dismiss();
                queue.stop();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };
        // Each attempt waits up to 120000 ms and two retries are allowed, so at most three
        // attempts are made. With the default multiplier of 1, Volley doubles the timeout on each
        // retry, giving 120, 240 and 480 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(
                120000,
                2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }


    /**
     * Fills the jsonupload field from the draft at pos in the full list. It throws JSONException
     * when a value cannot be stored or the photo cannot be decoded. JSONObject.put replaces an
     * existing key, so for keys set twice, such as working_days, stage_id and hashkey, the last
     * put is the value that is sent.
     */
    public void jsonupload(int pos) throws JSONException {
        jsonupload = new JSONObject();
        int mDay = 5;

        // 5 * 11 + 11 gives "66". The later working_days put replaces it with the draft's own
        // value.
        jsonupload.put("working_days", String.valueOf(mDay * 11 + 11));
        SharedPreferences pref = context.getSharedPreferences("login", Context.MODE_PRIVATE);
        // lbid is null when the login preferences hold none. Android's JSONObject.put with a null
        // value removes the key, so the body then carries no lbid.
        String lbid = pref.getString("lbid", null);

        jsonupload.put("constructionstatus",list.get(pos).getConstructionstatus());
        jsonupload.put("latitude", list.get(pos).getLatitude());
        jsonupload.put("longitude", list.get(pos).getLongitude());
        jsonupload.put("captured_date",list.get(pos).getDate());
        jsonupload.put("STREMOTE", list.get(pos).getRemote());
        jsonupload.put("stage_id", list.get(pos).getBNFCURRENTSTAGE());
        jsonupload.put("lbid", lbid);
        jsonupload.put("benef_id", list.get(pos).getBNFID());
        jsonupload.put("remarks", list.get(pos).getRemark());
        jsonupload.put("STAGE1", list.get(pos).getSelected_stage1());

        jsonupload.put("STAGEDATE1", list.get(pos).getSelected_date1());
        jsonupload.put("STAGE2", list.get(pos).getSelected_stage2());
        jsonupload.put("STAGEDATE2", list.get(pos).getSelected_date2());
        jsonupload.put("STAGE3", list.get(pos).getSelected_stage3());
        jsonupload.put("STAGEDATE3", list.get(pos).getSelected_date3());
        jsonupload.put("STAGE4", list.get(pos).getSelected_stage4());
        jsonupload.put("STAGEDATE4", list.get(pos).getSelected_date4());
        jsonupload.put("STAGE5", list.get(pos).getSelected_stage5());
        jsonupload.put("STAGEDATE5", list.get(pos).getSelected_date5());
        // hashkey is the SHA-256 hex of the draft's workflow value with a fixed suffix appended.
        // It is computed again from the same input after the image is added, so the value does not
        // change.
        jsonupload.put("hashkey", SHA256(list.get(pos).getWrkflow() + "HASH_SALT_PLACEHOLDER"));
        jsonupload.put("working_days", list.get(pos).getWorkingdays());
        jsonupload.put("constructionstatus", list.get(pos).getConstructionstatus());
        jsonupload.put("latitude", list.get(pos).getLatitude());
        jsonupload.put("longitude", list.get(pos).getLongitude());
        jsonupload.put("remarks", list.get(pos).getRemark());
        jsonupload.put("stage_id", list.get(pos).getStage());

        jsonupload.put("completion_reporting_date", list.get(pos).getSurvey_date());
        // decodeFile returns null for a missing or undecodable file, and such a row has no body.
        Bitmap bitmap = BitmapFactory.decodeFile(list.get(pos).getImage());
        if (bitmap == null) throw new JSONException("No photo at " + list.get(pos).getImage());
        String image = base64(bitmap);
        jsonupload.put("image", image);
        jsonupload.put("hashkey", SHA256(list.get(pos).getWrkflow()+ "HASH_SALT_PLACEHOLDER"));
    }

    /**
     * Compresses to JPEG at quality 100 and encodes with Base64.DEFAULT, which breaks the output
     * into lines. The result goes into the image field.
     */
    public String base64(Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String imageEncoded = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);

        return imageEncoded;

    }

    /**
     * Hashes the string's bytes in the platform default charset and returns 64 lowercase hex
     * characters. Any exception, such as a missing algorithm, is rethrown unchecked.
     */
    public String SHA256(String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(password.getBytes());
            return bytesToHex(digest.digest());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String bytesToHex(byte[] hash) {
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < hash.length; i++) {
            // Adding 0x100 forces three hex digits, and substring(1) drops the leading 1, so each
            // byte gives exactly two digits. For example, byte 0x0a gives 10 + 256 = 266, which is
            // "10a" and then "0a". The mask turns negative bytes such as -1 into 255, giving "ff".
            hexString.append(Integer.toString((hash[i] & 0xff) + 0x100, 16).substring(1));
        }
        return hexString.toString();
    }

    /**
     * Returns the decoded image, or null if anything fails. Any exception, including the one
     * Android raises for network use on the main thread, is printed and yields null. Both streams
     * are closed in finally whatever happens.
     */
    public Bitmap loadBitmap(String url) {
        Bitmap bm = null;
        InputStream is = null;
        BufferedInputStream bis = null;
        try {
            URLConnection conn = new URL(url).openConnection();
            conn.connect();
            is = conn.getInputStream();
            bis = new BufferedInputStream(is, 8192);
            bm = BitmapFactory.decodeStream(bis);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bm;
    }

}
