/*
 * Checks that ConfLoad reads config.json from the working directory and that Configuration falls
 * back to default values when keys are missing.
 */
package config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class ConfLoadTest {

	@Test
	void litConfigJsonDuDossierCourant() {
		Configuration conf = ConfLoad.load();
		// These values must match the config.json in the directory the tests are run from.
		assertEquals("chat0", conf.getConf().getInterface());
		assertEquals(26000, conf.getConf().getPortSrc());
		assertEquals(26001, conf.getConf().getDestPort());
		assertEquals("127.0.0.1", conf.getsConf().getUrl());
		assertEquals(30001, conf.getsConf().getPortServer());
	}

	@Test
	void lesClesManquantesPrennentLesValeursParDefaut() {
		// The server part has no port and the config part is empty, so every value asserted below
		// comes from the defaults.
		Configuration conf = new Configuration(new JSONObject("{\"serveur\": {\"actif\": 1, \"url\": \"h\"}, \"config\": {}}"));
		assertEquals(30000, conf.getsConf().getPortServer());
		assertEquals("", conf.getConf().getInterface());
		assertEquals(25000, conf.getConf().getPortSrc());
		assertEquals(25001, conf.getConf().getDestPort());

		// un serveur inactif n'a pas d'url, et la partie "config" se lit aussi sans "serveur"
		assertFalse(new Configuration(new JSONObject("{\"serveur\": {\"actif\": 0, \"url\": \"h\"}}")).getsConf().isOK());
		assertEquals(1, new Configuration(new JSONObject("{\"config\": {\"portSrc\": 1}}")).getConf().getPortSrc());
	}

}
