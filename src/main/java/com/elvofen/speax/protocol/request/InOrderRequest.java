/*
 * Serves two paths with one handler. Built from pushed bytes, it hands them to the superclass with
 * the AnchorInOrderModel parser. Built with a cursor, it has handleLocal fill an InOrderBody and
 * start the InOrderScene with itself as listener. Either way, onSceneReady reads the parsed model
 * and, on code 0, writes every user from the call-in, hi and dec lists to the user table in one
 * transaction. getTimeout returns 10000 for the superclass to use.
 */
package com.elvofen.speax.protocol.request;

import com.elvofen.speax.protocol.CallModels.AnchorInOrderModel;
import com.elvofen.speax.protocol.CallModels.CallUserInfo;
import com.elvofen.speax.protocol.CallModels.HiUserInfo;
import com.elvofen.speax.scene.PushScene;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.net.request.InOrderBody;
import com.elvofen.speax.response.GenericResponse;
import com.elvofen.speax.protocol.scene.InOrderScene;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.util.AppLog;

/**
 * The anchor's order-mode lists, asked for or pushed; the users of the three reply lists are cached.
 */
public class InOrderRequest extends PushScene<AnchorInOrderModel> implements SceneResponseListener {

    public static final String TAG = InOrderRequest.class.getSimpleName();
    /**
     * Set only by the cursor constructor; it stays null on pushed instances.
     */
    private String cursor;

    /**
     * This constructor is used for pushed data and decodes the bytes with the model's parser.
     */
    public InOrderRequest(int handledMessageId, byte[] data) {
        super(handledMessageId, data, AnchorInOrderModel.parser());
    }

    /**
     * This constructor is used for a local request carrying the cursor, and it sets the scene
     * itself.
     */
    public InOrderRequest(String cursor) {
        this.cursor = cursor;
        // Only the implicit no-argument super constructor runs here, so request is assigned
        // directly; handleLocal and getType both dereference it.
        request = new InOrderScene();
    }

    @Override
    protected long getTimeout() {
        return 10000;
    }

    @Override
    public int getType() {
        return this.request.getOpId();
    }

    @Override
    public int handleLocal() {
        // The cursor is copied into the body after buildRequest returns it and before start, so
        // the scene sends it.
        InOrderBody body = (InOrderBody) this.request.buildRequest();
        body.cursor = cursor;
        return start(request, this);
    }

    @Override
    protected void onSceneReady(SceneRequest request) {
        AnchorInOrderModel callModel = (AnchorInOrderModel) ((GenericResponse) this.request.getResponseParser()).result;
        if (callModel != null) {
            if (callModel.hasRcode()) {
                // Only code 0 is handled; any other code, or a missing rcode, leaves the cache
                // untouched.
                switch (callModel.getRcode().getCode()) {
                    case 0: {
                        // One transaction covers all three lists; the same token from
                        // beginTransaction is passed to both commit and end.
                        int token = DatabaseManager.getInstance().getDatabase().beginTransaction();
                        try {
                            // The count checks just skip empty lists; looping over an empty list
                            // would do the same.
                            if (callModel.getCallInUsersCount() > 0) {
                                for (CallUserInfo userInfo : callModel.getCallInUsersList()) {
                                    AppLog.debug(TAG + " handleResponse callInUser id = %s", Long.valueOf(userInfo.getUser().getId()));
                                    DatabaseManager.getInstance().getUserTable().updateFromMessage(userInfo.getUser(), "");
                                }
                            }
                            if (callModel.getHiUsersCount() > 0) {
                                for (HiUserInfo userInfo2 : callModel.getHiUsersList()) {
                                    AppLog.debug(TAG + " handleResponse hiUser id = %s", Long.valueOf(userInfo2.getUser().getId()));
                                    DatabaseManager.getInstance().getUserTable().updateFromMessage(userInfo2.getUser(), "");
                                }
                            }
                            if (callModel.getDecUsersCount() > 0) {
                                for (CallUserInfo userInfo3 : callModel.getDecUsersList()) {
                                    AppLog.debug(TAG + " handleResponse decUser id = %s", Long.valueOf(userInfo3.getUser().getId()));
                                    DatabaseManager.getInstance().getUserTable().updateFromMessage(userInfo3.getUser(), "");
                                }
                            }
                            DatabaseManager.getInstance().getDatabase().commitTransaction(token);
                        } catch (Exception e) {
                            // An exception skips commitTransaction and is only logged, while
                            // endTransaction in finally still runs on every path.
                            AppLog.errorException(e);
                        } finally {
                            DatabaseManager.getInstance().getDatabase().endTransaction(token);
                        }
                        break;
                    }
                }
            }
        }
    }
}
