/*
 * Holds the client's SSH key file paths and passphrase, its line speed and which session protocols
 * it supports. An instance is passed to the ServerConfig constructor, as Example does after
 * turning on VNC.
 */
package org.lordavex.objects;

/**
 * Client-wide settings that each new ServerConfig starts from.
 */
public class GlobalSettings extends ModifiedCallbackObject {
	private static final long serialVersionUID = 12018000L;

	public String ssh_pub_keyfile			= "";
	public String ssh_keyfile				= "";
	public String ssh_keyfile_passphrase	= "";
	public long line_speed					= 0L;
	public boolean supports_xpra			= false;
	public boolean supports_nx				= false;
	public boolean supports_vnc				= false;
	public boolean supports_rdp				= false;
	public boolean supports_ssh				= false;
	public boolean supports_gstvideo		= false;

}
