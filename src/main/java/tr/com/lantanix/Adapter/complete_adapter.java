/*
 * Shows a list of list_model rows as cards in a RecyclerView and, on a tap, stores the tapped
 * row's index in the static pos and opens cmplete_activity. The constructor stores one list
 * reference in list, contactListFiltered and filterList, so all three start as the same object.
 * Rows are drawn and counted from list. getFilter builds one complete_CustomFilter over filterList
 * on its first call, hands it this adapter, and returns that same instance on every later call.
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

public class complete_adapter extends RecyclerView.Adapter<complete_adapter.ViewHolder> implements Filterable {
    SharedPreferences sp;
    List<list_model> list = new ArrayList<>();
    List<list_model> contactListFiltered = new ArrayList<>();
    Context context;
    complete_CustomFilter filter;
    private List<list_model> filterList;
    /**
     * Static, so the index outlives the adapter and can be read without an instance. It is written
     * on every tap, before the activity starts.
     */
    public static int pos;
    public complete_adapter(Context context, List<list_model> list ) {
        this.context = context;
        this.list = list;
        contactListFiltered=list;
        filterList=list;
    }


    @Override
    public complete_adapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.draft, parent, false);
            sp=context.getSharedPreferences("positions", Context.MODE_PRIVATE);

        return new complete_adapter.ViewHolder(view);

    }


    @Override
    public void onBindViewHolder(final complete_adapter.ViewHolder holder, final int position) {

        holder.id.setText(list.get(position).getBNFID());
        holder.name.setText(list.get(position).getBNFNAME());
        holder.text.setText(String.valueOf(position+1));
        holder.date.setText(list.get(position).getDate());
        holder.BNFRATIONNO.setText(list.get(position).getBNFRATIONNO());

        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pos=position;

                // map the clicked row to its index in the unfiltered list
                if(list.size()>0) {
                    list_model contact = list.get(position);
                    // Compares by BNFID against every entry. With duplicate ids the last match
                    // wins, and with no match pos keeps the tapped position. Example: tapping row
                    // 0 whose BNFID equals that of filterList entry 3 leaves pos at 3.
                    for (int i=0;i<filterList.size();i++)
                        if(filterList.get(i).getBNFID().equals(contact.getBNFID())) {
                            pos=i;

                        }
                }
                Intent intent = new Intent(context, cmplete_activity.class);

                context.startActivity(intent);

            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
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
        if (filter == null) {
            // The cast needs the list given to the constructor to be an ArrayList. Because the
            // filter is created only once, later calls keep working on the first filterList.
            filter = new complete_CustomFilter((ArrayList<list_model>) filterList, this);
        }
        return filter;
    }


}
