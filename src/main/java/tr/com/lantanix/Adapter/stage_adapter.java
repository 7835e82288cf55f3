/*
 * Shows each beneficiary's first stage name, date and amount in a RecyclerView row, and narrows
 * the rows with a text search on id or name. The constructor stores the caller's list in both list
 * and contactListFiltered. The filter replaces contactListFiltered with a new list of matches, or
 * with list again when the query is empty. getItemCount and onBindViewHolder read only
 * contactListFiltered, so positions index the current filtered view.
 */
package tr.com.lantanix.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import tr.com.lantanix.R;

public class stage_adapter extends RecyclerView.Adapter<stage_adapter.ViewHolder> implements Filterable {
    Context context;
    List<list_model> list = new ArrayList<>();
    List<list_model> contactListFiltered = new ArrayList<>();
    JSONObject jsonupload;
SharedPreferences sp;
    String urlupload = "https://demo.housing-mis.example/api/Life/updatebenificiarystage";
/**
 * Neither field gets a copy, so the adapter shows the caller's list itself, and a change the
 * caller makes appears after a notify call.
 */
public   stage_adapter(Context context, List<list_model> list)
{
    this.context = context;
    this.list = list;
    this.contactListFiltered = list;
}

    Uri uri;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stage_details, parent, false);
              sp = context.getSharedPreferences("positions", Context.MODE_PRIVATE);
        return new ViewHolder(view);

    }


    /**
     * Both branches set visibility because holders are recycled; without the VISIBLE branch, a row
     * hidden for a "0" item would stay hidden when reused. For example, stage1 "2" shows all three
     * layouts with stage text "2".
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // a stage value of "0" means no stage is recorded, so its rows are hidden
        if (contactListFiltered.get(position).getStage1().equals("0")) {
            holder.stages.setVisibility(View.GONE);
            holder.amout.setVisibility(View.GONE);
            holder.dates.setVisibility(View.GONE);

        } else {
            holder.stages.setVisibility(View.VISIBLE);
            holder.amout.setVisibility(View.VISIBLE);
            holder.dates.setVisibility(View.VISIBLE);
            holder.stage.setText(contactListFiltered.get(position).getStage1());
            holder.date.setText(contactListFiltered.get(position).getStagedate1());
            holder.amt.setText(contactListFiltered.get(position).getStageamt1());
        }
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so a query matching 3 of 10 items shows 3 rows.
        return contactListFiltered.size();
    }

/**
 * Looks up the six views once per holder, so binding only sets text and visibility; amout refers
 * to the layout with id amounts.
 */
public static class ViewHolder extends RecyclerView.ViewHolder  {
public TextView stage, date, amt;
    LinearLayout stages,dates,amout;
    public ViewHolder(View view) {
        super(view);
        this.stage = view.findViewById(R.id.stage);
        this.date = view.findViewById(R.id.date);
        this.amt = view.findViewById(R.id.amt);
        this.stages=view.findViewById(R.id.stages);
        this.dates=view.findViewById(R.id.dates);
        this.amout=view.findViewById(R.id.amounts);
    }
}
public interface ContactsAdapterListener {

    void onContactSelected(list_model contact);

}
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // An empty query restores the full list. Otherwise both sides are upper-cased, so
                // the query "ra" matches the name "Ravi" or an id containing "RA".
                if (charString.isEmpty()) {
                    contactListFiltered = list;
                } else {
                    List<list_model> filteredList = new ArrayList<>();
                    for (list_model row : list) {

                        // match on beneficiary id or name
                        if (row.getBNFID().toUpperCase().contains(charString.toUpperCase()) || row.getBNFNAME().toUpperCase().contains(charSequence.toString().toUpperCase()) ) {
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
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // values is either list or a new ArrayList, so this cast requires the
                // constructor's list to be an ArrayList; notifyDataSetChanged then rebinds every
                // row.
                contactListFiltered =(ArrayList<list_model>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

}
