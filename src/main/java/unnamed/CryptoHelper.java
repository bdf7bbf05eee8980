/*
 * Encrypts and decrypts the stored login values with AES-GCM, under a key that buildCipherKey
 * derives by hashing. Callers build the key string first and pass the same string to encrypt and
 * later to decrypt. Each encrypt call draws a fresh IV, so the same text gives a different output
 * every time, and decrypt reads that IV back from the front of the decoded bytes.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM encryption of the stored values. The text form is Base64 of a random 12-byte IV
 * followed by the cipher text; a wrong key or altered text fails to decrypt.
 */
public class CryptoHelper {
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    /**
     * Derives the cipher key from the app key and the encoded device secret: Base64 of their
     * SHA-256 hash, which is a 256-bit AES key.
     */
    public static String buildCipherKey(String appKey, String encodedSecret) throws GeneralSecurityException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] hash = digest.digest((appKey + ":" + encodedSecret).getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(hash, Base64.NO_WRAP);
    }

    public String encrypt(String text, String key) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new GCMParameterSpec(TAG_BITS, iv));
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        // The output is the 12-byte IV followed by the cipher text, with GCM's 16-byte tag
        // appended. For a 5-byte text that is 12 + 5 + 16 = 33 bytes, or 44 Base64 characters.
        byte[] out = new byte[IV_LENGTH + sealed.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public String decrypt(String text, String key) throws GeneralSecurityException {
        byte[] in;
        try {
            in = Base64.decode(text, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("not Base64", e);
        }
        // Input of 12 bytes or fewer holds no cipher text or tag, so it is rejected before the
        // cipher is set up. This also keeps the IV slice below inside the array.
        if (in.length <= IV_LENGTH) {
            throw new GeneralSecurityException("too short to decrypt");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The IV is read from the first 12 bytes and the rest goes to doFinal. doFinal checks the
        // tag and throws AEADBadTagException, a GeneralSecurityException, on a wrong key or
        // altered text.
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new GCMParameterSpec(TAG_BITS, in, 0, IV_LENGTH));
        return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
    }

    private static SecretKeySpec secretKey(String key) {
        // The key string must Base64-decode to 16, 24 or 32 bytes for AES; buildCipherKey always
        // gives 32.
        return new SecretKeySpec(Base64.decode(key, Base64.NO_WRAP), "AES");
    }
}
