package com.valrolin.fieldclouddesk;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

import android.support.v4.content.FileProvider;

import java.io.File;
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
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        ReflectionHelpers.setStaticField(Class.forName("android.support.design.widget.SnackbarManager"), "snackbarManager", null);
    }
}
