/*
 * Robolectric tests of the Vivo adapter and of the pay signature against the Vivo stub. They rely
 * on the application start having already initialised the stub and registered its order-result
 * handler, and they set the stub's static paid flag to choose how Vivo answers.
 */
package fly.fish.othersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Looper;

import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class VivoSDK220Test {

  @Test
  public void appStartInitialisesVivoAndCompletesPaidPushedOrders() {
    // The app id is set by the application start, before any test code runs.
    assertEquals("YOUR_VIVO_APP_ID", VivoUnionSDK.appId);
    VivoUnionSDK.completedOrder = null;
    VivoUnionSDK.paid = false;
    // Whether a pushed order gets completed follows the stub's paid flag: unpaid leaves
    // completedOrder null.
    VivoUnionSDK.orderResultEventHandler.process(new OrderResultInfo("cp1", "t1", "600"));
    assertNull(VivoUnionSDK.completedOrder);

    VivoUnionSDK.paid = true;
    VivoUnionSDK.orderResultEventHandler.process(new OrderResultInfo("cp1", "t1", "600"));
    // A paid pushed order is completed with its own order number and transaction number.
    assertEquals("cp1", VivoUnionSDK.completedOrder.getCpOrderNumber());
    assertEquals("t1", VivoUnionSDK.completedOrder.getTransNo());
  }

  @Test
  public void forumOpensVivosForum() {
    VivoSDK220.callPerformFeatureBBS(Robolectric.buildActivity(Activity.class).setup().get());
    // The jump to the forum runs only once the main looper is idled.
    Shadows.shadowOf(Looper.getMainLooper()).idle();
    assertEquals(VivoConstants.JumpType.FORUM, VivoUnionSDK.jumpType);
  }

  @Test
  public void signatureIsTheMd5OfTheSortedParamsAndTheKeysMd5() throws Exception {
    Map<String, String> params = new HashMap<>();
    params.put("orderAmount", "600");
    params.put("appId", "42");
    // The keys are sorted, and md5("secret") is appended after a final &.
    String expected = md5("appId=42&orderAmount=600&" + md5("secret"));
    assertEquals(expected, VivoSignUtils.getVivoSign(params, "secret"));

    // Empty values, signature and signMethod are left out, so the signature does not change.
    params.put("extInfo", "");
    params.put("signature", "old");
    params.put("signMethod", "MD5");
    assertEquals(expected, VivoSignUtils.getVivoSign(params, "secret"));
  }

  private static String md5(String text) throws Exception {
    byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
    // %032x pads the positive BigInteger to 32 hex digits, matching the per-byte %02x in
    // VivoSignUtils.
    return String.format("%032x", new BigInteger(1, digest));
  }
}
