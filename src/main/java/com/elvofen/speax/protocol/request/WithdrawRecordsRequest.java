package com.elvofen.speax.protocol.request;

import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.net.request.WithdrawRecordsBody;
import com.elvofen.speax.protocol.spec.WithdrawRecordsScene;
import com.elvofen.speax.util.Log2;

public class WithdrawRecordsRequest extends RequestDispatcher implements SceneResponseListener {

	public static final String TAG = WithdrawRecordsRequest.class.getSimpleName();
	public WithdrawRecordsScene spec = new WithdrawRecordsScene();
	public int type;
	public int value;
	public String text;

	public WithdrawRecordsRequest(int _t, int _v, String _text) {
		type = _t;
		value = _v;
		text = _text;
	}

	@Override
	public int execute() {
		WithdrawRecordsBody requestSpec = (WithdrawRecordsBody) spec.createRequest();
		requestSpec.pageIndex = type;
		requestSpec.pageSize = value;
		requestSpec.keyword = text;

		return super.start(spec, this);
	}

	@Override
	public void onResponse(int _cmdId, int _errType, int _errCode, String _errMsg, SceneRequest handler) {
		Log2.info(TAG + " onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", _errType, _errCode, _errMsg, handler);

		this.resultCallback.onResult(_errType, _errCode, _errMsg, this);
	}

	@Override
	public int getType() {
		return spec.getCommandId();
	}
}
