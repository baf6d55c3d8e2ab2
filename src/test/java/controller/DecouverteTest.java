package controller;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import network.Tools;

import server.Request;

import test.App;

class DecouverteTest {

	private static boolean enLigne(String pseudo) throws Exception {
		return Request.actifs("actifs").contains(pseudo);
	}

	@Test
	void unVoisinEntendLeNouveauVenuQuiRecoitSaReponse() throws Exception {
		Central.demarrer();
		// l'agent sans fenêtre de controller.Test, qui écoute le portDest des autres
		Agent voisin = new Agent(Tools.getAdress()[0], App.portDest, 26099);
		String pseudoVoisin = "hugo" + Central.TAG;
		voisin.getUser().setPseudo(pseudoVoisin);

		// type 0 en broadcast, le voisin répond en type 1 : le nouveau venu le met en ligne
		Agent nouveau = Central.nouvelAgent();
		assertTrue(nouveau.connectInscription("ines" + Central.TAG, "inesLogin" + Central.TAG));
		assertTrue(enLigne(pseudoVoisin));

		// après un changement de pseudo (type 3), le voisin répond toujours
		assertTrue(nouveau.changerPseudo("inesse" + Central.TAG));
		Request.sendDeconnexion("0", pseudoVoisin, "deconnexion");
		assertTrue(Central.nouvelAgent().connectInscription("jo" + Central.TAG, "joLogin" + Central.TAG));
		assertTrue(enLigne(pseudoVoisin));
	}

}
