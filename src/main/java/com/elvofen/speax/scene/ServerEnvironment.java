/*
 * Lists the server endpoints; each constant carries a host, a port, a gateway host, a list of
 * gateway ports, a mode and the scheme "http". The fields are public and mutable, and
 * configureCustom overwrites CUSTOM's fields in place and returns it, so the change is seen
 * wherever CUSTOM is used for the rest of the process.
 */
package com.elvofen.speax.scene;

public enum ServerEnvironment {

    STAGING("192.168.6.12", 10005, "192.168.6.12", new int[]{9100}, 1),
    CUSTOM("203.0.113.10", 80, "203.0.113.10", new int[]{9100}, 1),
    PRODUCTION("203.0.113.10", 10005, "203.0.113.10", new int[]{9000}, 1);


    public String scheme;
    public String host;
    public int port;
    public String gatewayHost;
    public int[] gatewayPorts;
    public int mode;

    ServerEnvironment(String host, int port, String gatewayHost, int[] gatewayPorts, int mode) {
        this.host = host;
        this.port = port;
        this.gatewayHost = gatewayHost;
        this.gatewayPorts = gatewayPorts;
        this.mode = mode;
        // The scheme is not a constructor argument, so every constant starts with "http".
        this.scheme = "http";
    }

    public static ServerEnvironment configureCustom(String host,
                                                    int port,
                                                    String gatewayHost,
                                                    int[] gatewayPort,
                                                    int mode) {
        // modify the custom environment
        ServerEnvironment env = ServerEnvironment.CUSTOM;
        env.host = host;
        env.port = port;

        env.gatewayHost = gatewayHost;
        // The caller's array is stored as the reference itself, so later changes to it also change
        // CUSTOM.
        env.gatewayPorts = gatewayPort;

        env.mode = mode;
        return env;
    }
}
