/*
 * Looks up the device's last known location once, in the constructor, trying the GPS provider and
 * then the network provider, and keeps the first non-null result. canGetLocation and both getters
 * only read that stored value, so a location that appears later is seen only by a new instance.
 * showSettingsAlert is what a caller can show when nothing was found.
 */
package tr.com.lantanix.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

/**
 * The device's last known location from the first enabled provider that has one, GPS before
 * network. Without a location permission or an enabled provider there is none.
 */
public class Get_Gps {
    Context context;
    Location location;

    public Get_Gps(Context context) {
        this.context = context;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                // The null check stops the network provider from replacing a GPS result. A
                // disabled provider is skipped, and a provider whose last location is null leaves
                // location null, so the next provider is tried.
                if (location == null && lm.isProviderEnabled(provider)) {
                    location = lm.getLastKnownLocation(provider);
                }
            } catch (SecurityException e) {
                // A missing location permission ends up here; that provider is skipped and
                // location may stay null.
                e.printStackTrace();
            }
        }
    }

    public boolean canGetLocation() {
        return location != null;
    }

    public double getLatitude() {
        // With no location both getters give 0.0, so only canGetLocation tells this apart from a
        // real reading at 0,0.
        return location == null ? 0.0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0.0 : location.getLongitude();
    }

    /**
     * Offers the system's location settings.
     */
    public void showSettingsAlert() {
        new AlertDialog.Builder(context)
                .setTitle("GPS settings")
                .setMessage("Location is not available. Do you want to open the location settings?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system location settings through the constructor's context;
                        // Cancel has a null listener, so it only dismisses the dialog.
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
