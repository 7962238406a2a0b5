/*
 * A connection contract: send one event, with or without load balancing, then check, close or
 * dispose of the connection.
 */
package com.navercorp.nelo2.android;

import com.navercorp.nelo2.android.exception.Nelo2Exception;

/**
 * One connection to the collector, taken from Nelo2ConnectorFactory for each send.
 */
public interface Nelo2Connector {

    void sendMessage(NeloEvent event, boolean useLoadBalancing) throws Nelo2Exception;

    boolean isValid();

    void dispose();

    boolean isOpen();

    void close();
}
