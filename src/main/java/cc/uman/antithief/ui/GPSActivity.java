/*
 * Map screen that shows the device's current position alongside a previously saved point. onCreate
 * records whether the GPS provider is on under "isgpson" and sets up the map at zoom 18. It then
 * adds a my-location overlay and a GpsOverlay built from the "latitude"/"longitude" preferences.
 * onResume starts the map manager and registers locationListener; onPause removes the listener and
 * stops the manager; onDestroy destroys the manager. updateLocation stores the target point that
 * the locate button pans back to.
 */
package cc.uman.antithief.ui;

import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.uman.antithief.R;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKLocationManager;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.Projection;

import java.util.List;

/**
 * GPS定位防盗
 */
public class GPSActivity extends MapActivity implements View.OnClickListener {

    private TextView titleView;

    private ImageView whatsThisButton;

    private ImageView introView;

    /**
     * An even value means the intro image is hidden and an odd value means it is shown. onClick
     * switches it between 0 and 1.
     */
    private int whatsThisState = 0;

    private BMapManager mapManager = null;

    private LocationListener locationListener = new GpsLocationListener(this);

    private MKLocationManager locationManager = null;

    private MapView mapView = null;

    MapController mapController = null;

    /**
     * Holds the latest position in integer microdegrees. The locate button pans the map to this
     * point.
     */
    GeoPoint targetPoint = null;

    private Button locateButton = null;

    Projection projection = null;

    private List overlays;

    private MyLocationOverlay myLocationOverlay = null;

    Location lastLocation;

    SharedPreferences prefs;

    SharedPreferences.Editor prefsEditor;

    private boolean started = false;

    private boolean gpsEnabled;

    private GeoPoint savedPoint;

    /**
     * Centers the map on the new location and measures its distance to the saved position.
     */
    void updateLocation(Location location) {
        if (location != null) {
            // Degrees are scaled by 1e6 and truncated, so a latitude of 31.2304 becomes 31230400.
            targetPoint = new GeoPoint((int) (location.getLatitude() * 1e6),
                    (int) (location.getLongitude() * 1e6));
            mapController.animateTo(targetPoint);
        }
        float[] results = new float[1];
        // An unset key returns the "0" default, which Double.valueOf parses as 0.0.
        if (prefs.getString("latitude", "0") != null) {
            double latitude = Double.valueOf(prefs.getString("latitude", "0"));
            double longitude = Double
                    .valueOf(prefs.getString("longitude", "0"));
            if (location != null) {
                // Writes the distance in metres between the saved point and the new location into
                // results[0].
                Location.distanceBetween(latitude, longitude,
                        location.getLatitude(), location.getLongitude(), results);
            }
        }
    }

    @Override
    protected boolean isRouteDisplayed() {
        return false;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.whatsthis:
                if (whatsThisState % 2 == 0) {
                    // bringToFront raises the intro image above the map before it is made visible.
                    introView.bringToFront();
                    introView.setVisibility(View.VISIBLE);
                    whatsThisButton.setImageResource(R.drawable.whatsthis_pressed);
                    whatsThisState = 1;
                } else {
                    introView.setVisibility(View.GONE);
                    whatsThisButton.setImageResource(R.drawable.whatsthis);
                    whatsThisState = 0;
                }
                break;
            case R.id.getcoordinate:

                // The map pans to targetPoint only when lastLocation is set; otherwise the
                // nogps_toast message is shown.
                if (lastLocation != null) {
                    mapController.animateTo(targetPoint);
                } else {
                    Toast.makeText(GPSActivity.this, R.string.nogps_toast,
                            Toast.LENGTH_LONG).show();
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gps);

        prefs = getSharedPreferences("settings", 0);

        titleView = (TextView) findViewById(R.id.global_title);
        titleView.setText(getString(R.string.gpsprotection));

        whatsThisButton = (ImageView) findViewById(R.id.whatsthis);
        whatsThisButton.setVisibility(View.VISIBLE);
        whatsThisButton.setOnClickListener(this);

        introView = (ImageView) findViewById(R.id.gps_intro);

        // The GPS provider state is read once, at creation, and stored as "isgpson" in the shared
        // "settings" file.
        gpsEnabled = ((LocationManager) getSystemService(LOCATION_SERVICE))
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gpsEnabled) {
            prefsEditor = prefs.edit();
            prefsEditor.putBoolean("isgpson", true);
            prefsEditor.commit();
        } else {
            prefsEditor = prefs.edit();
            prefsEditor.putBoolean("isgpson", false);
            prefsEditor.commit();
        }

        mapManager = new BMapManager(getApplication());
        // initMapActivity receives this manager, so init must run before it and before the MapView
        // is looked up.
        mapManager.init("YOUR_BAIDU_MAP_KEY", null);
        super.initMapActivity(mapManager);

        mapView = (MapView) findViewById(R.id.gps_mapview);
        mapView.setBuiltInZoomControls(false);
        mapView.setSatellite(false);
        mapController = mapView.getController();
        mapController.setZoom(18);

        locationManager = mapManager.getLocationManager();
        locationManager.enableProvider(1);
        locationManager.disableProvider(0);

        locateButton = (Button) findViewById(R.id.getcoordinate);
        locateButton.setOnClickListener(this);
        projection = mapView.getProjection();
        overlays = mapView.getOverlays();
        myLocationOverlay = new MyLocationOverlay(this, mapView);
        overlays.add(myLocationOverlay);

        // When this branch is skipped, savedPoint is null and is passed to GpsOverlay as is.
        if (prefs.getString("latitude", "0") != "0") {
            double latitude = Double.valueOf(prefs.getString("latitude", "0"));
            double longitude = Double
                    .valueOf(prefs.getString("longitude", "0"));
            // The stored coordinates are converted to microdegrees the same way updateLocation
            // does.
            savedPoint = new GeoPoint((int) (latitude * 1e6),
                    (int) (longitude * 1e6));
        } else
            savedPoint = null;

        overlays.add(new GpsOverlay(this, savedPoint));
		myLocationOverlay.disableCompass();
		// Starts my-location tracking. The overlay was added to the map's overlays above, so its
		// output is drawn on the map.
		myLocationOverlay.enableMyLocation();
        myLocationOverlay.getMyLocation();

    }

    @Override
    protected void onDestroy() {
        if (mapManager != null) {
            mapManager.destroy();
            mapManager = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Unregisters the listener that onResume registered, so updates arrive only while the
        // activity is in the foreground.
        locationManager.removeUpdates(locationListener);
        if (mapManager != null) {
            mapManager.stop();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mapManager != null) {
            // start and stop pair with onResume and onPause. The null check covers the manager
            // being cleared in onDestroy.
            mapManager.start();
        }
        // Updates go to locationListener from here until onPause removes them.
        locationManager.requestLocationUpdates(locationListener);
        super.onResume();
    }

}
