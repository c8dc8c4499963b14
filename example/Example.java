/*
 * Builds one client-side server record from global settings with VNC enabled, gives it a command,
 * a desktop entry, a user and two VNC sessions, closes the second session, and prints the results
 * of four lookups. Nothing is sent over the network; every value comes from the objects filled in
 * here.
 */
import org.lordavex.objects.ClientSession;
import org.lordavex.objects.GlobalSettings;
import org.lordavex.objects.ServerCommand;
import org.lordavex.objects.ServerConfig;
import org.lordavex.objects.User;

/**
 * Builds a client-side server record and prints what its lookups return.
 */
public class Example {
	public static void main(String[] args) {
		GlobalSettings settings = new GlobalSettings();
		settings.supports_vnc = true;
		ServerConfig server = new ServerConfig(settings);
		server.host = "localhost";

		ServerCommand xterm = new ServerCommand();
		xterm.uuid = "cmd-1";
		xterm.name = "Terminal";
		xterm.command = "xterm";
		ServerCommand desktop = new ServerCommand();
		desktop.uuid = "desk-1";
		desktop.name = "Desktop";
		desktop.type = ServerCommand.DESKTOP;
		server.add_command(xterm);
		server.add_command(desktop);

		User user = new User();
		user.uuid = "user-1";
		user.name = "alice";
		server.add_user(user);

		// Adds one connected session per display, so the record holds the sessions for :10 and :11
		// in that order.
		for (String display : new String[] {":10", ":11"}) {
			ClientSession session = new ClientSession();
			session.ID = "session" + display;
			session.display = display;
			session.session_type = "vnc";
			session.set_status(ClientSession.STATUS_CONNECTED);
			server.add_session(session);
		}
		// Index 1 is the second session added, the one on display :11.
		server.sessions.get(1).set_status(ClientSession.STATUS_CLOSED);

		// get_command_by_uuid returns null for an unknown uuid, so reading .name works only
		// because desk-1 was added above.
		System.out.println("get_command_by_uuid(\"desk-1\"): " + server.get_command_by_uuid("desk-1").name);
		// get(0) relies on alice being active, which a new User is by default.
		System.out.println("get_active_users(): " + server.get_active_users().get(0).name);
		System.out.println("get_live_sessions(false): " + server.get_live_sessions(false));
		System.out.println("get_display_name(): " + server.get_display_name());
	}
}
