/*
 * Pluggable transport: builds connectors from a Nelo2ConnectorFactory and reports its server port.
 */
package com.navercorp.nelo2.android;

/**
 * Makes the connector that carries events to the collector.
 */
public interface ProtocolFactory {

    Nelo2Connector connector(Nelo2ConnectorFactory neloConnectorFactory) throws Exception;

    int getServerPort();
}
