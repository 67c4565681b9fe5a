/*
 * Creates one RSA 2048-bit key pair, kept in static fields, and uses it for three jobs: building
 * PKCS#10 certification requests signed with SHA512withRSA, building a TLSv1.2-only socket factory
 * that trusts a supplied PEM certificate, and packing the private key with a returned certificate
 * or chain into PKCS#12 bytes. Only the private constructor fills the key fields, so getInstance
 * must run before any static method that reads privateKey or publicKey, including the PKCS#12
 * builders; otherwise they read null. The alias used by generatePKCS12ByteStream_v_2 comes from
 * setmAccountNumber, so set it before calling that method.
 */
package com.prirelin.serviceslibrary.csr;

import android.util.Log;

import com.prirelin.serviceslibrary.util.Base64Util;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;
import javax.security.auth.x500.X500Principal;

import org.apache.http.conn.ssl.SSLSocketFactory;

import org.bouncycastle.asn1.DERBMPString;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.SubjectKeyIdentifier;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.crypto.engines.DESedeEngine;
import org.bouncycastle.crypto.engines.RC2Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.PEMWriter;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.OutputEncryptor;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.PKCS10CertificationRequestBuilder;
import org.bouncycastle.pkcs.PKCS12PfxPdu;
import org.bouncycastle.pkcs.PKCS12PfxPduBuilder;
import org.bouncycastle.pkcs.PKCS12SafeBag;
import org.bouncycastle.pkcs.PKCS12SafeBagBuilder;
import org.bouncycastle.pkcs.PKCSException;
import org.bouncycastle.pkcs.bc.BcPKCS12MacCalculatorBuilder;
import org.bouncycastle.pkcs.bc.BcPKCS12PBEOutputEncryptorBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS12SafeBagBuilder;
import org.bouncycastle.util.io.pem.PemObject;

@SuppressWarnings("deprecation")
public class GenerateCSR {

    /**
     * Shared by every request and every PKCS#12 output, so the key stored in a keystore matches
     * the public key sent earlier in a CSR from this process.
     */
    private static PublicKey publicKey = null;
    private static PrivateKey privateKey = null;
    private static KeyPairGenerator keyGen = null;
    /**
     * Singleton slot; a second key pair is only made if this is still null when getInstance runs.
     */
    private static GenerateCSR gcsr = null;
    /**
     * Becomes the key entry alias in generatePKCS12ByteStream_v_2.
     */
    private static String mAccountNumber = null;

    /**
     * Each run replaces both static keys with a fresh pair, so any CSR built before a second
     * construction would no longer match privateKey.
     */
    private GenerateCSR() {
        try {
            keyGen = KeyPairGenerator.getInstance("RSA");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // 2048-bit modulus, drawing randomness from a new SecureRandom.
        keyGen.initialize(2048, new SecureRandom());
        KeyPair keypair = keyGen.generateKeyPair();
        publicKey = keypair.getPublic();
        privateKey = keypair.getPrivate();
    }

    /**
     * The first call pays the cost of RSA key generation; later calls return the same object and
     * keys.
     */
    public static GenerateCSR getInstance() {
        if (gcsr == null) {
            gcsr = new GenerateCSR();
        }
        return gcsr;
    }

    /**
     * Returns DER bytes; the subject is built only from cn, ou, o and c, so the "Georgia" and
     * first "US" arguments do not appear in it.
     */
    public byte[] getCSR(String cn) throws Exception {
        return generatePKCS10(cn, "AcmeFleet", "AcmeFleetMobile", "US", "Georgia", "US");
    }

    /**
     * Returns Base64 of PEM text, with the fixed values used as OU, O and L.
     */
    public String getCSRString(String cn) throws Exception {
        return generatePKCS10String(cn, "AcmeFleet", "Example Motors", "US");
    }

    private static byte[] generatePKCS10(String cn, String ou, String o,
                                         String l, String st, String c) throws Exception {

        // For cn "dev1" this gives "CN=dev1, OU=" followed by the fixed values and ", C=US"; a
        // comma or equals sign inside cn changes how X500Principal parses the name and can make it
        // throw IllegalArgumentException.
        final String commonString = "CN=" + cn + ", OU=" + ou + ", O=" + o + ", C=" + c;
        X500Principal commonName = new X500Principal(commonString);
        // The request carries the shared public key; signing it with the matching private key
        // below lets the receiver check that the sender holds that key.
        PKCS10CertificationRequestBuilder p10Builder = new JcaPKCS10CertificationRequestBuilder(commonName, publicKey);
        JcaContentSignerBuilder csBuilder = new JcaContentSignerBuilder("SHA512withRSA");
        ContentSigner signer = null;

        signer = csBuilder.build(privateKey);
        // build runs the signer over the request info, producing the complete signed CSR.
        PKCS10CertificationRequest csr = p10Builder.build(signer);
        byte[] encodedCSR = csr.getEncoded();
        android.util.Log.d("CSR", encodedCSR.toString());
        return encodedCSR;
    }

    /**
     * Same output format as getCSRString(String), but every subject value comes from the
     * parameters object.
     */
    public String getCSRString(CSRParameters csrParameters) throws Exception {
        return generatePKCS10(csrParameters);
    }

    private static String generatePKCS10(CSRParameters csrParameters) throws Exception {

        // The region name is placed in the L (locality) attribute; no country attribute is added
        // on this path.
        final String commonString = "CN=" + csrParameters.getCommonName()
                + ", OU=" + csrParameters.getOrganizationUnit()
                + ", O=" + csrParameters.getOrganizationName()
                + ", L=" + csrParameters.getRegionName();

        X500Principal commonName = new X500Principal(commonString);
        PKCS10CertificationRequestBuilder p10Builder = new JcaPKCS10CertificationRequestBuilder(commonName, publicKey);
        JcaContentSignerBuilder csBuilder = new JcaContentSignerBuilder("SHA512withRSA");
        ContentSigner signer = null;

        signer = csBuilder.build(privateKey);
        PKCS10CertificationRequest csr = p10Builder.build(signer);
        byte[] encodedCSR = csr.getEncoded();
        android.util.Log.d("CSR", encodedCSR.toString());
        // The result is encoded twice: the DER bytes are the Base64 body of the PEM block, and the
        // whole PEM text is then Base64 encoded again.
        return getPEMObject(encodedCSR);
    }

    /**
     * Wraps the DER bytes in a block labelled CERTIFICATE REQUEST, so the text begins with
     * "-----BEGIN CERTIFICATE REQUEST-----".
     */
    private static String getPEMObject(byte[] csrEncoded) throws IOException {
        PemObject pemObject = new PemObject("CERTIFICATE REQUEST", csrEncoded);
        StringWriter strWriter = new StringWriter();
        JcaPEMWriter jcaPEMWriter = new JcaPEMWriter(strWriter);
        jcaPEMWriter.writeObject(pemObject);
        // The PEM writer buffers its output; closing it flushes everything into strWriter, and
        // reading the text before this could give partial or empty output.
        jcaPEMWriter.close();
        strWriter.close();
        String pemCSR = strWriter.toString();
        // Callers must Base64 decode this string to get the PEM text back.
        return Base64Util.getStringAsBase64(pemCSR);
    }

    private static String generatePKCS10String(String cn, String ou, String o,
                                               String l) throws Exception {

        final String commonString = "CN=" + cn + ", OU=" + ou + ", O=" + o + ", L=" + l;
        X500Principal commonName = new X500Principal(commonString);
        PKCS10CertificationRequestBuilder p10Builder = new JcaPKCS10CertificationRequestBuilder(commonName, publicKey);
        JcaContentSignerBuilder csBuilder = new JcaContentSignerBuilder("SHA512withRSA");
        ContentSigner signer = null;

        signer = csBuilder.build(privateKey);
        PKCS10CertificationRequest csr = p10Builder.build(signer);
        byte[] encodedCSR = csr.getEncoded();
        android.util.Log.d("CSR", encodedCSR.toString());
        return getPEM(encodedCSR);
    }

    /**
     * Produces the same kind of output as getPEMObject, but through the older PEMWriter class.
     */
    private static String getPEM(byte[] csrEncoded) throws IOException {
        PemObject pemObject = new PemObject("CERTIFICATE REQUEST", csrEncoded);
        StringWriter strWriter = new StringWriter();
        PEMWriter pemWriter = new PEMWriter(strWriter);
        pemWriter.writeObject(pemObject);
        pemWriter.close();
        strWriter.close();
        String pemCSR = strWriter.toString();
        return Base64Util.getStringAsBase64(pemCSR);
    }

    /**
     * Builds an SSL context whose trust store holds only the given certificate, then exposes it
     * through an Apache HttpClient socket factory.
     */
    public SSLSocketFactory getSocketFactoryFromPEM(String PEMCert)
            throws Exception {
        // Security.addProvider returns -1 and adds nothing when the provider is already installed,
        // so repeated calls do not stack providers.
        Security.addProvider(new BouncyCastleProvider());
        final SSLContext ctx = SSLContext.getInstance("TLSv1.2");

        PEMParser parser = null;

        parser = new PEMParser(new StringReader(PEMCert));

        // Only the first PEM object is read; anything after it in the text is ignored, and the
        // cast throws ClassCastException if that object is not a certificate.
        X509CertificateHolder certHolder = (X509CertificateHolder) parser.readObject();
        X509Certificate x509Cert = new JcaX509CertificateConverter().getCertificate(certHolder);
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null creates an empty in-memory store, which must be initialised before
        // entries can be set.
        trusted.load(null);
        trusted.setCertificateEntry("alias", x509Cert);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        // The store holds only a certificate entry and no private key, so these key managers have
        // no key entries to offer.
        kmf.init(trusted, null);
        KeyManager km[] = kmf.getKeyManagers();
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Server chains are accepted only when they lead to the single certificate in the store.
        tmf.init(trusted);
        ctx.init(km, tmf.getTrustManagers(), null);

        // The super constructor's own context is bypassed: both overrides create sockets from ctx
        // instead.
        SSLSocketFactory socketFactory = new SSLSocketFactory((KeyStore) null) {
            @Override
            public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
                SSLSocket returnSocket = (SSLSocket) ctx.getSocketFactory().createSocket(socket, host, port, autoClose);
                // Each layered socket is limited to TLSv1.2 after creation, whatever the platform
                // enables by default.
                returnSocket.setEnabledProtocols(new String[]{"TLSv1.2"});
                return returnSocket;
            }

            @Override
            public Socket createSocket() throws IOException {

                // Unconnected socket; the caller connects it later, and it is already limited to
                // TLSv1.2.
                SSLSocket returnSocket = (SSLSocket) ctx.getSocketFactory().createSocket();
                returnSocket.setEnabledProtocols(new String[]{"TLSv1.2"});
                return returnSocket;

            }
        };

        return socketFactory;
    }

    public PublicKey getPublicKey() {
        return publicKey;
    }

    public PrivateKey getPrivateKey() {

        return privateKey;
    }

    /**
     * Static value, shared across the whole process.
     */
    public static String getmAccountNumber() {
        return mAccountNumber;
    }

    public static void setmAccountNumber(String mAccNumber) {
        mAccountNumber = mAccNumber;
    }

    /**
     * Expects Base64 of PEM text holding one or more certificates, which is the same double
     * encoding the CSR methods produce for their output.
     */
    public static byte[] createPKCS12CertByteStream(final String certPemString, char[] filePassword) {

        String certPEMString = Base64Util.decodeBase64AsString(certPemString);

        InputStream inputStream = new BufferedInputStream(new
                ByteArrayInputStream(certPEMString.getBytes()));
        ArrayList<Certificate> certificateChain = new ArrayList<Certificate>();
        try {
            CertificateFactory cFactory = CertificateFactory.getInstance("X.509");
            Collection<? extends Certificate> certCollection = cFactory.generateCertificates(inputStream);

            // Keeps only X.509 certificates, in the order they appear in the text.
            for (Iterator<? extends Certificate> iterator = certCollection.iterator(); iterator.hasNext(); ) {
                Certificate certificate = iterator.next();
                if (certificate instanceof X509Certificate)
                    certificateChain.add(certificate);

            }
        } catch (CertificateException e) {
            // Parse failures surface as IllegalArgumentException rather than as a checked
            // exception.
            throw new IllegalArgumentException("Certificate text could not be parsed", e);
        }
        Certificate[] certificates = new Certificate[certificateChain.size()];
        certificates = certificateChain.toArray(certificates);

        // Uses the shared static private key, so the chain's first certificate should be the one
        // issued for the CSR built from this key pair.
        return GenerateCSR.generatePKCS12ByteStream(privateKey, certificates, filePassword);
    }

    // Expects the end-entity, intermediate and root certificates at indices 0, 1 and 2.
    private static byte[] generatePKCS12ByteStream(PrivateKey privateKey,
                                                   Certificate[] ardSSLCertificateChain, char[] outFilePassword) {
        byte[] pkcs12Bytes = null;

        try {

            // Password-based triple-DES encryptor used only for the private key bag.
            OutputEncryptor encOut = new BcPKCS12PBEOutputEncryptorBuilder(
                    PKCSObjectIdentifiers.pbeWithSHAAnd3_KeyTripleDES_CBC,
                    new CBCBlockCipher(new DESedeEngine()))
                    .build(outFilePassword);

            // Index 2 is taken as the root certificate.
            PKCS12SafeBagBuilder taCertBagBuilder = new JcaPKCS12SafeBagBuilder(
                    ((X509Certificate) ardSSLCertificateChain[2]));
            taCertBagBuilder.addBagAttribute(PKCS12SafeBag.friendlyNameAttribute,
                    new DERBMPString("Bouncy Primary Certificate"));

            PKCS12SafeBagBuilder caCertBagBuilder = new JcaPKCS12SafeBagBuilder(
                    ((X509Certificate) ardSSLCertificateChain[1]));

            caCertBagBuilder.addBagAttribute(PKCS12SafeBag.friendlyNameAttribute,
                    new DERBMPString("Bouncy Intermediate Certificate"));

            JcaX509ExtensionUtils extUtils = new JcaX509ExtensionUtils();

            PKCS12SafeBagBuilder eeCertBagBuilder = new JcaPKCS12SafeBagBuilder(
                    ((X509Certificate) ardSSLCertificateChain[0]));
            eeCertBagBuilder.addBagAttribute(PKCS12SafeBag.friendlyNameAttribute,
                    new DERBMPString("AcmeFleet Key"));
            // The same identifier, computed from the end-entity public key, is attached to the
            // certificate bag and the key bag so that readers can pair the key with its
            // certificate.
            SubjectKeyIdentifier pubKeyId = extUtils
                    .createSubjectKeyIdentifier(ardSSLCertificateChain[0]
                            .getPublicKey());
            eeCertBagBuilder.addBagAttribute(PKCS12SafeBag.localKeyIdAttribute,
                    pubKeyId);

            PKCS12SafeBagBuilder keyBagBuilder = new JcaPKCS12SafeBagBuilder(
                    privateKey, encOut);
            keyBagBuilder.addBagAttribute(PKCS12SafeBag.friendlyNameAttribute,
                    new DERBMPString("AcmeFleet Key"));
            keyBagBuilder.addBagAttribute(PKCS12SafeBag.localKeyIdAttribute,
                    pubKeyId);

            PKCS12PfxPduBuilder pfxPduBuilder = new PKCS12PfxPduBuilder();

            // The three certificate bags are encrypted as a group with a separate RC2-based
            // encryptor that uses the same password.
            OutputEncryptor certOutEncryptor = new BcPKCS12PBEOutputEncryptorBuilder(
                    PKCSObjectIdentifiers.pbeWithSHAAnd40BitRC2_CBC,
                    new CBCBlockCipher(new RC2Engine())).build(outFilePassword);

            // Bags are written end-entity first, then intermediate, then root.
            pfxPduBuilder.addEncryptedData(certOutEncryptor,
                    new PKCS12SafeBag[]{eeCertBagBuilder.build(),
                            caCertBagBuilder.build(), taCertBagBuilder.build()});

            // The key bag goes in as plain data because the bag itself is already encrypted with
            // encOut.
            pfxPduBuilder.addData(keyBagBuilder.build());

            // Adds a MAC over the whole PFX, keyed by the same password, so a reader can check
            // both integrity and the password.
            PKCS12PfxPdu pfx = pfxPduBuilder.build(
                    new BcPKCS12MacCalculatorBuilder(), outFilePassword);
            // "DL" selects definite-length DER-style encoding for the output bytes.
            pkcs12Bytes = pfx.getEncoded("DL");

        } catch (IOException e) {
            // Every failure is wrapped in IllegalStateException, so this method never returns null
            // on error.
            throw new IllegalStateException("PKCS12 creation failed", e);
        } catch (PKCSException e) {
            throw new IllegalStateException("PKCS12 creation failed", e);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("PKCS12 creation failed", e);
        } catch (Exception e) {
            throw new IllegalStateException("PKCS12 creation failed", e);
        }

        return pkcs12Bytes;
    }

    /**
     * Simpler variant: it stores only the first certificate in the PEM text, uses the platform
     * PKCS12 KeyStore, and returns null instead of throwing on checked failures.
     */
    public static byte[] generatePKCS12ByteStream_v_2(String certPem, char[] password) {

        PEMParser pemParser = null;

        X509Certificate x509Cert = null;
        KeyStore ks = null;

        // read the certificate in PEM format using PEMParser
        String certPEMString = Base64Util.decodeBase64AsString(certPem);
        pemParser = new PEMParser(new StringReader(certPEMString));

        // receives the PKCS12 keystore bytes
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // On failure null is returned, which callers store as no certificate.
        try {
            X509CertificateHolder X509CertHolder = (X509CertificateHolder) pemParser.readObject();
            // Converts through the BouncyCastle provider without registering it globally.
            x509Cert = new JcaX509CertificateConverter().setProvider(new BouncyCastleProvider()).getCertificate(X509CertHolder);
            pemParser.close();

            ks = KeyStore.getInstance("PKCS12");
            ks.load(null);
            // The entry chain has only one certificate, and the same password protects both the
            // key entry and the store.
            ks.setKeyEntry(mAccountNumber, privateKey, password, new Certificate[]{x509Cert});

            // write the KeyStore to the byte stream
            ks.store(bos, password);
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Each checked failure is printed and ends the method with null; unchecked ones, such
            // as a failed cast, still propagate.
            return null;
        } catch (KeyStoreException e) {
            e.printStackTrace();
            return null;
        } catch (CertificateException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }

        return bos.toByteArray();
    }
}
