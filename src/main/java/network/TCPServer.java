/*
 * Listens for TCP connections and hands each one to a new TCPChat, which starts its own reading
 * thread. Each chat is queued, and "session chat demarree" listeners are told so they can take it
 * with getConnexionTCPChat. The constructor starts the accept thread, so connections accepted
 * before a listener registers are queued without notifying it.
 */
package network;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

/**
 * run accepts connections one after the other, each with its own TCPChat.
 */
public class TCPServer extends Thread {

	private ServerSocket socket;
	private InetAddress address;
	private int port;
	private ArrayList<TCPChat> listeConnexions;
	private PropertyChangeSupport support;

	public TCPServer(int port, InetAddress address) throws IOException {
		// The second argument, 1000, is the backlog of pending connections.
		this.socket = new ServerSocket(port, 1000, address);
		this.address = address;
		this.port = port;
		this.listeConnexions = new ArrayList<TCPChat>();
		support = new PropertyChangeSupport(this);
		start();
	}

	public void addPropertyChangeListener(PropertyChangeListener pcl) {
		support.addPropertyChangeListener("session chat demarree", pcl);

	}

	public void run() {
		// ici on fait un new tcpChat
		Socket link;
		try {
			while (true) {
				link = this.socket.accept();
				TCPChat tcpChat = new TCPChat(link);
				this.listeConnexions.add(tcpChat);
				// The old and new values always differ, so PropertyChangeSupport fires on every
				// connection.
				support.firePropertyChange("session chat demarree", true, false);
			}
		} catch (IOException e) {
			System.out.println("Socket non créé ou non fermé");
			e.printStackTrace();
		}

	}

	public InetAddress getAddress() {
		return address;
	}

	public void setAddress(InetAddress address) {
		this.address = address;
	}

	public TCPChat getConnexionTCPChat() {
		// Takes the oldest queued chat and throws IndexOutOfBoundsException when none is waiting.
		return this.listeConnexions.remove(0);
	}

}
