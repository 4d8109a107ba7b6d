/*
 * Rejects every certificate: both checks always throw CertificateException, so any TLS handshake
 * using it fails whichever side presents a chain.
 */
package sdk.net.http;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * 不信任任何证书，未设置到任何客户端。
 */
public final class NoopTrustManager implements X509TrustManager {

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        throw new CertificateException("Client certificates are not trusted");
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        throw new CertificateException("Server certificates are not trusted");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // An empty array means no issuer is ever offered as acceptable.
        return new X509Certificate[0];
    }
}
