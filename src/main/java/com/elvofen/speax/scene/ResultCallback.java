package com.elvofen.speax.scene;

/**
 * Called once when a RequestDispatcher's request ends.
 */
public interface ResultCallback {

    /***
     * 请求结束
     */
    void onResult(
            int state,
            int errorCode,
            String message,
            RequestDispatcher request);

    /**
     * onResult under the name several requests call it by.
     */
    default void onResponse(int state, int errorCode, String message, RequestDispatcher request) {
        onResult(state, errorCode, message, request);
    }
}
