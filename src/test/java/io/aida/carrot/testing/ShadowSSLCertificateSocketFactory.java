package io.aida.carrot.testing;

import android.net.SSLCertificateSocketFactory;
import android.net.SSLSessionCache;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

/**
 * Parse 1.10 installs SSLCertificateSocketFactory as the default HTTPS socket factory; android-all's
 * version casts to Android's own Conscrypt classes, which the JVM's sockets are not. The JVM's default
 * factory (with the test trust store) does the same job here.
 */
@Implements(SSLCertificateSocketFactory.class)
public class ShadowSSLCertificateSocketFactory {
    @Implementation
    protected static SocketFactory getDefault(int timeoutMs) {
        return SSLSocketFactory.getDefault();
    }

    @Implementation
    protected static SSLSocketFactory getDefault(int timeoutMs, SSLSessionCache cache) {
        return (SSLSocketFactory) SSLSocketFactory.getDefault();
    }
}
