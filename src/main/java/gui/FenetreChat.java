/*
 * Opens a chat window between the agent's user and one contact, who is fetched from the server by
 * pseudo. The window shows the stored history and sends new messages. The constructor builds the
 * widgets first, which publishes the history pane's document in the static doc, and only then
 * calls afficherHistorique, which writes into that shared document. Sending goes through the
 * agent's matching TCPChat connection, then appends the message to the pane and saves it in the
 * database. Closing asks for confirmation before disposing the window.
 */
package gui;

import controller.Agent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import model.Contact;
import model.MessageAffichage;

import network.TCPChat;

import server.Request;

/**
 * The constructor never shows this object itself; every widget goes into the separate frame field,
 * which is the window the user sees.
 */
public class FenetreChat extends JFrame {

    JFrame frame;
    Agent agent;
    Contact dest;
    Contact user;
    WindowAdapter wa;
    JPanel panel;
    /**
     * ta and doc are static, so they are shared by every chat window, and doc holds the document
     * of the most recently built window.
     */
    static JTextArea ta;
    static StyledDocument doc;
    /**
     * Set to true by the constructor and read through isOuvert.
     */
    private static boolean ouvert = false;

    public FenetreChat(Agent agent, String userString) throws IOException {
        ouvert=true;
        frame = new JFrame("Fenetre Chat avec "+userString);
        this.agent = agent;
        this.user= agent.getUser();
        
        // dest comes from a server request by pseudo, while the ids used later come from the local
        // database by this contact's pseudo.
        dest = Request.getUser(userString, "getUser");
        // Closing is left to the window listener below so that the user can confirm first.
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.setSize(new Dimension(400, 400));
        frame.setResizable(true);

        wa = new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // Only an OK answer disposes the frame; any other choice keeps the chat open.
                int quitter = FenetreMenu.fenetreFermeture();
                if (quitter == JOptionPane.OK_OPTION) {
                    frame.dispose();
                }
            }
        };

        // addWidgets must run before afficherHistorique because it assigns doc, which the history
        // writes into.
        addWidgets();
        afficherHistorique();
        frame.addWindowListener(wa);
        frame.setVisible(true);

    }
    
    private void addWidgets(){
        JTextPane textPane = new JTextPane();
        textPane.setEditable(false);
        // Published statically so that afficherHistorique and other callers reach this pane's
        // document.
        doc=textPane.getStyledDocument();
        
        // Own messages are drawn blue and right-aligned.
        SimpleAttributeSet right = new SimpleAttributeSet();
        StyleConstants.setAlignment(right, StyleConstants.ALIGN_RIGHT);
        StyleConstants.setForeground(right, Color.BLUE);
        
        SimpleAttributeSet left = new SimpleAttributeSet();
        StyleConstants.setAlignment(left, StyleConstants.ALIGN_LEFT);
        StyleConstants.setForeground(left, Color.RED);
        
        GridBagLayout gridBagLayout = new GridBagLayout();
        // There are three rows: row 0 stays empty at 16 px, row 1 (220 px) holds the message pane
        // and row 2 (74 px) holds the input panel.
        gridBagLayout.columnWidths = new int[]{394, 0};
        gridBagLayout.rowHeights = new int[]{16, 220, 74, 0};
        gridBagLayout.columnWeights = new double[]{0.0, Double.MIN_VALUE};
        gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
        frame.getContentPane().setLayout(gridBagLayout);
                
        panel = new JPanel();
        
        JTextArea text = new JTextArea(10,3);
        text.setForeground(Color.BLACK);
        text.setFont(new Font("Century Schoolbook", Font.PLAIN,11));
        text.setText("Enter your message");
        text.setLineWrap(true);
        
        JScrollPane sp = new JScrollPane(text);
        JScrollPane sp2 = new JScrollPane(textPane);
        
        
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0, 0, 5, 0);
        gbc.gridx = 0;
        gbc.gridy = 1;
        frame.getContentPane().add(sp2,gbc);

        JButton envoyer = new JButton("Send");
        // Registered as the root pane's default button, so Enter triggers a send when the focused
        // component doesn't consume it.
        frame.getRootPane().setDefaultButton(envoyer);
        envoyer.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                String message = text.getText();
                
                int idUser = agent.getDb().getIdFromPseudo(user.getPseudo());
                int idDest = agent.getDb().getIdFromPseudo(dest.getPseudo());
                
                TCPChat tcpChat =null;
                try {
                    // Scans every open TCPChat and keeps the last one whose destination id equals
                    // idDest; if none matches, there is no connection to this contact.
                    for(TCPChat tcp : agent.getListeTCPChat()){
                        if(tcp.getDestID()==idDest)
                            tcpChat=tcp;
                    }
                    if (tcpChat == null)
                        throw new IOException("Pas de chat TCP avec " + dest.getPseudo());
                    // The input is cleared before sendMsg, so if sending throws, the typed text is
                    // gone and nothing is shown or stored.
                    text.setText("");
                    Date date = new Date();
                    // The date suffix in the form " (yyyy/MM/dd HH:mm:ss)" is added only to the
                    // displayed line; the database receives the bare message.
                    DateFormat format = new SimpleDateFormat(" (yyyy/MM/dd HH:mm:ss)");
                    String dateString=format.format( date );
                    tcpChat.sendMsg(message);
                    StyledDocument docFenetre = textPane.getStyledDocument();
                    docFenetre.insertString(docFenetre.getLength(), "\n"+message+dateString, right);
                    // Applies the right alignment to the paragraph at the end of the document,
                    // which is the one just inserted; false merges these attributes with the
                    // existing ones instead of replacing them.
                    docFenetre.setParagraphAttributes(docFenetre.getLength(), 1, right, false);
                    
                    // The chat table is created on the first message between this pair, and the
                    // message is stored in either case.
                    if(!agent.getDb().tableChatExists(idUser, idDest)){
                        agent.getDb().newChatTable(idUser, idDest);
                        agent.getDb().addMessage(idUser, idDest, message);
                    }else
                        agent.getDb().addMessage(idUser, idDest, message);

                } catch (IOException | BadLocationException e2) {
                    // Both a missing connection and a document error end here, and the failure is
                    // only logged to the console.
                    System.out.println("Envoi du message impossible");
                    e2.printStackTrace();
                }
                
            }
        });
        
        // BoxLayout ignores the "Center" and "South" names, so the input and the button sit side
        // by side in the order they were added.
        panel.add("Center", sp);
        panel.add("South", envoyer);
        panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
        GridBagConstraints gbc_panel = new GridBagConstraints();
        gbc_panel.anchor = GridBagConstraints.NORTH;
        gbc_panel.fill = GridBagConstraints.HORIZONTAL;
        gbc_panel.gridx = 0;
        gbc_panel.gridy = 2;
        frame.getContentPane().add(panel, gbc_panel);
    }
    

    public static JTextArea getTa() {
        return ta;
    }

    /**
     * This instance setter writes the static field, so it changes ta for every window.
     */
    public void setTa(JTextArea ta) {
        FenetreChat.ta = ta;
    }

    public static StyledDocument getDoc() {
        return doc;
    }

    public static void setDoc(StyledDocument doc) {
        FenetreChat.doc = doc;
    }
    
    /**
     * Replays the stored conversation into the static doc, with own messages blue on the right and
     * the contact's messages red on the left; nothing is shown when no chat table exists yet.
     */
    public void afficherHistorique(){
        
        SimpleAttributeSet right = new SimpleAttributeSet();
        StyleConstants.setAlignment(right, StyleConstants.ALIGN_RIGHT);
        StyleConstants.setForeground(right, Color.BLUE);
        
        SimpleAttributeSet left = new SimpleAttributeSet();
        StyleConstants.setAlignment(left, StyleConstants.ALIGN_LEFT);
        StyleConstants.setForeground(left, Color.RED);
        
        int idUser = agent.getDb().getIdFromPseudo(user.getPseudo());
        int idDest = agent.getDb().getIdFromPseudo(dest.getPseudo());
        if(agent.getDb().tableChatExists(idUser, idDest)){
            ArrayList<MessageAffichage> historic = new ArrayList<MessageAffichage>();
            try {
               // On SQLException the empty list stays in place, so no history is drawn.
               historic = agent.getDb().getHistoric(idUser, idDest);
            } catch (SQLException e2) {
                e2.printStackTrace();
            }
            for(MessageAffichage msg : historic){
                // A message counts as the user's own when its id equals the user's database id.
                if(msg.getId()==idUser){
                    try {
                        doc.insertString(doc.getLength(), "\n"+msg.getMessage(), right);
                    } catch (BadLocationException e1) {
                        e1.printStackTrace();
                    }
                    doc.setParagraphAttributes(doc.getLength(), 1, right, false);
                }else{
                    try {
                        doc.insertString(doc.getLength(), "\n"+msg.getMessage(), left);
                    } catch (BadLocationException e1) {
                        e1.printStackTrace();
                    }
                    doc.setParagraphAttributes(doc.getLength(), 1, left, false);
                }
            }
        }
    }

    /**
     * Returns true once any chat window has been constructed.
     */
    public static boolean isOuvert() {
        return ouvert;
    }


}
