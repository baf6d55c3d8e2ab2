package gui;

import controller.Agent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import server.Request;

/**
 * 
 * Cette classe nous permet de créer l'interface graphique relative au menu.
 *           Affichage de tous les utilisateurs actifs par le biais d'une liste
 * 
 * @see java.awt.event
 * 
 * 
 */

public class FenetreMenu {

	JFrame frame;// fenetre qu'on affiche
	JPanel panel; // panel qu'on va remplir d'une image, d'un texte et de la
					// liste des actifs
	JMenuBar menu; // barre ou on va mettre deux options le but étant d'ouvrir
					// une interface qui permet de changer le pseudo ou bien
					// quitter le tchat
	Agent agent; // agent qui gère la connexion et les chats
	JLabel jlabel; // jlabel qui nous servira pour afficher l'image
	JLabel texte;
	JLabel liste; // jlabel qui permet d'afficher du texte,
	static JComboBox<String> cb; // comboBox qui sera dans notre cas la liste déroulante
							// des utilisateurs actifs
	WindowAdapter wa;
	public static boolean ouvert = false;

	/**
	 * Constructeur permettant de créer une fenêtre menu et de lui attribuer
	 * toutes les caractéristiques voulues.
	 * 
	 * @param arg
	 *            Agent
	 * @exception IOException
	 */

	public FenetreMenu(Agent arg) throws IOException {
		ouvert = true;
		this.agent = arg;
		// fenetre
		this.frame = new JFrame("Fenêtre menu");
		// DO_NOTHING_ON_CLOSE leaves the decision to windowClosing below. With any other setting
		// the frame would close even when the user answers no.
		frame.setDefaultCloseOperation(
				JFrame.DO_NOTHING_ON_CLOSE);
		this.frame.setSize(new Dimension(500, 800));

		wa = new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Only YES_OPTION logs out. "No" and closing the dialog itself (CLOSED_OPTION) both
				// keep the menu open.
				int reponse = fenetreFermeture();
				if (reponse == JOptionPane.YES_OPTION) {
					try {
						arg.deconnexion();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					// on ferme la fenêtre
					frame.dispose();
				}
			}

		};
		frame.addWindowListener(wa);

		// barre menu
		this.menu = new JMenuBar();// pour le menu

		// panel
		// grid : on a une colonne de trois cases
		this.panel = new JPanel(new GridLayout(3, 1));
		panel.setForeground(SystemColor.menuText);
		panel.setOpaque(false);
		this.addWidgets();

		try {
			final Image backgroundImage = ImageIO
					.read(new File("background.jpg"));
			// The content pane is replaced here, so the panel must be added after this line.
			// Adding it earlier would put it in the discarded pane. The menu bar is set on the
			// frame, not the pane, so it survives.
			this.frame.setContentPane(
					new JPanel(new BorderLayout()) {
						@Override
						public void paintComponent(Graphics g) {
							// The image is drawn at its own size from the top-left corner, with no
							// scaling to the frame.
							g.drawImage(backgroundImage, 0, 0, null);

						}
					});

		} catch (IOException e) {
			// A missing or unreadable background.jpg makes the constructor fail unchecked, and no
			// menu is shown.
			throw new RuntimeException(e);
		}

		this.frame.getContentPane().add(panel, BorderLayout.CENTER);
		// pack() resizes the frame to its preferred size, which replaces the 500x800 set above.
		this.frame.pack();
		this.frame.setVisible(true);

	}

	/**
	 * Cette méthode permet de vérifier que l'utilisateur quitte bel et bien le
	 * tchat quand il clique sur le bouton approprié.
	 * 
	 * @return la réponse de l'utilisateur (YES_OPTION pour oui)
	 */

	static int fenetreFermeture() {
		return JOptionPane.showConfirmDialog(
				null, "Are you sure you wanna quit?",
				"Quitter", JOptionPane.YES_NO_OPTION);
	}

	/**
	 * Cette méthode est celle qui active le tout, on va associer à chaque
	 * action utilisateur un évenement
	 * 
	 * @see java.awt.event
	 * @exception IOException
	 */
	private void addWidgets() throws IOException {

		// on commence à remplir le menu
		this.jlabel = new JLabel(
				new ImageIcon("panda.png"),
				JLabel.CENTER);
		jlabel.setOpaque(false);
		texte = new JLabel();
		texte.setOpaque(false);
		texte.setFont(new Font("Century Schoolbook", Font.PLAIN, 60));
		// attention à la mise en page
		texte.setText(
				"<html><font color = #F7F9F9>Bienvenue sur le tchat</font></html>");
		texte.setHorizontalAlignment(JLabel.CENTER);

		liste = new JLabel("Active users", JLabel.LEFT);
		liste.setOpaque(false);

		JMenu contenu = new JMenu("Actions");
		contenu.setForeground(Color.BLUE);
		contenu.setHorizontalAlignment(JLabel.CENTER);

		JMenuItem modifierPseudo = new JMenuItem("Modify your pseudo");
		JMenuItem deco = new JMenuItem("Deconnection");
		JMenuItem rafraichir = new JMenuItem("Refresh");
		rafraichir.addActionListener(new RefreshMenuListener(this));

		contenu.add(modifierPseudo);
		contenu.add(deco);
		contenu.add(rafraichir);

		this.menu.add(contenu);
		this.frame.setJMenuBar(this.menu);

		// text area pour contenir les actifs

		JTextArea ta = new JTextArea(20, 20);
		ta.insert("Active users\n", 0);
		new JScrollPane(ta);

		// comboBox
		String users = Request.actifs("actifs"); // renvoie une string qui
													// contient la liste des
													// actifs
		Vector<String> v = new Vector<String>();
		// An empty reply still yields one entry: "".split("\n") gives [""].
		for (String pseudo : users.split("\n")) {
			v.add(pseudo);
		}
		// cb is static, so each new menu overwrites it and getCb() returns the combo box of the
		// most recent menu.
		cb = new JComboBox<String>(v);
		// quand on sélectionne un actif de la liste on ouvre une nouvelle
		// fenêtre pour tchater avec lui
		cb.addActionListener(
				new ActionListener() {
					@Override
					public void actionPerformed(
							ActionEvent event) {
						// This fires on every selection change in the list.
						Object selected = cb
								.getSelectedItem();
						int idDest = agent
								.getDb()
								.getIdFromPseudo(
										selected.toString());
						try {
							agent.createChat(idDest,
									selected.toString());
						} catch (IOException e) {

							System.out
									.println(
											"Creation tcp chat impossible");
							e.printStackTrace();
						}

						// This block runs even when createChat threw, because the two try blocks
						// are independent.
						try {
							new FenetreChat(agent,
									selected.toString());
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				});

		// GridLayout ignores the BorderLayout constraints. Cells are filled in order: image, text,
		// then user list.
		this.panel.add(BorderLayout.CENTER,
				this.jlabel);
		this.panel.add(BorderLayout.SOUTH, this.texte);
		this.panel.add(BorderLayout.WEST, this.cb);

		// manage event for both buttons
		modifierPseudo
				.addActionListener(
						new ActionListener() {
							@Override
							public void actionPerformed(
									ActionEvent event) {
								// The menu is closed before the pseudo window opens. That window
								// rebuilds a menu on success or cancel.
								frame.dispose();
								new FenetreModifPseudo(
										agent);

							}
						});

		deco.addActionListener(
				new ActionListener() {
					@Override
					public void actionPerformed(
							ActionEvent e) {
						try {
							agent.deconnexion();
							frame.dispatchEvent(
									new WindowEvent(
											frame,
											WindowEvent.WINDOW_CLOSING));
						} catch (IOException e1) {
							System.out
									.println(
											"Deconnexion impossible");
							e1.printStackTrace();
						}

					}
				});
	}

	/**
	 * This returns the combo box of the last FenetreMenu built, since the field is shared by the
	 * class.
	 */
	public static JComboBox<String> getCb() {
		return cb;
	}
}
