package com.prirelin.serviceslibrary.common;

import android.content.Context;
import android.util.Log;

import com.prirelin.serviceslibrary.util.Base64Util;
import com.prirelin.serviceslibrary.util.FileUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Iterator;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * SSL socket factory restricted to TLSv1.2, optionally using a PKCS12 client certificate.
 */
public class VZTSSLSocketfactory extends SSLSocketFactory {

    /**
     * Created when the field is initialised, before the constructor body runs. The constructor
     * must call init exactly once, because both createSocket overrides draw their sockets from
     * this context.
     */
    SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
    private Context ctx;
    private byte[] mRawCert = null;
    private char[] mCertKey = null;
    private TrustManager[] mTrustManagers = null;

    private static final String TAG = VZTSSLSocketfactory.class.getCanonicalName();

    /**
     * The truststore also supplies the trust managers of sslContext, from which the overrides
     * below draw their sockets.
     */
    public VZTSSLSocketfactory(KeyStore truststore, Context ctx, byte[] rawCert, char[] certKey) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
		super(truststore);
		this.ctx = ctx;
		mRawCert = rawCert;
		mCertKey = certKey;
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(truststore);
		mTrustManagers = tmf.getTrustManagers();
		// A null certificate means no client authentication, and the context is set up with the
		// platform's default key managers.
		if(mRawCert != null)
			initializeVZTSSLSocketFactory();
		else
			sslContext.init(null, mTrustManagers, null);
    }
 
 
    /**
     * Passing the public certificate in PEM format and
     * return an array of certificate.
     * @param ctx
     * @return
     */
    private Certificate[] getCertificateChain(Context ctx){
    	
    	/**
    	 * Getting Certificate from assets.
    	 */
    	Certificate[] certificateChain = null;
        try {
    		
        	InputStream ins = ctx.getAssets().open("publicCert.pem");
    	
	        BufferedInputStream bis = new BufferedInputStream(new ByteArrayInputStream(Base64Util.decodeBase64AsString(FileUtil.readCertFromAppInternal(ctx, ins)).getBytes()));
	        
	        //X.509 format used for encoding public keys and signed certificates
	        final CertificateFactory cf = CertificateFactory.getInstance("X.509");
	        
	        Collection<? extends Certificate> certificates = cf.generateCertificates(ins);
	        Iterator<? extends Certificate> iterator = certificates.iterator();
	        
	        while(iterator.hasNext()) {
	            Certificate certificate = iterator.next();
	            
	            if ((certificate instanceof X509Certificate) == true) {
	                certificateChain[0] = certificate;
	                Log.d(TAG, "layer7 chain[0] public key " + certificateChain[0].getPublicKey()); //double checking the public key
	                certificateChain[1] = certificate;
	                Log.d(TAG, "layer7 chain[1] type " + certificateChain[1].getType()); //double checking the type of keystore is X.509
	                certificateChain[2] = certificate; 
	            }  
	        }	        
     	} catch(Exception e){
    		e.printStackTrace();
    	}
        
		return certificateChain;
        
    }
	
    /**
     *  Stores the key and certificate chain in the Android key store under the given alias.
     * @param alias
     * @param key
     * @param chain
     */
    private static void persistCertificateChainOnKeyStore(String alias, PrivateKey key, Certificate[] chain) {
        try {
        	KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            keyStore.setKeyEntry(alias, key, null, chain);
        	
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
			throws IOException, UnknownHostException {

		// The platform socket is restricted to TLSv1.2 alone, so no other protocol version can be
		// negotiated even if the context supports it.
		Socket returnSocket = sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);

        ((SSLSocket) returnSocket).setEnabledProtocols(new String[]{"TLSv1.2"});
        getHostnameVerifier().verify(host, (SSLSocket) returnSocket);

        return returnSocket;
	}

	@Override
    public Socket createSocket() throws IOException {

        // An unconnected socket with the same TLSv1.2-only restriction as the layered variant
        // above.
        Socket returnSocket = sslContext.getSocketFactory().createSocket();

        ((SSLSocket) returnSocket).setEnabledProtocols(new String[]{"TLSv1.2"});

        return returnSocket;
    }

	/**
	 * Parse the given PEM certificate.
	 * @param pemCert: certificate in PEM format
	 * @return the parsed certificate
	 */
	private Certificate loadPemCert(String pemCert) throws CertificateException, IOException {
		 
		InputStream inputStream = new ByteArrayInputStream(pemCert.getBytes());
	 
		//	X.509 format used for encoding public keys and signed certificates
		CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
	 
		return certFactory.generateCertificate(inputStream);
	}

	/**
	 *  Initialize keyManagers from client certificate and key used to connect with your
	 *  server. And setup your custom SSLContext.
	 */
	private void initializeVZTSSLSocketFactory() {
		// Each checked exception is rethrown unchecked, so a bad certificate or password is
		// reported at construction.
		try {
			
			// The client certificate is provided as a PKCS12 key store.
			
			KeyStore clientStore = KeyStore.getInstance("PKCS12");
			ByteArrayInputStream bis = new ByteArrayInputStream(mRawCert);
			// The same char array unlocks the PKCS12 store here and the private key at kmf.init
			// below, so both must share one password.
			clientStore.load(bis, mCertKey);
			
			
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
						
			kmf.init(clientStore, mCertKey);
			
			KeyManager[] kms = kmf.getKeyManagers();
			
			// The truststore's trust managers verify the server; null randomness uses the
			// platform default.
			sslContext.init(kms, mTrustManagers, null);

		} catch (IOException e) {
			throw new IllegalStateException(e);
		} catch (CertificateException e) {
			throw new IllegalStateException(e);
		} catch (KeyStoreException e) {
			throw new IllegalStateException(e);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnrecoverableKeyException e) {
			throw new IllegalStateException(e);
		} catch (KeyManagementException e) {
			throw new IllegalStateException(e);
		}

	}
}
