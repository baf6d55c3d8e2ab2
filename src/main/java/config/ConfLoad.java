/*
 * Reads config.json from the working directory into a Configuration, falling back to the default
 * Configuration when the file is missing, is not valid JSON or cannot be read; ConfLoadCb lets a
 * caller be handed the loaded result.
 */
package config;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ConfLoad {

    public static final String PATH = "config.json";

    public static Configuration load () {
        try (InputStream is = new FileInputStream(PATH)) {
            JSONTokener tokener = new JSONTokener(is);
            JSONObject obj = new JSONObject(tokener);
            // A "serveur" or "config" key whose value is not an object also throws JSONException
            // here, so it ends in the fallback below.
            return new Configuration(obj);

        } catch (FileNotFoundException e) {
            System.out.println("No config file found");

        } catch (JSONException e) {
            System.out.println("Could not read config file. Please make sure it is a valid JSON.");
        } catch (IOException e) {
            e.printStackTrace();
        }

        return new Configuration();
    }

    public interface ConfLoadCb {
        void onLoaded (Configuration conf);
    }

}
