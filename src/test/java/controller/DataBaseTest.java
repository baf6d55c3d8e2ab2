/*
 * Checks that a chat table is shared by both orders of a user pair and that getHistoric returns
 * its messages in insert order with their senders. The users are new, named with Central.TAG, so
 * no table exists yet for their pair.
 */
package controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

import model.MessageAffichage;

class DataBaseTest {

	@Test
	void historiqueDUnePaireDansLOrdreAvecSesDates() throws Exception {
		DataBase db = DataBase.getInstance();
		int a = db.addUser("fred" + Central.TAG, "fredLogin" + Central.TAG);
		int b = db.addUser("gus" + Central.TAG, "gusLogin" + Central.TAG);

		// Asked in one order, found in the other after creation, which shows both orders map to
		// one table.
		assertFalse(db.tableChatExists(a, b));
		db.newChatTable(a, b);
		assertTrue(db.tableChatExists(b, a));
		db.addMessage(a, b, "salut");
		db.addMessage(b, a, "ca va ?");
		db.addMessage(a, b, "oui");

		ArrayList<MessageAffichage> historique = db.getHistoric(b, a);
		assertEquals(3, historique.size());
		int[] sources = { a, b, a };
		String[] textes = { "salut", "ca va ?", "oui" };
		for (int i = 0; i < 3; i++) {
			MessageAffichage message = historique.get(i);
			assertEquals(sources[i], message.getId());
			// getMessage holds the text followed by dateToString, and getId gives the sender's id.
			assertEquals(textes[i] + message.dateToString(), message.getMessage());
		}
	}

}
