package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.RateCallRequest;

/**
 * score and userId default to zero if never assigned, and are set that way.
 */
public class RateCallBody extends BaseRequest {
    public int score;
    public long userId;

    @Override
    protected byte[] encodeBody() {
        RateCallRequest.Builder builder = RateCallRequest.newBuilder();
        // userId and score are always set, with no range check on either value.
        builder.setUserId(userId);
        builder.setScore(score);
        return builder.build().toByteArray();
    }
}
