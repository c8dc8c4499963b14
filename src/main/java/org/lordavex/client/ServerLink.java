package org.lordavex.client;

/**
 * Stand-in for the client's connection to a server, the type of ServerConfig.link. The network
 * code is not part of this library and no member of it is used here, so it is empty.
 */
public class ServerLink {
}
