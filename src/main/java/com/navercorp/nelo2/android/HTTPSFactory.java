/*
 * Protocol factory that hands out an HttpsConnector for the connector factory's host and reports
 * port 443.
 */
package com.navercorp.nelo2.android;

import com.navercorp.nelo2.android.util.LogUtil;

public final class HTTPSFactory implements ProtocolFactory {
    private static final String TAG = "[NELO2]";

    @Override
    public Nelo2Connector connector( Nelo2ConnectorFactory neloConnectorFactory ) throws Exception {
        LogUtil.printDebugLog(false, TAG, "[Nelo2ConnectorFactory] getConnector : create HttpsConnector");
        return new HttpsConnector( neloConnectorFactory.host );
    }

    @Override
    public int getServerPort() {
        // The standard HTTPS port.
        return 443;
    }

}
