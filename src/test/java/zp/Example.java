package zp;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import example.ads.AdSwitchServer;
import zp.go.AdNet;
import zp.go.Adp;

/**
 * The example: run by mvn -q test -Dtest=Example. GameUnity starts as Android launches it, with
 * the switch answered open by the replacement server in stubs/; then the game asks for a rewarded
 * video and an interstitial. The log goes to stdout.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        File folder = Files.createTempDirectory("ads").toFile();
        new File(folder, "ad").mkdir();
        Files.write(new File(folder, "ad/6.java").toPath(), "ad_1".getBytes());
        AdSwitchServer server = new AdSwitchServer(0, folder);
        AdNet.adUrl = server.start() + "/ad/6.java";

        Robolectric.buildActivity(GameUnity.class).setup();
        shadowOf(getMainLooper()).idle();

        GameUnity.objName = "GameManager";
        GameUnity.methodName = "OnVideoReward";
        GameUnity.msgContent = "100";
        Adp.addVideo();
        Adp.addScreenExit();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));

        // Waits for the switch's answer before the server stops.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith("zp.go.")) thread.join();
        }
        server.stop();
    }
}
