/*
 * Handles a pseudo-change action by reading the typed name and asking the menu's agent to rename.
 * On success it replaces the menu window with a newly built one. On refusal it shows a dialog and
 * keeps the current menu.
 */
package gui;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

class ChangePseudoListener implements ActionListener {

	final FenetreMenu		menu;
	private final JTextField	field;

	ChangePseudoListener(FenetreMenu parent, JTextField field) {
		this.menu = parent;
		this.field = field;
	}

	/**
	 * Permet de changer le pseudo d'un utilisateur
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		String newPseudo = field.getText();
		try {
			if (menu.agent.changerPseudo(newPseudo)) {
				JOptionPane.showMessageDialog(menu.frame, "Your new pseudo is "
						+ newPseudo);
				// The old frame is disposed first, then a new FenetreMenu is built, which fetches
				// the active-user list again.
				menu.frame.dispose();
				new FenetreMenu(menu.agent);
			} else {
				JOptionPane.showMessageDialog(menu.frame,
						"Pseudo already, use choose another one");
			}
		} catch (HeadlessException | IOException e1) {
			e1.printStackTrace();
		}
	}
}
