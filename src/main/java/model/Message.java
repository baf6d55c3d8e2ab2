/*
 * Serializable base message holding a source and destination address and port plus an integer type
 * code, with plain getters and setters. Subclasses such as MessageChat add their own content, and
 * TCPChat builds received chat messages with type 0.
 */
package model;

import java.io.Serializable;
import java.net.InetAddress;

public class Message implements Serializable {

	protected InetAddress addressSrc;
	protected InetAddress addressDest;
	protected int portSrc;
	protected int portDest;
	/**
	 * Plain integer code with no checking of its range. TCPChat passes 0 for every chat line it
	 * reads.
	 */
	protected int typeMessage;

	public Message(InetAddress addressSrc, InetAddress addressDest, int portSrc, int portDest, int typeMessage) {
		this.addressSrc = addressSrc;
		this.addressDest = addressDest;
		this.portSrc = portSrc;
		this.portDest = portDest;
		this.typeMessage = typeMessage;

	}

	public InetAddress getAddressSrc() {
		return addressSrc;
	}

	public void setAddressSrc(InetAddress addressSrc) {
		this.addressSrc = addressSrc;
	}

	public InetAddress getAddressDest() {
		return addressDest;
	}

	public void setAddressDest(InetAddress addressDest) {
		this.addressDest = addressDest;
	}

	public int getPortSrc() {
		return portSrc;
	}

	public void setPortSrc(int portSrc) {
		this.portSrc = portSrc;
	}

	public int getPortDest() {
		return portDest;
	}

	public void setPortDest(int portDest) {
		this.portDest = portDest;
	}

	public int getTypeMessage() {
		return typeMessage;
	}

	public void setTypeMessage(int typeMessage) {
		this.typeMessage = typeMessage;
	}

}
