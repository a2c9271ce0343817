// Stand-in for com.hjq.permissions.Permission (XXPermissions library): only the name this app uses.
package com.hjq.permissions;

import android.Manifest;

public final class Permission {

    public static final String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;

    private Permission() {
    }
}
