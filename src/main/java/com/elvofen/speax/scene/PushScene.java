/*
 * Base for scenes built from a pushed payload rather than a network reply. The push constructor
 * wraps the op and the bytes in a SceneRequestBase whose parser decodes them with the given
 * protobuf parser. execute then reports success at once through onResponse, which passes the
 * request to the subclass's onSceneReady and the result to resultCallback. Scenes not built from a
 * push run handleLocal instead.
 */
package com.elvofen.speax.scene;

import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.elvofen.speax.net.request.BaseRequest;
import com.elvofen.speax.response.GenericResponse;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.util.AppLog;

public abstract class PushScene<T extends MessageLite> extends RequestDispatcher implements SceneResponseListener {

    private int op;
    private byte[] data;
    protected Parser<T> parser;

    protected boolean push;

    public SceneRequestBase request;

    /**
     * Leaves op 0, push false and request null, so execute goes to handleLocal.
     */
    public PushScene() {

    }

    public PushScene(int op, byte[] data, Parser<T> parser) {

        this.op = op;
        this.data = data;
        this.parser = parser;

        this.push = true;

        this.request = new SceneRequestBase() {
            GenericResponse<T> response = null;

            @Override
            protected BaseRequest createRequestBody() {
                return new BaseRequest() {
                    @Override
                    protected byte[] encodeBody() {
                        return super.encodeBody();
                    }
                };

            }

            @Override
            protected ResponseParser createResponseParser() {
                // The payload is parsed once, on the first call, and the same response is returned
                // after that.
                if (response == null) {
                    response = new GenericResponse<T>(PushScene.this.parser);
                    response.parse(PushScene.this.data);
                }
                return response;
            }

            @Override
            public int getCommandId() {
                return PushScene.this.op;
            }

            @Override
            public String getRoute() {
                return null;
            }

        };
    }

    @Override
    public int execute() {
        if (push) {
            // Runs synchronously with errType 0 and an empty message; no request is sent.
            onResponse(0, 0, 0, "", request);
            return 0;
        } else {
            return handleLocal();
        }
    }

    @Override
    public void onResponse(int sessionId, int errType, int errCode, String errMsg, SceneRequest request) {

        AppLog.info("ITPushSceneBase [" + getClass().getSimpleName() + "] onResponse isPush = %s, errType = %s, errCode = %s, errMsg = %s", push, errType, errCode, errMsg);

        // onSceneReady runs only on success, but the callback is told either way.
        if (errType == 0 && request != null) {
            onSceneReady(request);
        }

        resultCallback.onResult(errType, errCode, errMsg, this);
    }

    protected abstract void onSceneReady(SceneRequest request);

    @Override
    public int getType() {
        return op;
    }

    @Override
    public boolean isSilent() {
        return push;
    }

    protected abstract int handleLocal();

}
