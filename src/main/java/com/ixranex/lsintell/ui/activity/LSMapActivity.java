/*
 * Lets the user pick a position on an AMap 2D map and hands it back to the caller. When the intent
 * carries no coordinates, a one-shot location fix centres the map and drops a pin. Otherwise the
 * camera moves to the given point. Every camera change records the target and starts an
 * asynchronous reverse geocode. onRegeocodeSearched accepts only answers for the latest target,
 * replaces the pin and stores the address. Save returns latitude, longitude and address with
 * RESULT_OK; Back returns RESULT_CANCELED.
 */
package com.ixranex.lsintell.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.ixranex.lsintell.R;

public class LSMapActivity extends LSBaseActivity implements AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {

	private MapView mapView;
	private AMap aMap;

	//定位蓝点
	private MyLocationStyle myLocationStyle;

	private String currentAddress;

	/**
	 * Target of the latest camera change. Both stay 0.0 until onCameraChange first runs; they are
	 * what Save returns and what onRegeocodeSearched checks answers against.
	 */
	private double currentLatitude, currentLongitude;

	//定位位置
	public static final String INTENT_KEY_LATITUDE = "latitude";
	public static final String INTENT_KEY_LONGITUDE = "longitude";
	public static final String INTENT_KEY_ADDRESS = "address";

	/**
	 * Position passed in by the caller. getDoubleExtra defaults both to 0, so a missing extra and
	 * an exact 0,0 both count as no position given.
	 */
	private Double mLatitude, mLongitude;

	//Marker 点标识
	private Marker marker;

	//声明AMapLocationClient类对象
	private AMapLocationClient mLocationClient;

	//声明mLocationOption对象
	private AMapLocationClientOption mLocationOption;

	private LatLng latLng;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);

		initTitleView(findViewById(R.id.view_map_title));
		titleName.setText(R.string.ls_text_select_position);

		titleRightFun1.setVisibility(View.VISIBLE);
		titleRightFun1.setText(R.string.ls_text_save);

		mapView = findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);

		mLatitude = getIntent().getDoubleExtra(INTENT_KEY_LATITUDE, 0);
		mLongitude = getIntent().getDoubleExtra(INTENT_KEY_LONGITUDE, 0);

		initMapView();

		titleRightFun1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Before any camera change and successful reverse geocode, the values returned are
				// 0.0, 0.0 and a null address.
				Intent intent = new Intent();
				intent.putExtra(INTENT_KEY_LATITUDE, currentLatitude);
				intent.putExtra(INTENT_KEY_LONGITUDE, currentLongitude);
				intent.putExtra(INTENT_KEY_ADDRESS, currentAddress);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private void initMapView() {
		if (aMap == null) {
			aMap = mapView.getMap();

			aMap.getUiSettings().setMyLocationButtonEnabled(true);
			aMap.setMyLocationEnabled(true);

			//未传入位置时定位当前位置
			if (mLatitude == 0 && mLongitude == 0) {
				myLocationStyle = new MyLocationStyle();
				myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);//只定位一次
				aMap.setMyLocationStyle(myLocationStyle);
				// Only this branch creates mLocationClient, which is why onDestroy checks it for
				// null.
				mLocationClient = new AMapLocationClient(mContext);
				mLocationOption = new AMapLocationClientOption();
				//设置定位回调监听
				mLocationClient.setLocationListener(this);
				//设置为高精度定位模式
				mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
				// One-shot fix with the address included and a 20000 ms HTTP timeout; its result
				// arrives in onLocationChanged.
				mLocationOption.setOnceLocation(true);
				mLocationOption.setNeedAddress(true);
				mLocationOption.setHttpTimeOut(20000);
				//设置定位参数
				mLocationClient.setLocationOption(mLocationOption);

				mLocationClient.startLocation();
			} else {
				latLng = new LatLng(mLatitude, mLongitude);
				aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
			}

			aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
				@Override
				public void onCameraChange(CameraPosition cameraPosition) {
					GeocodeSearch geocodeSearch = new GeocodeSearch(LSMapActivity.this);
					geocodeSearch.setOnGeocodeSearchListener(LSMapActivity.this);
					LatLonPoint latLonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
					// Reverse geocode within 200 m of the camera target, in AMap coordinates; the
					// answer comes back later in this activity's onRegeocodeSearched.
					RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
					geocodeSearch.getFromLocationAsyn(query);

					// These are stored after the query is sent, which works because the answer
					// arrives later and is compared with these fields, so only the newest target's
					// address is shown. latLng is where the replacing pin is placed.
					latLng = cameraPosition.target;
					currentLatitude = cameraPosition.target.latitude;
					currentLongitude = cameraPosition.target.longitude;
				}

				@Override
				public void onCameraChangeFinish(CameraPosition cameraPosition) {

				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// MapView needs each activity lifecycle call forwarded to it; onCreate, onResume, onPause
		// and onSaveInstanceState do the same.
		mapView.onDestroy();
		if (null != mLocationClient) {
			mLocationClient.onDestroy();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		if (aMapLocation != null) {
			if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
				//可在其中解析amapLocation获取相应内容。
				aMapLocation.getLocationType();     //获取当前定位结果来源，如网络定位结果，详见定位类型表
				aMapLocation.getLatitude();
				LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
				aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
				// Kept in marker so that the first successful reverse geocode removes this pin
				// before adding its own.
				marker = aMap.addMarker(new MarkerOptions().position(latLng).snippet(aMapLocation.getAddress()));
				marker.showInfoWindow();
			}
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
		if (rCode != AMapException.CODE_AMAP_SUCCESS) {
			return;	// failed, e.g. no network: the marker keeps its last address
		}
		LatLonPoint point = regeocodeResult.getRegeocodeQuery().getPoint();
		if (point.getLatitude() != currentLatitude || point.getLongitude() != currentLongitude) {
			return;	// the answer for a position the map has since left
		}
		Log.e("111", regeocodeResult.getRegeocodeAddress().getFormatAddress());
		// Null when no pin exists yet, as when a position was passed in and no location fix ran.
		if (marker != null) {
			marker.remove();
		}
		marker = aMap.addMarker(new MarkerOptions().position(latLng).snippet(regeocodeResult.getRegeocodeAddress().getFormatAddress()));
		marker.showInfoWindow();

		// Save returns this value. It stays null until a reverse geocode for the current target
		// succeeds, and an older address stays when a later answer fails or is stale.
		currentAddress = regeocodeResult.getRegeocodeAddress().getFormatAddress();
	}

	@Override
	public void onBackPressed() {
		// Back gives the caller RESULT_CANCELED with no extras.
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}
}
