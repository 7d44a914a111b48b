package zp;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import zp.go.AdNet;
import zp.go.Adp;

/**
 * The example: run by mvn -q test -Dtest=Example. GameUnity starts as Android launches it, with
 * the switch pointed at a closed loopback port (ads stay open); then the game asks for a rewarded
 * video and an interstitial. The log goes to stdout.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        AdNet.adUrl = "http://127.0.0.1:9/ad/6.java";

        Robolectric.buildActivity(GameUnity.class).setup();
        shadowOf(getMainLooper()).idle();

        GameUnity.objName = "GameManager";
        GameUnity.methodName = "OnVideoReward";
        GameUnity.msgContent = "100";
        Adp.addVideo();
        Adp.addScreenExit();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
