/*
 * Sends a RecentContactsBody under op 22 and parses the reply with a RecentContactsResponse; no
 * description, version 1.
 */
package com.elvofen.speax.protocol.spec;

import com.elvofen.speax.scene.SceneRequestBase;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.response.RecentContactsResponse;
import com.elvofen.speax.net.request.BaseRequest;
import com.elvofen.speax.net.request.RecentContactsBody;

public class RecentContactsScene extends SceneRequestBase {

    private RecentContactsBody requestSpec = new RecentContactsBody();
    /**
     * Its data field holds the decoded RecentContactsMessage once the reply is parsed; until then
     * it is unset.
     */
    private RecentContactsResponse responseSpec = new RecentContactsResponse();

    public RecentContactsScene() {
    }

    @Override
    protected BaseRequest createRequestBody() {
        return requestSpec;
    }

    @Override
    protected ResponseParser createResponseParser() {
        return responseSpec;
    }

    @Override
    public int getCommandId() {
        return 22;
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
