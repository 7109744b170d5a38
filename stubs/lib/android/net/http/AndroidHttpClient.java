// Stand-in for android.net.http.AndroidHttpClient (part of org.apache.http.legacy, absent from the
// SDK): hands on to an Apache HttpClient 4.5 client that sends the given user agent and uses
// 60-second connect and read timeouts. The framework carries older copies of some
// org.apache.http.conn.ssl classes that clash with HttpClient 4.5's default TLS setup, so https
// connections are layered here with the platform's SSLSocketFactory and checked with HttpClient's
// DefaultHostnameVerifier.
package android.net.http;

import org.apache.http.HttpHost;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.config.SocketConfig;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class AndroidHttpClient {

    private static final int TIMEOUT_MILLIS = 60 * 1000;

    private final CloseableHttpClient delegate;

    private AndroidHttpClient(CloseableHttpClient delegate) {
        this.delegate = delegate;
    }

    /** A new client that sends the given User-Agent header. */
    public static AndroidHttpClient newInstance(String userAgent) {
        Registry<ConnectionSocketFactory> schemes = RegistryBuilder.<ConnectionSocketFactory>create()
                .register("http", PlainConnectionSocketFactory.getSocketFactory())
                .register("https", new TlsSocketFactory())
                .build();
        RequestConfig config = RequestConfig.custom()
                .setConnectTimeout(TIMEOUT_MILLIS)
                .setSocketTimeout(TIMEOUT_MILLIS)
                .setConnectionRequestTimeout(TIMEOUT_MILLIS)
                .build();
        PoolingHttpClientConnectionManager connections =
                new PoolingHttpClientConnectionManager(schemes);
        connections.setDefaultSocketConfig(
                SocketConfig.custom().setSoTimeout(TIMEOUT_MILLIS).build());
        CloseableHttpClient client = HttpClients.custom()
                .setConnectionManager(connections)
                .setUserAgent(userAgent)
                .setDefaultRequestConfig(config)
                .build();
        return new AndroidHttpClient(client);
    }

    /** Sends the request and hands the response to the handler, returning what it returns. */
    public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> responseHandler)
            throws IOException, ClientProtocolException {
        return delegate.execute(request, responseHandler);
    }

    /** Opens a plain socket, then layers TLS over it and checks the server's host name. */
    private static final class TlsSocketFactory implements LayeredConnectionSocketFactory {
        private final HostnameVerifier hostnameVerifier = new DefaultHostnameVerifier();

        @Override
        public Socket createSocket(HttpContext context) {
            return new Socket();
        }

        @Override
        public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host,
                                    InetSocketAddress remoteAddress, InetSocketAddress localAddress,
                                    HttpContext context) throws IOException {
            Socket plain = socket != null ? socket : createSocket(context);
            if (localAddress != null) {
                plain.bind(localAddress);
            }
            try {
                plain.connect(remoteAddress, connectTimeout);
            } catch (IOException e) {
                plain.close();
                throw e;
            }
            // Bound the TLS handshake by the connect timeout when no read timeout is set yet.
            if (connectTimeout > 0 && plain.getSoTimeout() == 0) {
                plain.setSoTimeout(connectTimeout);
            }
            return createLayeredSocket(plain, host.getHostName(), remoteAddress.getPort(), context);
        }

        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port,
                                          HttpContext context) throws IOException {
            SSLSocketFactory factory = (SSLSocketFactory) SSLSocketFactory.getDefault();
            SSLSocket ssl = (SSLSocket) factory.createSocket(socket, target, port, true);
            try {
                ssl.startHandshake();
                if (!hostnameVerifier.verify(target, ssl.getSession())) {
                    throw new SSLException("certificate does not match host " + target);
                }
            } catch (IOException e) {
                ssl.close();
                throw e;
            }
            return ssl;
        }
    }
}
