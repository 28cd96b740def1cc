/*
 * What the network layer needs from one request: identifiers, route, timing and retry settings,
 * the serialized body and a parser for the reply.
 */
package com.elvofen.speax.scene;

import com.elvofen.speax.net.request.BaseRequest;
import com.elvofen.speax.response.ResponseParser;

public interface SceneRequest {

    int getOpId();

    String getRoute();

    long getStartNanos();

    BaseRequest buildRequest();

    ResponseParser getResponseParser();

    ResponseParser getResponse();

    void setTimeout(int timeout);

    void setRetryCount(int retryCount);

    int getOp();

    int getTimeout();

    int getRetryCount();

}
