/*
 * Lets the user tag a post with a nearby address, using Android's LocationManager and Geocoder.
 * Once the location permissions are granted, locate takes the freshest last-known fix from the
 * enabled providers, or asks for one update. nearby turns that fix into up to ten addresses off
 * the main thread and fills the list. Tapping a row or the no-location button calls back, which
 * returns the choice to the caller and closes; a single update still pending is cancelled in
 * onDestroy.
 */
package com.evbetor.FlashPet.ui.publish;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseActivity;
import com.luck.picture.lib.permissions.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;

/**
 * Picks where a post was made: the addresses around the current location, or 不显示位置. Returns
 * RESULT_OK with "address", "lon" and "lat" (an empty address and 0, 0 for no location).
 */
public class LocationActivity extends BaseActivity {
    /**
     * Holds the geocoder results; it starts empty and is replaced as a whole by each lookup.
     */
    private BaseQuickAdapter<Address, BaseViewHolder> adapter;
    private LocationManager locationManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location;
    }

    @Override
    protected void initData() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        adapter = new BaseQuickAdapter<Address, BaseViewHolder>(R.layout.item_location, null) {
            @Override
            protected void convert(BaseViewHolder helper, Address item) {
                helper.setText(R.id.tv_address, text(item));
            }
        };
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // Passes empty text and 0, 0 so the post carries no location.
        findViewById(R.id.tv_no_location).setOnClickListener(v -> back("", 0, 0));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            Address address = adapter.getData().get(position);
            // The argument order is longitude then latitude, matching back's parameters.
            back(text(address), address.getLongitude(), address.getLatitude());
        });
        // RxPermissions reports granted only when every requested permission is granted; otherwise
        // the list stays empty.
        new RxPermissions(this).request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(granted -> {
                    if (granted) {
                        locate();
                    } else {
                        showToast("请给必要的权限");
                    }
                });
    }

    /**
     * The permission request in initView runs before this method, hence the lint suppression.
     */
    @SuppressLint("MissingPermission")
    private void locate() {
        Location best = null;
        // Only enabled providers are listed; an empty list means location is switched off.
        List<String> providers = locationManager.getProviders(true);
        for (String provider : providers) {
            Location location = locationManager.getLastKnownLocation(provider);
            // Keeps the newest fix by timestamp, so a GPS fix from 10 minutes ago loses to a
            // network fix from 1 minute ago.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best != null) {
            nearby(best);
        } else if (!providers.isEmpty()) {
            // No fix yet: wait for one.
            locationManager.requestSingleUpdate(providers.contains(LocationManager.NETWORK_PROVIDER)
                    ? LocationManager.NETWORK_PROVIDER : providers.get(0), listener, Looper.getMainLooper());
        } else {
            showToast("无法获取当前位置");
        }
    }

    /**
     * Only the location matters; status and provider changes are ignored.
     */
    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            nearby(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * Looks the addresses near the location up; the geocoder blocks, so it runs off the main thread.
     */
    private void nearby(Location location) {
        // A new Geocoder per lookup with Locale.CHINA, so the address text comes back in Chinese;
        // lookup failures such as no network end in the error toast.
        Observable.fromCallable(() -> new Geocoder(this, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 10))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> adapter.setNewData(list), e -> showToast("无法获取当前位置"));
    }

    private static String text(Address address) {
        if (address.getMaxAddressLineIndex() >= 0) {
            return address.getAddressLine(0);
        }
        return String.format("%s%s", address.getLocality() == null ? "" : address.getLocality(),
                address.getFeatureName() == null ? "" : address.getFeatureName());
    }

    /**
     * Longitude comes before latitude in both the parameters and the extras, and both are stored
     * as doubles.
     */
    private void back(String address, double lon, double lat) {
        Intent intent = new Intent();
        intent.putExtra("address", address);
        intent.putExtra("lon", lon);
        intent.putExtra("lat", lat);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending single update so the listener cannot fire after the activity is
        // gone; it does no harm if none was requested.
        locationManager.removeUpdates(listener);
        super.onDestroy();
    }
}
