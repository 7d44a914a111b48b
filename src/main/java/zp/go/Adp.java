/*
 * Shows Google Mobile Ads banner, interstitial and rewarded ads over a Unity activity, using ad
 * unit ids and layout codes read from the app's manifest meta-data. init stores the Context,
 * parses the meta-data, and then, on the UI thread, adds the banner and starts the first
 * interstitial and rewarded loads. Loaded ads wait in static fields until a show method consumes
 * them and starts the next load, and failed loads retry at once. Every ad path checks
 * AdNet.isClose when it runs, so the remote switch only stops the banner if its reply arrives
 * before init's UI task.
 */
package zp.go;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.io.InputStream;

import zp.GameUnity;

/**
 * All state is static and tied to the single Context passed to init. Most other methods cast c to
 * Activity, so init must run first with an Activity.
 */
public class Adp {

    /**
     * Defaults to landscape; getIsLand overwrites it only for portrait or landscape
     * configurations.
     */
    static boolean isLand = true;
    static Context c;
    static AlertDialog dialog;
    static Object name;
    /**
     * dir holds dash-separated codes: vertical banner position, horizontal position, a value for
     * time, and a value for isShowList, in that order. key, bkey and vid are the interstitial,
     * banner and rewarded ad unit ids.
     */
    static String dir, key, bkey, vid;
    /**
     * Banner scale factors, split from the scale2 meta-data in x-y form.
     */
    private static String sx, sy;
    private static Object scale;
    /**
     * Banner container, created only by addBanner, so it stays null when the banner was skipped.
     */
    static FrameLayout l;

    /**
     * A nonzero value enables addScreen and popWidow; it comes from the fourth dir field.
     */
    private static int isShowList = 0;
    static boolean isStart = false, isPlayComplete = false, isLoad = false, isShow = false;
    /**
     * Each of these holds the latest loaded ad until it is shown or fails; null means nothing is
     * ready to show.
     */
    static InterstitialAd mInterstitialAd;
    static RewardedAd mRewardedAd;
    static int isShowFull = 0;

    public static void init(Context con) {
        c = con;
        PackageManager pm = con.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(c.getPackageName(), PackageManager.GET_CONFIGURATIONS |
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package lookup fails, pi stays null and this access throws; a missing meta-data
        // key also throws at toString.
        name = pi.applicationInfo.metaData.get("feiwo");
        dir = pi.applicationInfo.metaData.get("dir2").toString();
        key = pi.applicationInfo.metaData.get("sid").toString();
        bkey = pi.applicationInfo.metaData.get("bid").toString();
        vid = pi.applicationInfo.metaData.get("vid").toString();
        // A dir of "1-2-30-1" gives time 30 and isShowList 1; fewer than four parts throws here.
        time = Integer.parseInt(dir.split("-")[2]);
        isShowList = Integer.parseInt(dir.split("-")[3]);
        scale = pi.applicationInfo.metaData.get("scale2");
        // scale2 needs a dash: "1.2-0.8" gives sx "1.2" and sy "0.8", and without a dash the index
        // 1 lookup throws.
        sx = scale.toString().split("-")[0];
        sy = scale.toString().split("-")[1];

        isLand = getIsLand(con);
        ((Activity) c).runOnUiThread(new Runnable() {
            public void run() {
                // The switch is read when this task runs, so an AdNet reply arriving later does
                // not remove a banner already added.
                if (!AdNet.isClose) {
                    addBanner();
                }
                initScreen();
                initAddVideo();
            }
        });
    }

    public static void addBanner() {
        Activity a = (Activity) c;
        l = new FrameLayout(c);

        // Height is 48 dp rounded to pixels: density 2.75 gives 132.5 + 0.5, truncated to 133 px.
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                (int) (a.getResources().getDisplayMetrics().density * 48 + 0.5f));
        // Both codes fall back to "0", top and left, when dir cannot be split.
        String shu = "0", heng = "0";

        try {
            String[] xianshi = dir.split("-");
            heng = xianshi[1];
            shu = xianshi[0];
        } catch (Exception e) {

        }
        layoutParams.gravity = Gravity.TOP;
        // dir "1-2-..." gives shu "1" and heng "2", so gravity becomes BOTTOM | RIGHT; heng "1"
        // centers the banner and any other value keeps the left edge.
        if (shu.equals("1")) layoutParams.gravity = Gravity.BOTTOM;

        if (heng.equals("1")) layoutParams.gravity |= Gravity.CENTER_HORIZONTAL;
        else if (heng.equals("2")) layoutParams.gravity |= Gravity.RIGHT;
        layoutParams.topMargin = 0;

        try {
            InputStream is = a.getAssets().open("a.png");
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
            bitmapDrawable.setAlpha(30);
        } catch (Exception e) {

        }
        //添加广告视图
        AdView adView = new AdView(a);
        //横幅广告
        adView.setAdSize(AdSize.BANNER);
        //唯一banner的id
        adView.setAdUnitId(bkey);
        //缩放比例取自 meta-data scale2
        adView.setScaleX(Float.valueOf(sx));
        adView.setScaleY(Float.valueOf(sy));

        l.addView(adView);
        final float density = a.getResources().getDisplayMetrics().density;
        // This is the screen height in dp, not pixels.
        final int height = (int) (a.getResources().getDisplayMetrics().heightPixels / density);

        if (isLand) {
            // Landscape shifts the banner by 40% of that dp value, used as pixels: heightPixels
            // 1080 at density 2 gives 540 and a 216 px margin.
            layoutParams.leftMargin = (int) (height * 0.4);
        }

        // The container is layered over the activity's existing content rather than replacing it.
        a.addContentView(l, layoutParams);

        // 广告事件监听
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {

                Log.d("Banner", "banner load fail");
            }

            @Override
            public void onAdLoaded() {
                Log.e("Banner", "banner广告加载成功.");
            }

            public void onAdClicked() {
            }

            public void onAdClosed() {
            }

            public void onAdImpression() {
            }

            public void onAdOpened() {
            }
        });

        // The load starts only after the view is attached and its listener is set, so load events
        // reach the listener.
        AdRequest adRequest = new AdRequest.Builder().build();
        //广告加载
        adView.loadAd(adRequest);
    }

    /**
     * Skips when the switch is off, as init does before addBanner. The change is posted to the
     * main looper so callers on any thread can use this.
     */
    private static void showBanner() {
        if (AdNet.isClose) return;
        //这里就是要在主线程里面执行了。发个消息
        new Handler(c.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                l.setVisibility(View.VISIBLE);
            }
        }, 0);
    }

    /**
     * GONE also frees the banner's layout space, unlike INVISIBLE.
     */
    private static void hidBanner() {
        if (AdNet.isClose) return;
        new Handler(c.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                l.setVisibility(View.GONE);
            }
        }, 0);
    }

    /**
     * Loads the next rewarded ad into mRewardedAd. A failed load starts another right away, with
     * no delay or limit, so this keeps retrying until one loads.
     */
    public static void initAddVideo() {
        if (AdNet.isClose) return;
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(c, vid, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Log.d("video", "Ad load fail.");
                Log.d("video", adError.toString());
                mRewardedAd = null;
                initAddVideo();
            }

            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                mRewardedAd = rewardedAd;
                Log.d("video", "Ad was loaded.");
            }
        });
    }

    /**
     * Shows the loaded rewarded ad, or shows a "no ad" toast and starts a fresh load when none is
     * ready. The caller gets no result; completion shows up only as isPlayComplete and a Unity
     * message.
     */
    public static void addVideo() {
        if (AdNet.isClose) {
            Toast.makeText(c, "暂无广告", Toast.LENGTH_SHORT).show();
            return;
        }

        Activity a = (Activity) c;
        if (mRewardedAd != null) {
            // Captured so the dismiss callback can tell whether mRewardedAd still points at this
            // ad.
            final RewardedAd shown = mRewardedAd;
            mRewardedAd.show(a, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    Toast.makeText(c, "播放完成获取奖励", Toast.LENGTH_SHORT).show();
                    isPlayComplete = true;
                    // With GameUnity.objName null, the reward only sets isPlayComplete and shows
                    // the toast.
                    if (GameUnity.objName != null) {
                        UnityPlayer.UnitySendMessage(GameUnity.objName, GameUnity.methodName, GameUnity.msgContent);
                    }
                }
            });
            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.
                    Log.d("Video", "Ad was clicked.");
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    Log.d("Video", "Ad dismissed fullscreen content.");
                    // Keeps a replacement that loaded while this ad was shown.
                    if (mRewardedAd == shown) mRewardedAd = null;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    Log.e("Video", "Ad failed to show fullscreen content.");
                    // Clears the field unconditionally, unlike dismissal, which keeps a newer ad.
                    mRewardedAd = null;
                }

                @Override
                public void onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    Log.d("Video", "Ad recorded an impression.");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    Log.d("Video", "video show");
                    // The next load starts as soon as this ad is on screen, which is why dismissal
                    // compares against shown before clearing.
                    initAddVideo();
                    // Called when ad is shown.
                    Log.d("Video", "Ad showed fullscreen content.");
                }
            });

        } else {
            Toast.makeText(c, "暂无广告", Toast.LENGTH_SHORT).show();
            initAddVideo();
        }
    }


    /**
     * Starts an async interstitial load and returns whatever mInterstitialAd held at call time:
     * the previous ad or null, never the one being requested. A failed load resets isLoad and
     * reloads at once, without a limit.
     */
    private static InterstitialAd initScreen() {
        if (AdNet.isClose) {
            return null;
        }

        final Activity a = (Activity) c;
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(a, key, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd;
                Log.i("screen", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                Log.d("screen", loadAdError.toString());
                mInterstitialAd = null;
                isLoad = false;
                initScreen();
            }
        });
        return mInterstitialAd;
    }

    /**
     * Shows the loaded interstitial on the main thread after 100 ms. With none loaded, it only
     * starts a load, so that call shows nothing.
     */
    public static void addScreenExit() {
        if (AdNet.isClose) {
            return;
        }
        final Activity aa = (Activity) c;
        // Posted even from the main thread, so the show always waits at least 100 ms.
        new Handler(c.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                try {
                    if (mInterstitialAd != null) {
                        final InterstitialAd shown = mInterstitialAd;
                        mInterstitialAd.show(aa);
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdClicked() {
                                // Called when a click is recorded for an ad.
                                Log.d("screen", "Ad was clicked.");
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                Log.d("screen", "Ad dismissed fullscreen content.");
                                // Keeps a replacement that loaded while this ad was shown.
                                if (mInterstitialAd == shown) mInterstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.
                                Log.e("screen", "Ad failed to show fullscreen content.");
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdImpression() {
                                // Called when an impression is recorded for an ad.
                                initScreen();
                                Log.d("screen", "Ad recorded an impression.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                Log.d("screen", "Ad showed fullscreen content.");
                                Log.d("screen", "screen show");
                            }
                        });

                    } else {
                        initScreen();
                    }
                } catch (Exception e) {
                    // Exceptions from showing are only printed, and mInterstitialAd keeps whatever
                    // value it had.
                    e.printStackTrace();
                }
            }
        }, 100); //延迟
    }

    //进入页面播放间隔广告
    private static int time;

    /**
     * Only preloads and never shows an ad itself. It schedules initScreen at 10 s, then 180 s
     * after that, then 100 s after that, about 10 s, 190 s and 290 s after the call. Each delay
     * starts when the previous task runs.
     */
    public static void addScreen() {
        if (isShowList == 0) return;
        final Activity aa = (Activity) c;
        if (time <= 0) time = 1;

        new Thread() {
            public void run() {
                new Handler(aa.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 10000);
            }
        }.start();

        new Thread() {
            public void run() {
                new Handler(aa.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initScreen();
                        new Thread() {
                            public void run() {
                                new Handler(aa.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        initScreen();
                                        new Thread() {
                                            public void run() {
                                                new Handler(aa.getMainLooper()).postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        initScreen();
                                                    }
                                                }, 100000);
                                            }
                                        }.start();
                                    }
                                }, 180000);
                            }
                        }.start();
                    }
                }, 10000);
            }
        }.start();
    }

    /**
     * If a.png cannot be opened, is stays null and the close step is skipped.
     */
    public static void showFullScreen() {
        Activity a = (Activity) c;
        InputStream is = null;
        try {
            is = a.getAssets().open("a.png");

        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        try {
            if (is != null) is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
    }

    static int nums = 3000;

    /**
     * Shows the dialog only when isShowList is nonzero and nums equals 143000; nums starts at
     * 3000.
     */
    public static void popWidow() {
        if (isShowList == 0) return;
        if (nums != 143000) {
            return;
        }
        Activity a = (Activity) c;
        // The dialog cannot be cancelled, so back presses and outside taps do nothing and the user
        // must pick a button. The negative button dismisses through the static dialog field, and
        // the positive one calls showList.
        dialog = new AlertDialog.Builder(a)
                .setTitle("去除广告条")
                .setMessage("仅需安装软件就可以彻底去除广告条")
                .setNegativeButton("不了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("好", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        showList();
                    }
                })
                .setCancelable(false)
                .show();
    }

    public static void showList() {

        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();

    }

    /**
     * Writes the static isLand as well as returning it. Undefined or square orientations return
     * the previous value, which is true by default.
     */
    public static boolean getIsLand(Context c) {
        final int orientation = c.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLand = true;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            isLand = false;
        }
        return isLand;
    }

    static void startAD(Activity activity, String[] ad) {

    }

    public static void startCheck() {
    }


}
