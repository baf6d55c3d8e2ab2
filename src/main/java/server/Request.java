package server;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import model.Contact;

import test.App;

/**
 * Requêtes HTTP GET au serveur de présence de la machine centrale. L'action et les paramètres vont
 * tels quels dans la query string (d'où les caractères interdits dans les logins et les pseudos),
 * la réponse est du texte.
 */
public class Request {

	private static String envoyer(String action, String parametres) throws IOException {
		URL url = new URL("http://" + App.urlServeur + ":" + App.portServeur + "/?action=" + action + parametres);
		HttpURLConnection connexion = (HttpURLConnection) url.openConnection();
		try (InputStream in = connexion.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * @return true si aucun utilisateur en ligne n'a ce pseudo
	 */
	public static boolean sendPseudo(String pseudo, String action) throws IOException {
		return Boolean.parseBoolean(envoyer(action, "&pseudo=" + pseudo));
	}

	public static void sendUser(String pseudo, String address, String port, String action) throws IOException {
		envoyer(action, "&pseudo=" + pseudo + "&address=" + address + "&port=" + port);
	}

	public static void sendDeconnexion(String id, String pseudo, String action) throws IOException {
		envoyer(action, "&id=" + id + "&pseudo=" + pseudo);
	}

	public static void sendPseudoChange(String ancienPseudo, String nouveauPseudo, String action)
			throws IOException {
		envoyer(action, "&pseudo=" + ancienPseudo + "&newPseudo=" + nouveauPseudo);
	}

	/**
	 * @return l'utilisateur en ligne sous ce pseudo, null s'il n'y en a pas
	 */
	public static Contact getUser(String pseudo, String action) throws IOException {
		// réponse : l'adresse (InetAddress.toString(), "nom/10.0.0.5") puis le port
		String[] reponse = envoyer(action, "&pseudo=" + pseudo).split("\n");
		if (reponse.length < 2) {
			return null;
		}
		String adresse = reponse[0].substring(reponse[0].indexOf('/') + 1);
		return new Contact(pseudo, InetAddress.getByName(adresse), Integer.parseInt(reponse[1]));
	}

	/**
	 * @return les pseudos en ligne, un par ligne
	 */
	public static String actifs(String action) throws IOException {
		return envoyer(action, "");
	}

	public static boolean sendLogin(String login, String action) throws IOException {
		return Boolean.parseBoolean(envoyer(action, "&login=" + login));
	}

}
