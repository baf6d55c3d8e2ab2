package model;

import java.net.InetAddress;

/**
 * Message UDP entre pairs qui porte le pseudo et l'id de son émetteur
 */
public class MessagePseudo extends Message {

	private String pseudo;
	private int id;

	public MessagePseudo(InetAddress addressSrc, InetAddress addressDest, int portSrc, int portDest, int typeMessage,
			String pseudo, int id) {
		super(addressSrc, addressDest, portSrc, portDest, typeMessage);
		this.pseudo = pseudo;
		this.id = id;
	}

	public String getPseudo() {
		return pseudo;
	}

	public int getId() {
		return id;
	}

}
