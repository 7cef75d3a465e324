package app.framework.utils;

import android.text.TextUtils;

import java.util.UUID;

/**
 * A stable id per install: a random UUID made on first use and kept in the app's preferences.
 */
public class DeviceId {

    public String getDeviceId() {
        String id = SpUtils.getStringDefault("device_id", "");
        // A new id is made and stored only when none is kept; later calls return the stored one.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            SpUtils.putStringDefault("device_id", id);
        }
        return id;
    }
}
