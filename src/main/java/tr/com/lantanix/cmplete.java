/*
 * Fragment that lists the logged-in user's completed records from the local database in a
 * one-column RecyclerView. Creating its view sets its own static flag costatus and clears the
 * static flags of incomplete and draft. It shows an empty-state image and text when there are no
 * rows. The adapter is kept in the static field ap.
 */
package tr.com.lantanix;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tr.com.lantanix.Adapter.complete_adapter;
import tr.com.lantanix.Adapter.list_model;
import tr.com.lantanix.database.DatabaseHelper;

public class cmplete extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    View view;
    ImageView imagebg;
    RecyclerView recy;
    public static complete_adapter ap;
    TextView texts;
    DatabaseHelper db;
    GridLayoutManager lvLayoutManager;
    list_model md = new list_model();
    List<list_model> list = new ArrayList<>();

    /**
     * Set true in onCreateView, where incomplete.instatus and draft.drstatus are set false.
     */
    public static boolean costatus;

    public cmplete() {
        // Required empty public constructor
    }

    /**
     * The two strings travel in the argument Bundle so onCreate can read them back.
     */
    public static cmplete newInstance(String param1, String param2) {
        cmplete fragment = new cmplete();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_cmplete, container, false);
        incomplete.instatus=false;
        draft.drstatus=false;

        cmplete.costatus=true;
        imagebg = view.findViewById(R.id.imagebg);
        texts = view.findViewById(R.id.texts);
        db = new DatabaseHelper(getContext());
        String uid = getContext().getSharedPreferences("login",
                Context.MODE_PRIVATE).getString("uid", null);
        // This first load only decides the empty-state visibility; recy() clears the list and
        // reloads it.
        list.addAll(db.getcompleted(uid));
        if(list.size() == 0) {
            imagebg.setVisibility(View.VISIBLE);
            texts.setVisibility(View.VISIBLE);

        }else if(list.size() >= 0){

            imagebg.setVisibility(View.GONE);
            texts.setVisibility(View.GONE);
        }
        // Must run before the next line, because ap is only assigned inside recy().
        recy();
        ap.notifyDataSetChanged();
        return view;
    }

    public void recy() {
        // Reads the static pager of list_audit, which must already exist when this view is built.
        incomplete.stat = list_audit.viewPager.getCurrentItem();
        recy = view.findViewById(R.id.c_recy);
        lvLayoutManager = new GridLayoutManager(getContext(), 1);
        recy.setLayoutManager(lvLayoutManager);
        // Clearing first keeps the rows loaded in onCreateView from appearing twice.
        list.clear();

        String uid = getContext().getSharedPreferences("login",
                Context.MODE_PRIVATE).getString("uid", null);
        list.addAll(db.getcompleted(uid));
        // The adapter is given this fragment's list instance itself.
        ap = new complete_adapter(getContext(), list);
        recy.setAdapter(ap);

    }


}
