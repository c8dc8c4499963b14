/*
 * Client-side record of one remote server: connection target and credentials, auto-connect choices
 * and link state, built on ServerBase with ClientSession as the session type. The no-argument
 * constructor replaces the inherited status set with this class's own list, which has no final
 * status. The GlobalSettings constructor chains to it before copying defaults. username defaults
 * to the JVM's user.name property.
 */
package org.lordavex.objects;

import java.util.Arrays;
import java.util.List;

import org.lordavex.client.ServerLink;

public class ServerConfig extends ServerBase<ClientSession> {
	private static final long serialVersionUID = 12018000L;
	public static final String STATUS_NOT_CONNECTED = "not_connected";
	public static final String STATUS_CONNECTING = "connecting";
	public static final String STATUS_CONNECTED = "connected";
	public static final String STATUS_SHUTTING_DOWN = "shutting_down";
	public static final String STATUS_DISCONNECTED = "disconnected";
	/**
	 * Every status this object may take; installed as all_valid_statuses.
	 */
	public static final List<String> ALL_STATUS					= Arrays.asList(STATUS_NOT_CONNECTED, STATUS_CONNECTING, STATUS_CONNECTED, STATUS_SHUTTING_DOWN, STATUS_DISCONNECTED);
    /**
     * Empty, so no status is listed as final.
     */
    public static final List<String> FINAL_STATUS				= Arrays.asList(new String[0]);

    public static final String[] PERSIST = new String[] {};

	//persistent:
	@Persist
	public String username								= System.getProperty("user.name");
	@Persist
	public String administrator_login					= "";
	public String password								= "";
	@Persist
	public String encrypted_password                    = "";
	@Persist
	public int default_command_port						= 0;
	@Persist
	public String host									= "127.0.0.1";
	@Persist
	public int port										= 22;
	@Persist
	public int timeout									= 20;
	@Persist
	public String ssh_keyfile							= "";
	@Persist
	public String ssh_pub_keyfile						= "";
	public String ssh_keyfile_passphrase				= "";
	@Persist
	public String encrypted_ssh_keyfile_passphrase      = "";
	@Persist
	public String ssh_hostkey_fingerprint				= "";
	@Persist
	public boolean command_port_auto					= true;
	public int command_port 							= 0;
	public String command_host							= "";
	@Persist
	public boolean enabled								= true;
	@Persist
	public boolean auto_connect							= true;
	@Persist
	public boolean auto_resume							= false;
	@Persist
	public boolean auto_start							= false;
	@Persist
    public boolean preload_tunnels						= true;
	@Persist
    public boolean dynamic								= false;
	@Persist
    public String preferred_session_type				= "";
	@Persist
    public String preferred_desktop_type				= "";
	@Persist
    public long line_speed								= 0L;
	@Persist
    public String[] local_shortcuts						= new String[0];

    //not persistent:
	public boolean verify_identity						= true;
	public ServerLink link								= null;
    public boolean invalid_login						= false;
    public String app_version							= null;
    public String version_info							= null;
	@Persist
    public boolean local								= false;
    public boolean is_new								= false;
    public long last_sync_sent							= 0L;

    /**
     * Sets the status lists that the other constructor relies on through this().
     */
    public ServerConfig() {
    	super();
    	this.all_valid_statuses = ALL_STATUS;
    	this.final_statuses = FINAL_STATUS;
    }

    /**
     * Copies key files, passphrase, line speed and the protocol support flags from the global
     * settings; all other fields keep their defaults.
     */
    public ServerConfig(GlobalSettings settings) {
    	this();
		//global settings:
		this.ssh_pub_keyfile		        = settings.ssh_pub_keyfile;
		this.ssh_keyfile			        = settings.ssh_keyfile;
		this.ssh_keyfile_passphrase	        = settings.ssh_keyfile_passphrase;
		this.line_speed				        = settings.line_speed;
		this.supports_xpra			        = settings.supports_xpra;
		this.supports_nx			        = settings.supports_nx;
		this.supports_vnc			        = settings.supports_vnc;
		this.supports_rdp			        = settings.supports_rdp;
		this.supports_ssh			        = settings.supports_ssh;
		this.supports_gstvideo		        = settings.supports_gstvideo;
    }

	public List<String> getPersistedFields() {
		return Arrays.asList(PERSIST);
	}

    /**
     * Null-safe: a null status reads as not connected.
     */
    public boolean is_connected() {
		return (this.status!=null && this.status.equals(STATUS_CONNECTED));
	}

	public boolean is_connecting() {
		return (this.status!=null && this.status.equals(STATUS_CONNECTING));
	}

	public String get_display_name() {
		String displayname;
		if (this.name != null && this.name.length() > 0) {
			displayname = this.name;
		} else {
			displayname = ""+this.host+":"+this.port;
		}
		return displayname;
	}

}
