/*
 * Shows the store's items as a pull-to-refresh list of images fetched from the server.
 * onCreateView inflates the layout and finds the list, and onActivityCreated then attaches the
 * adapter and requests the first page. Each pull down repeats that request. The response callback
 * replaces dataList, which the inner adapter reads for its row count and items. Each row builds
 * its image URL from the server IP, a web port and the record's image path.
 */
package com.ixranex.lsintell.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.app.LSApplication;
import com.ixranex.lsintell.cmd.request.LSRequest;
import com.ixranex.lsintell.config.LSConfig;
import com.ixranex.lsintell.config.LSLoginInfos;
import com.ixranex.lsintell.data.LSGetStoreListReq;
import com.ixranex.lsintell.data.LSGetStoreListRes;
import com.ixranex.lsintell.interfaces.LSResDataListener;
import com.ixranex.lsintell.network.LSNet;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LSStoreFragment extends LSBaseFragment {

    /**
     * Created in onActivityCreated and notified after each successful response, so it must exist
     * before the first request returns.
     */
    private ListAdapter adapter;
    private PullToRefreshListView listView;
    /**
     * Stays null until the first successful response, and getCount treats null as an empty list.
     * Each response replaces the whole list rather than appending to it, so a refresh shows only
     * the latest page.
     */
    private List<LSGetStoreListRes.RecordsBean.MBean> dataList;

    /**
     * The argument Bundle is empty, so the fragment needs no input to be created or recreated.
     */
    public static LSStoreFragment newInstance() {
        LSStoreFragment fragment = new LSStoreFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public LSStoreFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_lsstore,container,false);
        initTitleView(rootView.findViewById(R.id.view_store_title));
        listView = rootView.findViewById(R.id.store_list_view);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleName.setText(R.string.nav_shopping);
        // The adapter is attached before the first fetch so that notifyDataSetChanged in the
        // callback has a list to update.
        adapter = new ListAdapter(getContext());
        listView.setAdapter(adapter);

        // "0" is sent as the createDate for the first page, both here and on each refresh.
        doFetchStoreList("0");
        // A pull down loads the first page again.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SwipeMenuListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                doFetchStoreList("0");
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * Requests one page of up to 6 store records created relative to createDate. The waiting dialog
     * shown here is dismissed in both the success and the error callback.
     */
    private void doFetchStoreList(final String createDate) {
        // The dialog is shown before sending, and each of the two callbacks below dismisses it.
        getWaitingDialog().show();
        LSRequest req = new LSRequest() {
            @Override
            public void createCmd() {
                // The body set below is the JSON form of LSGetStoreListReq, sent under this
                // command code.
                setCmdCode(0x2025);
                LSGetStoreListReq getStoreListReq = new LSGetStoreListReq();
                // The token falls back to an empty string when there is no login data or no token,
                // so the field is always set.
                if(LSLoginInfos.getOurInstance().getLoginData()!= null
                        && !TextUtils.isEmpty(LSLoginInfos.getOurInstance().getLoginData().getToken())) {
                    getStoreListReq.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
                }else{
                    getStoreListReq.setToken("");
                }
                getStoreListReq.setCreatedate(createDate);
                // The page size goes to the server as the string "6", not as a number.
                getStoreListReq.setPagecount("6");
                String content = JSONObject.toJSON(getStoreListReq).toString();
                setContent(content);
            }
        };
        LSNet.getInstance(mContext).sendRequest(req, false, new LSResDataListener() {
            @Override
            public boolean onResponse(String res) {
                // Both the dialog and the pull-to-refresh spinner are stopped before parsing, so
                // they end even if the data turns out to be empty.
                getWaitingDialog().dismiss();
                listView.onRefreshComplete();
                LSGetStoreListRes listRes = JSONObject.parseObject(res, LSGetStoreListRes.class);
                dataList = listRes.getRecords().getM();
                // This makes the list call getCount and getView again against the new dataList.
                adapter.notifyDataSetChanged();
                return false;
            }

            @Override
            public boolean onResponseErr(String errCode, String msg) {
                getWaitingDialog().dismiss();
                listView.onRefreshComplete();

                return false;
            }
        });
    }

    private class ListAdapter extends BaseAdapter{

        private Context context;

        public ListAdapter(Context context){
            this.context = context;

        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so getItem is never reached before data arrives.
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public LSGetStoreListRes.RecordsBean.MBean getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled row already carries its ViewHolder in its tag, so findViewById runs only
            // once for each inflated row.
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.view_store_item,parent,false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

           LSGetStoreListRes.RecordsBean.MBean record = getItem(position);

            // All three text and bottom views are hidden on every bind, so only the icon shows in
            // each row.
            holder.itemName.setVisibility(View.GONE);
            holder.itemDesc.setVisibility(View.GONE);
            holder.itemLayout.setVisibility(View.GONE);
            String imageUrl = record.getS3();
            StringBuffer buffer = new StringBuffer();

            if(LSLoginInfos.getOurInstance().getLoginData()!= null
                    && !TextUtils.isEmpty(LSLoginInfos.getOurInstance().getLoginData().getWebserverport())) {
                buffer.append("http://");
                buffer.append(LSConfig.getServerIp());
                buffer.append(":");
                buffer.append(LSLoginInfos.getOurInstance().getLoginData().getWebserverport());
                buffer.append("/");
                buffer.append(imageUrl);
            }else{
                buffer.append("http://");
                buffer.append(LSConfig.getServerIp());
                buffer.append(":");
                buffer.append(7012);
                buffer.append("/");
                buffer.append(imageUrl);
            }
            String url = buffer.toString();

            // The image loads into the recycled ImageView with the application-wide display
            // options.
            ImageLoader.getInstance().displayImage(url,holder.itemIcon,LSApplication.options);



            return convertView;
        }

        /**
         * Caches the four child views of one row layout so that getView can reuse them.
         */
        class ViewHolder{
            ImageView itemIcon;
            TextView itemDesc;
            TextView itemName;
            LinearLayout itemLayout;

            ViewHolder(View view){
                itemIcon = view.findViewById(R.id.iv_store_icon);
                itemDesc = view.findViewById(R.id.tv_store_desc);
                itemName = view.findViewById(R.id.tv_store_name);
                itemLayout = view.findViewById(R.id.ll_item_bottom);
            }
        }
    }

}
