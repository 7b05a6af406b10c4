package com.ralbenor.uniti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ralbenor.CommonLib;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.uniti.UnitiStandIn;

/** The connection service connects to an older product at 127.0.0.1, selects an input, sets the volume and plays. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnitiStandInTest {

    private static void until(BooleanSupplier what) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!what.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void selectsInputChangesVolumeAndPlays() throws Exception {
        CommonLib.setContext(RuntimeEnvironment.getApplication());
        UnitiStandIn standIn = new UnitiStandIn().start();
        try {
            UnitiConnectionManagerService manager = Robolectric.setupService(UnitiConnectionManagerService.class);
            manager.connectToNewServerIPAddress("127.0.0.1", standIn.getUdn());
            until(() -> manager.getConnectionState() == UnitiConnectionManagerDelegate.ConnectionState.CONNECTED);
            assertEquals(Arrays.asList("UPNP", "IRADIO", "DIGITAL1", "FM"), manager.getSelectableInputs());
            assertTrue(manager.getCurrentInputHelper() instanceof UnitiBCInputHelper);

            manager.setInputCommand("DIGITAL1");
            manager.setVolumeCommand(42);
            until(() -> "DIGITAL1".equals(manager.getCurrentInput()) && standIn.getVolume() == 42);
            assertTrue(manager.getCurrentInputHelper() instanceof UnitiDigitalInputHelper);

            manager.playerPlay();
            until(() -> "PLAY".equals(standIn.getTransport()));
            manager.closeConnection();
        } finally {
            standIn.stop();
        }
    }
}
