package com.elvofen.speax.services.dns;

/**
 * 执行结果回调接口
 */
public interface ResultCallback {
	/**
	 * 执行结果回调
	 * @param result 结果码
	 * @param operation 协议号
	 * @param message 结果信息
	 * @param object 结果对象
	 */
	void onResult(int result, int operation, String message, Object object);
}
