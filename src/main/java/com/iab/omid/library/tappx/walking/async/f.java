package com.iab.omid.library.tappx.walking.async;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONObject;

public class f extends com.iab.omid.library.tappx.walking.async.a_2 {
    public f(b.b_2 callback, HashSet<String> sessionIds, JSONObject state, long timestamp) {
        super(callback, sessionIds, state, timestamp);
    }

    @Override
    protected String doInBackground(Object... params) {
        // Nothing to publish when the state has not changed since the last run
        if (com.iab.omid.library.tappx.utils.c.h(d, b.a())) {
            return null;
        }
        // The new value is stored before returning so the next run compares against it; a null
        // return means nothing is published.
        b.a(d);
        return d.toString();
    }

    @Override
    protected void onPostExecute(String str) {
        // A null result from an unchanged state, or an empty one, skips publishing, but the
        // superclass post-execute still runs.
        if (!TextUtils.isEmpty(str)) {
            b(str);
        }
        super.onPostExecute(str);
    }

    // Hands the state to the publisher of every active session in this task's id set
    private void b(String str) {
        com.iab.omid.library.tappx.internal.c instance = com.iab.omid.library.tappx.internal.c.c();
        if (instance != null) {
            for (com.iab.omid.library.tappx.adsession.a_2 adSession : instance.b()) {
                if (c_2.contains(adSession.getAdSessionId())) {
                    // Calls b on the publisher, where the sibling task in this package calls a
                    // with the same arguments.
                    adSession.getAdSessionStatePublisher().b(str, e);
                }
            }
        }
    }
}
