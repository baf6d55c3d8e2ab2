package model;

import java.net.InetAddress;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Classe qui contient un message de discussion
 * La date de création du message y est incluse
 *
 */
public class MessageChat extends Message {

	private String message;
	private Date date;

	public MessageChat(InetAddress addressSrc, InetAddress addressDest, int portSrc, int portDest, int typeMessage,
			String message) {
		super(addressSrc, addressDest, portSrc, portDest, typeMessage);
		// The date is taken at construction, so for messages built by TCPChat it is the time of
		// reception on this host.
		this.setDate(new Date());
		this.message = message;
	}

	/**
	 * Transforme la date en string afin d'être affichée dans la discussion
	 * 
	 * @return
	 */
	public String dateToString() {
		// A new formatter on each call means no SimpleDateFormat, which is unsynchronized, is
		// shared between threads.
		DateFormat format = new SimpleDateFormat("(yyyy/MM/dd HH:mm:ss)");
		return format.format(this.getDate());

	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getMessage() {
		return this.message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
