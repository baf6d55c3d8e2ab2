package network;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;

import model.MessagePseudo;

/**
 * Receives serialized MessagePseudo datagrams and queues them in arrival order. Unlike TCPChat,
 * the caller must call start().
 */
public class UDPInput extends Thread {

	/**
	 * Only model classes, the InetAddress types, java.lang and Date may be deserialized. Anything
	 * else is rejected by the final !* and surfaces as an IOException below.
	 */
	private static final ObjectInputFilter MESSAGE_FILTER = ObjectInputFilter.Config.createFilter(
			"model.*;java.net.InetAddress;java.net.Inet4Address;java.net.Inet6Address;java.lang.*;java.util.Date;!*");

	private DatagramSocket socket;
	private ArrayList<MessagePseudo> messageReceived;
	private PropertyChangeSupport support;

	/**
	 * @param localAddress
	 * @param port
	 * @throws SocketException
	 */
	public UDPInput(InetAddress localAddress, int port) throws SocketException {
		// Bound to the wildcard address, as a socket bound to the unicast address never receives
		// broadcasts on Linux. Throws SocketException if this port is already bound.
		socket = new DatagramSocket(port);
		socket.setBroadcast(true);
		messageReceived = new ArrayList<MessagePseudo>();
		support = new PropertyChangeSupport(this);
	}

	public ArrayList<MessagePseudo> getListMessage() {
		return messageReceived;
	}

	/**
	 * Méthode pour return le premier message reçu en le retirant de la liste
	 * FIFO
	 * 
	 * @return le premier message reçu
	 */
	public MessagePseudo getMessage() {
		return messageReceived.remove(0);
	}

	public void addPropertyChangeListener(PropertyChangeListener pcl) {
		support.addPropertyChangeListener("Msg UDP Recu", pcl);

	}

	public void run() {
		// Datagrams over 5000 bytes are truncated and then fail to deserialize. The buffer is
		// reused, but deserialization stops at the end of the object.
		byte[] buffer = new byte[5000];
		while (true) {
			DatagramPacket inPacket = new DatagramPacket(buffer, buffer.length);
			try {
				socket.receive(inPacket);
			} catch (IOException e) {
				System.out.println("Packet UDP non reçu\n");
				e.printStackTrace();
				continue;
			}
			ByteArrayInputStream byteInStream = new ByteArrayInputStream(inPacket.getData());
			try {
				ObjectInputStream objectInStream = new ObjectInputStream(byteInStream);
				objectInStream.setObjectInputFilter(MESSAGE_FILTER);
				// An object that passes the filter but is not a MessagePseudo throws
				// ClassCastException, which is not caught here.
				MessagePseudo msg = (MessagePseudo) objectInStream.readObject();
				messageReceived.add(msg);
				System.out.println("fire property change");
				// Old value size-1 and new value size always differ, so the event always fires.
				support.firePropertyChange("Msg UDP Recu", messageReceived.size() - 1, messageReceived.size());
				System.out.println("Message reçu, pseudo = " + msg.getPseudo() + " et num port = " + msg.getPortSrc()
						+ "\n");
			} catch (IOException e) {
				System.out.println("Objet pas créé");
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				System.out.println("Objet pas lu");
				e.printStackTrace();
			}
		}
	}
}
