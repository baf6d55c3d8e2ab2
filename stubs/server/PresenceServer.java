package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import controller.DataBase;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import test.App;

/**
 * STAND-IN for the presence server of the central machine, which is another program and not part
 * of this code. It answers the GET queries of server.Request in plain text, keeps the online users
 * in memory (pseudo, address, port) and answers loginExiste from the database through
 * controller.DataBase. Its port is config.json's serveur port.
 *
 * Start, after mvn package: java -cp "target/classes:target/lib/*" stubs/server/PresenceServer.java
 */
public class PresenceServer {

	private static final Map<String, String[]> enLigne = new LinkedHashMap<String, String[]>();

	public static void main(String[] args) throws IOException {
		HttpServer serveur = HttpServer.create(new InetSocketAddress(App.portServeur), 0);
		serveur.createContext("/", PresenceServer::repondre);
		serveur.start();
		System.out.println("Serveur de présence sur le port " + App.portServeur);
	}

	private static void repondre(HttpExchange echange) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		String query = echange.getRequestURI().getRawQuery();
		for (String paire : (query == null ? "" : query).split("&")) {
			String[] cleValeur = paire.split("=", 2);
			p.put(cleValeur[0], cleValeur.length > 1 ? cleValeur[1] : "");
		}
		String pseudo = p.get("pseudo");
		String reponse = "";
		switch (String.valueOf(p.get("action"))) {
		case "pseudoOK":
			reponse = Boolean.toString(!enLigne.containsKey(pseudo));
			break;
		case "addUser":
			enLigne.put(pseudo, new String[] { p.get("address"), p.get("port") });
			break;
		case "deconnexion":
			enLigne.remove(pseudo);
			break;
		case "pseudoChanged":
			if (enLigne.containsKey(pseudo)) {
				enLigne.put(p.get("newPseudo"), enLigne.remove(pseudo));
			}
			break;
		case "getUser":
			String[] user = enLigne.get(pseudo);
			reponse = user == null ? "" : user[0] + "\n" + user[1];
			break;
		case "actifs":
			reponse = String.join("\n", enLigne.keySet());
			break;
		case "loginExiste":
			reponse = Boolean.toString(DataBase.getInstance().loginExiste(p.get("login")));
			break;
		}
		byte[] corps = reponse.getBytes(StandardCharsets.UTF_8);
		echange.sendResponseHeaders(200, corps.length == 0 ? -1 : corps.length);
		echange.getResponseBody().write(corps);
		echange.close();
	}

}
