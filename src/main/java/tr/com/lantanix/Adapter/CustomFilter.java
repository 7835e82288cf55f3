package tr.com.lantanix.Adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the pending rows: an empty query gives the whole list, any other the rows whose BNFID
 * or BNFNAME contains it, ignoring case. The result becomes incomplete_adapter.list, the list
 * that audit reads with incomplete_adapter.pos.
 */
public class CustomFilter extends Filter {
    ArrayList<list_model> filterList;
    RecyclerView.Adapter<?> adapter;

    public CustomFilter(ArrayList<list_model> filterList, incomplete_adapter adapter) {
        this(filterList, (RecyclerView.Adapter<?>) adapter);
    }

    CustomFilter(ArrayList<list_model> filterList, RecyclerView.Adapter<?> adapter) {
        this.filterList = filterList;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        String query = charSequence.toString().toUpperCase();
        List<list_model> filtered = filterList;
        if (!query.isEmpty()) {
            filtered = new ArrayList<>();
            for (list_model row : filterList) {
                if (row.getBNFID().toUpperCase().contains(query) || row.getBNFNAME().toUpperCase().contains(query)) {
                    filtered.add(row);
                }
            }
        }
        FilterResults results = new FilterResults();
        results.values = filtered;
        results.count = filtered.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults results) {
        show((List<list_model>) results.values);
        adapter.notifyDataSetChanged();
    }

    /** Makes the rows the adapter's shown list. */
    void show(List<list_model> rows) {
        incomplete_adapter.list = rows;
    }
}
