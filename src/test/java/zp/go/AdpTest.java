/*
 * Tests Adp against the ads SDK classes on the test classpath. Their loads always succeed and
 * their callbacks post to the main looper, so each test launches GameUnity, waits for the zp.go
 * threads, and then idles or advances the looper to let the callbacks run. AdNet and Adp keep
 * their state in statics that outlive a test, so reset clears them before each one. It also points
 * the master switch at a refused port, which answers open. The helpers are package-visible because
 * AdNetTest uses them too.
 */
package zp.go;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import zp.GameUnity;

@RunWith(RobolectricTestRunner.class)
public class AdpTest {

    @Before
    public void setUp() throws IOException {
        reset(closedPortUrl());
    }

    /** Clears what an earlier test left in the statics and points the master switch at url. */
    static void reset(String url) {
        AdNet.adUrl = url;
        AdNet.isClose = false;
        AdNet.retryNum = 0;
        AdNet.adTxt = "";
        Adp.mInterstitialAd = null;
        Adp.mRewardedAd = null;
        Adp.isPlayComplete = false;
        // A count of 3000 must not bring up the remove-ads dialog, so the dialog test starts from
        // it.
        Adp.nums = 3000;
    }

    /** A loopback URL that refuses connections, so the switch answers open. */
    static String closedPortUrl() throws IOException {
        // The socket closes when the try ends, so the returned URL refuses connections.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/ad/6.java";
        }
    }

    /** Launches GameUnity as Android does, waits for the switch and runs the main looper. */
    static GameUnity launch() throws InterruptedException {
        GameUnity activity = Robolectric.buildActivity(GameUnity.class).setup().get();
        // Joins before idling so the switch's answer is in before the banner and the load
        // callbacks run on the looper.
        joinAdThreads();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** Waits for every thread that zp.go started, retries included. */
    static void joinAdThreads() throws InterruptedException {
        // Loops until a pass finds no zp.go thread, because a thread can start a retry while it is
        // being joined, and one pass would miss that retry.
        for (boolean any = true; any; ) {
            any = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread.getClass().getName().startsWith("zp.go.")) {
                    thread.join();
                    any = true;
                }
            }
        }
    }

    static long logCount(String tag, String msg) {
        // Counts exact matches, so a second load or show appears as a higher count.
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.equals(msg)).count();
    }

    @Test
    public void startReadsManifestAddsBannerAndLoadsBothAds() throws Exception {
        GameUnity activity = launch();

        assertEquals("screen-unit", Adp.key);
        assertEquals("banner-unit", Adp.bkey);
        assertEquals("video-unit", Adp.vid);
        // The banner container is expected to be attached directly to the content frame, with the
        // AdView as its first child.
        assertSame(activity.findViewById(android.R.id.content), Adp.l.getParent());
        assertTrue(Adp.l.getChildAt(0) instanceof AdView);
        assertEquals(1, logCount("Banner", "banner广告加载成功."));
        assertNotNull(Adp.mInterstitialAd);
        assertNotNull(Adp.mRewardedAd);
    }

    @Test
    @Config(qualifiers = "w470dp-h320dp-land")
    public void bannerSitsAtBottomCentreWithAMarginOnlyInLandscape() throws Exception {
        launch();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) Adp.l.getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals(48, params.height);
        // The banner is expected to be 48 high with a 128 left margin in this landscape size; in
        // portrait the margin is 0.
        assertEquals(128, params.leftMargin);

        RuntimeEnvironment.setQualifiers("w320dp-h470dp-port");
        // Relaunching replaces Adp.l, so the second assertion reads the portrait layout.
        launch();
        assertEquals(0, ((FrameLayout.LayoutParams) Adp.l.getLayoutParams()).leftMargin);
    }

    @Test
    public void rewardedVideoRewardsTheGameThenAsksForTheNextAd() throws Exception {
        launch();
        GameUnity.objName = "GameManager";
        GameUnity.methodName = "OnVideoReward";
        GameUnity.msgContent = "100";

        RewardedAd shown = Adp.mRewardedAd;
        Adp.addVideo();
        // Idling also runs tasks posted while it idles, so the show, the reward and the later
        // dismissal all run here.
        shadowOf(getMainLooper()).idle();
        assertEquals("播放完成获取奖励", ShadowToast.getTextOfLatestToast());
        assertTrue(Adp.isPlayComplete);
        // The three strings reach Unity once, joined by spaces in the log.
        assertEquals(1, logCount("UnitySendMessage", "GameManager OnVideoReward 100"));
        // The replacement loaded before the dismissal and stays.
        assertNotNull(Adp.mRewardedAd);
        assertNotSame(shown, Adp.mRewardedAd);

        // With no cached ad, the toast comes at once, but the load lands only after the looper
        // runs.
        Adp.mRewardedAd = null;
        long loaded = logCount("video", "Ad was loaded.");
        Adp.addVideo();
        assertEquals("暂无广告", ShadowToast.getTextOfLatestToast());
        shadowOf(getMainLooper()).idle();
        assertEquals(loaded + 1, logCount("video", "Ad was loaded."));
        assertNotNull(Adp.mRewardedAd);
    }

    @Test
    public void screenExitShowsTheCachedAdAfter100msOrLoadsOne() throws Exception {
        launch();
        ShadowLooper looper = shadowOf(getMainLooper());
        InterstitialAd shown = Adp.mInterstitialAd;

        Adp.addScreenExit();
        // The show is delayed 100 ms: at 99 ms there has been none, and at 100 ms there has been
        // one.
        looper.idleFor(Duration.ofMillis(99));
        assertEquals(0, logCount("screen", "screen show"));
        looper.idleFor(Duration.ofMillis(1));
        assertEquals(1, logCount("screen", "screen show"));
        assertNotNull(Adp.mInterstitialAd);
        // A fresh interstitial is expected to load after the show.
        assertNotSame(shown, Adp.mInterstitialAd);

        Adp.mInterstitialAd = null;
        Adp.addScreenExit();
        // With no cached ad, the exit is expected to show nothing, so the count stays at 1, but to
        // load an ad for the next time.
        looper.idleFor(Duration.ofMillis(100));
        assertEquals(1, logCount("screen", "screen show"));
        assertNotNull(Adp.mInterstitialAd);
    }

    @Test
    public void addScreenLoadsInterstitialsAt10And190And290Seconds() throws Exception {
        launch();
        Adp.mInterstitialAd = null;
        Adp.addScreen();
        // The steps add up from launch: 10 s, then 10 + 180 = 190 s, then 190 + 100 = 290 s.
        loadsAfter(10_000);
        loadsAfter(180_000);
        loadsAfter(100_000);
    }

    private static void loadsAfter(long millis) throws InterruptedException {
        joinAdThreads();
        ShadowLooper looper = shadowOf(getMainLooper());
        // One millisecond before each mark nothing has loaded. The ad is cleared afterwards so the
        // next check starts from null.
        looper.idleFor(Duration.ofMillis(millis - 1));
        assertNull(Adp.mInterstitialAd);
        looper.idleFor(Duration.ofMillis(1));
        assertNotNull(Adp.mInterstitialAd);
        Adp.mInterstitialAd = null;
    }

    @Test
    public void removeAdsDialogShowsOnlyAt143000AndNoDismissesIt() throws Exception {
        launch();
        // The count is still the 3000 from reset, so no dialog appears.
        Adp.popWidow();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Adp.nums = 143000;
        Adp.popWidow();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("去除广告条", shadowOf(dialog).getTitle());
        // The negative button is expected to dismiss the dialog once the looper has run.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void getIsLandFollowsTheOrientation() {
        RuntimeEnvironment.setQualifiers("land");
        assertTrue(Adp.getIsLand(RuntimeEnvironment.getApplication()));
        RuntimeEnvironment.setQualifiers("port");
        assertFalse(Adp.getIsLand(RuntimeEnvironment.getApplication()));
    }
}
