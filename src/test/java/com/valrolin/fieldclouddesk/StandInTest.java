package com.valrolin.fieldclouddesk;

import org.junit.Before;
import org.junit.runner.RunWith;

import java.io.File;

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
        // FileProvider keeps the storage roots of the first test that used it; each test has its own storage
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(android.support.v4.content.FileProvider.class, "sCache")).clear();
        STORAGE.mkdirs();
        File[] files = STORAGE.listFiles();
        if (files != null) for (File f : files) f.delete();
    }
}
