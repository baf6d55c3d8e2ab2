package test;

import config.ConfLoad;
import config.Configuration;

/**
 * Réglages lus une fois dans config.json, au premier usage de cette classe, quel que soit le main
 * lancé.
 */
public class App {

	private static final Configuration conf = ConfLoad.load();

	public static final String interfaceRzo = conf.getConf().getInterface();
	public static final int portSrc = conf.getConf().getPortSrc();
	public static final int portDest = conf.getConf().getDestPort();

	/**
	 * Machine centrale : serveur de présence (HTTP) et base de données
	 */
	public static final String urlServeur = conf.getsConf().getUrl();
	public static final int portServeur = conf.getsConf().getPortServer();

}
