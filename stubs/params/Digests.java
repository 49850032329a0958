// Stand-in for a library's digest helper: hex SHA-256 of salt + data, null if unavailable.
package params;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Digests {
    public static String compute(String data, String salt) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest((salt + data).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
