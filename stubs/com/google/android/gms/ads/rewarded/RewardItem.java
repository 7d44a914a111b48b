// Stand-in for the ads SDK's RewardItem (the ad network is not rebuilt here).
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
