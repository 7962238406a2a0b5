/*
 * Runs an HTTPS MockWebServer with a freshly generated certificate and answers every request
 * through one dispatcher. Received bodies are exposed in arrival order. The dispatcher runs on
 * server threads, so the counter and path list it touches are thread-safe types that the test
 * thread reads.
 */
package com.navercorp.nelo2.android;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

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
 * request but the ones a test asks to fail, and keeps each body and path. Its certificate is
 * trusted JVM-wide through HttpsURLConnection's default socket factory.
 */
final class Collector implements Closeable {

    private final MockWebServer server = new MockWebServer();
    /** How many of the next requests are answered 500. */
    final AtomicInteger failures = new AtomicInteger();
    /** The path of each request, in order. */
    final List<String> paths = new CopyOnWriteArrayList<>();

    Collector() throws IOException {
        HeldCertificate localhost = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(localhost).build().sslSocketFactory());
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getUrl().encodedPath());
                // getAndDecrement answers 500 while the count was positive. With failures set to
                // 1, the first request gets 500 and leaves 0; later requests get 200 as the count
                // goes negative.
                return new MockResponse.Builder().code(failures.getAndDecrement() > 0 ? 500 : 200).build();
            }
        });
        server.start();
        // Replacing the JVM-wide default means every HttpsURLConnection created after this trusts
        // only this certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(
                new HandshakeCertificates.Builder().addTrustedCertificate(localhost.certificate()).build().sslSocketFactory());
    }

    String url() {
        return server.url("/_store").toString();
    }

    /** The next body received within the given seconds, or null. */
    JSONObject next(int seconds) throws Exception {
        RecordedRequest request = server.takeRequest(seconds, TimeUnit.SECONDS);
        // takeRequest removes requests in arrival order, separately from paths. A body that is not
        // JSON makes the JSONObject constructor throw.
        return request == null ? null : new JSONObject(request.getBody().utf8());
    }

    /** How many requests arrived so far. */
    int received() {
        // Counts every request the server has handled, whether or not next has taken it.
        return server.getRequestCount();
    }

    @Override
    public void close() {
        server.close();
    }
}
