/*
 * Wraps a default TLS SSLSocketFactory so that each socket it makes enables TLSv1.2 and TLSv1.3
 * wherever the socket supports them. Each createSocket overload asks the wrapped factory for a
 * socket and then passes it through enableTls. Cipher suite lists come straight from the wrapped
 * factory.
 */
package app.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class TlsSocketFactory extends SSLSocketFactory {
    public final SSLSocketFactory delegate;

    public TlsSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        // Passing null to init means the platform's default key managers, trust managers and
        // random source are used.
        SSLContext instance = SSLContext.getInstance("TLS");
        instance.init(null, null, null);
        this.delegate = instance.getSocketFactory();
    }

    public static void enableTls(Socket socket) {
        // Null and non-SSL sockets are returned unchanged.
        if (socket != null && (socket instanceof SSLSocket)) {
            SSLSocket sslSocket = (SSLSocket) socket;
            List<String> supported = Arrays.asList(sslSocket.getSupportedProtocols());
            List<String> enabled = new ArrayList<>();
            // Only these two versions are considered; for example, a socket supporting TLSv1,
            // TLSv1.1 and TLSv1.2 ends with only TLSv1.2 enabled.
            for (String protocol : new String[]{"TLSv1.2", "TLSv1.3"}) {
                if (supported.contains(protocol)) {
                    enabled.add(protocol);
                }
            }
            // If neither version is supported, the socket keeps the protocols it already had
            // enabled.
            if (!enabled.isEmpty()) {
                sslSocket.setEnabledProtocols(enabled.toArray(new String[0]));
            }
        }
    }

    @Override // javax.net.ssl.SSLSocketFactory
    public final String[] getDefaultCipherSuites() {
        return this.delegate.getDefaultCipherSuites();
    }

    @Override // javax.net.ssl.SSLSocketFactory
    public final String[] getSupportedCipherSuites() {
        return this.delegate.getSupportedCipherSuites();
    }

    @Override // javax.net.ssl.SSLSocketFactory
    public final Socket createSocket(String str, int i) throws IOException {
        // Protocols are set right after creation, before the handshake, which starts with the
        // first I/O or an explicit startHandshake.
        Socket created = this.delegate.createSocket(str, i);
        enableTls(created);
        return created;
    }

    @Override // javax.net.ssl.SSLSocketFactory
    public final Socket createSocket(String str, int i, InetAddress inetAddress, int i2) throws IOException {
        Socket created = this.delegate.createSocket(str, i, inetAddress, i2);
        enableTls(created);
        return created;
    }

    @Override // javax.net.ssl.SSLSocketFactory
    public final Socket createSocket(InetAddress inetAddress, int i) throws IOException {
        Socket created = this.delegate.createSocket(inetAddress, i);
        enableTls(created);
        return created;
    }

    @Override // javax.net.ssl.SSLSocketFactory
    public final Socket createSocket(InetAddress inetAddress, int i, InetAddress inetAddress2, int i2) throws IOException {
        Socket created = this.delegate.createSocket(inetAddress, i, inetAddress2, i2);
        enableTls(created);
        return created;
    }

    @Override // javax.net.ssl.SSLSocketFactory
    public final Socket createSocket(Socket socket, String str, int i, boolean z) throws IOException {
        // A socket layered over an existing connection gets the same protocol limit; the host,
        // port and flag go to the wrapped factory unchanged.
        Socket created = this.delegate.createSocket(socket, str, i, z);
        enableTls(created);
        return created;
    }
}
