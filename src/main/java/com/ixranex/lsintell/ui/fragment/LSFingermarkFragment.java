/*
 * Keeps the current user's entries whose getS5 is "4" for the host activity's device in a swipe
 * list, letting each row be renamed or deleted. onActivityCreated sets the empty state, installs
 * the edit and delete swipe items, builds the adapter and requests the list; replies, clicks and
 * refresh all read or change the shared beanList and then update the adapter and the list or
 * empty-image visibility. Server calls are LSRequest objects whose createCmd sets a command code
 * and a JSON body with the login token, sent with LSNet; the host must be an LSPwdManagerActivity
 * because the device key is read from it.
 */
package com.ixranex.lsintell.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.cmd.request.LSRequest;
import com.ixranex.lsintell.config.LSLoginInfos;
import com.ixranex.lsintell.data.DBean;
import com.ixranex.lsintell.data.LSAddPwdReq;
import com.ixranex.lsintell.data.LSDelFingermarkReq;
import com.ixranex.lsintell.data.LSGetPwdListRes;
import com.ixranex.lsintell.data.LSGetUsersReq;
import com.ixranex.lsintell.helper.LSPasswordHelper;
import com.ixranex.lsintell.interfaces.LSResDataListener;
import com.ixranex.lsintell.network.LSNet;
import com.ixranex.lsintell.ui.activity.LSPwdManagerActivity;
import com.ixranex.lsintell.ui.adapter.LSPwdManagerAdapter;
import com.ixranex.lsintell.utils.LSUtil;
import com.ixranex.lsintell.utils.QDAlertView;

import java.util.ArrayList;
import java.util.List;

public class LSFingermarkFragment extends LSBaseFragment {

    /**
     * Backing list shared with the adapter; menu positions index into it directly.
     */
    private List<DBean> beanList;
    private ImageView ivEmpty;
    private SwipeMenuListView listView;
    private LSPwdManagerAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_pwd, container, false);
        listView = view.findViewById(R.id.list_view);
        ivEmpty = view.findViewById(R.id.iv_empty);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Empty state first; the reply to getPwdList decides what shows.
        listView.setVisibility(View.GONE);
        ivEmpty.setVisibility(View.VISIBLE);
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Both items are 90 dp wide.
            @Override
            public void create(SwipeMenu menu) {
                // "edit" item
                menu.addMenuItem(LSUtil.createMenuItem(mContext,
                        LSUtil.dp2px(mContext, 90), "编辑",
                        Color.parseColor("#1892F2")));
                // "delete" item
                menu.addMenuItem(LSUtil.createMenuItem(mContext,
                        LSUtil.dp2px(mContext, 90), "删除", Color.RED));
            }
        };
        // set creator
        listView.setMenuCreator(creator);
        // Must exist before getPwdList, whose callback fills it.
        beanList = new ArrayList<>();
        getPwdList();
        // Adapter is built with 1 here; the card fragment uses 2.
        adapter = new LSPwdManagerAdapter(mContext, 1);
        listView.setAdapter(adapter);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Item 0 is the edit entry added first in create; any other index deletes.
                if(index == 0) {
                    new QDAlertView.Builder()
                            .setContext(mContext).setStyle(QDAlertView.Style.Input).setTitle("修改昵称")
                            .setInputListener(new QDAlertView.OnInputClickListener() {
                                @Override
                                public void onInputClick(boolean isSure, final String nickname) {
                                    if(isSure) {
                                        modifyNickName(position, nickname);
                                    }
                                }
                            }).build().show();
                }else{
                    deletePwd(position);
                }
                // Returning false lets the swipe list close the menu after handling.
                return false;
            }
        });
    }

    private void modifyNickName(final int position, final String nickname) {
        // Throws if position is outside beanList.
        final DBean bean = beanList.get(position);
        LSRequest request = new LSRequest() {
            @Override
            public void createCmd() {
                // Same command 8723 and fields as the card fragment's nickname update.
                setCmdCode(8723);
                LSAddPwdReq req = new LSAddPwdReq();
                req.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
                req.setNickname(nickname);
                req.setDevicekey(bean.getS2());
                req.setKeynumber(LSUtil.stringToInt(bean.getS3()));
                setContent(JSONObject.toJSONString(req));
            }
        };
        LSNet.getInstance().sendSmartRequest(request, false, new LSResDataListener() {
            @Override
            public boolean onResponse(String resData) {
                // Updating setS10 on the bean already in the list is what changes the row; the
                // remove and add at position put the same object back at the same index.
                bean.setS10(nickname);
                beanList.remove(position);
                beanList.add(position, bean);
                // Only a redraw is requested; the adapter keeps its current list.
                adapter.notifyDataSetChanged();
                return false;
            }

            @Override
            public boolean onResponseErr(String errCode, String errMsg) {
                return false;
            }
        });
    }

    private void deletePwd(final int position) {
        // Shown before sending; both callbacks dismiss it.
        getWaitingDialog().show();
        final DBean bean = beanList.get(position);
        LSRequest request = new LSRequest() {
            @Override
            public void createCmd() {
                // Command 8987 uses LSDelFingermarkReq: device key from the host activity rather
                // than getS2, key number as the raw getS3 string, owner key number "0" and finger
                // count "1".
                setCmdCode(8987);
                LSDelFingermarkReq req = new LSDelFingermarkReq();
                req.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
                req.setDevicekey(((LSPwdManagerActivity)getActivity()).getDeviceKey());
                req.setOwnerkeynumber("0");
                req.setKeynumber(bean.getS3());
                req.setFingercount("1");
                setContent(JSONObject.toJSONString(req));
            }
        };
        LSNet.getInstance().sendSmartRequest(request, false, new LSResDataListener() {
            @Override
            public boolean onResponse(String resData) {
                getWaitingDialog().dismiss();
                // Any reply counts as success here: the body is not parsed and no retcode is
                // checked, unlike the card fragment's delete.
                beanList.remove(position);
                // Removing the last row brings back the empty image.
                if (beanList.size() == 0) {
                    listView.setVisibility(View.GONE);
                    ivEmpty.setVisibility(View.VISIBLE);
                }
                adapter.setBeanList(beanList);
                // The local record is dropped by key number parsed from getS3, the user id and
                // getS2 as device key.
                LSPasswordHelper.getInstance().deleteEntity(LSUtil.stringToInt(bean.getS3()),
                        LSLoginInfos.getOurInstance().getLoginData().getUserid(),
                        bean.getS2());
                return false;
            }

            @Override
            public boolean onResponseErr(String errCode, String errMsg) {
                getWaitingDialog().dismiss();
                return false;
            }
        });
    }

    private void getPwdList() {
        LSRequest request = new LSRequest() {
            @Override
            public void createCmd() {
                setCmdCode(8720);
                LSGetUsersReq req = new LSGetUsersReq();
                req.setUserid(LSLoginInfos.getOurInstance().getLoginData().getUserid());
                req.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
                // Casting requires the host to be LSPwdManagerActivity; another host throws
                // ClassCastException.
                req.setDevicekey(((LSPwdManagerActivity)getActivity()).getDeviceKey());
                setContent(JSONObject.toJSONString(req));
            }
        };
        LSNet.getInstance().sendSmartRequest(request, false, new LSResDataListener() {
            @Override
            public boolean onResponse(String resData) {
                LSGetPwdListRes res = JSONObject.parseObject(resData, LSGetPwdListRes.class);
                List<DBean> dlist = res.getRecords().getD();
                // No records means the empty state, with beanList left unchanged.
                if (dlist != null && dlist.size() != 0) {
                    if (beanList.size() != 0) {
                        // Cleared before refilling so a second reply does not append duplicates.
                        beanList.clear();
                    }
                    for (DBean bean : dlist) {
                        // Keeps only entries with getS5 equal to "4"; the card fragment keeps "7"
                        // from the same command's reply, so each shows a different subset.
                        if (bean.getS5().equals("4")) {
                            beanList.add(bean);
                        }
                    }
                    if (beanList.size() == 0) {
                        listView.setVisibility(View.GONE);
                        ivEmpty.setVisibility(View.VISIBLE);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        ivEmpty.setVisibility(View.GONE);
                        // Display order is whatever LSUtil.sortPwd returns for beanList and 0.
                        adapter.setBeanList(LSUtil.sortPwd(beanList, 0));
                    }
                } else {
                    listView.setVisibility(View.GONE);
                    ivEmpty.setVisibility(View.VISIBLE);
                }
                return false;
            }

            @Override
            public boolean onResponseErr(String errCode, String errMsg) {
                // On error the current rows and visibility stay as they are.
                return false;
            }
        });
    }

    /**
     * Prepends a new entry locally without a server call; it relies on onActivityCreated having
     * created beanList, listView and adapter.
     */
    public void refresh(DBean bean) {
        listView.setVisibility(View.VISIBLE);
        ivEmpty.setVisibility(View.GONE);
        beanList.add(0, bean);
        adapter.setBeanList(beanList);
    }
}
