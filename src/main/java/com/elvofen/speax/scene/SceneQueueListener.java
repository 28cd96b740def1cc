/*
 * NetSceneQueue's hooks for idle timeout and for preparing a missing service.
 */
package com.elvofen.speax.scene;

public interface SceneQueueListener {

    void onQueueIdle(NetSceneQueue queue, boolean reallyNeedKill);

    void prepare();
}
