package gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

/**
 * Ecouteur qui ferme la fenêtre menu et en ouvre une nouvelle.
 */

class RefreshMenuListener implements ActionListener {

	final FenetreMenu menu;

	RefreshMenuListener(FenetreMenu parent) {
		this.menu = parent;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// The old frame is disposed first so only one menu stays open. The new one fetches the
		// active users again.
		menu.frame.dispose(); // permet de fermer la fenêtre

		try {
			new FenetreMenu(menu.agent);
		} catch (IOException e1) {
			e1.printStackTrace();
			menu.frame.setVisible(true); // l'ancien menu reste
		}

	}
}
