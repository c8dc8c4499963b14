/*
 * A server user whose update copies only the name from another User and calls touch() when the
 * name differs.
 */
package org.lordavex.objects;

import java.util.Arrays;
import java.util.List;

/**
 * A user known to a server, identified by uuid.
 */
public class User extends ModifiedCallbackObject {
	private static final long serialVersionUID = 12018000L;

	/**
	 * update copies only the fields listed here, so uuid, active and last_updated are left as they
	 * are.
	 */
	public static final List<String> UPDATABLE_FIELDS = Arrays.asList("name");

	public String uuid			= "";
	public String name			= "";
	public boolean active		= true;
	public long last_updated	= 0L;

	public void update(User from) {
		update_fields(UPDATABLE_FIELDS, from, true, false);
	}

}
