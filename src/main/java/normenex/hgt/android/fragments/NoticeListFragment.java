/*
 * Fetches system notices from the server once each time the view is created, and lists them with
 * title, formatted time and content in each row. The order is whatever the server sends. One
 * TextView serves as the list's empty view. It shows a loading text until any reply arrives and
 * the empty text after that. When no notices come back, any server message is shown as a toast.
 */
package normenex.hgt.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.normenex.bike.R;

import normenex.hgt.android.utils.DateUtils;
import normenex.hgt.application.HgtAppFragment;
import normenex.hgt.https.VolleyRequestHelper;
import normenex.hgt.https.response.GetNoticesResponse;
import normenex.hgt.https.response.GetNoticesResponse.Notice;

import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;

/**
 * 系统消息列表, 从服务器获取, 新的在前
 */
public class NoticeListFragment extends HgtAppFragment {

    /**
     * A new adapter is made in each onCreateView, so rows from an earlier view are not carried
     * over.
     */
    private ArrayAdapter<Notice> adapter;
    /**
     * Kept as a field because loadNotices changes its text from loading to empty when the reply
     * arrives.
     */
    private TextView emptyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ft_notice_list, container, false);
        ListView listView = (ListView) view.findViewById(R.id.notice_list);
        emptyText = (TextView) view.findViewById(R.id.notice_empty);
        // The list shows this text itself while the adapter has no rows, so loading and empty
        // states need no extra visibility code.
        listView.setEmptyView(emptyText);
        adapter = new ArrayAdapter<Notice>(getActivity(), R.layout.item_notice) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View item = convertView;
                // Reuses a recycled row when the list offers one and inflates a new row only
                // otherwise.
                if (item == null) {
                    item = LayoutInflater.from(getContext()).inflate(R.layout.item_notice, parent, false);
                }
                // createdAt is multiplied by 1000 before formatting, so a value of 60 is passed to
                // formatBicycleDate as 60000.
                Notice notice = getItem(position);
                ((TextView) item.findViewById(R.id.notice_title)).setText(notice.getTitle());
                ((TextView) item.findViewById(R.id.notice_time)).setText(DateUtils.formatBicycleDate(notice.getCreatedAt() * 1000));
                ((TextView) item.findViewById(R.id.notice_content)).setText(notice.getContent());
                return item;
            }
        };
        listView.setAdapter(adapter);
        // Called after the adapter and emptyText are set, because the reply handler uses both.
        loadNotices();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is set on the hosting activity, such as ShellActivity, once that activity
        // exists.
        getActivity().setTitle(R.string.notice_title);
    }

    private void loadNotices() {
        emptyText.setText(R.string.notice_loading);
        VolleyRequestHelper.getNotices(new OnRequestFinishListener<GetNoticesResponse>() {
            @Override
            public void onRequestFinished(GetNoticesResponse response, ResponsAttachInfo info, VolleyError err) {
                // The reply can arrive after the fragment is detached; in that case views and
                // toasts are left alone.
                if (!isAdded()) {
                    return;
                }
                // Switched on any reply, so a failed load shows the empty text instead of staying
                // on loading.
                emptyText.setText(R.string.notice_empty);
                if (response != null && response.getNotices() != null) {
                    // addAll appends to the adapter, which refreshes the list; if the list is
                    // empty, the empty view stays visible.
                    adapter.addAll(response.getNotices());
                } else if (info != null && info.getMsg() != null) {
                    ShowToast(info.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
