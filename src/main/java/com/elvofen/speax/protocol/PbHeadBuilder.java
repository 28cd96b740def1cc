/*
 * Builds the protobuf request header from app constants, the device id, the stored session and the
 * device build info. Each call reads these values fresh, so a login or logout shows up in the next
 * header built.
 */
package com.elvofen.speax.protocol;

import android.os.Build;

import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.h.dao.SessionStorage;
import com.elvofen.speax.protocol.CallModels;
import com.elvofen.speax.util.AppContext;
import com.elvofen.speax.util.Clock;
import com.elvofen.speax.util.AppLog;
import com.elvofen.speax.common.ui.AppConstants;

public class PbHeadBuilder {
    public static final String TAG = PbHeadBuilder.class.getName();

    public static CallModels.Head build() {
        String deviceId = Clock.getDeviceId(AppContext.getAppContext());
        AppLog.info(TAG + " pbHead deviceId is %s", deviceId);

        CallModels.Head.Builder builder = CallModels.Head.newBuilder().setAppVersion(AppConstants.appVersion);
        // Optional fields are set only when non-null, because protobuf-java builder setters reject
        // null with a NullPointerException.
        if (deviceId != null) {
            builder.setDeviceId(deviceId);
        }
        if (AppConstants.channel != null) {
            builder.setChannel(AppConstants.channel);
        }
        if (AppConstants.subChannel != null) {
            builder.setSubChannel(AppConstants.subChannel);
        }

        SessionStorage userTable = DatabaseManager.getInstance().getSessionTable();
        AppLog.info(TAG + " pbHead hasSession is %s, userId = %s",
                userTable.isLoggedIn(), userTable.getUid());
        // A logged-out header carries neither user id nor session key; if the stored value is
        // absent, the session key is empty.
        if (userTable.isLoggedIn()) {
            builder.setUserId(userTable.getUid());
            builder.setSessionKey(userTable.getValueOrDefault(14, ""));
        }

        // The debug state is sent as an integer, 1 or 0, not as a boolean.
        builder.setDebug(AppContext.debugEnabled ? 1 : 0);

        builder.setModel(Build.MODEL);
        builder.setManufacturer(Build.MANUFACTURER);

        return builder.build();
    }
}
