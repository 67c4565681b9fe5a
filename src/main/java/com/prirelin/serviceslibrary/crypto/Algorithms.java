package com.prirelin.serviceslibrary.crypto;

/**
 * List of cryptographic algorithms that CryptoManager can use to encrypt or decrypt data
 */
public enum Algorithms {
    AES
}
