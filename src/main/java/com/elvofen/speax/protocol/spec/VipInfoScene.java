package com.elvofen.speax.protocol.spec;

import com.elvofen.speax.proto.CallModels;
import com.elvofen.speax.scene.SceneRequestBase;
import com.elvofen.speax.response.GenericResponse;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.net.request.BaseRequest;
import com.elvofen.speax.net.request.VipInfoBody;

/**
 * Sends a VipInfoBody under op 48 and parses the reply as a VipInfo from the proto package's
 * CallModels; no description, version 1.
 */
public class VipInfoScene extends SceneRequestBase {

    private VipInfoBody requestSpec = new VipInfoBody();
    /**
     * Public and also what createResponseParser returns, so the parsed VIP info is read straight
     * from this field after the reply arrives.
     */
    public GenericResponse<CallModels.VipInfo> responseCodec = new GenericResponse<>(CallModels.VipInfo.parser());

    public VipInfoScene() {
    }

    @Override
    protected BaseRequest createRequestBody() {
        return requestSpec;
    }

    @Override
    protected ResponseParser createResponseParser() {
        return responseCodec;
    }

    @Override
    public int getCommandId() {
        return 48;
    }

    @Override
    public String getDescription() {
        // Null rather than text, so callers must handle a missing description.
        return null;
    }

    @Override
    public int getVersion() {
        return 1;
    }

}
