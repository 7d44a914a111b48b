// Stand-in for Unity's UnityPlayer (the engine is not rebuilt here): logs what would reach the game.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String objName, String methodName, String message) {
        Log.d("UnitySendMessage", objName + " " + methodName + " " + message);
    }
}
