/*
 * The body is an empty CouponResponse message, so the request carries only the common head and no
 * parameters.
 */
package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.CouponResponse;

public class CouponRequest extends BaseRequest {
    @Override
    protected byte[] encodeBody() {
        return CouponResponse.newBuilder().build().toByteArray();
    }
}
