/*
 * Pairs a collector host with a ProtocolFactory. Each getConnector call passes this factory to the
 * protocol factory and returns whatever connector it builds, so connectors take their settings
 * from here.
 */
package com.navercorp.nelo2.android;

import java.nio.charset.Charset;

/**
 * Holds where and how to connect, and asks the protocol factory for a connector per send.
 */
public class Nelo2ConnectorFactory {

    final String host;
    private final ProtocolFactory protocolFactory;
    private boolean debug = false;

    public Nelo2ConnectorFactory(String host, ProtocolFactory protocolFactory, Charset charset, int timeout, String protocol) {
        // The charset, timeout and protocol name are fixed by the connector itself (JSON over
        // HTTPS, UTF-8), so only the host and the protocol factory are kept.
        this.host = host;
        this.protocolFactory = protocolFactory;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public Nelo2Connector getConnector() throws Exception {
        // Any exception from the protocol factory passes straight to the caller.
        return protocolFactory.connector(this);
    }
}
