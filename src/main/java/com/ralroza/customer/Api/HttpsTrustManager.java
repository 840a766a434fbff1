/*
 * Builds an SSLSocketFactory whose trust is anchored at the single certificate read from the raw
 * server resource. As a side effect, it installs that factory and a host name check as
 * process-wide defaults for HttpsURLConnection. The certificate is parsed as X.509 and placed
 * alone in an empty in-memory KeyStore, which feeds a TrustManagerFactory whose managers
 * initialise a TLS SSLContext. Any failure in this chain is logged and the method returns null, so
 * callers must handle a null factory. Defaults set before the failure stay in place.
 */
package com.ralroza.customer.Api;

import android.content.Context;
import android.util.Log;

import com.ralroza.customer.R;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class HttpsTrustManager {


    public static SSLSocketFactory getSocketFactory(Context context) {

        SSLSocketFactory socketFactory = null;

        // Load the CA certificate from the raw resource
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X.509");

            InputStream caInput = context.getResources().openRawResource(R.raw.server);
            Certificate ca;


            try {
                ca = cf.generateCertificate(caInput);
                Log.e("CERT", "ca=" + ((X509Certificate) ca).getSubjectDN());
            } finally {
                caInput.close();
            }

            // Create a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // load(null, null) initialises an empty store; setCertificateEntry throws
            // KeyStoreException on a store that was never loaded.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

// Create a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

            // Replaces the verifier for every later HttpsURLConnection in the process, not only
            // those using the returned factory. It logs the negotiated cipher suite on each check.
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    String ciphersuite =session.getCipherSuite();
                    Log.e("CipherUsed",ciphersuite);

                    // Only an exact, case-sensitive match of this one host name passes. Any other
                    // host, subdomain or differently cased name is rejected.
                    return hostname.compareTo("customer.operator.example") == 0;
                }
            });
// Create an SSLContext that uses our TrustManager
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tmf.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
            socketFactory = sslContext.getSocketFactory();

        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        return socketFactory;

    }
}
