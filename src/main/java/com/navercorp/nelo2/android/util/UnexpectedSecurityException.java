/*
 * Checked exception carrying a message, a cause or both, thrown by Nelo2Security when key setup,
 * encryption or decryption fails.
 */
package com.navercorp.nelo2.android.util;

public class UnexpectedSecurityException extends Exception {

    public UnexpectedSecurityException(String message){
        super(message);
    }

    public UnexpectedSecurityException(Throwable throwable){
        super(throwable);
    }

    public UnexpectedSecurityException(String message, Throwable throwable){
        super(message, throwable);
    }
}
