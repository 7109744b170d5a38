package com.valrolin.fieldclouddesk;

import org.junit.Before;
import org.junit.runner.RunWith;

import android.support.v4.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import standin.StandInServer;

/**
 * Base of the tests: starts the stand-in server once per JVM, reseeds its data, and gives the
 * program a fresh device storage folder for its databases.
 */
@RunWith(AppTestRunner.class)
public abstract class StandInTest {

    public static final File STORAGE = new File("/sdcard/Android/data/com.Valrolin.FieldCloudDesk");

    @Before
    public void startServerAndClearStorage() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        STORAGE.mkdirs();
        File[] files = STORAGE.listFiles();
        if (files != null) for (File f : files) f.delete();
        // Library singletons outlive a test: FileProvider caches the roots of the first test's
        // storage folders (each test has its own), and SnackbarManager keeps the last test's
        // snackbar as the one showing, so a new one would wait behind it.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Field snackbars = Class.forName("android.support.design.widget.SnackbarManager").getDeclaredField("snackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
    }
}
