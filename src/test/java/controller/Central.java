package controller;

import java.io.IOException;

import network.Tools;

import server.PresenceServer;

/**
 * Pour les tests : le serveur de présence de stubs/ démarré une fois dans la JVM, un Agent neuf sur
 * des ports libres, un suffixe qui rend les logins et les pseudos uniques d'un lancement à l'autre.
 */
class Central {

	static final String TAG = Long.toString(System.currentTimeMillis(), 36);
	private static boolean demarre = false;
	private static int port = 26100;

	static synchronized void demarrer() throws IOException {
		if (!demarre) {
			PresenceServer.main(new String[0]);
			demarre = true;
		}
	}

	static synchronized Agent nouvelAgent() throws IOException {
		port += 2;
		return new Agent(Tools.getAdress()[0], port, port + 1);
	}

}
