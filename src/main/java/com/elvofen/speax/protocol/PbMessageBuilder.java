/*
 * Builds success responses around a raw byte payload. The typed variant sets an explicit result of
 * code 0 with an empty message and adds a type, while the plain variant uses the default Result.
 */
package com.elvofen.speax.protocol;

import com.google.protobuf.ByteString;
import com.elvofen.speax.protocol.CallModels;

/**
 * 服务协议消息构建器
 */
public class PbMessageBuilder {
    public static CallModels.TypedDataResponse createTypedDataResponse(int type, byte[] data) {
        CallModels.TypedDataResponse.Builder builder = CallModels.TypedDataResponse.newBuilder()
                .setResult(CallModels.Result.newBuilder().setCode(0).setMessage(""));

        builder.setType(type);

        // Null data leaves the field unset. createDataResponse copies its data with no such guard,
        // so its data must be non-null.
        if (data != null) {
            builder.setData(ByteString.copyFrom(data));
        }

        return builder.build();
    }

    public static CallModels.DataResponse createDataResponse(byte[] data) {
        CallModels.DataResponse.Builder builder = CallModels.DataResponse.newBuilder()
                .setResult(CallModels.Result.getDefaultInstance())
                .setData(ByteString.copyFrom(data));

        return builder.build();
    }
}
