package com.miletix.filesgo;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The README's start command: starts the app from its launcher, follows each activity it starts,
 * clicking the views named in -Dstart.click (id names, comma-separated) where they show, and prints
 * which activity shows and its visible texts; writes target/start/<Activity>.png of the last screen.
 * Left out of the plain test run (pom.xml); run with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        String click = System.getProperty("start.click", "");
        List<String> clicks = click.isEmpty() ? Collections.emptyList() : Arrays.asList(click.split(","));
        Activity activity = AppRunner.follow(AppRunner.launcherIntent(), clicks, 8);
        System.out.println("Activity shown: " + activity.getClass().getName());
        System.out.println("Texts visible: " + AppRunner.visibleTexts(activity));
        File png = new File("target/start/" + activity.getClass().getSimpleName() + ".png");
        AppRunner.writePng(activity, png);
        System.out.println("Screen written to " + png.getPath());
    }
}
