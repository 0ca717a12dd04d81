/*
 * Shows a map that locates the user and places markers for nearby shops returned by the server.
 * Moving the map keeps one marker at the camera centre. Each time the camera stops, request 8224
 * is sent for that centre point and the shop markers are replaced. latitude and longitude are
 * shared state: the location listener and camera stops write them, and the shop request and the
 * list button read them. The MapView's lifecycle is forwarded from the fragment's callbacks.
 */
package com.ixranex.lsintell.ui.fragment;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.cmd.request.LSRequest;
import com.ixranex.lsintell.config.LSLoginInfos;
import com.ixranex.lsintell.data.LSShopListReq;
import com.ixranex.lsintell.data.LSShopListRes;
import com.ixranex.lsintell.interfaces.LSResDataListener;
import com.ixranex.lsintell.network.LSNet;
import com.ixranex.lsintell.ui.activity.LSStoreListActivity;

import java.util.ArrayList;
import java.util.List;

public class LSShopFragment extends LSBaseFragment {

    /**
     * The MapView needs onCreate, onResume, onPause, onDestroy and onSaveInstanceState forwarded,
     * which the lifecycle overrides below do.
     */
    private MapView mvMap;

    //声明AMapLocationClient类对象
    private AMapLocationClient mLocationClient;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption mLocationOption;

    private AMap aMap;
    /**
     * This is the last point written by either a location update or a camera stop, whichever came
     * later. Both are 0.0 until the first one.
     */
    private double latitude;
    private double longitude;

    /**
     * Holds the shop markers from the latest response, which addMarker removes from the map before
     * adding new ones.
     */
    private List<Marker> markers = new ArrayList<>();
    /**
     * Holds the single marker that follows the camera centre while the map moves.
     */
    private Marker positionMarker;
    private List<LSShopListRes.RecordsBean.ABean> aBeanList;
    /**
     * True while a shop request is in flight. It is cleared in addMarker on success and in
     * onResponseErr on failure.
     */
    private boolean isLoading;

    public static LSShopFragment newInstance() {
        LSShopFragment fragment = new LSShopFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lsshop, container, false);
        initTitleView(view.findViewById(R.id.view_shop_title));
        mvMap = view.findViewById(R.id.mv_map);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleBackBtn.setVisibility(View.GONE);
        titleName.setText(R.string.nav_store);
        titleRightFun1.setVisibility(View.VISIBLE);
        titleRightFun1.setText(R.string.ls_text_list);
        // The MapView must receive onCreate with the saved state before getMap is used.
        mvMap.onCreate(savedInstanceState);
        aMap = mvMap.getMap();
        //实现定位功能
        locateSelf();
        //点击跳转到列表的界面
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), LSStoreListActivity.class);
                // Passes the most recent coordinates, which may be the map centre and not the
                // device position.
                intent.putExtra(LSStoreListActivity.INTENT_KEY_LATITUDE, latitude);
                intent.putExtra(LSStoreListActivity.INTENT_KEY_LONGITUDE, longitude);
                startActivity(intent);
            }
        });
    }

    /**
     * 声明自己的定位类型
     */
    private void locateSelf() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // LOCATE mode locates once and moves the view to that position. A zero stroke width draws
        // no outline around the accuracy circle.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.strokeWidth(0);
        aMap.setMyLocationStyle(myLocationStyle);
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);
        // Starts at zoom level 18.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                Log.e("onMyLocationChange", "latitude = " + latitude + ", longitude = " + longitude);
            }
        });
        //在地图中心加Marker图标
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // Removing the old marker first keeps exactly one centre marker on the map during
                // a drag.
                if (positionMarker != null) {
                    positionMarker.remove();
                }
                Log.e("onMyLocationChange01", "latitude = " + latitude + ", longitude = " + longitude);
                positionMarker = aMap.addMarker(new MarkerOptions().position(cameraPosition.target));
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // The camera target replaces the device position, so the shop search centres on
                // what the user is looking at.
                latitude = cameraPosition.target.latitude;
                longitude = cameraPosition.target.longitude;
                //获取商家列表
                doGetShopList();
            }
        });
    }

    /**
     * 获取商家列表
     */
    private void doGetShopList() {
        // With no login data or an empty token, no request is made and the existing markers stay.
        if (LSLoginInfos.getOurInstance().getLoginData() != null && !TextUtils.isEmpty(LSLoginInfos.getOurInstance().getLoginData().getToken())) {
            // isLoading blocks overlapping requests; camera stops during a request are dropped, not
            // queued. It is cleared in addMarker on success and in onResponseErr on failure.
            if (isLoading) {
                return;
            }
            isLoading = true;
            getWaitingDialog().show();
            LSRequest request = new LSRequest() {
                @Override
                public void createCmd() {
                    setCmdCode(8224);
                    LSShopListReq req = new LSShopListReq();
                    req.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
                    req.setLatitude(latitude + "");
                    req.setLongitude(longitude + "");
                    // A userace of "2" gets range "2000"; every other value gets "50000".
                    if (LSLoginInfos.getOurInstance().getLoginData().getUserace().equals("2")){
                        req.setRange("2000");
                    } else {
                        req.setRange("50000");
                    }
                    setContent(JSONObject.toJSON(req).toString());
                }
            };
            LSNet.getInstance(mContext).sendRequest(request, false, new LSResDataListener() {
                @Override
                public boolean onResponse(String response) {
                    getWaitingDialog().dismiss();
                    LSShopListRes res = JSONObject.parseObject(response, LSShopListRes.class);
                    // aBeanList becomes null when the response has no records, and otherwise holds
                    // the same list the markers are built from.
                    aBeanList = res.getRecords() == null ? null : res.getRecords().getA();
                    addMarker(res.getRecords());
                    return false;
                }

                @Override
                public boolean onResponseErr(String errCode, String errMsg) {
                    getWaitingDialog().dismiss();
                    isLoading = false;
                    return false;
                }
            });
        }
    }

    /**
     * 添加Marker
     * @param recordsBean 商家列表数据
     */
    private void addMarker(LSShopListRes.RecordsBean recordsBean) {
        // Clearing the flag here lets the next camera stop start a new request.
        isLoading = false;
        //判断是否有Marker,如果有,则先全部移除
        for (Marker marker : markers) {
            marker.remove();
        }
        //如果数据不为空,则根据经纬度添加Marker
        if (recordsBean != null && recordsBean.getA() != null) {
            for (LSShopListRes.RecordsBean.ABean bean : recordsBean.getA()) {
                try {
                    // LatLng takes latitude first, so S7 is used as latitude and S6 as longitude.
                    // An entry that fails to parse is skipped, and the loop goes on with the rest.
                    LatLng latLng = new LatLng(Double.valueOf(bean.getS7()), Double.valueOf(bean.getS6()));
                    // Each marker shows S1 as its title and S3 as its snippet.
                    Marker marker = aMap.addMarker(new MarkerOptions().position(latLng).title(bean.getS1()).snippet(bean.getS3()).draggable(true));
                    markers.add(marker);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarding lifecycle calls lets the MapView pause and resume its rendering with the
        // fragment.
        mvMap.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mvMap.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mvMap.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mvMap.onSaveInstanceState(outState);
    }
}
