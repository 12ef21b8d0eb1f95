package com.miletix.filesgo;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;

import com.dranetix.avdb.AvDbUpdateServer;
import com.renbetor.studio.cleaner.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import accountstub.AccountServerStub;
import paystub.PayServerStub;

/**
 * The README's start command: starts the app from its launcher, follows each activity it starts,
 * clicking the views named in -Dstart.click (id names, comma-separated) where they show, and prints
 * which activity shows and its visible texts; writes target/start/<Activity>.png of the last screen.
 * The server replacements (stubs/) run meanwhile where the app's settings point: pay (with the goods
 * on sale), account, virus database update (with the database below) and weather. The screen is a
 * phone's (360x640 dp), not Robolectric's smaller default.
 * Left out of the plain test run (pom.xml); run with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
    /** The goods on sale: the no-ads year (equity 1004) that the VIP offer shows. */
    private static final String GOODS = "[{\"equityId\":\"1004\",\"goods\":[{\"goodsId\":\"noad-year\",\"price\":\"18\"}]}]";
    /** The virus database served, one "md5,virusName" a line: the EICAR test file. */
    private static final String VIRUS_DB = "44d88612fea8a8f36de82e1278abb02f,EICAR-Test-File\n";

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PayServerStub pay = new PayServerStub(Uri.parse(app.getString(R.string.pay_server_url)).getPort(), new JSONArray(GOODS));
        AccountServerStub account = new AccountServerStub(Uri.parse(app.getString(R.string.account_server_url)).getPort());
        File db = new File("target/start/virus.db");
        db.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(db)) {
            out.write(VIRUS_DB.getBytes("US-ASCII"));
        }
        Uri update = Uri.parse(app.getString(R.string.av_db_update_url));
        AvDbUpdateServer avDb = new AvDbUpdateServer(update.getPort(), "20261216", db, update.getPath());
        Process weather = new ProcessBuilder("python3", "stubs/weather-server/weather_server.py").inheritIO().start();
        pay.start();
        account.start();
        avDb.start();
        try {
            String click = System.getProperty("start.click", "");
            List<String> clicks = click.isEmpty() ? Collections.emptyList() : Arrays.asList(click.split(","));
            Activity activity = AppRunner.follow(AppRunner.launcherIntent(), clicks, 8);
            Thread.sleep(1000); // the servers' last answers reach the main thread
            AppRunner.settle();
            System.out.println("Activity shown: " + activity.getClass().getName());
            System.out.println("Texts visible: " + AppRunner.visibleTexts(activity));
            File png = new File("target/start/" + activity.getClass().getSimpleName() + ".png");
            AppRunner.writePng(activity, png);
            System.out.println("Screen written to " + png.getPath());
        } finally {
            pay.stop();
            account.stop();
            avDb.stop();
            weather.destroy();
        }
    }
}
