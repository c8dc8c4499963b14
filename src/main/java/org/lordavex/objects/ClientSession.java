/*
 * Makes Session instantiable on the client and adds no fields or behaviour of its own.
 */
package org.lordavex.objects;

/**
 * Client-side session. It adds nothing to Session and only makes it instantiable.
 */
public class ClientSession extends Session {
	private static final long serialVersionUID = 12018000L;

	public ClientSession() {
		super();
	}

}
