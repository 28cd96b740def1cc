/*
 * Holds the chosen server environment and builds a custom one from a locally stored "host port
 * mode" string.
 */
package com.elvofen.speax.scene;

import android.text.TextUtils;

import com.elvofen.speax.util.AppLog;
import com.elvofen.speax.common.ui.HostConfig;

public class ServerConfig {

    /**
     * Starts as STAGING; resolveEnvironment returns an environment but does not assign it here.
     */
    public static ServerEnvironment current = ServerEnvironment.STAGING;

    /**
     * 按本地配置 "host port mode" 生成自定义环境，未配置或解析失败时返回STAGING
     */
    public static ServerEnvironment resolveEnvironment() {

        String envConfig = HostConfig.read();
        if (!TextUtils.isEmpty(envConfig)) {
            ServerEnvironment env = ServerEnvironment.STAGING;
            try {
                // For example, "myhost 8080 hc" gives host myhost, port 8080, the same host as
                // gateway with the single port 8080, and mode 1; any other third word gives mode
                // 2. Too few fields or a non-numeric port throw, and env stays STAGING, since
                // configureCustom runs only after every field is parsed.
                String[] array = envConfig.split(" ");
                String host = array[0];
                int port = Integer.parseInt(array[1]);
                String gatewayHost = host;
                int[] gatewayPorts = new int[1];
                gatewayPorts[0] = Integer.parseInt(array[1]);

                String connMode = array[2];
                int mode = "hc".equalsIgnoreCase(connMode) ? 1 : 2;
                env = ServerEnvironment.configureCustom(host, port, gatewayHost, gatewayPorts, mode);
            } catch (Exception e) {
                AppLog.errorException(e);
            }
            return env;
        } else {
            return ServerEnvironment.STAGING;
        }
    }
}
