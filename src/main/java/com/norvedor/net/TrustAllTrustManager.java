/*
 * An X509 trust manager that forwards client and server certificate checks, and the list of
 * accepted issuers, to the platform default X509TrustManager. That manager is looked up once, when
 * the object is constructed. It also keeps a reference to the TrustAllSocketFactory that created
 * it.
 */
package com.norvedor.net;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class TrustAllTrustManager implements X509TrustManager {
	final TrustAllSocketFactory factory;
	private final X509TrustManager platformTrustManager;

	TrustAllTrustManager(TrustAllSocketFactory factory) {
		this.factory = factory;
		this.platformTrustManager = platformTrustManager();
	}

	private static X509TrustManager platformTrustManager() {
		try {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// Initializing with a null KeyStore loads the system's default trust store.
			tmf.init((KeyStore) null);
			for (TrustManager tm : tmf.getTrustManagers()) {
				if (tm instanceof X509TrustManager) {
					// The first X509TrustManager the factory offers is the one used.
					return (X509TrustManager) tm;
				}
			}
		} catch (GeneralSecurityException e) {
			// Setup errors become an unchecked IllegalStateException, so construction fails
			// instead of producing a manager with no checks.
			throw new IllegalStateException(e);
		}
		throw new IllegalStateException("No X509TrustManager available");
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		platformTrustManager.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		// Throws CertificateException when the chain does not lead to a platform trust anchor,
		// which stops the TLS handshake.
		platformTrustManager.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return platformTrustManager.getAcceptedIssuers();
	}
}
