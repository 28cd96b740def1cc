/*
 * Holds an operation's code and message, which default to -1 and empty until update copies both
 * from a ResultInfo message.
 */
package com.elvofen.speax.h.message;

import com.elvofen.speax.proto.CallModels;

public class Result {

    public int code = -1;

    public String message = "";

    public Result() {

    }

    public Result(CallModels.ResultInfo info) {
        update(info);
    }

    public void update(CallModels.ResultInfo info) {
        this.code = info.getCode();
        this.message = info.getMessage();
    }

}
