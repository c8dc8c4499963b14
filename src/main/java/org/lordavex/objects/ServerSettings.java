/*
 * Server-side configuration: listen address, which logins and authentication to allow, publishing
 * and firewall switches, command strings for display, audio, VNC, mount and other helpers, and
 * command and xsession filter lists. It extends ServerBase with ServerSession as the session type
 * and adds only fields, with no behavior of its own.
 */
package org.lordavex.objects;

public class ServerSettings extends ServerBase<ServerSession> {
	private static final long serialVersionUID = 12018000L;

	//persistent:
	@Persist
	public boolean debug_mode							= false;
	@Persist
	public boolean verbose_mode							= false;
	@Persist
	public String listen_on								= "*:";
	@Persist
	public boolean delete_session_files					= true;
	@Persist
    public boolean allow_root_logins					= false;
	@Persist
	public boolean allow_root_authentication			= true;
	@Persist
	public boolean mDNS_publish							= true;
	@Persist
	public boolean mDNS_publish_username				= true;
	@Persist
	public boolean reversed_mdns						= true;
	@Persist
	public boolean firewall_enabled						= false;
	@Persist
	public String firewall_script						= "";
	@Persist
	public long max_line_speed							= 10000000L;
	@Persist
	public String authentication_module					= "PAM";
	@Persist
	public String magic_password_bypass					= "";
	@Persist
	public boolean grant_ssh_access						= true;
	@Persist
	public String ssh_host_public_key_file				= "";
	@Persist
	public boolean export_local_displays				= true;
	@Persist
	public boolean close_sessions_on_exit				= false;
	@Persist
    public boolean prelaunch_enabled					= false;
	@Persist
    public String[] prelaunch_users						= null;
	/**
	 * The default runs dbus-daemon forked into the background, printing its address and PID to
	 * file descriptor 1.
	 */
	@Persist
    public String dbus_command							= "dbus-daemon --fork --print-address=1 --print-pid=1 --session";
	@Persist
    public String xpra_xvfb_command						= "";
	@Persist
    public String nxagent_command						= "";
	@Persist
    public String pulseaudio_command					= "";
	@Persist
    public String xpra_command							= "";
	@Persist
    public String xvnc_command							= "";
	@Persist
	public String vncshadow_command						= "";
	@Persist
	public String vncpasswd_command						= "";
	@Persist
	public String screen_command						= "";
	@Persist
	public String gnome_keyring_daemon_command			= "";
	@Persist
	public boolean start_gnome_keyring_daemon			= false;
	@Persist
    public String default_open_command					= "";
	@Persist
    public String virsh_command							= "";
	/**
	 * Two default libvirt connection URIs, each naming the per-user session instance.
	 */
	@Persist
    public String[] libvirt_uris						= {"qemu:///session", "uml:///session"};

	/* winvnc settings: */
	@Persist
    public String winvnc_command						= "";

	@Persist
    public boolean supports_winvnc						= false;

	@Persist
	public String[] xvnc_options					= null;
	@Persist
    public String[] vnc_session_commands			= null;
	@Persist
    public String[] desktop_session_commands		= null;
	@Persist
	public String desktop_window_manager_command	= "";

	@Persist
    public String screen_capture_command	= "";
	@Persist
	public int screen_capture_delay	        = 30;

	@Persist
    public String gstvideo_src_plugin		= "";
	@Persist
	public String gst_sound_sink_module 	= "";
	@Persist
	public String gst_sound_sink_options	= "";
	@Persist
	public String gst_sound_source_module	= "";
	@Persist
	public String gst_sound_source_options	= "";

	@Persist
    public String[] ignored_commands		= null;
	/**
	 * Defaults to the single entry "*", while ignored_commands starts as null; the xsession lists
	 * use the same pair of defaults.
	 */
	@Persist
	public String[] whitelist_commands	    = new String[] {"*"};
	@Persist
	public String[] ignored_xsessions		= null;
	@Persist
	public String[] whitelist_xsessions	    = new String[] {"*"};
	@Persist
	public String mount_location			= "~/Desktop";
	@Persist
	public boolean mount_client				= true;
	/**
	 * sudo -n makes sudo fail instead of prompting for a password; the umount default uses the
	 * same option.
	 */
	@Persist
	public String smbmount_command			= "sudo -n mount -t cifs";
	@Persist
	public String smbumount_command			= "sudo -n umount";


	//not persistent:
	public boolean xpra_version_checked					= false;
    public boolean is_new								= false;
    /**
     * A boxed Boolean, so it has a third state, null, besides true and false.
     */
    public java.lang.Boolean firewall_test_failed		= null;
    public String application_directory					= null;
    public String cupsd_command							= null;
    public int utmp_batch_delay							= -1;

}
