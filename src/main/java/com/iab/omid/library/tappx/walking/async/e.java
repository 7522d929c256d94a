/*
 * Builds a string from d in the background and, back on the main thread, passes it with e to the
 * publisher's a method for each session from instance.b() whose id is in c_2, then runs the base
 * post-execute step. Unlike f, it makes no change check and publishes on every run.
 */
package com.iab.omid.library.tappx.walking.async;

import java.util.HashSet;

import org.json.JSONObject;

public class e extends com.iab.omid.library.tappx.walking.async.a_2 {
    public e(b.b_2 callback, HashSet<String> sessionIds, JSONObject state, long timestamp) {
        super(callback, sessionIds, state, timestamp);
    }

    @Override
    protected String doInBackground(Object... params) {
        return d.toString();
    }

    @Override
    protected void onPostExecute(String str) {
        // Publishing comes before the base onPostExecute, so sessions get the string before that
        // step runs.
        b(str);
        super.onPostExecute(str);
    }

    // Hands the state to the publisher of every active session in this task's id set
    private void b(String str) {
        com.iab.omid.library.tappx.internal.c instance = com.iab.omid.library.tappx.internal.c.c();
        if (instance != null) {
            for (com.iab.omid.library.tappx.adsession.a_2 adSession : instance.b()) {
                if (c_2.contains(adSession.getAdSessionId())) {
                    adSession.getAdSessionStatePublisher().a(str, e);
                }
            }
        }
    }
}
