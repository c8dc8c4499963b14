/*
 * Server-side session type; adds nothing to Session.
 */
package org.lordavex.objects;

public class ServerSession extends Session {
	private static final long serialVersionUID = 12018000L;

	public ServerSession() {
		super();
	}

}
