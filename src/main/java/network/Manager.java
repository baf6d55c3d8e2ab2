/*
 * Declares a class-wide port, a datagram socket and a string-to-port map.
 */
package network;

import java.net.DatagramSocket;
import java.util.HashMap;

public class Manager {

	private static int port;
	private DatagramSocket broadcast;
	private HashMap<String, Integer> portMap;

}
