package com.prirelin.serviceslibrary.crypto;

import android.content.Context;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

/**
 * Use this class to encrypt and decrypt data
 */
public class CryptoManager {
    private static final String TAG = CryptoManager.class.getCanonicalName();

    private static Algorithms mAlg = Algorithms.AES;

    public static int ENCRYPTION_KEY_LENGTH = 128; // 128 default, 192 and 256 also possible

    /**
     * Convenience method to encrypt a certificate.
     *
     * @param cert   Byte[] to be encrypted.
     * @param keyStr byte[] key to encrypt with.
     * @return Encrypted data, or null if encryption failed.
     */
    public static byte[] encryptCertificate(byte[] cert, byte[] keyStr) throws Exception {
        SecretKeySpec sks = new SecretKeySpec(keyStr, "AES/ECB/NoPadding");
        byte[] encVal = null;
        try {
            Cipher cipher = Cipher.getInstance(mAlg.toString());
            cipher.init(Cipher.ENCRYPT_MODE, sks);
            encVal = cipher.doFinal(cert);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encVal;
    }

    /**
     * Convenience method to decrypt a certificate.
     *
     * @param encCert Encrypted certificate data.
     * @param keyStr  byte[] key used to encrypt data earlier.
     * @return Decrypted certificate data.
     */
    public static byte[] decryptCertificate(byte[] encCert, byte[] keyStr) throws Exception {
        SecretKeySpec sks = new SecretKeySpec(keyStr, "AES/ECB/NoPadding");
        Cipher cipher = Cipher.getInstance(mAlg.toString());
        cipher.init(Cipher.DECRYPT_MODE, sks);
        byte[] decValue = cipher.doFinal(encCert);
        return decValue;
    }


    /**
     * Derives an AES key from the given seed.
     *
     * @return Key spec derived from the seed, or null on failure.
     */
    public static SecretKeySpec generateSecretKey(Context ctx, String key, int keyLen) {
        SecretKeySpec skeySpec = null;
        try {
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
            random.setSeed(key.getBytes("UTF-8"));
            KeyGenerator keyGen = KeyGenerator.getInstance("AES");
            keyGen.init(keyLen, random);
            skeySpec = new SecretKeySpec(keyGen.generateKey().getEncoded(), "AES/ECB/NoPadding");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return skeySpec;
    }

    public static byte[] generateSecretKey(String key, int keyLen) {
        byte[] keys = null;
        try {
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
            random.setSeed(key.getBytes("UTF-8"));
            KeyGenerator keyGen = KeyGenerator.getInstance("AES");
            keyGen.init(keyLen, random);
            keys = keyGen.generateKey().getEncoded();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return keys;
    }

    public static String getMD5Hash(String input) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        md.reset();
        md.update(input.getBytes());
        byte[] digest = md.digest();
        BigInteger bigInt = new BigInteger(1, digest);
        String hashtext = bigInt.toString(16);
        // Now we need to zero pad it if you actually want the full 16 bytes or to 32 string length if you want the full length.
        while (hashtext.length() < 32) {
            hashtext = "0" + hashtext;
        }
        return hashtext;
    }
}
