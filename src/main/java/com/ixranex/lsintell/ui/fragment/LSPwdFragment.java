/*
 * Shows a device's password entries in a swipe list and lets the user rename, change or delete
 * each one through server requests. On activity creation it requests the list with code 8720 for
 * the device key held by the host LSPwdManagerActivity. It keeps only records whose S5 is "3" and
 * hands them, sorted, to the adapter. Swiping a row opens three menu items that lead to requests
 * 8723, 8980 and 8979. Every action indexes the shared beanList by row position, so beanList and
 * the adapter's list must stay in the same order. refresh() lets outside code add a new entry at
 * the top.
 */
package com.ixranex.lsintell.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.cmd.request.LSRequest;
import com.ixranex.lsintell.config.LSLoginInfos;
import com.ixranex.lsintell.data.DBean;
import com.ixranex.lsintell.data.LSAddPwdReq;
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

public class LSPwdFragment extends LSBaseFragment {

    private SwipeMenuListView listView;
    private LSPwdManagerAdapter adapter;
    /**
     * This is the filtered list the swipe positions refer to. It is created in onActivityCreated
     * and passed to the adapter through setBeanList after each change.
     */
    private List<DBean> beanList;
    private ImageView ivEmpty;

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
        // Create support for listViewMenu
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "昵称" item
                SwipeMenuItem item1 = LSUtil.createMenuItem(mContext, LSUtil.dp2px(mContext, 70), "昵称", Color.parseColor("#1892F2"));
                menu.addMenuItem(item1);
                // create "密码" item
                SwipeMenuItem item2 = LSUtil.createMenuItem(mContext, LSUtil.dp2px(mContext, 70), "密码", Color.parseColor("#1892F2"));
                menu.addMenuItem(item2);
                // create "删除" item
                SwipeMenuItem item3 = LSUtil.createMenuItem(mContext, LSUtil.dp2px(mContext, 70), "删除", Color.RED);
                menu.addMenuItem(item3);
            }
        };

        listView.setMenuCreator(creator);

        beanList = new ArrayList<>();

        // The list starts hidden, with the empty image shown. Only a successful response with
        // matching records makes the list visible.
        getPwdList();

        listView.setVisibility(View.GONE);
        ivEmpty.setVisibility(View.VISIBLE);

        adapter = new LSPwdManagerAdapter(mContext, 0);
        listView.setAdapter(adapter);

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                //点击修改名字
                if (index == 0) {
                    QDAlertView dialog = new QDAlertView.Builder()
                            .setContext(mContext)
                            .setStyle(QDAlertView.Style.Input)
                            .setTitle("修改昵称")
                            .setInputListener(new QDAlertView.OnInputClickListener() {
                                @Override
                                public void onInputClick(boolean confirmed, String content) {
                                    //如果点击的是确认,则修改
                                    if (confirmed) {
                                        modifyNickName(position, content);
                                    }
                                }
                            })
                            .build();
                    //显示修改框
                    dialog.show();
                    //点击修改密码
                } else if (index == 1) {
                    QDAlertView dialog = new QDAlertView.Builder()
                            .setContext(mContext)
                            .setStyle(QDAlertView.Style.Input)
                            .setTitle("修改密码")
                            .setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                            .setInputListener(new QDAlertView.OnInputClickListener() {
                                @Override
                                public void onInputClick(boolean confirmed, String content) {
                                    //如果点击的是确认,则校验后修改
                                    if (confirmed) {
                                        // Only numeric content is sent. Anything else shows a
                                        // toast, and no request is made.
                                        if (LSUtil.isNumeric(content)) {
                                            modifyPwd(position, content);
                                        } else {
                                            LSUtil.showToast(mContext, "密码必须是数字");
                                        }
                                    }
                                }
                            })
                            .build();
                    dialog.show();
                    //点击删除,就直接删除
                } else {
                    // The delete item is index 2, and any other index also ends up here.
                    deletePwd(position);
                }

                // Returning false lets SwipeMenuListView close the swiped menu after the click.
                return false;
            }
        });
    }

    /**
     * 根据位置和内容修改昵称
     *
     * @param content Name
     */
    private void modifyNickName(final int position, final String content) {
        // The bean is read before the request so the callback updates the same object, even though
        // the request is built later.
        final DBean bean = beanList.get(position);
        LSRequest request = new LSRequest() {
            @Override
            public void createCmd() {
                setCmdCode(8723);
                LSAddPwdReq req = new LSAddPwdReq();
                req.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
                req.setNickname(content);
                // The device key comes from S2, and the key number is parsed from S3. The same
                // pair identifies the entry in the change-password and delete requests.
                req.setDevicekey(bean.getS2());
                req.setKeynumber(LSUtil.stringToInt(bean.getS3()));
                setContent(JSONObject.toJSONString(req));
            }
        };
        LSNet.getInstance().sendSmartRequest(request, false, new LSResDataListener() {
            @Override
            public boolean onResponse(String data) {
                // Stores the new nickname in S10 and puts the bean back at the same index. Row
                // order does not change, and notifyDataSetChanged redraws the row.
                bean.setS10(content);
                beanList.remove(position);
                beanList.add(position, bean);
                adapter.notifyDataSetChanged();
                return false;
            }

            @Override
            public boolean onResponseErr(String errCode, String errMsg) {
                return false;
            }
        });
    }

    /**
     * 修改密码
     *
     * @param content pwd
     */
    private void modifyPwd(final int position, final String content) {
        final DBean bean = beanList.get(position);
        LSRequest request = new LSRequest() {
            @Override
            public void createCmd() {
                setCmdCode(8980);
                LSAddPwdReq req = new LSAddPwdReq();
                req.setDevicekey(bean.getS2());
                req.setKeynumber(LSUtil.stringToInt(bean.getS3()));
                // Every password change sends key type 3 and owner key number 0 with the new
                // digits.
                req.setKeytype(3);
                req.setOwnerkeynumber(0);
                req.setKeypwd(content);
                req.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
                setContent(JSONObject.toJSONString(req));
            }
        };
        // Neither callback changes the list, so the rows look the same after a password change.
        LSNet.getInstance().sendSmartRequest(request, false, new LSResDataListener() {
            @Override
            public boolean onResponse(String data) {
                return false;
            }

            @Override
            public boolean onResponseErr(String errCode, String errMsg) {
                return false;
            }
        });
    }

    /**
     * 删除密码
     *
     * @param position 位置
     */
    private void deletePwd(final int position) {
        // The waiting dialog stays up until one of the two callbacks dismisses it.
        getWaitingDialog().show();
        final DBean bean = beanList.get(position);
        LSRequest request = new LSRequest() {
            @Override
            public void createCmd() {
                setCmdCode(8979);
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
            public boolean onResponse(String data) {
                getWaitingDialog().dismiss();
                // Removes the row by its position at request time. When the last row is removed,
                // the view switches back to the empty image before the adapter gets the shorter
                // list.
                beanList.remove(position);
                if (beanList.size() == 0) {
                    listView.setVisibility(View.GONE);
                    ivEmpty.setVisibility(View.VISIBLE);
                }
                adapter.setBeanList(beanList);
                // Also removes the matching locally stored entry, found by key number, current
                // user id and device key.
                LSPasswordHelper.getInstance().deleteEntity(LSUtil.stringToInt(bean.getS3()), LSLoginInfos.getOurInstance().getLoginData().getUserid(), bean.getS2());
                return false;
            }

            @Override
            public boolean onResponseErr(String errCode, String errMsg) {
                getWaitingDialog().dismiss();
                return false;
            }
        });
    }

    /**
     * Inserts the bean at index 0 without sorting and always shows the list. Positions of existing
     * rows shift up by one.
     */
    public void refresh(DBean bean) {
        listView.setVisibility(View.VISIBLE);
        ivEmpty.setVisibility(View.GONE);
        beanList.add(0, bean);
        adapter.setBeanList(beanList);
    }

    /**
     * 获取设备的密码列表
     */
    private void getPwdList() {
        LSRequest request = new LSRequest() {
            @Override
            public void createCmd() {
                setCmdCode(8720);
                LSGetUsersReq req = new LSGetUsersReq();
                req.setUserid(LSLoginInfos.getOurInstance().getLoginData().getUserid());
                req.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
                // The host activity must be an LSPwdManagerActivity, or this cast throws when the
                // request is built.
                req.setDevicekey(((LSPwdManagerActivity) getActivity()).getDeviceKey());
                setContent(JSONObject.toJSONString(req));
            }
        };
        LSNet.getInstance().sendSmartRequest(request, false, new LSResDataListener() {
            @Override
            public boolean onResponse(String data) {
                LSGetPwdListRes res = JSONObject.parseObject(data, LSGetPwdListRes.class);
                List<DBean> records = res.getRecords().getD();
                // A null or empty record list shows the empty image and leaves beanList as it was.
                if (records == null || records.size() == 0) {
                    listView.setVisibility(View.GONE);
                    ivEmpty.setVisibility(View.VISIBLE);
                } else {
                    if (beanList.size() != 0) {
                        // Clearing first keeps a repeated load from adding duplicate rows.
                        beanList.clear();
                    }
                    for (DBean bean : records) {
                        // Only records whose S5 equals "3" are kept. For example, records with S5
                        // values "3", "1" and "3" leave two rows.
                        if (bean.getS5().equals("3")) {
                            beanList.add(bean);
                        }
                    }
                    //判断集合内有没有数据,如果有就显示,没有就先不显示
                    if (beanList.size() == 0) {
                        listView.setVisibility(View.GONE);
                        ivEmpty.setVisibility(View.VISIBLE);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        ivEmpty.setVisibility(View.GONE);
                        //给集合排序后交给适配器
                        adapter.setBeanList(LSUtil.sortPwd(beanList, 0));
                    }
                }
                return false;
            }

            @Override
            public boolean onResponseErr(String errCode, String errMsg) {
                return false;
            }
        });
    }
}
