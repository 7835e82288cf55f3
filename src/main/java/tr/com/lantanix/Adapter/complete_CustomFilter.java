package tr.com.lantanix.Adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * CustomFilter's rule for the completed rows; the result becomes complete_adapter.list.
 */
public class complete_CustomFilter extends CustomFilter {
    complete_adapter completeAdapter;

    public complete_CustomFilter(ArrayList<list_model> filterList, complete_adapter adapter) {
        super(filterList, null);
        completeAdapter = adapter;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults results) {
        completeAdapter.list = (List<list_model>) results.values;
        completeAdapter.notifyDataSetChanged();
    }
}
