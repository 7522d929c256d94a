/*
 * Runs the tasks e and f under Robolectric and reads back what the sessions' state publishers
 * hold. Each task gets a last-state holder, a set of session names, a JSON state and a timestamp.
 * Setup registers two sessions, "one" and "two", but every task names only "one", so the second
 * publisher shows whether anything reached a session outside the set.
 */
package com.iab.omid.library.tappx.walking.async;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.iab.omid.library.tappx.adsession.a_2;
import com.iab.omid.library.tappx.internal.c;
import com.iab.omid.library.tappx.publisher.AdSessionStatePublisher;

import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdSessionStateTest {
	AdSessionStatePublisher one, two;
	final HashSet<String> onlyOne = new HashSet<String>(Arrays.asList("one"));

	/** Keeps the last state published, as the task queue does. */
	static class LastState implements b.b_2 {
		/**
		 * Stays null until the first state is stored.
		 */
		JSONObject last;

		public JSONObject a() {
			return last;
		}

		public void a(JSONObject state) {
			last = state;
		}
	}

	/**
	 * Clearing first leaves exactly these two sessions in the collection, whatever earlier tests
	 * in the same process added.
	 */
	@Before
	public void twoActiveSessions() {
		a_2 first = new a_2("one"), second = new a_2("two");
		c.c().b().clear();
		c.c().b().add(first);
		c.c().b().add(second);
		one = first.getAdSessionStatePublisher();
		two = second.getAdSessionStatePublisher();
	}

	/**
	 * The direct executor Runnable::run does the task's work on the calling thread before
	 * executeOnExecutor returns. Idling the main looper then runs anything the task posted there,
	 * so a test can assert right after run.
	 */
	static void run(com.iab.omid.library.tappx.walking.async.a_2 task) {
		task.executeOnExecutor(Runnable::run);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void eHandsTheStateToTheSessionsInItsSetOnly() throws Exception {
		JSONObject state = new JSONObject().put("viewable", true);
		run(new e(new LastState(), onlyOne, state, 42));
		assertEquals(state.toString(), one.getState());
		assertEquals(42, one.getTimestamp());
		assertNull(two.getState());

		// Same state with a newer timestamp: the timestamp is expected to move to 43 even though
		// nothing changed.
		run(new e(new LastState(), onlyOne, state, 43));
		assertEquals("e publishes an unchanged state again", 43, one.getTimestamp());
	}

	@Test
	public void fPublishesAChangedStateOnceAndSkipsAnUnchangedOne() throws Exception {
		LastState last = new LastState();
		run(new f(last, onlyOne, new JSONObject().put("a", 1).put("b", 2), 1));
		assertEquals("{\"a\":1,\"b\":2}", one.getState());
		assertEquals("{\"a\":1,\"b\":2}", last.a().toString());

		// The same keys and values, inserted in the other order. The timestamp is expected to stay
		// at 1, so sameness is judged by content and not by key order.
		run(new f(last, onlyOne, new JSONObject().put("b", 2).put("a", 1), 2));
		assertEquals("the same content in another order is unchanged", 1, one.getTimestamp());

		// Changing a to 3 makes a new state, which is published with timestamp 3 and still only to
		// "one".
		run(new f(last, onlyOne, new JSONObject().put("a", 3).put("b", 2), 3));
		assertEquals("{\"a\":3,\"b\":2}", one.getState());
		assertEquals(3, one.getTimestamp());
		assertNull(two.getState());
	}
}
