/*
 * Wraps a DidiHttpURLConnection so callers can use it as an HttpsURLConnection. Settings made
 * through the inherited setters live on this object and are copied to the delegate once, just
 * before the first connect. Request headers go straight to the delegate. Every stream, status and
 * header read first calls connect(), so the copy always happens before the delegate is used. The
 * certificate getters read the delegate's kept handshake, which is null until a TLS handshake has
 * been recorded.
 */
package com.didiglobal.rabbit.huc;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Proxy;
import java.net.URL;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * HTTPS face of {@link DidiHttpURLConnection}: every call goes to the wrapped connection, and the
 * certificate questions are answered from the handshake it kept.
 */
public class DidiHttpsURLConnection extends HttpsURLConnection {

    /**
     * Does all the real work. This object only holds the URLConnection settings and the connected
     * flag.
     */
    private final DidiHttpURLConnection delegate;

    public DidiHttpsURLConnection(URL url, URLFilter urlFilter, Proxy proxy) {
        super(url);
        // The delegate gets the same URL, filter and proxy. Its own settings are overwritten by
        // sync() on first connect.
        delegate = new DidiHttpURLConnection(url, urlFilter, proxy);
    }

    /**
     * Copies the settings the caller set on this object to the delegate. Without this step,
     * timeouts, method, redirects and streaming mode set on the wrapper would be lost.
     */
    private void sync() {
        delegate.setDoOutput(getDoOutput());
        delegate.setDoInput(getDoInput());
        delegate.setUseCaches(getUseCaches());
        delegate.setConnectTimeout(getConnectTimeout());
        delegate.setReadTimeout(getReadTimeout());
        delegate.setInstanceFollowRedirects(getInstanceFollowRedirects());
        // An unsupported method name makes setRequestMethod throw. It is ignored, so the delegate
        // keeps the method it already had.
        try {
            delegate.setRequestMethod(getRequestMethod());
        } catch (java.net.ProtocolException ignored) {
        }
        // The fixed-length fields use -1 for "not set". The long form wins over the int form, so a
        // length of 5000000000 passes through whole.
        if (fixedContentLengthLong != -1) {
            delegate.setFixedLengthStreamingMode(fixedContentLengthLong);
        } else if (fixedContentLength != -1) {
            delegate.setFixedLengthStreamingMode(fixedContentLength);
        }
    }

    @Override
    public void connect() throws IOException {
        // The inherited connected flag makes sync run once only. delegate.connect() is still
        // called every time, and any repeat handling is left to the delegate.
        if (!connected) {
            sync();
            connected = true;
        }
        delegate.connect();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        connect();
        return delegate.getOutputStream();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        connect();
        return delegate.getInputStream();
    }

    @Override
    public InputStream getErrorStream() {
        return delegate.getErrorStream();
    }

    @Override
    public int getResponseCode() throws IOException {
        connect();
        return delegate.getResponseCode();
    }

    @Override
    public String getResponseMessage() throws IOException {
        connect();
        return delegate.getResponseMessage();
    }

    /**
     * If connecting fails, this returns null instead of throwing, because the method's signature
     * cannot throw IOException.
     */
    @Override
    public String getHeaderField(String name) {
        try {
            connect();
        } catch (IOException e) {
            return null;
        }
        return delegate.getHeaderField(name);
    }

    @Override
    public String getHeaderFieldKey(int position) {
        return delegate.getHeaderFieldKey(position);
    }

    @Override
    public String getHeaderField(int position) {
        return delegate.getHeaderField(position);
    }

    /**
     * If connecting fails, this returns an empty map instead of throwing.
     */
    @Override
    public Map<String, List<String>> getHeaderFields() {
        try {
            connect();
        } catch (IOException e) {
            return java.util.Collections.emptyMap();
        }
        return delegate.getHeaderFields();
    }

    @Override
    public void setRequestProperty(String key, String value) {
        delegate.setRequestProperty(key, value);
    }

    @Override
    public void addRequestProperty(String key, String value) {
        delegate.addRequestProperty(key, value);
    }

    @Override
    public String getRequestProperty(String key) {
        return delegate.getRequestProperty(key);
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        return delegate.getRequestProperties();
    }

    @Override
    public void disconnect() {
        delegate.disconnect();
    }

    @Override
    public boolean usingProxy() {
        return delegate.usingProxy();
    }

    /**
     * Returns null when no handshake was kept, for example before connecting.
     */
    @Override
    public String getCipherSuite() {
        return delegate.handshake == null ? null : delegate.handshake.cipherSuite().javaName();
    }

    @Override
    public Certificate[] getLocalCertificates() {
        return delegate.handshake == null ? null : delegate.handshake.localCertificates().toArray(new Certificate[0]);
    }

    /**
     * With no handshake, this throws SSLPeerUnverifiedException instead of returning null.
     */
    @Override
    public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {
        if (delegate.handshake == null) {
            throw new SSLPeerUnverifiedException("no handshake");
        }
        return delegate.handshake.peerCertificates().toArray(new Certificate[0]);
    }
}
