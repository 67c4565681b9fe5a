/*
 * Enumerates the named crypto algorithms; AES is the only constant.
 */
package com.telvatix.crypto;

public enum Algorithms {
    AES,
}
