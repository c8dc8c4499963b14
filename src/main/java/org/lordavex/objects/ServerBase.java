/*
 * Keeps one server's state: identity and tunnel flags, an RSA public key stored as two persisted
 * decimal strings, four command lists split by command type, a user list and a list of sessions of
 * type T. The key is held in a private cache. get_key rebuilds it from the strings on first use,
 * set_key replaces it, and assign_keys writes it back into the strings, so assign_keys must run
 * after set_key for the persisted fields to follow a new key. Lookups by uuid, ID, display or
 * command text are linear scans. Adds and removes that change a list's size call touch(), while
 * merges into an existing entry do not.
 */
package org.lordavex.objects;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;

import org.lordavex.Globals;
import org.lordavex.util.StringUtil;

/**
 * T fixes the session class held in sessions, so each session query returns that concrete type.
 */
abstract public class ServerBase<T extends Session> extends StatefulObject {
	private static final long serialVersionUID = 12018000L;

	// persistent:
	@Persist
	public String ID = "";
	@Persist
	public String name = "";
	@Persist
	public String type = "workstation";
	public int winvnc_port = 5900;
	@Persist
	public boolean ssh_tunnel = false;
	@Persist
	public boolean tunnel_fs = Globals.ALLOW_FILE_SHARING;
	@Persist
	public boolean tunnel_sink = false;
	@Persist
	public boolean tunnel_source = false;
	@Persist
	public boolean tunnel_clone = false;
	@Persist
	public boolean tunnel_printer = Globals.ALLOW_PRINTER_SHARING;
	/**
	 * Cached key, not persisted itself; it stays null until set_key or a successful rebuild in
	 * get_key.
	 */
	private PublicKey key			= null;
	/**
	 * Base-10 text of the RSA modulus, and below it the public exponent; both must be non-empty
	 * for get_key to try a rebuild.
	 */
	@Persist
	public String crypto_modulus = "";
	@Persist
	public String crypto_public_exponent = "";
	
	// not persistent:
	public String ssh_host_public_key = "";
	/**
	 * Derived from key by regenerate_key_fingerprint; empty while no key is held.
	 */
	public String key_fingerprint = "";
	public String download_directory = "~/Downloads";
	public String remote_name = "";
	public List<User> users								= new ArrayList<User>();
	public List<T> sessions							= new ArrayList<T>();
	public List<ServerCommand> server_commands			= new ArrayList<ServerCommand>();
	public List<ServerCommand> menu_directories			= new ArrayList<ServerCommand>();
	public List<ServerCommand> desktop_commands			= new ArrayList<ServerCommand>();
	public List<ServerCommand> action_commands			= new ArrayList<ServerCommand>();
	public boolean supports_xpra						= false;
	public String xpra_version							= "";
	public boolean supports_nx							= false;
	public boolean supports_vnc							= false;
	public long start_time								= 0;
	public boolean supports_xpra_desktop				= false;
	public boolean supports_ssh_desktop					= false;
	public String xnest_command							= "";
	public boolean supports_vncshadow					= false;
	public boolean supports_file_open					= false;
	public boolean supports_ssh							= false;
	public String platform								= "";
	public String os_version							= "";
	public boolean clients_can_stop						= false;
	public boolean supports_rdp							= false;
	public boolean supports_rdp_seamless				= false;
	public String rdp_seamless_command					= "";
	public int rdp_port									= 0;
	public String rdp_version							= "";
	public boolean allow_custom_commands				= false;
	public boolean allow_file_transfers					= false;
	public boolean supports_gstvideo					= false;
	public boolean supports_sound						= false;
	public String[] binary_encodings					= {"binascii"};
	public String[] gstaudio_codecs 					= new String[0];
	public String[] gstvideo_codecs 					= new String[0];
	public String[] locales 							= null;
	public String default_locale 						= null;
	public boolean supports_virtualbox					= false;
	public boolean supports_screen						= false;


	/**
	 * On a call that finds key null, builds an RSA key from the two decimal strings. A
	 * GeneralSecurityException is only logged and leaves key null. The fingerprint is regenerated
	 * on every call that finds key null, so a failed or skipped rebuild also resets it to empty.
	 */
	public PublicKey get_key() {
		if (key==null) {
			if (crypto_modulus.length()>0 && crypto_public_exponent.length()>0) {
				try {
					RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(crypto_modulus), new BigInteger(crypto_public_exponent));
					key = KeyFactory.getInstance("RSA").generatePublic(spec);
				} catch (GeneralSecurityException e) {
					error("cannot rebuild the key: "+e);
				}
			}
			regenerate_key_fingerprint();
		}
		return key;
	}

	/**
	 * Only an RSAPublicKey is written out; any other key type, or null, leaves both strings
	 * unchanged. BigInteger.toString gives base 10, the form get_key parses back.
	 */
	public void assign_keys() {
		if (key instanceof RSAPublicKey) {
			crypto_modulus = ((RSAPublicKey) key).getModulus().toString();
			crypto_public_exponent = ((RSAPublicKey) key).getPublicExponent().toString();
		}
	}

	/**
	 * Keeps the fingerprint in step with the new key; passing null clears it.
	 */
	public void set_key(PublicKey key) {
		this.key = key;
		regenerate_key_fingerprint();
	}
	
	/**
	 * Builds the MD5 of the key's encoded bytes as lowercase hex pairs joined by colons: the
	 * 16-byte digest gives 16 pairs and 15 colons, 47 characters. On NoSuchAlgorithmException the
	 * error is logged and the empty string stays.
	 */
	public String regenerate_key_fingerprint() {
		key_fingerprint = "";
		if (key!=null) {
			try {
				key_fingerprint = HexFormat.ofDelimiter(":").formatHex(MessageDigest.getInstance("MD5").digest(key.getEncoded()));
			} catch (NoSuchAlgorithmException e) {
				error("cannot fingerprint the key: "+e);
			}
		}
		return key_fingerprint;
	}

	/**
	 * Maps a type constant to its list: COMMAND to server_commands, CATEGORY to menu_directories,
	 * DESKTOP to desktop_commands, ACTION to action_commands. Any other value is logged and yields
	 * null, which add_command treats as a rejection. The returned list is the field itself, so
	 * adding to it changes the server.
	 */
	public List<ServerCommand> get_command_list_for_type(String command_type) {
		List<ServerCommand> server_commands = null;
		if (command_type.equals(ServerCommand.COMMAND)) {
			// The local variable shadows the field, so the field must be reached through this.
			server_commands = this.server_commands;
		} else if (command_type.equals(ServerCommand.CATEGORY)) {
			server_commands = menu_directories;
		} else if (command_type.equals(ServerCommand.DESKTOP)) {
			server_commands = desktop_commands;
		} else if (command_type.equals(ServerCommand.ACTION)) {
			server_commands = action_commands;
		} else {
			error("unknown type: "+command_type);
		}
		return server_commands;
	}

	/**
	 * Returns true only when the command was appended; false for an unknown type or for a uuid
	 * already in that list.
	 */
	public boolean add_command(ServerCommand command) {
		List<ServerCommand> server_commands = get_command_list_for_type(command.type);
		if (server_commands == null) {
			return false;
		}
		return do_add_command(server_commands, command);
	}

	/**
	 * A uuid already present keeps the existing object and copies the new values into it through
	 * update, returning false without touch(). Only a real append touches the server. Matching
	 * looks only inside the one list passed in, so the same uuid can sit in two different type
	 * lists.
	 */
	protected boolean do_add_command(List<ServerCommand> server_commands, ServerCommand command) {
		for (ServerCommand test : server_commands) {
			if (test.uuid.equals(command.uuid)) {
				test.update(command);
				return false;
			}
		}
		server_commands.add(command);
		touch();
		return true;
	}

	/**
	 * Joins the four lists in the order commands, categories, desktops, actions and returns the
	 * first uuid match, so on a uuid repeated across lists the earlier list wins; null when
	 * nothing matches. 256 is only the initial capacity.
	 */
	public ServerCommand get_command_by_uuid(String uuid) {
		List<ServerCommand> all_server_commands = new ArrayList<ServerCommand>(256);
		all_server_commands.addAll(server_commands);
		all_server_commands.addAll(menu_directories);
		all_server_commands.addAll(desktop_commands);
		all_server_commands.addAll(action_commands);
		for (ServerCommand command : all_server_commands) {
			if (command.uuid.equals(uuid)) {
				return command;
			}
		}
		return null;
	}

	/**
	 * Searches server_commands only. An exact match returns at once. Otherwise, with substring
	 * true, the last command whose text starts with cmd is kept: cmd "xterm" over "xterm -ls" then
	 * "xterm -e top" yields "xterm -e top". With substring false, no exact match gives null.
	 */
	public ServerCommand get_server_command_by_command(String cmd, boolean substring) {
		ServerCommand sub_match = null;
		for (ServerCommand command: server_commands) {
			if (command.command.equals(cmd)) {
				return command;
			}
			if (substring && command.command.startsWith(cmd)) {
				sub_match = command;
			}
		}
		return sub_match;
	}

	/**
	 * A known uuid merges the new data into the existing User, marks it active and touches that
	 * user, returning false; the passed object is not stored. A new user is appended, stamped with
	 * the current time, and the server is touched.
	 */
	public boolean add_user(User user) {
		for (User test : users) {
			if (test.uuid.equals(user.uuid)) {
				test.update(user);
				test.active = true;
				test.touch();
				return false;
			}
		}
		users.add(user);
		user.last_updated = System.currentTimeMillis();
		touch();
		return true;
	}

	/**
	 * An unknown uuid does nothing and does not touch.
	 */
	public void remove_user_by_uuid(String uuid) {
		User user = get_user_by_uuid(uuid);
		if (user!=null) {
			users.remove(user);
			touch();
		}
	}

	public User get_user_by_uuid(String uuid) {
		for (User test : users) {
			if (test.uuid.equals(uuid)) {
				return test;
			}
		}
		return null;
	}

	/**
	 * Returns the field itself, so changes made through it skip touch().
	 */
	public List<User> get_users() {
		return users;
	}

	/**
	 * Builds a new list on each call; the User objects in it are the same ones held in users.
	 */
	public List<User> get_active_users() {
		List<User> active = new ArrayList<User>();
		for (User user : users) {
			if ( user.active ) {
				active.add(user);
			}
		}
		return active;
	}


	/**
	 * Defaults skip X11, windows and osx sessions and leave out sessions that are still
	 * connecting.
	 */
	public List<T> get_connected_sessions(String actor) {
		List<String> ignored_types = Arrays.asList(new String[] {"X11", "windows", "osx"});
		return get_connected_sessions(actor, ignored_types, false);
	}

	/**
	 * Keeps sessions whose type is not ignored and whose actor equals the given uuid with status
	 * connected or idle, or connecting when or_connecting is true; timed-out sessions never
	 * qualify. The result is also logged at debug level.
	 */
	public List<T> get_connected_sessions(String actor, List<String> ignored_types, boolean or_connecting) {
		List<T> valid_sessions = new ArrayList<T>();
		for (T session: sessions) {
			if (ignored_types.contains(session.session_type)) {
				continue;
			}
			if (session.is_connected_to(actor)) {
				valid_sessions.add(session);
			}
			else if (or_connecting && session.is_connecting_to(actor)) {
				valid_sessions.add(session);
			}
		}
		debug("="+StringUtil.csv_list(valid_sessions));
		return valid_sessions;
	}

	/**
	 * Requires a non-empty ID, checked only when assertions are enabled. If no session has that
	 * ID, or the first one found is closed, the passed session is touched, appended and returned,
	 * and the closed one stays in the list. Otherwise the passed data is merged into the existing
	 * session, which is returned, so callers must use the return value rather than their argument.
	 */
	public T add_session(T session) {
		assert(session.ID.length()>0);
		T existing = get_session(session.ID);
		if (existing==null || existing.status.equals(Session.STATUS_CLOSED)) {
			session.touch();
			sessions.add(session);
			touch();
			existing = session;
		}
		else {
			existing.update(session);
		}
		return existing;
	}

	/**
	 * Marks the session closed before removing it, so other holders of the same object see the
	 * closed status. Returns the removed session, or null for an unknown ID.
	 */
	public T remove_session_by_ID(String _ID) {
		T session = get_session_by_ID(_ID);
		if (session!=null) {
			session.set_status(Session.STATUS_CLOSED);
			sessions.remove(session);
			touch();
		}
		return session;
	}

	/**
	 * Only the first session on that display is removed.
	 */
	public T remove_session_by_display(String display) {
		for (T test: sessions) {
			if (test.display.equals(display)) {
				return remove_session_by_ID(test.ID);
			}
		}
		return null;
	}

	public T get_session_by_ID(String _ID) {
		for (T test: sessions) {
			if (test.ID.equals(_ID)) {
				return test;
			}
		}
		return null;
	}

	public T get_session_by_display(String display) {
		for (T test: sessions) {
			if (test.display.equals(display)) {
				return test;
			}
		}
		return null;
	}

	/**
	 * Sessions of type ssh are skipped. A session on that display is taken unless shadows is true.
	 * Otherwise it is taken when shadows is not false and it shadows that display. Each session is
	 * added at most once.
	 */
	public List<T> get_all_sessions_for_display(String display, Boolean shadows) {
		//shadows can be: true=only shadows, false=no shadows, null=all
		List<T> valid_sessions = new ArrayList<T>();
		for (T session: sessions) {
			if (session.session_type.equals("ssh")) {
				continue;
			}
			if (session.display.equals(display) && (shadows==null || !shadows)) {
				valid_sessions.add(session);
			}
			else if ((shadows==null || shadows) && session.shadowed_display.equals(display)) {
				valid_sessions.add(session);
			}
		}
		return valid_sessions;
	}


	/**
	 * Works by ID, so it removes the first session in the list with that ID, not necessarily this
	 * object.
	 */
	public void remove_session(ClientSession session) {
		this.remove_session_by_ID(session.ID);
	}

	/**
	 * Returns the field itself, not a copy.
	 */
	public List<T> get_sessions() {
		return sessions;
	}

	/**
	 * Defaults ignore X11 and windows; unlike get_connected_sessions, osx sessions stay in.
	 */
	public List<T> get_live_sessions(boolean allow_shadow) {
		List<String> ignore = Arrays.asList(new String[] {"X11", "windows"});
		return get_live_sessions(allow_shadow, ignore);
	}

	/**
	 * A session counts as live when it is not closed, not preloaded and not timed out, its type is
	 * not in ignore (null ignores nothing), and it shadows no display unless allow_shadow is true.
	 */
	public List<T> get_live_sessions(boolean allow_shadow, List<String> ignore) {
		List<T> valid_sessions = new ArrayList<T>();
		for (T session: sessions) {
			if (!session.status.equals(Session.STATUS_CLOSED) && !session.preload
					&& !session.timed_out
					&& (ignore==null || !ignore.contains(session.session_type))
					&& (allow_shadow || session.shadowed_display.length()<=0)) {
				valid_sessions.add(session);
			}
		}
		return valid_sessions;
	}
	
	/**
	 * Preloaded sessions are dropped unless allow_preload is true; the status must match exactly.
	 */
	public List<T> get_sessions_by_status(String session_status, boolean allow_preload) {
		List<T> valid_sessions = new ArrayList<T>();
		for (T session: sessions) {
			if (!allow_preload && session.preload) {
				continue;
			}
			else if (!session.status.equals(session_status)) {
				continue;
			}
			valid_sessions.add(session);
		}
		return valid_sessions;
	}
	
	public List<T> get_sessions_by_type(String session_type) {
		List<T> valid_sessions = new ArrayList<T>();
		for (T session: sessions) {
			if (session.session_type.equals(session_type)) {
				valid_sessions.add(session);
			}
		}
		return valid_sessions;
	}

	/**
	 * Same scan as get_session_by_ID: the first session with that ID, or null.
	 */
	public T get_session(String _ID) {
		for (T session: sessions) {
			if (session.ID.equals(_ID)) {
				return session;
			}
		}
		return null;
	}

	public String toString() {
		return getClass().getSimpleName()+"("+ID+" - "+name+")";
	}

}
