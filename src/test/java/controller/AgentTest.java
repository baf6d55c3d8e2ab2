/*
 * Exercises Agent's sign-up, login, pseudo change and handling of an incoming pseudo message
 * against the presence server started by Central.demarrer and the shared DataBase. Each test
 * builds its own pseudos and logins with Central.TAG and gets a fresh Agent on new ports, so tests
 * do not collide with each other or with earlier runs. Online state is read back over HTTP through
 * Request, and stored state through DataBase.
 */
package controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gui.FenetreMenu;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import model.Contact;
import model.MessagePseudo;

import server.Request;

import test.App;

/**
 * Inscription, connexion, changement de pseudo et déconnexion, contre le serveur de présence de
 * stubs/ et la base MariaDB.
 */
class AgentTest {

	/**
	 * demarrer starts the HTTP server only once per JVM, so this class and ChatTest can both call
	 * it.
	 */
	@BeforeAll
	static void demarrer() throws Exception {
		Central.demarrer();
	}

	/**
	 * The server joins online pseudos with newlines; an empty answer gives a list holding one
	 * empty string.
	 */
	private static List<String> actifs() throws Exception {
		return Arrays.asList(Request.actifs("actifs").split("\n"));
	}

	@Test
	void inscriptionEnregistreLUtilisateurEtLeMetEnLigne() throws Exception {
		String pseudo = "ana" + Central.TAG, login = "anaLogin" + Central.TAG;
		Agent agent = Central.nouvelAgent();
		assertTrue(agent.connectInscription(pseudo, login));

		DataBase db = DataBase.getInstance();
		assertTrue(db.loginExiste(login));
		assertEquals(pseudo, db.getPseudoFromLogin(login));
		assertEquals(agent.getUser().getId(), db.getIdFromLogin(login));
		assertEquals(agent.getUser().getId(), db.getIdFromPseudo(pseudo));
		assertTrue(actifs().contains(pseudo));
		Contact enLigne = Request.getUser(pseudo, "getUser");
		assertEquals("127.1.0.1", enLigne.getAddress().getHostAddress());
		assertEquals(App.portSrc, enLigne.getPort());
	}

	@Test
	void unPseudoEnLigneEstRefuseJusquALaDeconnexion() throws Exception {
		String pseudo = "bea" + Central.TAG;
		Agent premier = Central.nouvelAgent();
		assertTrue(premier.connectInscription(pseudo, "beaLogin" + Central.TAG));

		// la fenêtre garde le même Agent pour un nouvel essai
		Agent second = Central.nouvelAgent();
		// Refused because the pseudo is online, and the check at 462 shows the new login is not
		// stored either.
		assertFalse(second.connectInscription(pseudo, "beaAutre" + Central.TAG));
		assertFalse(DataBase.getInstance().loginExiste("beaAutre" + Central.TAG));

		// ce que Agent.deconnexion demande au serveur de présence, avant de quitter la JVM
		Request.sendDeconnexion(Integer.toString(premier.getUser().getId()), pseudo, "deconnexion");
		// Once the pseudo is removed from the online list, the same sign-up from the second agent
		// succeeds.
		assertFalse(actifs().contains(pseudo));
		assertTrue(second.connectInscription(pseudo, "beaAutre" + Central.TAG));
	}

	@Test
	void connexionDUnLoginEnregistre() throws Exception {
		String pseudo = "cleo" + Central.TAG, login = "cleoLogin" + Central.TAG;
		// The user exists only in the database and is not online, so connectConnexion is what puts
		// it online below.
		int id = DataBase.getInstance().addUser(pseudo, login);
		// The presence server answers loginExiste from the same database.
		assertTrue(Request.sendLogin(login, "loginExiste"));
		assertFalse(Request.sendLogin("inconnu" + Central.TAG, "loginExiste"));

		Agent agent = Central.nouvelAgent();
		assertTrue(agent.connectConnexion(DataBase.getInstance().getPseudoFromLogin(login), login));
		assertEquals(id, agent.getUser().getId());
		assertTrue(actifs().contains(pseudo));
	}

	@Test
	void changementDePseudo() throws Exception {
		String pseudo = "dan" + Central.TAG, nouveau = "danny" + Central.TAG, autre = "eve" + Central.TAG;
		Agent agent = Central.nouvelAgent();
		assertTrue(agent.connectInscription(pseudo, "danLogin" + Central.TAG));
		// Puts another pseudo online directly, with a dummy address and port, so that it counts as
		// taken.
		Request.sendUser(autre, "/127.1.0.1", "1", "addUser");

		assertFalse(agent.changerPseudo(autre));
		assertTrue(agent.changerPseudo(nouveau));
		assertTrue(actifs().contains(nouveau));
		assertFalse(actifs().contains(pseudo));
		assertEquals(nouveau, Request.getUser(nouveau, "getUser").getPseudo());
		// The new pseudo is also written to the database under the same id.
		assertEquals(agent.getUser().getId(), DataBase.getInstance().getIdFromPseudo(nouveau));
	}

	@Test
	void unPseudoChangeRemplaceLAncienDansLaListeDuMenu() throws Exception {
		String pseudo = "fia" + Central.TAG, nouveau = "fiona" + Central.TAG;
		int id = DataBase.getInstance().addUser(pseudo, "fiaLogin" + Central.TAG);
		// un menu ouvert, sans écran : sa liste seule
		JComboBox<String> liste = new JComboBox<String>(new String[] { pseudo });
		// cb is a private static field, hence the reflection and the null target.
		Field cb = FenetreMenu.class.getDeclaredField("cb");
		cb.setAccessible(true);
		cb.set(null, liste);
		// With ouvert true, handleMessage edits the list; the finally block resets it so later
		// tests see a closed menu.
		FenetreMenu.ouvert = true;
		try {
			Agent agent = Central.nouvelAgent();
			InetAddress adresse = agent.getUser().getAddress();
			// Type 3 carries a pseudo change; the id is the one stored for the old pseudo, and the
			// item is expected to be replaced in place, keeping the count at 1.
			agent.handleMessage(new MessagePseudo(adresse, adresse, 1, 1, 3, nouveau, id));
			assertEquals(1, liste.getItemCount());
			assertEquals(nouveau, liste.getItemAt(0));
		} finally {
			FenetreMenu.ouvert = false;
		}
	}

}
