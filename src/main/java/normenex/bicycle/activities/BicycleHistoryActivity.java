/*
 * Shows the user's ride history as a list that loads page by page. Each request asks for rides
 * older than the last one shown, using that item's cursor id and pick-up time. Clicking the footer
 * loads the next page. The loading flag keeps requests from overlapping. hasMore stops further
 * requests once a page comes back shorter than PAGE_SIZE.
 */
package normenex.bicycle.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.normenex.bike.R;

import normenex.bicycle.http.BicycleHttpRequestHelper;
import normenex.hgt.android.utils.DateUtils;
import normenex.hgt.android.utils.PriceFormatUtils;
import normenex.hgt.application.HgtAppActivity;
import normenex.hgt.https.response.GetBicycleHistoryResponse;
import normenex.hgt.https.response.GetBicycleHistoryResponse.History;

import java.util.List;

import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;

/**
 * 骑行记录: 新的在前, 点击底部按最后一条的游标加载下一页
 */
public class BicycleHistoryActivity extends HgtAppActivity {

    /**
     * A page shorter than this is taken as the last one.
     */
    private static final int PAGE_SIZE = 10;

    private HistoryAdapter adapter;
    private TextView footer;
    private boolean loading;
    /**
     * Set to false once a short page arrives. After that, loadPage never sends another request.
     */
    private boolean hasMore = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_bicycle_history);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.bicycle_ride_history);
        actionBar.setDisplayHomeAsUpEnabled(true);
        ListView listView = (ListView) findViewById(R.id.history_list);
        listView.setEmptyView(findViewById(R.id.history_empty));
        footer = (TextView) getLayoutInflater().inflate(R.layout.item_history_footer, listView, false);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage();
            }
        });
        // With false as the last argument, the footer is not selectable as a list item. Its own
        // click listener still works.
        listView.addFooterView(footer, null, false);
        adapter = new HistoryAdapter();
        listView.setAdapter(adapter);
        loadPage();
    }

    private void loadPage() {
        // This skips clicks while a request is in flight and after the last page, so the same page
        // is not appended twice.
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        footer.setText(R.string.history_loading);
        // The first page uses cursor 0 and the current time in seconds. Later pages continue from
        // the oldest item shown.
        long cursorId = 0;
        long timestamp = System.currentTimeMillis() / 1000;
        if (adapter.getCount() > 0) {
            History last = adapter.getItem(adapter.getCount() - 1);
            cursorId = last.getCursorId();
            timestamp = last.getPickUpAt();
        }
        BicycleHttpRequestHelper.getBicycleHistory(cursorId, timestamp, 1, new OnRequestFinishListener<GetBicycleHistoryResponse>() {
            @Override
            public void onRequestFinished(GetBicycleHistoryResponse response, ResponsAttachInfo info, VolleyError err) {
                loading = false;
                // On failure, hasMore and the list are kept and the footer offers loading again,
                // so the user can retry.
                if (response == null) {
                    footer.setText(R.string.history_load_more);
                    if (info != null && info.getMsg() != null) {
                        ShowToast(info.getMsg(), Toast.LENGTH_SHORT);
                    }
                    return;
                }
                List<History> histories = response.getHistories();
                if (histories != null) {
                    // The new rides are appended after the ones already shown.
                    adapter.addAll(histories);
                }
                // For example, 10 rides leave hasMore true, while 7 or none end the paging.
                hasMore = histories != null && histories.size() >= PAGE_SIZE;
                footer.setText(hasMore ? R.string.history_load_more : R.string.history_no_more);
            }
        });
    }

    private class HistoryAdapter extends ArrayAdapter<History> {

        HistoryAdapter() {
            super(BicycleHistoryActivity.this, R.layout.item_bicycle_history);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are reused when the list passes one in.
            View view = convertView;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.item_bicycle_history, parent, false);
            }
            History history = getItem(position);
            ((TextView) view.findViewById(R.id.history_time)).setText(DateUtils.formatBicycleDate(history.getPickUpAt() * 1000));
            ((TextView) view.findViewById(R.id.history_duration)).setText(DateUtils.formatBicycleDurationTime(history.getDuration()));
            ((TextView) view.findViewById(R.id.history_charge)).setText(
                    getString(R.string.history_charge_format, PriceFormatUtils.formatPrice(history.getCharge())));
            return view;
        }
    }
}
