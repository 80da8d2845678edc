package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player view: a dark, focusable FrameLayout that tracks the
 * lifecycle calls it gets and takes input only while running.
 */
public class UnityPlayer extends FrameLayout {
    private boolean running;

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(16, 16, 24));
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    private void state(String what, boolean run) {
        running = run;
        Log.d("Unity", what);
    }

    public void start() { state("start", running); }
    public void resume() { state("resume", true); }
    public void pause() { state("pause", false); }
    public void stop() { state("stop", false); }
    public void quit() { state("quit", false); }
    public void lowMemory() { Log.d("Unity", "lowMemory"); }
    public void configurationChanged(Configuration config) { Log.d("Unity", "configurationChanged " + config); }
    public void windowFocusChanged(boolean hasFocus) { Log.d("Unity", "windowFocusChanged " + hasFocus); }

    /** The engine consumes input only while it is running (between resume and pause). */
    public boolean injectEvent(InputEvent event) {
        return running;
    }
}
