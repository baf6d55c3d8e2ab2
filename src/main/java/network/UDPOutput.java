package network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

import model.Contact;
import model.MessageDeconnexion;
import model.MessagePseudo;

/**
 * Class de la socket OUT du client qui envoie les messages aux destinataires
 *
 */
public class UDPOutput {

	private Contact user;
	private DatagramSocket socket;
	private int port;

	public UDPOutput(Contact user, int port) throws SocketException {
		this.user = user;
		this.port = port;

		// Binds to the user's address on this port. It throws SocketException if a UDPInput
		// already holds this port (it binds the wildcard address).
		socket = new DatagramSocket(port, user.getAddress());
		// Needed so a broadcast address can be used as the destination.
		socket.setBroadcast(true);
	}

	/**
	 * La méthode sérialise msg et l'envoie à l'adresse et au port de
	 * destination contenus dans le message
	 * 
	 * @param msg
	 *            : le message à envoyer
	 */
	public void send(MessagePseudo msg, InetAddress addressDest, int portDest) throws IOException {

		ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
		ObjectOutputStream objectOutStream = new ObjectOutputStream(byteOutStream);
		objectOutStream.writeObject(msg);
		// Closing before toByteArray flushes all buffered object data into the array.
		objectOutStream.close();
		// The receiver reads into a 5000-byte buffer, so a serialized message must stay below that
		// size.
		byte[] buffer = byteOutStream.toByteArray();
		// The destination comes from the message itself. addressDest is ignored, and portDest only
		// appears in the log.
		DatagramPacket packet = new DatagramPacket(buffer, buffer.length, msg.getAddressDest(), msg.getPortDest());
		this.socket.send(packet);
		System.out.println("Message envoyé, pseudo = " + msg.getPseudo() + " et num port destination = " + portDest
				+ "\n");

	}

	/**
	 * Methode qui permet d'envoyer un message de type MessageDeconnexion à
	 * l'adresse et au port de destination contenus dans le message
	 * 
	 * @param msg
	 *            : MessageDeconnexion à envoyer aux autres users
	 * @param addressDest
	 *            : InetAddress de destination (non utilisée)
	 * @param portDest
	 *            : port affiché dans le log d'envoi
	 * @throws IOException
	 */
	public void send(MessageDeconnexion msg, InetAddress addressDest, int portDest) throws IOException {
		ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
		ObjectOutputStream objectOutStream = new ObjectOutputStream(byteOutStream);
		objectOutStream.writeObject(msg);
		objectOutStream.close();
		byte[] buffer = byteOutStream.toByteArray();
		// Same encoding as the MessagePseudo overload. The destination is again taken from msg.
		DatagramPacket packet = new DatagramPacket(buffer, buffer.length, msg.getAddressDest(), msg.getPortDest());
		this.socket.send(packet);
		System.out.println("Message envoyé, pseudo = " + msg.getMsg() + " et num port destination = " + portDest + "\n");

	}

}
