package com.ralbenor.upnp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralbenor.http.HttpConstants;
import com.ralbenor.upnp.ctrlpoint.CtrlPoint;
import com.ralbenor.upnp.device.UPNPDevice;
import com.ralbenor.upnp.device.mediaserver.MediaBrowser;
import com.ralbenor.upnp.list.UPnPRow;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.mediaserver.MediaServerStandIn;

/** The control point finds the stand-in media server over loopback SSDP and browses its folders. */
@RunWith(RobolectricTestRunner.class)
public class MediaServerBrowseTest {
    private final LinkedBlockingQueue<String> results = new LinkedBlockingQueue<>();

    private UPnPRow[] browse(MediaBrowser browser, UPNPDevice server, String objId) throws Exception {
        browser.Browse(new MediaBrowser.Session(server, objId, 0, 10, false, "*", "", "", null, new MediaBrowser.ResultHandler() {
            public void onBrowseResult(MediaBrowser.Session s, Throwable e, int i, int n, int t, int u, String didl) { results.add(e == null ? didl : "" + e); }
            public void onSearchResult(MediaBrowser.Session s, Throwable e, int i, int n, int t, int u, String didl) { }
        }));
        UPnPRow[] rows = new UPnPRow[10];
        UPnPRow[] found = new UPnPRow[UPnPRow.listFromDidl(results.poll(10, TimeUnit.SECONDS), rows, 0, 0, 0)];
        System.arraycopy(rows, 0, found, 0, found.length);
        return found;
    }

    @Test
    public void findsAndBrowsesStandInServer() throws Exception {
        File dir = Files.createTempDirectory("music").toFile();
        new File(dir, "Jazz").mkdir();
        Files.write(new File(dir, "Jazz/So What.flac").toPath(), new byte[] { 1 });
        System.setProperty("ssdp.host", "127.0.0.1");
        System.setProperty("ssdp.port", "19001");
        MediaServerStandIn standIn = new MediaServerStandIn(dir, "Test Server", "127.0.0.1", 19001).start();
        CtrlPoint ctrlPoint = new CtrlPoint(RuntimeEnvironment.getApplication());
        MediaBrowser browser = new MediaBrowser(ctrlPoint, null);
        try {
            ctrlPoint.Discover(HttpConstants.SSDP_BROADCAST_URL, "urn:schemas-upnp-org:device:MediaServer:1", 1, 5000, 0);
            for (int i = 0; i < 100 && browser.GetMediaServers().length == 0; i++) Thread.sleep(100);
            UPNPDevice server = browser.GetMediaServers()[0];
            assertEquals("Test Server", server.getFriendlyName());

            UPnPRow[] top = browse(browser, server, "0");
            assertEquals(1, top.length);
            assertEquals("Jazz", top[0].mainText);
            assertTrue(top[0].isContainer);

            UPnPRow[] jazz = browse(browser, server, top[0].objID);
            assertEquals("So What", jazz[0].mainText);
            assertEquals("audio/flac", jazz[0].mimeType);
        } finally {
            standIn.stop();
        }
    }
}
