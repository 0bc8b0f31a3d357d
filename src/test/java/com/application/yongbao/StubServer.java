package com.application.yongbao;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// runs stubs/ApiServer.java in its own JVM around each test class
@RunWith(RobolectricTestRunner.class)
public abstract class StubServer
{
    private static Process mProcess;

    @BeforeClass
    public static void start() throws Exception
    {
        mProcess = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), "stubs/ApiServer.java").inheritIO().start();
        // Polls up to 300 times at 100 ms, about 30 s. If the port never opens, start returns
        // silently and the tests fail later.
        for (int i = 0; i < 300; i++)
        {
            try (Socket socket = new Socket("127.0.0.1", 443))
            {
                return;
            }
            catch (Exception e)
            {
                Thread.sleep(100);
            }
        }
    }

    @AfterClass
    public static void stop()
    {
        mProcess.destroy();
    }

    // runs the main looper until the condition holds, for 10 s at most
    protected static void await(BooleanSupplier condition) throws InterruptedException
    {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
        {
            // NetworkManager posts results to the main looper, which Robolectric only runs when
            // idled, so callbacks fire inside this loop. On timeout the method returns without
            // failing.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
