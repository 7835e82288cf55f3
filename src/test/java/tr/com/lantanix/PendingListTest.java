/*
 * Tests the pending tab of list_audit and the search box shared by its three tabs. open signs in
 * with a user and a local body id and starts the screen, whose pending page fetches that local
 * body's rows into the list table. The tests read the results from that table, the static
 * incomplete_adapter.list, the recyclers and the toasts. As these tests expect, local body "101"
 * returns three rows and a name, "202" returns two, and "303" returns none.
 */
package tr.com.lantanix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import tr.com.lantanix.Adapter.draft_activity;
import tr.com.lantanix.Adapter.incomplete_adapter;

public class PendingListTest extends AppTest {

    /**
     * signIn must come before the build so the screen starts as that user with that local body.
     */
    list_audit open(String lbid) {
        signIn("u1", lbid);
        return Robolectric.buildActivity(list_audit.class).setup().get();
    }

    @Test
    public void showsTheLocalBodysRowsAndNameLeavingOutDrafts() throws Exception {
        // B1002 is stored as a draft first, to show that the fetched pending list leaves drafts
        // out.
        db.draftinsert(report("B1002", "Joseph Mathew"));
        list_audit list = open("101");
        // bnfname is filled only when the reply arrives, so a non-empty name shows the fetch has
        // finished.
        await(() -> list_audit.bnfname.getText().length() > 0);
        assertEquals("Riverside Municipality", list_audit.bnfname.getText().toString());
        RecyclerView recycler = list.findViewById(R.id.incmplete_recy);
        // Of the three rows for "101", B1002 is a draft, which leaves B1001 and B1003 in that
        // order.
        assertEquals(2, recycler.getAdapter().getItemCount());
        assertEquals("B1001", incomplete_adapter.list.get(0).getBNFID());
        assertEquals("B1003", incomplete_adapter.list.get(1).getBNFID());
        assertEquals(View.GONE, list.findViewById(R.id.imagebg).getVisibility());
        // The badge counts the single draft.
        assertEquals("1", list_audit.buttn.getText().toString());
    }

    @Test
    public void aLocalBodyWithNoneSaysNoRecords() {
        open("303");
        await(() -> "No records".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, db.getlist().size());
    }

    @Test
    public void aReplyThatArrivesAfterTheListIsLeftIsDropped() throws Exception {
        signIn("u1", "101");
        // This stops short of setup's visible step, so the test drives the pager's adapter by hand
        // below.
        ActivityController<list_audit> left = Robolectric.buildActivity(list_audit.class).create().start().resume();
        // The pager makes the pending page, which asks for its rows; the screen is left before the reply.
        PagerAdapter pages = list_audit.viewPager.getAdapter();
        // startUpdate, instantiateItem and finishUpdate are the order in which ViewPager calls a
        // PagerAdapter; finishUpdate commits the page, so the pending page exists and sends its
        // request.
        pages.startUpdate(list_audit.viewPager);
        pages.instantiateItem(list_audit.viewPager, 0);
        pages.finishUpdate(list_audit.viewPager);
        // The first screen is destroyed before its reply can arrive.
        left.pause().stop().destroy();
        RecyclerView pending = open("101").findViewById(R.id.incmplete_recy);
        await(() -> pending.getAdapter().getItemCount() == 3);
        // Time for the left screen's reply too, should it come last.
        for (int i = 0; i < 50; i++) {
            // Idling the main looper runs any posted callbacks, and the sleep gives background
            // work time to finish: 50 rounds of 10 ms is about half a second.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Still three rows means the destroyed screen's late reply added nothing on top of the
        // second screen's rows.
        assertEquals(3, db.getlist().size());
    }

    @Test
    public void swipeToRefreshFetchesAgain() throws Exception {
        list_audit list = open("202");
        await(() -> db.getlist().size() == 2);
        // Emptying the table means a count of 2 afterwards can only come from the refresh.
        db.deletelist();
        SwipeRefreshLayout swipe = list.findViewById(R.id.swipeRefreshLayout);
        // setRefreshing does not call the listener, so the test reads the private mListener field
        // by reflection and calls onRefresh just as a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        await(() -> db.getlist().size() == 2);
    }

    @Test
    public void searchFiltersTheShownTabByIdAndName() throws Exception {
        // Two completed rows and two drafts give the other two tabs something to filter.
        db.completedinsert(report("C1", "Mary Thomas"));
        db.completedinsert(report("C2", "Abdul Rahman"));
        db.draftinsert(report("D1", "Lakshmi Devi"));
        db.draftinsert(report("D2", "Suresh Kumar"));
        list_audit list = open("101");
        await(() -> list_audit.bnfname.getText().length() > 0);
        EditText search = list.findViewById(R.id.search);
        // The lowercase "b1003" matching B1003, and "JOSEPH" matching below, show that matching
        // ignores case for both ids and names.
        search.setText("b1003");
        await(() -> incomplete_adapter.list.size() == 1);
        assertEquals("Fathima Beevi", incomplete_adapter.list.get(0).getBNFNAME());
        search.setText("JOSEPH");
        await(() -> incomplete_adapter.list.size() == 1 && incomplete_adapter.list.get(0).getBNFID().equals("B1002"));
        search.setText("");
        // Clearing the search brings back all three pending rows.
        await(() -> incomplete_adapter.list.size() == 3);

        // On tab 1 the same search box filters the completed list.
        list_audit.viewPager.setCurrentItem(1);
        search.setText("rahman");
        RecyclerView completed = list.findViewById(R.id.c_recy);
        await(() -> completed.getAdapter().getItemCount() == 1);
        // The recycler must be laid out before its first row view exists to be read.
        assertEquals("C2", ((TextView) laidOut(completed).getChildAt(0).findViewById(R.id.id)).getText().toString());
        search.setText("");
        await(() -> completed.getAdapter().getItemCount() == 2);

        list_audit.viewPager.setCurrentItem(2);
        search.setText("suresh");
        RecyclerView outbox = list.findViewById(R.id.d_recy);
        await(() -> outbox.getAdapter().getItemCount() == 1);
        // Clicking position 0 of the filtered list opens D2, so click positions refer to the
        // filtered rows, not the full list.
        click(outbox, 0);
        draft_activity entry = next(list, draft_activity.class);
        assertEquals("D2", ((TextView) entry.findViewById(R.id.bnfid)).getText().toString());
        search.setText("");
        await(() -> outbox.getAdapter().getItemCount() == 2);
    }
}
