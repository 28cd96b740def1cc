/*
 * Holds an authentication's id, title and icon; from copies them from a CallModels message into
 * target, or into a new object when target is null.
 */
package com.elvofen.speax.h.message;

import com.elvofen.speax.proto.CallModels;

public class Authentication {

    public long id;

    public String title;

    public String icon;

    public static Authentication from(CallModels.AuthenticationInfo info, Authentication target) {
        Authentication authentication = target != null ? target : new Authentication();
        authentication.id = info.getId();
        authentication.title = info.getTitle();
        authentication.icon = info.getIcon();
        return authentication;
    }
}
