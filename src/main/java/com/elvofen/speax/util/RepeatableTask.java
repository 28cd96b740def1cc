package com.elvofen.speax.util;

/**
 * 由 DelayedHandler 定时执行的任务
 *
 */
public interface RepeatableTask {

    /**
     * 执行任务，由任务自行判定是否继续
     *
     * @return true表示可以继续重复执行
     */
    boolean tick();

}
