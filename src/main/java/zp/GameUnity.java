package zp;

import android.app.Activity;
import android.os.Bundle;

import zp.go.AdNet;
import zp.go.Adp;

/**
 * The launcher activity. The game sets objName, methodName and msgContent before it asks for a
 * rewarded video; Adp sends them to Unity when the reward is earned.
 */
public class GameUnity extends Activity {

    public static String objName, methodName, msgContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The switch is asked first; Adp.init reads its answer.
        AdNet.isAdScreenNeedClose();
        Adp.init(this);
    }
}
