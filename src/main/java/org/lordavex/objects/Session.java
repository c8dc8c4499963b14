/*
 * Common base for a display session: identity, own and shadowed display, connection endpoint,
 * actor and owner, type, options and sound capabilities, with status tracked through
 * StatefulObject. The protected constructor installs all eight statuses, with closed as the only
 * final one. is_connected_to and is_connecting_to feed ServerBase's session filters, and
 * can_be_shadowed decides shadowing from session type, actor, owner and screen depth.
 */
package org.lordavex.objects;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lordavex.util.Common;

abstract public class Session extends StatefulObject {
	private static final long serialVersionUID = 12018000L;

	public static final String STATUS_CONNECTED			= "connected";
	public static final String STATUS_IDLE				= "idle";
	public static final String STATUS_CONNECTING		= "connecting";
	public static final String STATUS_AVAILABLE			= "available";
	public static final String STATUS_SUSPENDING		= "suspending";
	public static final String STATUS_SUSPENDED			= "suspended";
	public static final String STATUS_STARTING			= "starting";
	public static final String STATUS_CLOSED			= "closed";

	public static final String[] ALL_STATUS						= new String[] {STATUS_CONNECTED, STATUS_IDLE, STATUS_CONNECTING, STATUS_AVAILABLE, STATUS_SUSPENDING, STATUS_SUSPENDED, STATUS_STARTING, STATUS_CLOSED};
    public static final String[] FINAL_STATUS					= new String[] {STATUS_CLOSED};
    /**
     * ALL_STATUS without closed, in the same order.
     */
    public static final String[] ALL_BUT_CLOSED					= new String[] {STATUS_CONNECTED, STATUS_IDLE, STATUS_CONNECTING, STATUS_AVAILABLE, STATUS_SUSPENDING, STATUS_SUSPENDED, STATUS_STARTING};

    /**
     * Shadow types accepted by the assertion in can_be_shadowed.
     */
    public static final List<String> CAN_SHADOW					= Arrays.asList("vnc", "nx", "gstvideo");
	/**
	 * Field names handed to update_fields by update.
	 */
	public static final List<String> UPDATABLE_FIELDS			= Arrays.asList("name", "host", "port", "user", "owner", "actor",
																				"command", "command_uuid", "preload", "start_time", "uses_sound_out", "uses_sound_in", "options");

	// persistent:
	public String ID						= "";
	public String display					= "";
	public String name						= "";
	public String host						= "";
	public int port							= 0;
	public byte[] password					= null;
	public String user						= "";
	public String owner						= "";
	public String actor						= "";
	public int ipp_port						= 0;
	public boolean requires_tunnel			= false;
	public boolean full_desktop				= false;
	public boolean shared_desktop			= false;
	public boolean read_only				= false;
	/**
	 * A non-empty value marks this session as a shadow, as is_shadow checks.
	 */
	public String shadowed_display			= "";
	public String screen_size				= "";
	public String command					= "";
	public String[] commands				= new String[0];
	public String command_uuid				= "";
	public String arguments					= "";
	public String session_type				= "";
	public Map<String, Object> options		= new HashMap<String, Object>();
	public boolean preload					= false;
	public boolean can_export_sound			= false;
	public boolean can_import_sound			= false;
	public boolean can_clone_sound			= false;
	public boolean uses_sound_out			= false;
	public boolean uses_sound_in			= false;
	public long start_time					= 0L;
	public byte[] screen_capture_icon_data	= null;
	public byte[] window_icon_data			= null;


	protected Session() {
		super();
		this.all_valid_statuses = Arrays.asList(ALL_STATUS);
		this.final_statuses = Arrays.asList(FINAL_STATUS);
	}

	public void set_screen_capture_icon_data(byte[] data) {
		this.screen_capture_icon_data = data;
	}

	public void set_window_icon_data(byte[] data) {
		this.window_icon_data = data;
	}

	/**
	 * Idle counts as connected. Timed-out sessions and other actors never match, and status must
	 * be non-null.
	 */
	public boolean is_connected_to(String uuid) {
		return this.timed_out==false && (status.equals(STATUS_CONNECTED) || status.equals(STATUS_IDLE)) && this.actor.equals(uuid);
	}

	public boolean is_connecting_to(String uuid) {
		return this.timed_out==false && status.equals(STATUS_CONNECTING) && this.actor.equals(uuid);
	}

	public boolean is_shadow() {
		return this.shadowed_display != null && this.shadowed_display.length()>0;
	}

	/**
	 * Shadow sessions return false before the type assertion is reached. osx and X11 always give
	 * true. windows gives true only when actor equals owner and the type asked for is not nx. vnc,
	 * or an nx full-desktop session asked for nx, depends on screen_size: a null parse result
	 * gives true, a parsed depth of 24 gives true and a depth of 8 gives false. Any other session
	 * type gives false.
	 */
	public boolean can_be_shadowed(String shadow_type) {
		boolean result = false;
		if (is_shadow()) {
			return result;
		}
		// Checked only when assertions are enabled.
		assert CAN_SHADOW.contains(shadow_type);
		if (this.session_type.equals("osx")) {
			result = true;
		}
		else if (this.session_type.equals("windows")) {
			if (this.actor!=null && this.actor.equals(this.owner)) {
				if (!shadow_type.equals("nx")) {
					result = true;
				}
			}
		}
		else if (this.session_type.equals("X11")) {
			result = true;
		}
		else if (this.session_type.equals("vnc") || (shadow_type.equals("nx") && this.session_type.equals("nx") && this.full_desktop)) {
			//if this session is of a type that allows shadow in general,
			//so we can check if dynamically resizing has been disabled:
			Common.ScreenSpec ss = Common.getInstance().parse_screensize(this.screen_size);
			if (ss==null) {
				result = true;		//dynamically resized desktop
			}
			else {
				if (ss.depth<0 || ss.depth>8) {
					result = true;	//depths from 0 to 8 bits cannot be shadowed
				}
			}
		}
		return result;
	}

	/**
	 * Merges only the names in UPDATABLE_FIELDS; ID, display, status and session_type are not
	 * among them.
	 */
	public void update(Session from) {
		update_fields(UPDATABLE_FIELDS, from, true, false);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName()+"("+display+" - "+status+")";
	}

}
