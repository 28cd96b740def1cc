/*
 * Implements SceneRequest for subclasses that supply only a command id, a request body and a
 * response parser. Timeout and retry count are plain fields set from outside, and several getters
 * are aliases of one another.
 */
package com.elvofen.speax.scene;

import com.elvofen.speax.common.ui.AppConstants;
import com.elvofen.speax.common.ui.AppInfoUtils;
import com.elvofen.speax.net.request.BaseRequest;
import com.elvofen.speax.response.ResponseParser;

/**
 * Fills the shared app header fields into every request body built by a subclass.
 */
public abstract class SceneRequestBase implements SceneRequest {

    /**
     * Zero means not yet read. The first getStartNanos call records System.nanoTime, and later
     * calls return that same value.
     */
    private long startNanos;

    private int timeout;
    private int retryCount;

    @Override
    public long getStartNanos() {
        if (startNanos == 0) {
            startNanos = System.nanoTime();
        }
        return startNanos;
    }

    @Override
    public BaseRequest buildRequest() {
        // createRequestBody runs on every build, so each call yields a new body with the header
        // fields stamped last, overwriting any the subclass set.
        BaseRequest request = createRequestBody();

        request.sequence = AppConstants.sequence;
        request.deviceId = AppInfoUtils.getChannelName();
        request.channel = AppConstants.channel;
        request.appVersion = AppConstants.appVersion;

        return request;
    }

    @Override
    public ResponseParser getResponseParser() {
        // Delegates to createResponseParser on every call; any caching is up to the subclass, as
        // PushScene does.
        return createResponseParser();
    }

    /**
     * The op number is the command id; the route is the description, which no op has.
     */
    @Override
    public int getOpId() {
        return getCommandId();
    }

    @Override
    public String getRoute() {
        return getDescription();
    }

    public abstract int getCommandId();

    public String getDescription() {
        return null;
    }

    public int getVersion() {
        return 1;
    }

    public int getOpCode() {
        return getOpId();
    }

    public BaseRequest createRequest() {
        return buildRequest();
    }

    public BaseRequest getRequest() {
        return buildRequest();
    }

    @Override
    public ResponseParser getResponse() {
        return getResponseParser();
    }

    protected abstract BaseRequest createRequestBody();

    protected abstract ResponseParser createResponseParser();

    @Override
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    @Override
    public int getOp() {
        // Always 0 here; getOpId, not getOp, carries the command id.
        return 0;
    }

    @Override
    public int getTimeout() {
        return timeout;
    }

    @Override
    public int getRetryCount() {
        return retryCount;
    }

}
