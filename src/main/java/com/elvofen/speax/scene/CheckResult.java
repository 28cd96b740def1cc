/*
 * Three states of a check: not yet run, passed, failed.
 */
package com.elvofen.speax.scene;

public enum CheckResult {
    /**
     * 未校验过
     */
    EUnchecked,
    /**
     * 校验通过
     */
    EOk,
    /**
     * 校验失败
     */
    EFailed

}
