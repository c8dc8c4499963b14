/*
 * set_status is the only way the status changes here, and listeners hear about it only through the
 * touch() that set_status calls. The order of the checks matters: an invalid status is logged, a
 * final status blocks any change, and setting the same value again does nothing.
 */
package org.lordavex.objects;

import java.util.List;

/**
 * An object with a status, restricted to all_valid_statuses (null: any status), that can no
 * longer change once it is in final_statuses.
 */
abstract public class StatefulObject extends ModifiedCallbackObject {
	private static final long serialVersionUID = 12018000L;

	public String status				= "";
	public boolean timed_out			= false;
	public List<String> all_valid_statuses	= null;
	public List<String> final_statuses		= null;

	public void set_status(String new_status) {
		if (all_valid_statuses!=null && !all_valid_statuses.contains(new_status)) {
			error("invalid status: "+new_status);
			return;
		}
		// This checks the current status, not the new one, so a session that is already closed
		// ignores even a valid new status without logging it.
		if (final_statuses!=null && final_statuses.contains(status)) {
			return;
		}
		if (!new_status.equals(status)) {
			status = new_status;
			touch();
		}
	}

}
