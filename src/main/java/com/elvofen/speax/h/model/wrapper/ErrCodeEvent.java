package com.elvofen.speax.h.model.wrapper;

/**
 * Posted on the EventBus with the error type, code and message of every finished scene, for the
 * screen that shows errors (ErrorNotifier.handleError).
 */
public class ErrCodeEvent {

    private int errType;

    private int errCode;

    private String errMsg;

    /**
     * Values are fixed at construction. There are no setters, and errMsg is kept as passed, null
     * included.
     */
    public ErrCodeEvent(int errType, int errCode, String errMsg) {
        this.errType = errType;
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public int getErrType() {
        return errType;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
