/*
 * Shows the sign-in window. The typed login is checked with the server; if it exists, an Agent is
 * built once and kept, the user's pseudo is read from its database and connectConnexion is
 * attempted. Success greets the user, disposes this window and opens the menu with the same agent,
 * while Cancel swaps to the sign-up window instead. main builds the window on the Swing event
 * thread.
 */
package gui;

import controller.Agent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import network.Tools;

import server.Request;

import test.App;

public class FenetreConnexion implements ActionListener {

    JFrame frame; 
    JPanel panel; 
    JTextField loginfield;
    JLabel Text;
    JButton Connexion;
    JButton Cancel;
    Agent agent; // gardé pour un nouvel essai : il tient les ports

    public FenetreConnexion() {
        this.frame = new JFrame("Fenetre connexion");

        this.frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // pack below resizes the frame to fit its contents, replacing this size.
        this.frame.setSize(new Dimension(120, 40));

        // There are four rows, filled in add order: login field, label, Connexion, Cancel.
        panel = new JPanel(new GridLayout(4, 1));
        
        addWidgets();

        this.frame.getRootPane().setDefaultButton(Connexion);
        this.frame.getContentPane().add(this.panel, BorderLayout.CENTER);
        this.frame.setResizable(false);
        this.frame.pack();
        this.frame.setVisible(true);
      }

    private void addWidgets() {

        this.loginfield =new JTextField(2);
        this.Text= new JLabel("Type your login",SwingConstants.CENTER);
        this.Connexion = new JButton("Connexion");
        this.Cancel = new JButton("Cancel");

        Connexion.addActionListener(this);
        Cancel.addActionListener(this);

        panel.add(loginfield);
        panel.add(Text);
        panel.add(Connexion);
        panel.add(Cancel);

        Text.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    }

    @Override
    public void actionPerformed(ActionEvent event) {

        Object source = event.getSource();
        if (source == this.Connexion) {
            
            String login = this.loginfield.getText();
            boolean loginExiste = false ;
            
            try {
                // Asks the server whether the login exists; a failed request is logged, and the
                // click ends with no dialog.
                loginExiste = Request.sendLogin(login, "loginExiste");
            } catch (IOException e1) {
                System.out.println("Pb envoi requete au serveur");
                e1.printStackTrace();
                return;
            }
            
            if(loginExiste == false){
                JOptionPane.showMessageDialog(this.frame,"This login doesn't exist");
                
            }else{
                try {
                    // The Agent is made with the first local address and App's ports; once made,
                    // it is reused by later clicks in this window.
                    if (agent == null)
                        agent = new Agent(Tools.getAdress()[0],App.portSrc,App.portDest,login);
                    
                    String pseudo = agent.getDb().getPseudoFromLogin(login);
                    // A false result means the pseudo is already taken, as the dialog below
                    // reports.
                    boolean connexion = agent.connectConnexion(pseudo,login);
                    
                    
                    if(connexion){
                        JOptionPane.showMessageDialog(this.frame,"Bonjour "+pseudo);
                        this.frame.dispose();
                        new FenetreMenu(agent);
                    }else
                        JOptionPane.showMessageDialog(this.frame,"Echec de Connexion , ce pseudo est deja pris !");
                } catch (IOException e) {
                    // Construction or connection failures are only logged, and the window stays
                    // open for another try.
                    System.out.println("Cr\u00e9ation thread impossible");
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    System.out.println("connect impossible");
                    e.printStackTrace();
                }
            }
        }else if(source == this.Cancel){
            // dispose doesn't trigger EXIT_ON_CLOSE, so the program continues into the sign-up
            // window.
            this.frame.dispose();
            new FenetreInscription();
        }
      }

    private static void createAndShowGUI() {
        // This must be set before the frame is created for the decoration to apply to it.
        JFrame.setDefaultLookAndFeelDecorated(true);
        new FenetreConnexion();
      }
    
    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            createAndShowGUI();
          }
        });
      }

}
