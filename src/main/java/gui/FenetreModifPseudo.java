package gui;

import controller.Agent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 
 * Creation de l'interface  modification pseudo
 * 
 * 
 * 
 */
public class FenetreModifPseudo implements ActionListener {

	JFrame		frame;
	JPanel		panel;
	JTextField	pseudofield;
	JLabel		Text;

	JButton		ok;			// validKey
	JButton		Cancel;		// cancelKey
	Agent		agent;

	/**
	 * Constructeur pour modifier un pseudo
	 * 
	 * @param arg
	 *            Agent
	 */
	public FenetreModifPseudo(Agent arg) {
		this.agent = arg;
		// fenetre
		this.frame = new JFrame("Modification pseudo");
		// Closing this window from its title bar ends the whole program. The Cancel button only
		// returns to the menu.
		this.frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// pack() below replaces this size with the preferred size of the four cells.
		this.frame.setSize(new Dimension(120, 40));

		// panel
		// grid : on a une colonne de quatre cases
		this.panel = new JPanel(new GridLayout(4, 1));

		this.addWidgets();
		// la touche Enter donne l'effet au bouton ok
		this.frame.getRootPane().setDefaultButton(ok);
		this.frame.getContentPane().add(panel, BorderLayout.CENTER);
		this.frame.setResizable(false);
		this.frame.pack();
		this.frame.setVisible(true);
	}

	private void addWidgets() {

		// The column count only sets the preferred width used by pack(). It does not limit the
		// length of the text.
		this.pseudofield = new JTextField(2);
		this.Text = new JLabel("Type your new pseudo",
				JLabel.CENTER);
		this.ok = new JButton("Continue");
		this.Cancel = new JButton("Cancel");

		// Both buttons share this listener, and actionPerformed tells them apart by identity of
		// the event source.
		this.ok.addActionListener(this);
		this.Cancel.addActionListener(this);
		/*
		 * on aura le champ de texte en position 1,1 , JLabel en pos 2,1 et les
		 * deux bouttons en pos 3,1 et 4,1 finalement
		 */
		this.panel.add(this.pseudofield);
		this.panel.add(this.Text);
		this.panel.add(this.ok);
		this.panel.add(this.Cancel);
		// ajout de marges
		this.Text.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

	}

	/**
	 * Ecouteur qui va reagir aux actions sur les boutons ok et cancel
	 */
	@Override
	public void actionPerformed(ActionEvent event) {

		Object source = event.getSource();
		if (source == this.ok) {

			String newPseudo = this.pseudofield.getText();
			try {
				// A false result leaves this window open so another pseudo can be entered.
				if (agent.changerPseudo(newPseudo)) {
					JOptionPane.showMessageDialog(this.frame,
							"Your new pseudo is " + newPseudo);
					// This window is disposed before the menu is rebuilt, so the new menu shows
					// the changed pseudo.
					frame.dispose();
					new FenetreMenu(agent);
				} else {
					JOptionPane.showMessageDialog(this.frame,
							"Pseudo already, use choose another one");
				}
			} catch (HeadlessException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

		} else if (source == this.Cancel) {

			// Cancel leaves the pseudo unchanged and returns to a new menu. A failure to build
			// that menu is only printed.
			frame.dispose();
			try {
				new FenetreMenu(agent);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
