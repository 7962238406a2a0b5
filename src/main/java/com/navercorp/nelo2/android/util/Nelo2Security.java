/*
 * Encrypts a byte array into a file and decrypts such a file back into a UTF-8 string, using a
 * Tink streaming AEAD primitive. Both operations first call createKey, which builds the primitive
 * once and caches it in a static field shared by all callers. The keyset is kept in the
 * application's shared preferences under a fixed keyset name and preference file. Every failure
 * reaches the caller as UnexpectedSecurityException.
 */
package com.navercorp.nelo2.android.util;

import com.google.crypto.tink.KeysetHandle;
import com.google.crypto.tink.StreamingAead;
import com.google.crypto.tink.config.TinkConfig;
import com.google.crypto.tink.integration.android.AndroidKeysetManager;
import com.google.crypto.tink.streamingaead.AesCtrHmacStreamingKeyManager;
import com.navercorp.nelo2.android.NeloLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

public class Nelo2Security {

    private static final String CLASS_NAME = "[" + Nelo2Security.class.getSimpleName() + "] ";

   private static final String NELO_SDK_ALIAS = "neloSdk";

    /**
     * Null until createKey succeeds, and reset to null on failure so that a later call retries.
     */
    private static StreamingAead streamingCrypto;

    public static void encryptToFile(byte[] input, File fileForWrite) throws UnexpectedSecurityException {
        // Called before the try block, so a key failure propagates as its own
        // UnexpectedSecurityException and is not wrapped a second time.
        createKey();

        try (
                ByteArrayInputStream in = new ByteArrayInputStream(input);
                FileOutputStream fos = new FileOutputStream(fileForWrite);
            ) {
            // No associated data is used.
            WritableByteChannel encryptingChannel = streamingCrypto.newEncryptingChannel(fos.getChannel(), new byte[0]);

            // Encrypt the input one buffer at a time into the file.
            int numBytesRead;
            ByteBuffer buffer = ByteBuffer.allocate(256);

            // read copies into the backing array from index 0, limit marks how many bytes are
            // valid, and clear rewinds the buffer for the next read. For example, 600 input bytes
            // are written as 256, 256 and 88.
            while (-1 != (numBytesRead = in.read(buffer.array()))) {
                buffer.limit(numBytesRead);
                encryptingChannel.write(buffer);
                buffer.clear();
            }

            // Closing the encrypting channel writes the final segment. Without the close, the file
            // holds truncated ciphertext that decryption rejects.
            encryptingChannel.close();

        } catch (Exception e) {
            throw new UnexpectedSecurityException(e);
        }
    }

    public static String decryptFromFile(File fileForRead) throws UnexpectedSecurityException {
        createKey();

        try(
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                FileInputStream fis = new FileInputStream(fileForRead);
        ) {
            // No associated data is used.
            ReadableByteChannel decryptingChannel = streamingCrypto.newDecryptingChannel(fis.getChannel(), new byte[0]);

            // Decrypt the file one buffer at a time.
            int numBytesRead;
            ByteBuffer buffer = ByteBuffer.allocate(256);
            // read advances the buffer position, so the decrypted bytes are the first numBytesRead
            // of the backing array. The loop stops once read returns 0 or -1.
            while ((numBytesRead = decryptingChannel.read(buffer)) > 0) {
                out.write(buffer.array(), 0, numBytesRead);
                buffer.clear();
            }

            decryptingChannel.close();

            return new String(out.toByteArray(), "UTF-8");

        } catch (Exception e) {
            throw new UnexpectedSecurityException(e);
        }
    }

    /**
     * Synchronized so that concurrent first calls build the primitive only once. It needs
     * NeloLog.getAndroidApplication(); if that is null, the resulting exception is caught and
     * rethrown with the class prefix.
     */
    private static synchronized void createKey() throws UnexpectedSecurityException {

        if (streamingCrypto != null){
            return;
        }

        try {

            TinkConfig.register();

            KeysetHandle keysetHandle =
                    new AndroidKeysetManager.Builder()
                            .withKeyTemplate(AesCtrHmacStreamingKeyManager.aes256CtrHmacSha2564KBTemplate())
                            .withSharedPref(
                                    NeloLog.getAndroidApplication().getApplicationContext(),
                                    NELO_SDK_ALIAS,
                                    "_neloSdk_log_crypto_pref_"
                            )
                            .build()
                            .getKeysetHandle();

            streamingCrypto = keysetHandle.getPrimitive(StreamingAead.class);

        } catch (Exception e) {
            streamingCrypto = null;
            throw new UnexpectedSecurityException(CLASS_NAME + "fail to create cipher key internal. " + e.getMessage(), e);
        }
    }
}
