package com.ralbenor.nstream.ui.rip;

import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.nstream.device.Leo;

import org.json.JSONObject;

/**
 * Starts, cancels and reads the CD rip of a product through its "rip" path.
 */
public class RipHelper {
    private static final String RIP = "rip";

    private static RipHelper g_instance = null;

    public static synchronized RipHelper getInstance() {
        if (g_instance == null) {
            g_instance = new RipHelper();
        }
        return g_instance;
    }

    public void rip(Leo leo, LeoRootObject.OnResult<JSONObject> completion) {
        leo.getLeoProduct().getPath(RIP + "?cmd=rip", completion);
    }

    public void abortRip(Leo leo, LeoRootObject.OnResult<JSONObject> completion) {
        leo.getLeoProduct().getPath(RIP + "?cmd=cancel", completion);
    }

    public void getRipStatus(Leo leo, LeoRootObject.OnResult<JSONObject> completion) {
        leo.getLeoProduct().getPath(RIP, completion);
    }
}
