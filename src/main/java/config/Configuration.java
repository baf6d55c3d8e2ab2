package config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Conf Wrapper
 */
public class Configuration {

    /**
     * SConf : Configuration du serveur central
     */
    private SConf sConf;

    /**
     * Conf : Configuration de l'ip et des ports utilisés
     */
    private Conf conf;

    public Configuration() {
        sConf = new SConf();
        conf = new Conf();
    }

    public Configuration(JSONObject obj) throws JSONException {
        this();

        if (obj.has("serveur")) {
            sConf = new SConf(obj.getJSONObject("serveur"));
        }
        if (obj.has("config")) {
            conf = new Conf(obj.getJSONObject("config"));
        }
    }

    /**
     * Sous-classe pour la configuration du serveur central
     */
    public static class SConf {

        private JSONObject obj;

        /**
         * serveur actif ?
         */
        private boolean ok;
        /**
         * URL du serveur
         */
        private String url;
        /**
         * Port du serveur
         */
        private int portServer;

        /**
         *  JSON Keys
         */
        private final String OK = "actif";
        private final String URL = "url";
        private final String PORT = "port";

        public SConf () {
            ok = false;
            url = "";
        }

        public SConf(JSONObject obj) {
            this();

            this.obj = obj;

            checkServerOk();
            if (ok) {
                checkServerUrl();
                if (url.isBlank()) {
                    ok = false;

                } else {
                    checkServerPort();
                }
            }
        }

        // vérifier que le serveur peut être accessible
        private void checkServerOk () {
            try {
                ok = (obj.getInt(OK) == 1);
            } catch (JSONException e) {
                ok = false;
            }
        }

        // vérifier que l'URL est présente
        private void checkServerUrl () {
            try {
                url = obj.getString(URL);
            } catch (JSONException e) {
                url = "";
            }
        }

        // vérifier que le port est présent
        private void checkServerPort () {
            try {
                portServer = obj.getInt(PORT);
            } catch (JSONException e) {
                portServer = 30000;
            }
        }

        public boolean isOK () {
            return ok;
        }

        public String getUrl () {
            return url;
        }

        public int getPortServer () {
            return portServer;
        }

    }

    /**
     * Classe pour la configuration des ports et de l'interface
     */
    public static class Conf {

        private JSONObject obj;

        /**
         * Interface à utiliser
         */
        private String interfaceRzo;
        /**
         * Port source TCP / UDP
         */
        private int srcPort;
        /**
         * Port destination UDP
         */
        private int destPort;

        /**
         * JSON keys
         */
        private final String INTERFACE = "interface";
        private final String SRC_PORT = "portSrc";
        private final String DEST_PORT = "portDest";

        public Conf () {
            interfaceRzo = "";
            srcPort = 25000;
            destPort = 25001;
        }

        public Conf (JSONObject obj) {
            this();

            this.obj = obj;

            checkInterfaceRzo();

            checkSrcPort();

            checkDestPort();
        }

        // vérifier que l'interface est bien présente
        private void checkInterfaceRzo () {
            try {
                interfaceRzo = obj.getString(INTERFACE);
            } catch (JSONException e) {
                interfaceRzo = "";
            }
        }

        // vérifier que le port source est bien présent
        private void checkSrcPort () {
            try {
                srcPort = obj.getInt(SRC_PORT);
            } catch (JSONException e) {
                srcPort = 25000;
            }
        }

        // vérifier que le port de destination est bien présent
        private void checkDestPort () {
            try {
                destPort = obj.getInt(DEST_PORT);
            } catch (JSONException e) {
                destPort = 25001;
            }
        }

        public String getInterface () {
            return interfaceRzo;
        }

        public int getPortSrc () {
            return srcPort;
        }

        public int getDestPort () {
            return destPort;
        }

    }

    public Conf getConf() {
        return conf;
    }

    public SConf getsConf() {
        return sConf;
    }

}
