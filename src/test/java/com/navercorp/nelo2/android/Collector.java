package com.navercorp.nelo2.android;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import mockwebserver3.Dispatcher;
import mockwebserver3.MockResponse;
import mockwebserver3.MockWebServer;
import mockwebserver3.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.json.JSONObject;

/**
 * A log collector on localhost over HTTPS, for the tests and the example: it answers 200 to every
 * request and keeps each body. Its certificate is trusted JVM-wide through HttpsURLConnection's
 * default socket factory.
 */
final class Collector implements Closeable {

    private final MockWebServer server = new MockWebServer();

    Collector() throws IOException {
        HeldCertificate localhost = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(localhost).build().sslSocketFactory());
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse.Builder().code(200).build();
            }
        });
        server.start();
        HttpsURLConnection.setDefaultSSLSocketFactory(
                new HandshakeCertificates.Builder().addTrustedCertificate(localhost.certificate()).build().sslSocketFactory());
    }

    String url() {
        return server.url("/_store").toString();
    }

    /** The next body received within the given seconds, or null. */
    JSONObject next(int seconds) throws Exception {
        RecordedRequest request = server.takeRequest(seconds, TimeUnit.SECONDS);
        return request == null ? null : new JSONObject(request.getBody().utf8());
    }

    /** How many requests arrived so far. */
    int received() {
        return server.getRequestCount();
    }

    @Override
    public void close() {
        server.close();
    }
}
