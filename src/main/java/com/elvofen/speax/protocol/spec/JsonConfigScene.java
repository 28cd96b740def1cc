/*
 * Sends a JsonConfigBody under op 43 and parses the reply as a TimestampResult held in the public
 * dataSource field.
 */
package com.elvofen.speax.protocol.spec;

import com.elvofen.speax.model.CallModels;
import com.elvofen.speax.net.request.BaseRequest;
import com.elvofen.speax.net.request.JsonConfigBody;
import com.elvofen.speax.response.GenericResponse;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.scene.SceneRequestBase;

/**
 * Op 43: the cached activity or banner JSON, sent again only when its timestamp changed.
 */
public class JsonConfigScene extends SceneRequestBase {

    private JsonConfigBody requestSpec = new JsonConfigBody();
    /**
     * Despite its name, this is the reply parser itself: createResponseParser returns it, and it
     * reads the body as a TimestampResult.
     */
    public GenericResponse<CallModels.TimestampResult> dataSource = new GenericResponse<>(CallModels.TimestampResult.parser());

    @Override
    protected BaseRequest createRequestBody() {
        return requestSpec;
    }

    @Override
    protected ResponseParser createResponseParser() {
        return dataSource;
    }

    @Override
    public int getCommandId() {
        return 43;
    }
}
