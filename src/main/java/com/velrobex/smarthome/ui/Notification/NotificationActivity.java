/*
 * Shows the shared notification list from NotificationCenter in a vertical RecyclerView with
 * dividers. The user can swipe a row away, open a row's PendingIntent through the click callback,
 * or clear every row from the options menu. The touch callbacks and the menu handler both use the
 * adapter field, so initRecyclerView must run before any of them fires. Swipes and drags reach the
 * adapter as positions. Clear-all empties both the shared list and the adapter's own list.
 */
package com.velrobex.smarthome.ui.Notification;

import android.app.PendingIntent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.velrobex.smarthome.R;

import unnamed.ErrorLogger;
import android.support.v7.widget.DividerItemDecoration;
import unnamed.NotificationAdapter;
import unnamed.NotificationCenter;
import unnamed.NotificationClickListener;
import unnamed.Notification;
import android.support.v7.widget.helper.ItemTouchHelper;

public class NotificationActivity extends AppCompatActivity implements NotificationClickListener {
    private static final String TAG = "NotificationActivity";
    private RecyclerView recyclerView;
    private NotificationAdapter adapter;
    /**
     * Built with the activity instance, but its callbacks read the adapter field, which is only
     * assigned in initRecyclerView.
     */
    private ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

        // These are ItemTouchHelper constants: 3 is UP|DOWN (1|2) and 48 is START|END (16|32).
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // drag vertically, swipe horizontally
            return makeMovementFlags(3, 48);
        }

        @Override
        public boolean onMove(RecyclerView sourceView, RecyclerView.ViewHolder sourceViewHolder, RecyclerView.ViewHolder targetViewHolder) {
            // Both adapter positions go to the adapter. Returning false tells ItemTouchHelper the
            // item was not moved, so its onMoved is not called.
            adapter.onRangeChanged(sourceViewHolder.getAdapterPosition(), targetViewHolder.getAdapterPosition());
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // The swiped row is removed by the position it holds at swipe time, whichever
            // horizontal direction it went.
            adapter.removeItem(viewHolder.getAdapterPosition());
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // A long press never starts a drag, so the vertical drag flags matter only for a drag
            // started some other way.
            return false;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        recyclerView = (RecyclerView) findViewById(R.id.rv_notification);

        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // 1 is the vertical orientation, which draws a divider between rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        // The adapter reads the list that NotificationCenter holds and reports clicks back to this
        // activity through onNotificationClick.
        adapter = new NotificationAdapter(NotificationCenter.getInstance().getItems(), this);
        recyclerView.setAdapter(adapter);
        // Attached after the adapter is set, so swipes and moves act on a bound list.
        touchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onNotificationClick(PendingIntent intent) {
        try {
            intent.send();
        } catch (PendingIntent.CanceledException e) {
            // A PendingIntent cancelled by its creator throws on send. The error is logged and the
            // click does nothing else.
            ErrorLogger.log(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_notification, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.clear_all) {
            // Images are released while the notifications are still in the list, because after the
            // clear nothing here can reach them.
            for (Notification notification : NotificationCenter.getInstance().getItems()) {
                notification.releaseImages();
            }
            NotificationCenter.getInstance().getItems().clear();
            // The adapter's own list is cleared too. The adapter is then set again, so the
            // RecyclerView drops its rows and binds against the empty list.
            adapter.items.clear();
            recyclerView.setAdapter(adapter);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
