/*
 * Empty entry points: init and addVideo accept calls but do nothing.
 */
package zp.go;

import android.content.Context;

public class Ad2U {

    public static void init(Context con) {
    }


    public static void addVideo() {
    }

}
