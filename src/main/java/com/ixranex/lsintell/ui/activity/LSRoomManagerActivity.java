/*
 * Lists the signed-in user's rooms and lets the user add or rename one. getRooms asks the server
 * for the list and rebuilds roomList, the one list the inner RoomAdapter reads. The title button
 * and a row tap each open an input dialog that passes a name to saveRoom, which sends the add or
 * rename command and on success calls getRooms again, so the list always reflects a fresh server
 * reply. Each request shows the waiting dialog and both of its callbacks dismiss it.
 */
package com.ixranex.lsintell.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.cmd.request.LSRequest;
import com.ixranex.lsintell.config.LSLoginInfos;
import com.ixranex.lsintell.interfaces.LSResDataListener;
import com.ixranex.lsintell.network.LSNet;
import com.ixranex.lsintell.ui.viewholder.LSRoomManagerHolder;
import com.ixranex.lsintell.utils.LSUtil;
import com.ixranex.lsintell.utils.QDAlertView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rooms of the user's home. The title button adds a room; a row click renames it.
 */
public class LSRoomManagerActivity extends LSBaseActivity {

    /** 房间列表 */
    private static final int CMD_GET_ROOMS = 8706;
    /** 添加房间 */
    private static final int CMD_ADD_ROOM = 8707;
    /** 房间重命名 */
    private static final int CMD_RENAME_ROOM = 8708;

    /**
     * Filled by ButterKnife.bind in onCreate, which needs these fields non-private.
     */
    @BindView(R.id.view_rm_title)
    View viewTitle;
    @BindView(R.id.lv_rm_list)
    SwipeMenuListView lvList;

    /** Each room is a record {s1: room id, s2: name, s3: device count}. */
    private List<JSONObject> roomList = new ArrayList<>();
    /**
     * Created once in onCreate; each reload ends with its notifyDataSetChanged.
     */
    private RoomAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_manager);
        // bind has to follow setContentView and come before viewTitle or lvList is used.
        ButterKnife.bind(this);
        initTitleView(viewTitle);
        titleName.setText("房间管理");
        // The first right-hand title slot becomes the add button that onClick handles.
        titleRightFun1.setVisibility(View.VISIBLE);
        titleRightFun1.setCompoundDrawables(LSUtil.getBoundedDrawable(this, R.drawable.im_recent_menu_add_no), null, null, null);

        adapter = new RoomAdapter();
        lvList.setAdapter(adapter);

        // Rooms belong to a signed-in user; signed out the list stays empty.
        if (LSLoginInfos.getOurInstance().getLoginData() != null) {
            getRooms();
        }
    }

    /**
     * Adding sends no room id; a cancel or an empty name sends nothing.
     */
    @OnClick(R.id.tv_title_right_fun1)
    public void onClick() {
        new QDAlertView.Builder()
                .setContext(mContext)
                .setStyle(QDAlertView.Style.Input)
                .setTitle("添加房间")
                .setHint("请输入房间名称")
                .setInputListener(new QDAlertView.OnInputClickListener() {
                    @Override
                    public void onInputClick(boolean isOk, String input) {
                        if (isOk && input.length() != 0) {
                            saveRoom(CMD_ADD_ROOM, null, input);
                        }
                    }
                })
                .build()
                .show();
    }

    @OnItemClick(R.id.lv_rm_list)
    public void onItemClick(int position) {
        // Held as a final local so the dialog callback compares against and renames this record,
        // whatever the list holds by then.
        final JSONObject room = roomList.get(position);
        new QDAlertView.Builder()
                .setContext(mContext)
                .setStyle(QDAlertView.Style.Input)
                .setTitle("修改房间名称")
                .setContent(room.getString("s2"))
                .setInputListener(new QDAlertView.OnInputClickListener() {
                    @Override
                    public void onInputClick(boolean isOk, String input) {
                        // An unchanged or empty name sends nothing.
                        if (isOk && input.length() != 0 && !input.equals(room.getString("s2"))) {
                            // s1 is the id of the room to rename.
                            saveRoom(CMD_RENAME_ROOM, room.getString("s1"), input);
                        }
                    }
                })
                .build()
                .show();
    }

    private void getRooms() {
        // The waiting dialog stays up until one of the two callbacks dismisses it.
        getWaitingDialog().show();
        LSRequest request = new LSRequest() {
            @Override
            public void createCmd() {
                setCmdCode(CMD_GET_ROOMS);
                JSONObject object = new JSONObject();
                // Token and user id come from the login data onCreate checked; saveRoom reads them
                // the same way.
                object.put("token", LSLoginInfos.getOurInstance().getLoginData().getToken());
                object.put("userid", LSLoginInfos.getOurInstance().getLoginData().getUserid());
                setContent(JSONObject.toJSONString(object));
            }
        };
        LSNet.getInstance().sendSmartRequest(request, false, new LSResDataListener() {
            @Override
            public boolean onResponse(String response) {
                getWaitingDialog().dismiss();
                // Cleared before parsing so a reply without records.r shows an empty list rather
                // than stale rooms.
                roomList.clear();
                JSONObject records = JSONObject.parseObject(response).getJSONObject("records");
                // Rooms sit under records.r; each element is kept as a raw JSONObject, read later
                // by key.
                JSONArray rooms = records == null ? null : records.getJSONArray("r");
                if (rooms != null) {
                    for (int i = 0; i < rooms.size(); i++) {
                        roomList.add(rooms.getJSONObject(i));
                    }
                }
                // One notify after the whole rebuild redraws every row.
                adapter.notifyDataSetChanged();
                return false;
            }

            @Override
            public boolean onResponseErr(String code, String message) {
                // On error the previous list stays as it was.
                getWaitingDialog().dismiss();
                return false;
            }
        });
    }

    /**
     * Adds a room (roomId null) or renames one, then reloads the list.
     */
    private void saveRoom(final int cmd, final String roomId, final String name) {
        // A second dialog show follows when getRooms runs from the success callback.
        getWaitingDialog().show();
        LSRequest request = new LSRequest() {
            @Override
            public void createCmd() {
                setCmdCode(cmd);
                JSONObject object = new JSONObject();
                object.put("token", LSLoginInfos.getOurInstance().getLoginData().getToken());
                object.put("userid", LSLoginInfos.getOurInstance().getLoginData().getUserid());
                // Only the rename path sends roomid; the add path leaves the key out rather than
                // sending null.
                if (roomId != null) {
                    object.put("roomid", roomId);
                }
                object.put("roomname", name);
                setContent(JSONObject.toJSONString(object));
            }
        };
        LSNet.getInstance().sendSmartRequest(request, false, new LSResDataListener() {
            @Override
            public boolean onResponse(String response) {
                getWaitingDialog().dismiss();
                // Reloading instead of patching roomList shows names and device counts exactly as
                // the server holds them.
                getRooms();
                return false;
            }

            @Override
            public boolean onResponseErr(String code, String message) {
                // A failed save leaves the list untouched.
                getWaitingDialog().dismiss();
                return false;
            }
        });
    }

    /**
     * Reads roomList directly, so every change to it needs notifyDataSetChanged.
     */
    private class RoomAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return roomList.size();
        }

        @Override
        public Object getItem(int position) {
            return roomList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LSRoomManagerHolder holder;
            // Rows are recycled: a new view stores its holder as the tag, a reused view hands it
            // back.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_room_manager, null);
                holder = new LSRoomManagerHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (LSRoomManagerHolder) convertView.getTag();
            }
            JSONObject room = roomList.get(position);
            holder.tvItemName.setText(room.getString("s2"));
            // s3 goes through LSUtil.stringToInt before the 个设备 suffix is added.
            holder.tvItemSubName.setText(LSUtil.stringToInt(room.getString("s3")) + "个设备");
            // No divider under the last row.
            holder.ivItemLine.setVisibility(position == roomList.size() - 1 ? View.INVISIBLE : View.VISIBLE);
            return convertView;
        }
    }
}
