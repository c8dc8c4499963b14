/*
 * Describes one launchable entry, whose type marks it as a command, a menu category, a desktop or
 * an action. The entry is identified by uuid and merged field by field when a newer copy with the
 * same uuid arrives.
 */
package org.lordavex.objects;

import java.util.Arrays;
import java.util.List;

public class ServerCommand extends ModifiedCallbackObject {
	private static final long serialVersionUID = 12018000L;

	/**
	 * Values of type; ServerBase.get_command_list_for_type uses them to choose which of its four
	 * lists holds the command.
	 */
	public static final String COMMAND		= "Command";
	public static final String CATEGORY		= "Category";
	public static final String DESKTOP		= "Desktop";
	public static final String ACTION		= "Action";

	// persistent:
	public static final String[] PERSIST	= new String[] {};

	/**
	 * Names the same eleven fields that update(ServerCommand) copies.
	 */
	public static final List<String> UPDATABLE_FIELDS = Arrays.asList(
		"name", "command", "comment", "type", "filename", "names", "comments", "categories", "menu_category", "uses_sound_out", "uses_sound_in");

	/**
	 * Returns an empty list, since PERSIST is empty.
	 */
	public List<String> getPersistedFields() {
		return Arrays.asList(PERSIST);
	}

	// not persistent:
	public String uuid			= "";
	public String name			= "";
	public String command		= "";
	public String comment		= "";
	public String type			= COMMAND;
	public byte[] icon_data		= null;
	public String icon_filename	= "";
	public String[] icon_names	= null;
	public Object icon			= null;
	public String filename		= "";
	public String names			= "";
	public String comments		= "";
	public String[] categories	= null;
	public String menu_category	= "";
	public String args	        = "";
	public boolean missing_data_warning = false;
	public boolean uses_sound_in		= false;
	public boolean uses_sound_out		= false;
	public boolean uses_video			= false;
	public boolean run_once_only		= false;
	public Object remove_callback		= null;
	public boolean enabled				= true;

	/**
	 * Fields are copied by reference, so categories ends up shared with from. The uuid, icons,
	 * args, enabled and the remaining flags keep their current values.
	 */
	public void update(ServerCommand from) {
		name = from.name;
		command = from.command;
		comment = from.comment;
		type = from.type;
		filename = from.filename;
		names = from.names;
		comments = from.comments;
		categories = from.categories;
		menu_category = from.menu_category;
		uses_sound_out = from.uses_sound_out;
		uses_sound_in = from.uses_sound_in;
	}
	public void update(User from) {
		update_fields(UPDATABLE_FIELDS, from, true, false);
	}

}
