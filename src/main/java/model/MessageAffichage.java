/*
 * Display wrapper that pairs a message text with its sender and receiver ids. The constructor
 * fetches the message's date from the DataBase singleton by matching all three values, and
 * getMessage returns the text followed by that date.
 */
package model;

import controller.DataBase;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageAffichage {
	private String message;
	private int idSrc;
	private int idDest;
	private Date date;

	public MessageAffichage(String message, int idSrc, int idDest) {
		this.idDest = idDest;
		this.message = message;
		this.idSrc = idSrc;
		setDate(DataBase.getInstance().getDateFromMessage(this.idSrc, this.idDest, this.message));

	}

	public String dateToString() {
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
		// No separator is added, so "hello" becomes "hello" directly followed by the parenthesized
		// timestamp.
		return this.message + dateToString();
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getId() {
		// Only the sender id is exposed; idDest is used solely for the date lookup.
		return idSrc;
	}

	public void setId(int id) {
		this.idSrc = id;
	}

}
