/*
 * Wraps one Volley request queue so every request it queues gets the same retry policy: the given
 * timeout (2500 ms by default), one retry and Volley's default backoff multiplier. The queue's
 * cache is exposed for callers. A Delegate given to the constructor is stored, and the
 * challenge-related types have no members.
 */
package com.ralbenor.tidal;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.Volley;
import com.ralbenor.CommonLib;

public class TidalHttpSession {
    private RetryPolicy _retryPolicy;
    /**
     * Made from CommonLib's context when the session is constructed, before the constructor body
     * sets the retry policy.
     */
    private RequestQueue _requestQueue = Volley.newRequestQueue(CommonLib.getContext());
    private Delegate _delegate;

    public static class Credential {

    }

    public static class Disposition {

    }

    public interface ChallengeCompletionHandler {
        void onChallengeCompletion(Disposition disposition, Credential credential);
    }

    public static class Challenge {
    }

    public interface Delegate {
        void didBecomeInvalid(TidalHttpSession session, Throwable error);
        void didReceiveChallenge(TidalHttpSession session, Challenge challenge, ChallengeCompletionHandler completion);
    }

    public TidalHttpSession() {
        this(2500, null);
    }

    public TidalHttpSession(int timeoutMs) {
        this(timeoutMs, null);
    }

    public TidalHttpSession(Delegate delegate) {
        this(2500, delegate);
    }

    public TidalHttpSession(int timeoutMs, Delegate delegate) {
        // With DefaultRetryPolicy a timed-out attempt is retried once, its timeout grown by the
        // multiplier, so with the default of 1 a 2500 ms attempt is retried with 5000 ms.
        int maxNumRetries = 1;

        _retryPolicy = new DefaultRetryPolicy(timeoutMs, maxNumRetries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        _delegate = delegate;
    }

    public void queueRequest( Request<?> request ) {
        // Replaces any retry policy the request already carried.
        request.setRetryPolicy(_retryPolicy);
        _requestQueue.add(request);
    }

    public Cache getCache() { return _requestQueue.getCache(); }
}
