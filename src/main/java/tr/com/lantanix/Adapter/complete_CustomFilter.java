package tr.com.lantanix.Adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * CustomFilter's rule for the completed rows; the result becomes complete_adapter.list.
 */
public class complete_CustomFilter extends CustomFilter {

    public complete_CustomFilter(ArrayList<list_model> filterList, complete_adapter adapter) {
        super(filterList, adapter);
    }

    @Override
    void show(List<list_model> rows) {
        ((complete_adapter) adapter).list = rows;
    }
}
