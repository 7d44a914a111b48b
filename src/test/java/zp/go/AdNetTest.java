/*
 * Tests the master and slot ad switches against a local HTTP server that serves files from a
 * temporary folder. Each test writes a body under ad/, points a switch URL at it, asks, and then
 * joins the zp.go threads, because the answer arrives on one of them. Only after that does it
 * check the static flags, or launch GameUnity to see what the answer did to the banner and the
 * video. The statics outlive a test, so setUp clears them before each one.
 */
package zp.go;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import example.ads.AdSwitchServer;
import zp.GameUnity;

@RunWith(RobolectricTestRunner.class)
public class AdNetTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private AdSwitchServer server;
    private String base;

    @Before
    public void setUp() throws IOException {
        // Leaves the master switch pointing at a refused port, so a launch before a test sets
        // adUrl gets the open answer.
        AdpTest.reset(AdpTest.closedPortUrl());
        // reset does not clear AdNet2's retry counter, and the slot test counts from zero.
        AdNet2.retryNum = 0;
        // Port 0 takes a free port, and the server answers 404 for any file not yet written.
        server = new AdSwitchServer(0, folder.getRoot());
        base = server.start();
        // Both switch files go under ad/, so the folder must exist before serve writes to it.
        new File(folder.getRoot(), "ad").mkdir();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void serve(String path, String body) throws IOException {
        Files.write(new File(folder.getRoot(), path).toPath(), body.getBytes());
    }

    /**
     * The banner goes in as one child of the content frame, so 0 means no banner and 1 means one.
     */
    private static int contentChildren(GameUnity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount();
    }

    @Test
    public void closedMasterSwitchClosesTheBannerAndTheVideo() throws Exception {
        serve("ad/6.java", "ab_0");
        AdNet.adUrl = base + "/ad/6.java";
        AdNet.isAdScreenNeedClose();
        // The switch answers on a zp.go thread, so the flags are read only after it ends.
        AdpTest.joinAdThreads();
        assertTrue(AdNet.isClose);
        assertEquals("ad_0", AdNet.adTxt);

        GameUnity activity = AdpTest.launch();
        assertEquals(0, contentChildren(activity));
        Adp.addVideo();
        shadowOf(getMainLooper()).idle();
        // With the switch closed, addVideo is expected to toast and do nothing more: no ad is
        // loaded and nothing is logged under Video.
        assertEquals("暂无广告", ShadowToast.getTextOfLatestToast());
        assertNull(Adp.mRewardedAd);
        assertTrue(ShadowLog.getLogsForTag("Video").isEmpty());
    }

    @Test
    public void openMasterSwitchKeepsTheBanner() throws Exception {
        serve("ad/6.java", "ab_1");
        AdNet.adUrl = base + "/ad/6.java";
        GameUnity activity = AdpTest.launch();
        assertFalse(AdNet.isClose);
        assertEquals(1, contentChildren(activity));
    }

    @Test
    public void unreachableMasterSwitchOpensAndRetriesThreeTimes() throws Exception {
        // Nothing listens on the port that setUp chose, so every request fails.
        AdNet.isAdScreenNeedClose();
        AdpTest.joinAdThreads();
        assertFalse(AdNet.isClose);
        // 4 is the first attempt plus three retries.
        assertEquals(4, AdNet.retryNum);
    }

    /**
     * Returns the slot flags in the order splash, banner, screen, video.
     */
    private boolean[] askSlots(String body) throws Exception {
        serve("ad/2.java", body);
        AdNet2.adUrl = base + "/ad/2.java";
        AdNet2.isAdScreenNeedClose();
        AdpTest.joinAdThreads();
        return new boolean[]{AdNet2.isSplashClose, AdNet2.isBannerClose, AdNet2.isScreenClose,
                AdNet2.isVideoClose};
    }

    @Test
    public void slotSwitchClosesEachZeroFieldAndOpensAllOnAShortOrBadAnswer() throws Exception {
        // In "1-0-1-1" only the second field is 0, so only the banner closes. "1-0" has too few
        // fields, so all four stay open, and the retry count shows it was not retried.
        assertArrayEquals(new boolean[]{false, true, false, false}, askSlots("1-0-1-1"));
        assertArrayEquals(new boolean[4], askSlots("1-0"));
        assertEquals(0, AdNet2.retryNum);
        // Closes every slot first, so the next check shows that a bad answer reopens them.
        askSlots("0-0-0-0");
        // The x makes the answer bad: every slot opens again, and four requests are counted.
        assertArrayEquals(new boolean[4], askSlots("1-x-0-0"));
        assertEquals(4, AdNet2.retryNum);
    }
}
