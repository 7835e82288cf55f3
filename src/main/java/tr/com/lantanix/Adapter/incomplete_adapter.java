/*
 * Lists incomplete list_model rows as cards and opens the audit screen for a tapped row, leaving
 * that row's position in the static pos. The rows live in the static list, shared by every
 * instance, and filterList and contactListFiltered start as the same reference. Binding and
 * counting read list. getFilter builds one CustomFilter over filterList on first use and reuses it
 * afterwards.
 */
package tr.com.lantanix.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tr.com.lantanix.R;
import tr.com.lantanix.audit;

public class incomplete_adapter extends RecyclerView.Adapter<incomplete_adapter.ViewHolder> implements Filterable {
    SharedPreferences sp;
    /**
     * Static, so each new adapter replaces the rows for every instance and for any class that
     * reads incomplete_adapter.list.
     */
    public static List<list_model> list = new ArrayList<>();
    private List<list_model> contactListFiltered;
    Context context;
    CustomFilter filter;
    private List<list_model> filterList;
    public static int pos;
    public static String ids;
    public incomplete_adapter(Context context, List<list_model> list) {


        this.context = context;
        incomplete_adapter.list = list;
        contactListFiltered=list;
        filterList=list;

    }

    @Override
    public incomplete_adapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.incom, parent, false);
        sp=context.getSharedPreferences("positions", Context.MODE_PRIVATE);
        return new incomplete_adapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final incomplete_adapter.ViewHolder holder, final int position) {
        holder.id.setText(list.get(position).getBNFID());
        holder.name.setText(list.get(position). getBNFNAME());
        holder.BNFRATIONNO.setText(list.get(position).getBNFRATIONNO());
        // ids ends up holding the BNFID of whichever row was bound last. That depends on
        // scrolling, not on which card is tapped.
        ids=holder.id.getText().toString();
        holder.text.setText(String.valueOf(position+1));
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pos is the adapter position captured at bind time, an index into list.
                pos=position;

                    Intent intent = new Intent(context, audit.class);
                    context.startActivity(intent);

            }
        });




    }
    @Override
    public int getItemCount() {
        return list.size();
    }
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView id,name,text,BNFRATIONNO;
        CardView card;

        public ViewHolder(View itemView) {
            super(itemView);
            id=itemView.findViewById(R.id.id);
            name=itemView.findViewById(R.id.name);
            BNFRATIONNO=itemView.findViewById(R.id.BNFRATIONNO);
            text=itemView.findViewById(R.id.text);
            card=itemView.findViewById(R.id.card);

        }
    }

    public interface ContactsAdapterListener {
        void onContactSelected(list_model contact);
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            // The cast needs the constructor's list to be an ArrayList. Later calls return this
            // first filter.
            filter = new CustomFilter((ArrayList<list_model>) filterList, this);
        }
        return filter;
    }




}
