/*
 * JUnit 5 tests for how ServerConfig and ServerSettings add, merge, query and remove commands,
 * users and sessions, how a public key and its fingerprint survive being stored, and how status
 * changes are accepted or ignored. Small factory methods build fresh objects in every test, so the
 * tests share no state. Modified-callback calls are counted in a one-element array, because a
 * lambda may capture only effectively final locals.
 */
package org.lordavex.objects;

import static org.junit.jupiter.api.Assertions.*;

import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.util.List;

import org.junit.jupiter.api.Test;

class ServerBaseTest {

	static ServerCommand command(String uuid, String type, String command) {
		ServerCommand c = new ServerCommand();
		c.uuid = uuid;
		c.type = type;
		c.command = command;
		return c;
	}

	static User user(String uuid, String name) {
		User u = new User();
		u.uuid = uuid;
		u.name = name;
		return u;
	}

	static ServerSession session(String ID, String display, String type, String status) {
		ServerSession s = new ServerSession();
		s.ID = ID;
		s.display = display;
		s.session_type = type;
		// Every session gets actor u1, which get_connected_sessions matches below; u2 matches none
		// of them.
		s.actor = "u1";
		// The status goes through StatefulObject.set_status, so it must be valid for the session.
		s.set_status(status);
		return s;
	}

	@Test
	void commands() {
		ServerConfig server = new ServerConfig();
		int[] touched = {0};
		server.add_modified_callback(() -> touched[0]++);
		ServerCommand xterm = command("c1", ServerCommand.COMMAND, "xterm");
		ServerCommand category = command("m1", ServerCommand.CATEGORY, "");
		ServerCommand desktop = command("d1", ServerCommand.DESKTOP, "startkde");
		ServerCommand action = command("a1", ServerCommand.ACTION, "logout");
		// Each command type goes into its own list, and each accepted add calls touch() once,
		// which makes four.
		for (ServerCommand c : List.of(xterm, category, desktop, action)) {
			assertTrue(server.add_command(c));
		}
		assertEquals(List.of(xterm), server.server_commands);
		assertEquals(List.of(category), server.menu_directories);
		assertEquals(List.of(desktop), server.desktop_commands);
		assertEquals(List.of(action), server.action_commands);
		assertEquals(4, touched[0]);

		// A duplicate uuid returns false and adds nothing, but the existing object's command is
		// updated in place. The server's callback count stays at 4.
		assertFalse(server.add_command(command("c1", ServerCommand.COMMAND, "xterm -e top")));
		assertEquals(List.of(xterm), server.server_commands);
		assertEquals("xterm -e top", xterm.command);
		assertEquals(4, touched[0]);
		// A type outside the four known ones is rejected.
		assertFalse(server.add_command(command("x1", "Other", "true")));

		assertSame(desktop, server.get_command_by_uuid("d1"));
		assertNull(server.get_command_by_uuid("nope"));
		ServerCommand xclock = command("c2", ServerCommand.COMMAND, "xclock");
		server.add_command(xclock);
		// After the merge, xterm's command is "xterm -e top". It is therefore found by "xterm"
		// only when the second argument is true.
		assertSame(xclock, server.get_server_command_by_command("xclock", false));
		assertNull(server.get_server_command_by_command("xterm", false));
		assertSame(xterm, server.get_server_command_by_command("xterm", true));

		// Passing a User copies its name onto the command, while command, which User lacks, is
		// kept.
		xterm.update(user("u1", "Terminal"));
		assertEquals("Terminal", xterm.name);
		assertEquals("xterm -e top", xterm.command);
	}

	@Test
	void users() {
		ServerConfig server = new ServerConfig();
		User alice = user("u1", "alice");
		assertTrue(server.add_user(alice));
		// add_user stamps last_updated with a positive value.
		assertTrue(alice.last_updated > 0);
		alice.active = false;
		assertEquals(List.of(), server.get_active_users());

		// A duplicate uuid returns false, copies the new name onto the stored user and makes it
		// active again.
		assertFalse(server.add_user(user("u1", "Alice")));
		assertEquals("Alice", alice.name);
		assertTrue(alice.active);
		User bob = user("u2", "bob");
		server.add_user(bob);
		server.remove_user_by_uuid("u1");
		assertEquals(List.of(bob), server.get_active_users());
	}

	@Test
	void add_session() {
		ServerSettings server = new ServerSettings();
		ServerSession first = session("s1", ":1", "vnc", Session.STATUS_CONNECTED);
		assertSame(first, server.add_session(first));

		ServerSession again = session("s1", ":1", "vnc", Session.STATUS_IDLE);
		again.name = "renamed";
		// The same ID on a live session merges into the stored object and returns that object,
		// leaving the list with one entry.
		assertSame(first, server.add_session(again));
		assertEquals("renamed", first.name);
		assertEquals(List.of(first), server.sessions);

		// Once the stored session is closed, a session with the same ID is added as a new entry
		// and returned.
		first.set_status(Session.STATUS_CLOSED);
		ServerSession restarted = session("s1", ":1", "vnc", Session.STATUS_STARTING);
		assertSame(restarted, server.add_session(restarted));
		assertTrue(server.sessions.contains(restarted));
	}

	@Test
	void session_queries_and_removal() {
		ServerSettings server = new ServerSettings();
		ServerSession desktop = session("1", ":1", "vnc", Session.STATUS_CONNECTED);
		ServerSession shadow = session("2", ":2", "vnc", Session.STATUS_CONNECTED);
		shadow.shadowed_display = ":1";
		ServerSession ssh = session("3", ":1", "ssh", Session.STATUS_CONNECTING);
		ServerSession local = session("4", ":0", "X11", Session.STATUS_CONNECTED);
		for (ServerSession s : List.of(desktop, shadow, ssh, local)) {
			server.add_session(s);
		}

		// true gives only sessions shadowing :1, false gives only the :1 session itself, and null
		// gives both. The ssh session on :1 appears in none of these results.
		assertEquals(List.of(shadow), server.get_all_sessions_for_display(":1", true));
		assertEquals(List.of(desktop), server.get_all_sessions_for_display(":1", false));
		assertEquals(List.of(desktop, shadow), server.get_all_sessions_for_display(":1", null));
		// Excluding shadows leaves the VNC and ssh sessions, and the X11 session on :0 is never
		// counted as live.
		assertEquals(List.of(desktop, ssh), server.get_live_sessions(false));
		assertEquals(List.of(desktop, shadow, ssh), server.get_live_sessions(true));
		assertEquals(List.of(desktop, shadow), server.get_connected_sessions("u1"));
		assertEquals(List.of(), server.get_connected_sessions("u2"));

		// Removing a session by ID or by display returns it and sets its status to closed, and the
		// remaining sessions keep their order.
		assertSame(desktop, server.remove_session_by_ID("1"));
		assertSame(shadow, server.remove_session_by_display(":2"));
		assertEquals(Session.STATUS_CLOSED, desktop.status);
		assertEquals(Session.STATUS_CLOSED, shadow.status);
		assertEquals(List.of(ssh, local), server.sessions);
	}

	@Test
	void sessions_by_status_and_type() {
		ServerSettings server = new ServerSettings();
		ServerSession vnc = session("1", ":1", "vnc", Session.STATUS_CONNECTED);
		ServerSession ssh = session("2", ":2", "ssh", Session.STATUS_IDLE);
		// The idle preloaded ssh session is returned only when the second argument is true.
		ssh.preload = true;
		server.add_session(vnc);
		server.add_session(ssh);

		assertEquals(List.of(vnc), server.get_sessions_by_type("vnc"));
		assertEquals(List.of(ssh), server.get_sessions_by_type("ssh"));
		assertEquals(List.of(vnc), server.get_sessions_by_status(Session.STATUS_CONNECTED, false));
		assertEquals(List.of(), server.get_sessions_by_status(Session.STATUS_IDLE, false));
		assertEquals(List.of(ssh), server.get_sessions_by_status(Session.STATUS_IDLE, true));
	}

	@Test
	void key() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		PublicKey key = generator.generateKeyPair().getPublic();
		ServerConfig server = new ServerConfig();
		server.set_key(key);
		// The fingerprint is 16 bytes written as lowercase hex pairs separated by colons.
		assertTrue(server.key_fingerprint.matches("([0-9a-f]{2}:){15}[0-9a-f]{2}"));
		// assign_keys fills crypto_modulus and crypto_public_exponent. From those two values a new
		// ServerConfig rebuilds an equal key and the same fingerprint.
		server.assign_keys();

		ServerConfig stored = new ServerConfig();
		stored.crypto_modulus = server.crypto_modulus;
		stored.crypto_public_exponent = server.crypto_public_exponent;
		assertEquals(key, stored.get_key());
		assertEquals(server.key_fingerprint, stored.key_fingerprint);

		// With no key stored, get_key returns null and the fingerprint stays empty.
		ServerConfig empty = new ServerConfig();
		assertNull(empty.get_key());
		assertEquals("", empty.key_fingerprint);
	}

	@Test
	void status() {
		ServerConfig server = new ServerConfig();
		// An invalid status is rejected, so the status stays empty.
		server.set_status("bogus");
		assertEquals("", server.status);
		server.set_status(ServerConfig.STATUS_CONNECTING);
		assertTrue(server.is_connecting());
		assertFalse(server.is_connected());
		server.set_status(ServerConfig.STATUS_CONNECTED);
		assertTrue(server.is_connected());
		assertEquals("127.0.0.1:22", server.get_display_name());
		server.name = "office";
		assertEquals("office", server.get_display_name());

		// CLOSED is final, so the later set_status call has no effect.
		ServerSession session = session("1", ":1", "vnc", Session.STATUS_CLOSED);
		session.set_status(Session.STATUS_CONNECTED);
		assertEquals(Session.STATUS_CLOSED, session.status);
	}

}
