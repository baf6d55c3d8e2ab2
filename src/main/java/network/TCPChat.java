package network;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;

import model.Contact;
import model.MessageChat;

/**
 * One thread per TCP connection. It reads lines from the socket and queues each one as a
 * MessageChat, then notifies listeners.
 */
public class TCPChat extends Thread {

	private ArrayList<MessageChat> listeMessagesRecu;
	private Socket socket;
	private int destID;
	private PropertyChangeSupport support;

	public TCPChat(Socket socket) {
		this.socket = socket;
		this.listeMessagesRecu = new ArrayList<MessageChat>();
		support = new PropertyChangeSupport(this);
		// The thread starts before any listener can be added. Events fired before that reach no
		// one, though the messages stay queued.
		start();
	}

	/**
	 * Only this constructor sets destID. The other two leave it at 0 until setDestID is called.
	 */
	public TCPChat(Contact destUser, int destID) throws IOException {
		socket = new Socket(destUser.getAddress(), destUser.getPort());
		this.listeMessagesRecu = new ArrayList<MessageChat>();
		this.destID = destID;
		support = new PropertyChangeSupport(this);
		start();
	}

	public TCPChat(InetAddress adr, int port) throws IOException {
		socket = new Socket(adr, port);
		this.listeMessagesRecu = new ArrayList<MessageChat>();
		support = new PropertyChangeSupport(this);
		start();
	}

	public void addPropertyChangeListener(PropertyChangeListener pcl) {
		support.addPropertyChangeListener("Msg TCP Recu", pcl);

	}

	public void run() {
		// ici on va lire l'input stream de socket
		BufferedReader in;
		try {
			in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			while (true) {
				String input;
				try {
					// Framing is by line. A message containing a newline arrives as several
					// messages.
					input = in.readLine();
					// fin du flux : la connexion a été fermée
					if (input == null) {
						socket.close();
						return;
					}
					MessageChat msgRecu = new MessageChat(socket.getInetAddress(), socket.getLocalAddress(),
							socket.getPort(), socket.getLocalPort(), 0, input);
					listeMessagesRecu.add(msgRecu);
					// Old and new values differ, so the event always fires. Listeners then take
					// the message with getMessageRecu.
					support.firePropertyChange("Msg TCP Recu", true, false);
				} catch (IOException e) {
					// A read error (connection reset, socket closed) ends the thread, as the socket
					// cannot be read again.
					System.out.println("Création et read du in impossible");
					e.printStackTrace();
					socket.close();
					return;
				}

			}
		} catch (IOException e1) {
			System.out.println("pb création in");
			e1.printStackTrace();
			return;
		}
	}

	public void sendMsg(String message) throws IOException {
		PrintWriter out;
		// création du out
		out = new PrintWriter(socket.getOutputStream(), true);
		out.println(message);
	}

	public MessageChat getMessageRecu() {
		// on return le premier message de la liste
		return listeMessagesRecu.remove(0);
	}

	public ArrayList<MessageChat> getListeMessagesRecu() {
		return listeMessagesRecu;
	}

	public void setListeMessagesRecu(ArrayList<MessageChat> listeMessagesRecu) {
		this.listeMessagesRecu = listeMessagesRecu;
	}

	public Socket getSocket() {
		return socket;
	}

	public void setSocket(Socket socket) {
		this.socket = socket;
	}

	public int getDestID() {
		return destID;
	}

	public void setDestID(int destID) {
		this.destID = destID;
	}

	public boolean isConnected() {
		if (socket != null) {
			// isConnected() stays true once connected. This returns false once the socket is closed,
			// which the reading thread does when the peer ends or breaks the connection.
			if (socket.isConnected() && !socket.isClosed()) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}

	}

}
