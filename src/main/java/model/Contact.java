/*
 * Holds one user's pseudo, address and port, plus a database id and status that are set after
 * construction. Address and port are fixed by the constructor, and id stays 0 until setId is
 * called.
 */
package model;

import java.net.InetAddress;

/**
 * Un utilisateur : pseudo, adresse et port TCP / UDP, id dans la base et statut
 */
public class Contact {

	private String pseudo;
	private InetAddress address;
	private int port;
	private int id;
	private String statut;

	public Contact(String pseudo, InetAddress address, int port) {
		this.pseudo = pseudo;
		this.address = address;
		this.port = port;
	}

	public String getPseudo() {
		return pseudo;
	}

	public void setPseudo(String pseudo) {
		this.pseudo = pseudo;
	}

	public InetAddress getAddress() {
		return address;
	}

	public int getPort() {
		return port;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setStatut(String statut) {
		this.statut = statut;
	}

}
