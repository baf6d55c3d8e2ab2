package gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

/**
 * Ecouteur qui rouvre le menu lorsqu'un utilisateur appuie sur un bouton.
 */
class ReopenMenuListener implements ActionListener {

	final FenetreMenu		menu;

	ReopenMenuListener(FenetreMenu parent) {
		this.menu = parent;
	}

	/**
	 * Ferme la fenêtre menu et en ouvre une nouvelle
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			// The old frame is disposed before the new one is built. If construction throws, no
			// menu remains open.
			menu.frame.dispose();
			new FenetreMenu(menu.agent);
		} catch (IOException e1) {
			// T is inferred as RuntimeException here. The checked IOException therefore leaves
			// actionPerformed without a throws clause.
			throw sneakyThrow(e1);
		}
	}

	// relance l'exception vérifiée sans la déclarer
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Unchecked cast: the exception is thrown with its original type, not wrapped.
		throw (T) thrown;
	}
}
