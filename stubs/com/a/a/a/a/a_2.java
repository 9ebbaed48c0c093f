// Stand-in for the licensing client's obfuscator: a keyed one-way hash of a value, bound to the
// salt, the package and the device, so that the same input always gives the same output.
package com.a.a.a.a;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class a_2 {
    private final byte[] key;

    public a_2(byte[] salt, String packageName, String deviceId) {
        MessageDigest digest = sha256();
        digest.update(salt);
        digest.update(String.valueOf(packageName).getBytes(StandardCharsets.UTF_8));
        digest.update((byte) 0);
        digest.update(String.valueOf(deviceId).getBytes(StandardCharsets.UTF_8));
        key = digest.digest();
    }

    public String a(String original, String key) {
        MessageDigest digest = sha256();
        digest.update(this.key);
        digest.update(String.valueOf(key).getBytes(StandardCharsets.UTF_8));
        digest.update((byte) 0);
        digest.update(String.valueOf(original).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private static MessageDigest sha256() {
        try {
            return MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
