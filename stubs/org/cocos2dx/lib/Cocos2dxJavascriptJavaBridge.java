// Stand-in for the Cocos2d-x game engine's script bridge, which runs a script in the game's
// JavaScript. The engine is not part of this project: this only keeps and logs each script.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    /** Every script handed to the game so far, oldest first. */
    public static final List<String> evaluatedScripts = new ArrayList<>();

    public static void evalString(String script) {
        evaluatedScripts.add(script);
        Log.i("Cocos2dxJsBridge", "evalString " + script);
    }
}
