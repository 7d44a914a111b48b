// Stand-in for the ads SDK's OnUserEarnedRewardListener (the ad network is not rebuilt here).
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {

    void onUserEarnedReward(RewardItem rewardItem);
}
