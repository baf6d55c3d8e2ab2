/*
 * Agent links UDP broadcast discovery, a TCP server for incoming chats, the central server reached
 * through Request and the local DataBase. It registers itself as listener on UDPInput, TCPServer
 * and each TCPChat it accepts or opens, and propertyChange routes their events by property name.
 * UDP messages carry a type code (0 connection request, 1 pseudo announcement, 2 disconnection, 3
 * pseudo change) that handleMessage acts on. Connecting means broadcasting type 0, waiting two
 * seconds, handling the replies, reserving the pseudo on the server and broadcasting type 1. The
 * GUI is updated through the static FenetreMenu combo box and FenetreChat document, only while
 * those windows are open.
 */
package controller;

import gui.FenetreChat;
import gui.FenetreMenu;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;

import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import model.Contact;
import model.Message;
import model.MessageChat;
import model.MessagePseudo;

import network.TCPChat;
import network.TCPServer;
import network.Tools;
import network.UDPInput;
import network.UDPOutput;

import server.Request;

import test.App;

public class Agent implements PropertyChangeListener {

	private Contact user;
	private UDPInput BIn;
	private UDPOutput BOut;
	private TCPServer server;
	private InetAddress localAddress, broadcast;
	/**
	 * Chats accepted by the TCP server from other peers.
	 */
	private ArrayList<TCPChat> listTCPAcceptes;
	/**
	 * Chats opened by createChat; chatExists checks only this list and getTCPChat drains it.
	 */
	private ArrayList<TCPChat> listTCPChat; 
	private DataBase db;
	/**
	 * Holds listeners registered per property name through addPropertyChangeListener.
	 */
	private PropertyChangeSupport support;

	/**
	 * Uses portIn for both UDP input and the TCP server, and portOut for UDP output, with an empty
	 * pseudo; BIn is started last so no UDP event reaches propertyChange before the lists and
	 * support exist.
	 */
	public Agent(InetAddress address, int portIn, int portOut) throws IOException {
		user = new Contact("", address, portIn);
		BIn = new UDPInput(user.getAddress(), portIn);
		BOut = new UDPOutput(user, portOut);
		server = new TCPServer(user.getPort(), user.getAddress());
		server.addPropertyChangeListener(this);

		// Index 0 of the returned array is used as the local address, index 1 as the broadcast
		// address.
		localAddress = Tools.getAdress()[0];
		broadcast = Tools.getAdress()[1];

		db = DataBase.getInstance();

		listTCPAcceptes = new ArrayList<TCPChat>();
		listTCPChat = new ArrayList<TCPChat>();

		support = new PropertyChangeSupport(this);

		BIn.addPropertyChangeListener(this);
		BIn.start();
	}

	/**
	 * Like the first constructor, but the pseudo comes from the DataBase via the login, so db has
	 * to be fetched before the Contact is built.
	 */
	public Agent(InetAddress address, int portIn, int portOut, String login) throws IOException {
		db = DataBase.getInstance();
		user = new Contact(db.getPseudoFromLogin(login), address, portIn);
		BIn = new UDPInput(user.getAddress(), portIn);
		BOut = new UDPOutput(user, portOut);
		server = new TCPServer(user.getPort(), user.getAddress());

		server.addPropertyChangeListener(this);

		localAddress = Tools.getAdress()[0];
		broadcast = Tools.getAdress()[1];

		listTCPAcceptes = new ArrayList<TCPChat>();
		listTCPChat = new ArrayList<TCPChat>();

		support = new PropertyChangeSupport(this);

		BIn.addPropertyChangeListener(this);
		BIn.start();
	}
	
	@Override 
	public void propertyChange(PropertyChangeEvent evt) {
		// Property names not matched by a case are ignored.
		Message msg;
		switch(evt.getPropertyName()) {
		case "Msg UDP Recu" :
			msg = BIn.getMessage();
			try {
				handleMessage(msg);
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case "session chat demarree" : 
			// Subscribing to the accepted connection is what lets its "Msg TCP Recu" events reach
			// this method.
			TCPChat tcpChat = server.getConnexionTCPChat();
			tcpChat.addPropertyChangeListener(this);
			listTCPAcceptes.add(tcpChat);
			break;
		case "Msg TCP Recu" :
			// Received text is appended in red, left-aligned, to the open chat window; when no
			// chat window is open the message is not displayed.
			SimpleAttributeSet left = new SimpleAttributeSet();
			StyleConstants.setAlignment(left, StyleConstants.ALIGN_LEFT);
			StyleConstants.setForeground(left, Color.RED);
			TCPChat tcpChatCo = (TCPChat) evt.getSource();
			MessageChat msgRecu = tcpChatCo.getMessageRecu();
			if(FenetreChat.isOuvert()){
				StyledDocument doc = FenetreChat.getDoc();
				try {
					doc.insertString(doc.getLength(), "\n" +msgRecu.getMessage(), left);
				} catch (BadLocationException e) {
					e.printStackTrace();
				}
				// Applies the left alignment to the paragraph at the end of the document, the one
				// just inserted.
				doc.setParagraphAttributes(doc.getLength(), 1, left, false);
			}
			break;
		}
	}

	/**
	 * Types 1 to 3 are cast to MessagePseudo, so a message of those types must be one or the cast
	 * throws ClassCastException; other type codes do nothing.
	 */
	public void handleMessage(Message msg) throws IOException {
		switch(msg.getTypeMessage()) {
		case 0 : //Reception message de connexion
			//on renvoie l'adresse et le port pour qu'ils puissent enregistrer
			MessagePseudo msgPresentation = new MessagePseudo(localAddress,
					msg.getAddressSrc(), user.getPort(), msg.getPortSrc(), 1,
					user.getPseudo(), user.getId());
			// The reply is type 1, sent straight to the sender's source address and port, so the
			// new peer learns this user's pseudo and id.
			BOut.send(msgPresentation, msg.getAddressSrc(), msg.getPortSrc());
			break;
		case 1 : //Reception message avec un pseudo
			MessagePseudo msgPseudo = (MessagePseudo) msg;
			// sendPseudo returns true when the pseudo is free on the server, so a peer the server
			// already lists is not registered or added to the menu a second time.
			boolean pseudoLibre = Request.sendPseudo(msgPseudo.getPseudo(), "pseudoOK");
			if (pseudoLibre) {
				Contact newUser = new Contact(msgPseudo.getPseudo(), msgPseudo.getAddressSrc(), msgPseudo.getPortSrc());
				Request.sendUser(msgPseudo.getPseudo(), msgPseudo.getAddressSrc().toString(), Integer.toString(msgPseudo.getPortSrc()), "addUser");
				if (FenetreMenu.ouvert == true){
					FenetreMenu.getCb().addItem(newUser.getPseudo());
				}

			}
			break;
		case 2 : //Reception d'un cas de deconnexion
			MessagePseudo messageDeconnexion = (MessagePseudo) msg;
			// Acts only while the server still lists the pseudo (sendPseudo returns false); it
			// then asks the server to delete it and removes it from the open menu.
			boolean pseudoDejaLibre = Request.sendPseudo(messageDeconnexion.getPseudo(), "pseudoOK"); //Envoie pseudo sur le serveur
			if (!pseudoDejaLibre) {
				//on demande la suppression du pseudo sur le serveur
				Request.sendDeconnexion(Integer.toString(messageDeconnexion.getId()), messageDeconnexion.getPseudo(), "deconnexion");
				if (FenetreMenu.ouvert == true){
					FenetreMenu.getCb().removeItem(messageDeconnexion.getPseudo());
				}
			}
			break;
		case 3: //Cas ou l'on souhaite changer son pseudo
			MessagePseudo messageNewPseudo = (MessagePseudo) msg;
			if (FenetreMenu.ouvert == true){
				for(int i=0;i<FenetreMenu.getCb().getItemCount();i++) {
					String pseudo = FenetreMenu.getCb().getItemAt(i);
					// Matches entries by DataBase id rather than by name, so the entry holding the
					// old pseudo is the one replaced.
					if(db.getIdFromPseudo(pseudo) == messageNewPseudo.getId()) {	
						FenetreMenu.getCb().removeItem(pseudo);
						FenetreMenu.getCb().addItem(messageNewPseudo.getPseudo());
					}
				}
			}

			break;
		}
	}

	public boolean connectInscription(String pseudo, String login) throws IOException, InterruptedException {

		//Etape 1 : Demande de connexions aux autres clients
		MessagePseudo msg_connexion = new MessagePseudo(localAddress, broadcast,
				user.getPort(), App.portDest, 0, "", user.getId());

		BOut.send(msg_connexion, broadcast, App.portDest);

		// Two seconds give peers time to answer the broadcast; their replies queued in BIn are
		// then handled as type 1 announcements.
		Thread.sleep(2000);

		ArrayList<MessagePseudo> msg_recus = BIn.getListMessage();
		for(int i=0;i<msg_recus.size();i++) {
			handleMessage(msg_recus.get(i));
		}

		//Etape 2 : Choix du pseudo
		boolean pseudoOK = choisirPseudo(pseudo);

		//Etape 3 : Si protocole de connexion réussi on demande à communiquer
		if(pseudoOK) {
			//on ajoute le pseudo sur le PC serveur
			Request.sendUser(pseudo, localAddress.toString(), Integer.toString(App.portSrc), "addUser");
			//on ajoute l'uitlisateur à la DB
			int id = db.addUser(pseudo, login);
			// The id returned by addUser is set before the presentation is built so the broadcast
			// carries it.
			user.setId(id);
			MessagePseudo msgPresentation = new MessagePseudo(localAddress, broadcast,
					user.getPort(), App.portDest, 1, user.getPseudo(), user.getId());
			BOut.send(msgPresentation, broadcast, App.portDest);
			user.setStatut("En ligne");

		} else {
			System.out.println("Echec de la connexion, veuillez choisir un autre pseudo");
		}

		return pseudoOK;
	}
	
	/**
	 * Same sequence as connectInscription, but the id comes from the existing login and the status
	 * is also stored in the DataBase.
	 */
	public boolean connectConnexion(String pseudo, String login) throws IOException, InterruptedException {
		//Etape 1 : Demande de connexions aux autres clients
		MessagePseudo msg_connexion = new MessagePseudo(localAddress, broadcast,
				user.getPort(), App.portDest, 0, "", user.getId());

		BOut.send(msg_connexion, broadcast, App.portDest);

		Thread.sleep(2000);

		ArrayList<MessagePseudo> msg_recus = BIn.getListMessage();
		for(int i=0;i<msg_recus.size();i++) {
			handleMessage(msg_recus.get(i));
		}

		//Etape 2 : Choix du pseudo
		boolean pseudoOK = choisirPseudo(pseudo);

		//Etape 3 : Si protocole de connexion réussi on demande à communiquer
		if(pseudoOK) {
			//on ajoute le pseudo sur le PC serveur
			Request.sendUser(pseudo, localAddress.toString(), Integer.toString(App.portSrc), "addUser");
			int id = db.getIdFromLogin(login);
			user.setId(id);
			MessagePseudo msgPresentation = new MessagePseudo(localAddress, broadcast,
					user.getPort(), App.portDest, 1, user.getPseudo(), user.getId());
			BOut.send(msgPresentation, broadcast, App.portDest);
			//on actualise le statut de l'utilisateur.
			db.updateStatus(id, "En ligne");
			user.setStatut("En ligne");

		} else {
			System.out.println("Echec de la connexion, veuillez choisir un autre pseudo");
		}

		return pseudoOK;
	}

	/**
	 * The user's pseudo is replaced only when the server reports it free; otherwise it is left
	 * unchanged.
	 */
	public boolean choisirPseudo(String pseudo) throws IOException {

		boolean pseudoLibre = Request.sendPseudo(pseudo,"pseudoOK"); //Envoie pseudo sur le serveur

		if (pseudoLibre) {
			user.setPseudo(pseudo);
			return true;
		} else {
			System.out.println("Pseudo déjà utilisé");
			return false;
		}
	}

	public void deconnexion() throws IOException {
		Request.sendDeconnexion(Integer.toString(user.getId()), user.getPseudo(), "deconnexion"); //on supprime sur le serveur
		MessagePseudo msgDeconnexion = new MessagePseudo(localAddress, broadcast,
				App.portSrc, App.portDest, 2, user.getPseudo(), user.getId());

		//on demande la suppression en broadcast
		BOut.send(msgDeconnexion, broadcast, App.portSrc);
		// Ends the whole JVM with status 1 right after the broadcast.
		System.exit(1);

	}

	public boolean changerPseudo(String pseudo) throws IOException {
		// Captured before choisirPseudo, which already overwrites the user's pseudo; the server
		// rename needs the old value.
		String ancienPseudo = user.getPseudo();
		boolean changeOK = choisirPseudo(pseudo);
		if(changeOK) {
			db.updatePseudo(user.getId(), pseudo);
			Request.sendPseudoChange(ancienPseudo, pseudo, "pseudoChanged");
			MessagePseudo msgNewPseudo = new MessagePseudo(localAddress, broadcast,
					App.portSrc, App.portDest, 3, pseudo, user.getId());
			BOut.send(msgNewPseudo, broadcast, App.portSrc);
			return true;
		} else {
			return false;
		}
	}
	
	public boolean chatExists(int destID) {
		boolean chatExists = false;
		// Linear scan with no early exit; incoming chats in listTCPAcceptes are not counted.
		for(TCPChat tcp : listTCPChat) {
			if(tcp.getDestID() == destID) {
				chatExists = true;
			}
		}
		return chatExists;
	}

	public void createChat(int destId, String destPseudo) throws IOException{
		boolean chatExists = chatExists(destId);
		if(!chatExists) {
			//on vérifie que l'utilisateur est connecté
			boolean isNotOnList = Request.sendPseudo(destPseudo, "pseudoOK");
			if(!isNotOnList) {
				Contact dest = Request.getUser(destPseudo, "getUser");
				TCPChat connexionTCP = new TCPChat(dest, destId);
				listTCPChat.add(connexionTCP);
				connexionTCP.addPropertyChangeListener(this);
			}
		}
	}

	public void addPropertyChangeListener(PropertyChangeListener pcl, String propertyName) {
		support.addPropertyChangeListener(propertyName, pcl);
	}

	public void deletePropertyChangeListener(PropertyChangeListener pcl, String propertyName) {
		support.removePropertyChangeListener(propertyName, pcl);
	}

	public Contact getUser() {
		return user;
	}

	public void setUser(Contact user) {
		this.user = user;
	}

	public DataBase getDb() {
		return db;
	}

	public void setDb(DataBase db) {
		this.db = db;
	}
	
	public ArrayList<TCPChat> getListeTCPChat(){
		return listTCPChat;
	}
	
	public TCPChat getTCPChat() {
		// Removes and returns the first opened chat; throws IndexOutOfBoundsException when the
		// list is empty.
		return listTCPChat.remove(0);
	}
}
