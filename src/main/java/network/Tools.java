package network;

import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

import test.App;

public class Tools {

	/**
	 * Return the inet address of the local host
	 * 
	 * @return
	 */
	public static InetAddress getLocalIp() {
		try {
			// Resolves the host name, which can yield a loopback address. On failure null is
			// returned, so callers must check.
			return InetAddress.getLocalHost();
		} catch (UnknownHostException e) {
			System.out.println("Could not find local address!");
			return null;
		}
	}

	/**
	 * Return the local and broadcast addresses of the configured network
	 * interface
	 * 
	 * @return
	 */
	public static InetAddress[] getAdress() {

		// List of available interfaces
		Enumeration<NetworkInterface> interfaces = null;
		InetAddress localAdress = null;
		InetAddress broadcastAddress = null;
		// Index 0 holds the local address and index 1 the broadcast address. Both stay null when
		// no interface is named App.interfaceRzo or none of its addresses has a broadcast address.
		InetAddress[] tab = new InetAddress[2];

		try {
			interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces.hasMoreElements()) {
				NetworkInterface networkInterface = interfaces.nextElement();
				if (networkInterface.getName().equals(App.interfaceRzo)) {
					// The first of the interface's addresses that has a broadcast address is used
					// (an IPv6 address has none, and Linux lists those first).
					for (InterfaceAddress interfaceAddress : networkInterface.getInterfaceAddresses()) {
						if (interfaceAddress.getBroadcast() != null) {
							localAdress = interfaceAddress.getAddress();
							tab[0] = localAdress;
							broadcastAddress = interfaceAddress.getBroadcast();
							tab[1] = broadcastAddress;
							System.out.println("Found adress : " + localAdress);
							return tab;
						}
					}
				}
			}

		} catch (SocketException e) {
			e.printStackTrace();
		}
		return tab;
	}

	/**
	 * Print the available network interfaces from which we can use addresses
	 */
	public static void printInterfaces() {

		// List of available interfaces
		Enumeration<NetworkInterface> interfaces = null;

		try {
			interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces.hasMoreElements()) {
				NetworkInterface networkInterface = interfaces.nextElement();
				try {
					// An interface without addresses throws here. The inner catch lets printing go
					// on with the next interface.
					InetAddress adr = networkInterface.getInterfaceAddresses().get(0).getAddress();
					if (adr != null)
						System.out.println(networkInterface.getName() + adr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (SocketException e) {
			e.printStackTrace();
		}
	}

}
