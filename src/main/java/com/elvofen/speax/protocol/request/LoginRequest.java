/*
 * Logs a user in with an account and SMS code, and on success stores the session and the user's
 * profile in one database transaction. execute copies the credentials into the body and starts the
 * scene; onResponse writes the token, account and user record, posts the stored user on the
 * EventBus, and on every path calls resultCallback.
 */
package com.elvofen.speax.protocol.request;

import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.h.model.wrapper.AnchorHolder;
import com.elvofen.speax.proto.CallModels.LoginResult;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.response.LoginResponse;
import com.elvofen.speax.net.request.LoginBody;
import com.elvofen.speax.protocol.spec.LoginScene;
import com.elvofen.speax.util.AppLog;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户登录
 */
public class LoginRequest extends RequestDispatcher implements SceneResponseListener {

	public static final String TAG = LoginRequest.class.getSimpleName();
	public LoginScene spec = new LoginScene();
	private String account;
	private String password;

	public LoginRequest(String account, String password) {
		this.account = account;
		this.password = password;
	}

	@Override
	public int execute() {
		LoginBody requestSpec = (LoginBody) spec.createRequest();
		// The account goes out as phone and the password as smsCode.
		requestSpec.phone = account;
		requestSpec.smsCode = password;

		return super.start(spec, this);
	}

	@Override
	public void onResponse(int sessionId, int errType, int errCode, String errMsg, SceneRequest request) {
		AppLog.info(TAG + " onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", errType, errCode, errMsg, request);
		if (errType == 0 && request != null) {
			LoginResult result = ((LoginResponse) spec.getResponseParser()).result;
			if (result != null && result.hasBase() && result.getBase().getCode() == 0) {
				if (result.hasUser()) {
					// Nothing is stored unless the result carries a user, since its id picks the
					// session to switch to.
					int lock = DatabaseManager.getInstance().getDatabase().beginTransaction();
					try {
						// The session is switched to the returned user id before the token and
						// account are written.
						DatabaseManager.getInstance().getSessionTable().switchUid(result.getUser().getId());

						DatabaseManager.getInstance().getSessionTable().setValue(14, result.getToken());
						DatabaseManager.getInstance().getSessionTable().setValue(48, account);
						// The password (the SMS code) is not kept; one stored before is removed.
						DatabaseManager.getInstance().getSessionTable().setValue(49, null);

						DatabaseManager.getInstance().getUserTable().updateFromMessage(result.getUser(), "");
						DatabaseManager.getInstance().getDatabase().commitTransaction(lock);

						// Posted only after the commit, with the user read back from the table by
						// id rather than the raw message.
						EventBus.getDefault().post(new AnchorHolder(DatabaseManager.getInstance().getUserTable().getUser(result.getUser().getId())));
					} catch (Exception e) {
						AppLog.errorException(e);
					} finally {
						// Runs even when an exception skipped the commit, so a failure partway
						// still closes the transaction and is only logged.
						DatabaseManager.getInstance().getDatabase().endTransaction(lock);
					}
				}
			}
		}
		this.resultCallback.onResult(errType, errCode, errMsg, this);
	}

	@Override
	public int getType() {
		return spec.getCommandId();
	}
}
