/*
 * Tests the TCP chat path: createChat connecting to a peer found through the presence server,
 * lines from incoming TCPChat connections appearing in FenetreChat's document, and a reader thread
 * ending when the peer resets the connection. Peers are plain ServerSockets on the first address
 * from Tools.getAdress(), and the chat window is replaced by a bare document so no screen is
 * needed.
 */
package controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import gui.FenetreChat;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.StyledDocument;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import model.Contact;

import network.TCPChat;
import network.Tools;

import server.Request;

class ChatTest {

	@BeforeAll
	static void demarrer() throws Exception {
		Central.demarrer();
	}

	@Test
	void laDiscussionOuverteParCreateChatVaChezLAutrePair() throws Exception {
		String pseudo = "kim" + Central.TAG;
		// Port 0 lets the system pick a free port; the 5 s timeout makes accept fail instead of
		// hanging.
		try (ServerSocket autre = new ServerSocket(0, 1, Tools.getAdress()[0])) {
			autre.setSoTimeout(5000);
			// The address is sent in InetAddress.toString() form, "/addr", which Request.getUser
			// strips up to the '/'.
			Request.sendUser(pseudo, autre.getInetAddress().toString(), Integer.toString(autre.getLocalPort()), "addUser");

			Agent agent = Central.nouvelAgent();
			agent.createChat(42, pseudo);
			// The first TCPChat in the agent's list is the one createChat just opened.
			agent.getListeTCPChat().get(0).sendMsg("bonjour");
			try (Socket recu = autre.accept()) {
				assertEquals("bonjour", new BufferedReader(new InputStreamReader(recu.getInputStream())).readLine());
			}
		}
	}

	@Test
	void lesLignesDeDeuxPairsSAffichentDansLaFenetreDeChat() throws Exception {
		// une fenêtre de chat ouverte, sans écran : son document seul
		StyledDocument doc = new DefaultStyledDocument();
		FenetreChat.setDoc(doc);
		Field ouvert = FenetreChat.class.getDeclaredField("ouvert");
		ouvert.setAccessible(true);
		// ouvert is private static; setting it lets incoming lines be appended to doc.
		ouvert.setBoolean(null, true);

		Contact user = Central.nouvelAgent().getUser();
		// Two separate connections to the port the new agent listens on.
		TCPChat premier = new TCPChat(user.getAddress(), user.getPort());
		TCPChat second = new TCPChat(user.getAddress(), user.getPort());
		Thread.sleep(500); // le temps que l'Agent écoute chaque connexion
		premier.sendMsg("du premier");
		// Waiting for the first line before sending from the second connection fixes the order of
		// lines in doc.
		attendre(doc, "\ndu premier");
		second.sendMsg("du second");
		second.sendMsg("encore du second");
		// Each received line is added to the document preceded by a newline.
		assertEquals("\ndu premier\ndu second\nencore du second", attendre(doc, "\nencore du second"));
	}

	@Test
	void uneConnexionCoupeeParLAutrePairArreteLaLecture() throws Exception {
		try (ServerSocket autre = new ServerSocket(0, 1, Tools.getAdress()[0])) {
			TCPChat chat = new TCPChat(autre.getInetAddress(), autre.getLocalPort());
			Socket accepte = autre.accept();
			accepte.setSoLinger(true, 0); // la fermeture réinitialise la connexion
			accepte.close();
			// Waits at most 5 s; the reader thread must end by itself after the reset.
			chat.join(5000);
			assertFalse(chat.isAlive());
		}
	}

	/**
	 * Polls up to 50 times at 100 ms, about 5 s, and returns the text even when fin never appears,
	 * so the assertion shows what was received.
	 */
	private static String attendre(StyledDocument doc, String fin) throws Exception {
		String texte = "";
		for (int i = 0; i < 50 && !texte.endsWith(fin); i++) {
			Thread.sleep(100);
			texte = doc.getText(0, doc.getLength());
		}
		return texte;
	}

}
