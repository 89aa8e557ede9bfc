package fly.fish.othersdk;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * The Vivo signature: the non-empty parameters but signature and signMethod, sorted by key and
 * joined as k=v with &amp;, then &amp; and the MD5 of the key; the MD5 of that is the signature.
 */
public class VivoSignUtils {

  public static String getVivoSign(Map<String, String> params, String key) {
    StringBuilder content = new StringBuilder();
    // TreeMap orders keys by String compare, which is case-sensitive: "appId" comes before
    // "orderAmount".
    for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
      String value = entry.getValue();
      // Null and empty values are both left out.
      if (value == null || value.isEmpty() || "signature".equals(entry.getKey()) || "signMethod".equals(entry.getKey())) {
        continue;
      }
      content.append(entry.getKey()).append('=').append(value).append('&');
    }
    // With {appId=42, orderAmount=600} and key k, this is md5("appId=42&orderAmount=600&" +
    // md5(k)).
    return md5(content.append(md5(key)).toString());
  }

  private static String md5(String text) {
    try {
      byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
      StringBuilder hex = new StringBuilder();
      for (byte b : digest) {
        // Two lowercase hex digits per byte, so 32 characters in all.
        hex.append(String.format("%02x", b & 0xff));
      }
      return hex.toString();
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
