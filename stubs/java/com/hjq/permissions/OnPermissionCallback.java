// Stand-in for com.hjq.permissions.OnPermissionCallback (XXPermissions library).
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * @param permissions the permissions granted by this request
     * @param all         true when every requested permission was granted
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * @param permissions the permissions denied by this request
     * @param never       true when one of them was denied for good ("don't ask again")
     */
    void onDenied(List<String> permissions, boolean never);
}
