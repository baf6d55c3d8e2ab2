package gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Ecouteur qui change le pseudo s'il n'est pas déjà utilisé.
 */

class ChangePseudoSafeListener implements ActionListener {

	final FenetreMenu		menu;
	private final JTextField	field;

	ChangePseudoSafeListener(FenetreMenu parent, JTextField field) {
		this.menu = parent;
		this.field = field;
	}

	/**
	 * Vérifie si le pseudo saisi existe déjà ou pas avant de le changer.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			// The text is passed as typed, with no trimming, so an empty field goes to
			// changerPseudo as "".
			String newPseudo = field.getText();
			// A false result means the pseudo was refused. The dialog says so and the window stays
			// open.
			if (menu.agent.changerPseudo(newPseudo)) {
				JOptionPane.showMessageDialog(menu.frame, "Your new pseudo is "
						+ newPseudo);
				menu.frame.dispose();
				new FenetreMenu(menu.agent);
			} else {
				JOptionPane.showMessageDialog(menu.frame,
						"Pseudo already, use choose another one");
			}
		} catch (IOException e1) {
			// The IOException is rethrown unwrapped. HeadlessException is unchecked and propagates
			// by itself.
			throw sneakyThrow(e1);
		}
	}

	// relance l'exception vérifiée sans la déclarer
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
