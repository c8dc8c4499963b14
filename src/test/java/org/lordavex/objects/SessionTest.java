/*
 * Tests Session behaviour through ClientSession: which sessions a given protocol may shadow, and
 * which fields update copies from another session.
 */
package org.lordavex.objects;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SessionTest {

	@Test
	void can_be_shadowed() {
		ClientSession vnc = new ClientSession();
		vnc.session_type = "vnc";
		assertTrue(vnc.can_be_shadowed("vnc"));
		// A VNC session with depth 8 cannot be shadowed, one with depth 24 can, and one with no
		// screen size at all can.
		vnc.screen_size = "1024x768x8";
		assertFalse(vnc.can_be_shadowed("vnc"));
		vnc.screen_size = "1024x768x24";
		assertTrue(vnc.can_be_shadowed("vnc"));

		ClientSession windows = new ClientSession();
		windows.session_type = "windows";
		// A windows session can be shadowed only over vnc, not nx, and only while actor equals
		// owner.
		windows.actor = "u1";
		windows.owner = "u1";
		assertTrue(windows.can_be_shadowed("vnc"));
		assertFalse(windows.can_be_shadowed("nx"));
		windows.owner = "u2";
		assertFalse(windows.can_be_shadowed("vnc"));

		// A session that is already shadowing a display cannot be shadowed itself.
		vnc.shadowed_display = ":1";
		assertFalse(vnc.can_be_shadowed("vnc"));
	}

	@Test
	void update() {
		ClientSession session = new ClientSession();
		session.ID = "s1";
		session.display = ":1";
		session.set_status(Session.STATUS_CONNECTED);
		int[] touched = {0};
		session.add_modified_callback(() -> touched[0]++);

		ClientSession from = new ClientSession();
		from.ID = "s2";
		from.display = ":2";
		from.set_status(Session.STATUS_IDLE);
		from.name = "desktop";
		from.port = 5901;
		// The second update changes nothing, so touch() runs once. ID, display and status are
		// never copied from the other session.
		session.update(from);
		session.update(from);

		assertEquals("desktop", session.name);
		assertEquals(5901, session.port);
		assertEquals("s1", session.ID);
		assertEquals(":1", session.display);
		assertEquals(Session.STATUS_CONNECTED, session.status);
		assertEquals(1, touched[0]);
	}

}
