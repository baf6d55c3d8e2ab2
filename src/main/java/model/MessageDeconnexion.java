/*
 * Disconnection message: the header fields go unchanged to Message, and the extra text is kept
 * read-only for getMsg.
 */
package model;

import java.net.InetAddress;

/**
 * Message UDP de déconnexion, avec son texte
 */
public class MessageDeconnexion extends Message {

	private String msg;

	public MessageDeconnexion(InetAddress addressSrc, InetAddress addressDest, int portSrc, int portDest,
			int typeMessage, String msg) {
		super(addressSrc, addressDest, portSrc, portDest, typeMessage);
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}

}
