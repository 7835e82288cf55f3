/*
 * Builds the tabbed list screen: the toolbar, the Outbox count from the user's draft rows, a pager
 * with pending, completed and Outbox pages, and a search field that filters whichever page is
 * shown. The page classes expose static adapters named ap, which the search listener picks by the
 * pager's current index. The page order in getItem must therefore match both titles and the
 * adapters array. Sign-out deletes data through DatabaseHelper, clears the preferences and
 * restarts the task at the sign-in screen.
 */
package tr.com.lantanix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.TextView;

import tr.com.lantanix.database.DatabaseHelper;

/**
 * Main screen: the pending, completed and Outbox tabs, the local body's name, the Outbox count,
 * a search field for the shown tab and the sign-out menu item. The statics are set before the
 * pager makes its pages, which read them.
 */
public class list_audit extends AppCompatActivity {
    public static ViewPager viewPager;
    public static TabLayout tabLayout;
    public static TextView bnfname;
    public static Button buttn;
    EditText search;
    private Toolbar mTopToolbar;
    static final String[] titles = {"Pending", "Completed", "Outbox"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_audit);
        mTopToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(mTopToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        bnfname = findViewById(R.id.bnfname);
        buttn = findViewById(R.id.buttn);
        // uid is null if no user is stored, and getdraft receives it as it is.
        String uid = getSharedPreferences("login", Context.MODE_PRIVATE).getString("uid", null);
        // The Outbox count is read only here, so it is the number of the user's draft rows at the
        // moment the screen was created.
        buttn.setText(String.valueOf(new DatabaseHelper(this).getdraft(uid).size()));
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager);
        // All three pages are kept, made in order, so cmplete.ap exists before draft.recy() uses it.
        viewPager.setOffscreenPageLimit(2);
        // FragmentPagerAdapter calls getItem only for a position whose fragment does not exist
        // yet, with positions 0 to 2.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return new incomplete();
                } else if (position == 1) {
                    return new cmplete();
                }
                // Any position other than 0 and 1 gives the Outbox page; getCount keeps positions
                // to 0..2.
                return new draft();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        search = findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The array is indexed by the pager's current item, so its order must follow
                // getItem: 0 pending, 1 completed, 2 Outbox.
                Filterable[] adapters = {incomplete.ap, cmplete.ap, draft.ap};
                // Only the shown page's filter gets the text, so the other pages keep their last
                // filtered list.
                adapters[viewPager.getCurrentItem()].getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Sign out: the user's tables and the "login" preferences are cleared and the sign-in screen
     * opens as the only activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.logout) {
            new DatabaseHelper(this).delete();
            getSharedPreferences("login", Context.MODE_PRIVATE).edit().clear().apply();
            Intent intent = new Intent(this, MainActivity.class);
            // NEW_TASK with CLEAR_TASK removes every activity in the task, so back cannot return
            // to the list after sign-out.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            return true;
        }
        // Any other item goes to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
