/*
 * Shows the sign-up window. A login and a pseudo are read and rejected if either is blank or if
 * the login already exists in the local database. Otherwise an Agent without a login is built
 * once, and connectInscription registers the pair. Success greets the user, disposes this window
 * and opens the menu with that agent, while the Sign In button swaps to the login window. Closing
 * the frame ends the program.
 */
package gui;

import controller.Agent;
import controller.DataBase;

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

import test.App;

public class FenetreInscription implements ActionListener{

    JFrame frame;
    JPanel panel;
    JTextField loginfield,pseudofield;
    JLabel Text ;
    JButton inscription,connexion;
    Agent agent; // gardé pour un nouvel essai : il tient les ports

    public FenetreInscription(){
        
        this.frame = new JFrame("Fenetre inscription");

        this.frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // This size is replaced by pack below.
        this.frame.setSize(new Dimension(40, 100));

        // There are seven rows in add order: login label and field, pseudo label and field, the
        // forbidden-characters notice, then the two buttons.
        panel = new JPanel(new GridLayout(7, 1));
        addWidgets();
        this.frame.getRootPane().setDefaultButton(inscription);

        this.frame.getContentPane().add(this.panel, BorderLayout.CENTER);
        this.frame.setResizable(false);
        this.frame.pack();
        this.frame.setVisible(true);

    }

    private void addWidgets(){
        loginfield=new JTextField(2);
        pseudofield =new JTextField(2);

        Text= new JLabel("Forbidden characters: space, '?','&', '/', '=' ",SwingConstants.CENTER);
        JLabel text= new JLabel("Login: ",SwingConstants.CENTER);
        JLabel text2= new JLabel("Pseudo: ",SwingConstants.CENTER);
        inscription = new JButton("Sign Up");
        connexion = new JButton("Sign In");

        inscription.addActionListener(this);
        connexion.addActionListener(this);

        panel.add(text);
        panel.add(loginfield);
        panel.add(text2);
        panel.add(pseudofield);
        panel.add(Text);
        panel.add(inscription);
        panel.add(connexion);

        Text.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

    }
    
    @Override
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();

        if(source==inscription){
            String login=this.loginfield.getText();
            String pseudo=this.pseudofield.getText();
            
            // isBlank also rejects input made only of whitespace, such as "   ".
            if (login.isBlank() || pseudo.isBlank()) {
                JOptionPane.showMessageDialog(this.frame,"Please do not enter a blank pseudo or login");
            }else{
                // Existence is checked in the local database singleton, unlike sign-in, which asks
                // the server.
                boolean loginExiste= DataBase.getInstance().loginExiste(login);
                
                if (loginExiste) {
                    JOptionPane.showMessageDialog(this.frame,"This login "
                            + "is already used");
                } else{
                    try {
                        // Unlike in the sign-in window, this Agent gets no login; it is built once
                        // and reused by later attempts in this window.
                        if (agent == null)
                            agent = new Agent(Tools.getAdress()[0],App.portSrc,App.portDest);
                        // This local boolean hides the connexion button field until the end of the
                        // try block.
                        boolean connexion = agent.connectInscription(pseudo,login);
                        
                        if(connexion){
                            JOptionPane.showMessageDialog(this.frame,"Bonjour "+pseudo);
                            this.frame.dispose();
                            new FenetreMenu(agent);
                        }else
                            JOptionPane.showMessageDialog(this.frame,"Echec de Connexion , ce pseudo est deja pris !");
                    } catch (IOException e) {
                        // Failures are only logged, and the window stays open for another attempt.
                        System.out.println("Cr\u00e9ation thread impossible");
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        System.out.println("connect impossible");
                        e.printStackTrace();
                    }
                }
            }
            
        }
        else if(source==this.connexion){
            // dispose doesn't trigger EXIT_ON_CLOSE, so the program moves on to the sign-in
            // window.
            this.frame.dispose();
            new FenetreConnexion();
        }
    } 

    public static void createAndShowGUI() {
        JFrame.setDefaultLookAndFeelDecorated(true);
        new FenetreInscription();
    }
    
    public static void main(String[] args) {
        // The window is built on the Swing event thread.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            createAndShowGUI();
          }
        });
      }
    
    

}
