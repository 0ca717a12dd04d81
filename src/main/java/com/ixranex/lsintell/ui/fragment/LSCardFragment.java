/*
 * Lists the current user's entries whose getS5 is "7" for the host activity's device, in a swipe
 * list whose rows can be renamed or deleted. onActivityCreated shows the empty image, installs the
 * two-item swipe menu, starts getPwdList and routes menu clicks to modifyNickName or deletePwd.
 * beanList is the shared state: list replies clear and refill it, edits and deletes index it by
 * clicked position, and refresh prepends to it, each then updating the adapter and list or
 * empty-image visibility. Each server call is an LSRequest whose createCmd sets a command code and
 * a JSON body with the login token, sent through LSNet.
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
import com.ixranex.lsintell.data.LSGetEnergyRes;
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

public class LSCardFragment extends LSBaseFragment {

    /**
     * Shared by every handler here; swipe-menu positions are used directly as indexes into it.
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
        // The empty image shows until a list reply with matching entries arrives.
        listView.setVisibility(View.GONE);
        ivEmpty.setVisibility(View.VISIBLE);
        SwipeMenuCreator creator = new SwipeMenuCreator() {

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
        // Created before getPwdList, whose reply callback clears and fills this list.
        beanList = new ArrayList<>();
        getPwdList();
        // The adapter is built with 2; the fingermark fragment passes 1.
        adapter = new LSPwdManagerAdapter(mContext, 2);
        listView.setAdapter(adapter);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // index follows the order items were added in create: 0 is edit, any other value
                // is delete.
                if(index == 0) {
                    new QDAlertView.Builder()
                            .setContext(mContext).setStyle(QDAlertView.Style.Input).setTitle("修改昵称")
                            .setInputListener(new QDAlertView.OnInputClickListener() {
                                @Override
                                public void onInputClick(boolean isSure, final String nickname) {
                                    // Cancelling the input dialog sends nothing.
                                    if(isSure) {
                                        modifyNickName(position, nickname);
                                    }
                                }
                            }).build().show();
                }else{
                    deletePwd(position);
                }
                // Returning false lets SwipeMenuListView close the open menu after the click.
                return false;
            }
        });
    }

    /**
     * position indexes beanList, so it must match the row the adapter shows. Any reply counts as
     * success; errors change nothing.
     */
    private void modifyNickName(final int position, final String nickname) {
        final DBean bean = beanList.get(position);
        LSRequest request = new LSRequest() {
            @Override
            public void createCmd() {
                // Command 8723 carries the token, the new nickname, the device key from getS2 and
                // the key number parsed from getS3.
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
                bean.setS10(nickname);
                // Removing and re-adding the same bean at the same index keeps order: with [A, B,
                // C] and position 1, B is removed giving [A, C] and put back giving [A, B, C]; the
                // visible change is only the new setS10 value.
                beanList.remove(position);
                beanList.add(position, bean);
                // The adapter is only told to redraw; no new list is handed to it.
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
        // The waiting dialog stays up until either callback dismisses it.
        getWaitingDialog().show();
        final DBean bean = beanList.get(position);
        LSRequest request = new LSRequest() {
            @Override
            public void createCmd() {
                // Command 9041 sends the device key from getS2, the key number parsed from getS3,
                // and an owner key number of 0.
                setCmdCode(9041);
                LSAddPwdReq req = new LSAddPwdReq();
                req.setDevicekey(bean.getS2());
                req.setKeynumber(LSUtil.stringToInt(bean.getS3()));
                req.setOwnerkeynumber(0);
                req.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
                setContent(JSONObject.toJSONString(req));
            }
        };
        LSNet.getInstance().sendSmartRequest(request, false, new LSResDataListener() {
            @Override
            public boolean onResponse(String resData) {
                getWaitingDialog().dismiss();
                // The reply is parsed as LSGetEnergyRes; only a retcode that parses to 0 removes
                // the row, and any other code shows a toast and leaves the list unchanged.
                LSGetEnergyRes res = JSONObject.parseObject(resData, LSGetEnergyRes.class);
                int code = LSUtil.stringToInt(res.getData().getRetcode());
                if (code != 0) {
                    LSUtil.showToast(mContext, "删除不成功");
                } else {
                    beanList.remove(position);
                    // Deleting the last row switches back to the empty image.
                    if (beanList.size() == 0) {
                        listView.setVisibility(View.GONE);
                        ivEmpty.setVisibility(View.VISIBLE);
                    }
                    adapter.setBeanList(beanList);
                    // The local record is removed only after the server reports success, matched
                    // by key number, user id and the getS2 device key.
                    LSPasswordHelper.getInstance().deleteEntity(LSUtil.stringToInt(bean.getS3()),
                            LSLoginInfos.getOurInstance().getLoginData().getUserid(),
                            bean.getS2());
                }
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
                // The cast throws ClassCastException if the host is another activity type.
                req.setDevicekey(((LSPwdManagerActivity)getActivity()).getDeviceKey());
                setContent(JSONObject.toJSONString(req));
            }
        };
        LSNet.getInstance().sendSmartRequest(request, false, new LSResDataListener() {
            @Override
            public boolean onResponse(String resData) {
                LSGetPwdListRes res = JSONObject.parseObject(resData, LSGetPwdListRes.class);
                List<DBean> dlist = res.getRecords().getD();
                // A null or empty list goes to the empty state and leaves beanList as it was.
                if (dlist != null && dlist.size() != 0) {
                    // Clearing first keeps a repeated call from duplicating rows.
                    if (beanList.size() != 0) {
                        beanList.clear();
                    }
                    for (DBean bean : dlist) {
                        // Only entries whose getS5 is "7" are kept; for getS5 values "7", "4", "7"
                        // two rows remain.
                        if (bean.getS5().equals("7")) {
                            beanList.add(bean);
                        }
                    }
                    if (beanList.size() == 0) {
                        listView.setVisibility(View.GONE);
                        ivEmpty.setVisibility(View.VISIBLE);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        ivEmpty.setVisibility(View.GONE);
                        // The adapter receives whatever LSUtil.sortPwd returns for beanList and 0.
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
                // Errors leave the fragment in its current state.
                return false;
            }
        });
    }

    /**
     * Puts bean at the top and shows the list without contacting the server; it must be called
     * after onActivityCreated, since beanList, listView and adapter are set up there.
     */
    public void refresh(DBean bean) {
        listView.setVisibility(View.VISIBLE);
        ivEmpty.setVisibility(View.GONE);
        beanList.add(0, bean);
        adapter.setBeanList(beanList);
    }

}
