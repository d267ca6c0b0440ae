/*
 * Downloads the text at a URL over HttpURLConnection, joins its lines without separators, and
 * parses the result as a JSON object. The raw text and the parsed result are kept in static
 * fields, so the latest fetchJson call on any instance overwrites them. A network or read error is
 * printed and keeps whatever text was read so far. A parse failure sets jsonResult to null and
 * returns null.
 */
package app.ads;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonFetcher {
    public static String rawJson = "";
    public static JSONObject jsonResult = null;


    public JSONObject fetchJson(String JSON_URL) {
        StringBuilder builder = new StringBuilder();

        HttpURLConnection connection = null;
        try {
            URL url = new URL(JSON_URL);
            connection = (HttpURLConnection) url.openConnection();
            InputStream inputStream = new BufferedInputStream(connection.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            String line;
            while (true) {
                try {
                    // Reading stops at the end of the stream; a read error also stops it but keeps
                    // the lines already appended.
                    if (!((line = bufferedReader.readLine()) != null)) break;
                    builder.append(line);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable th) {
            if (connection != null) {
                connection.disconnect();
            }
            throw th;
        }

        if (connection != null) {
            connection.disconnect();
        }

        rawJson = builder.toString();

        try {
            jsonResult = new JSONObject(rawJson);
        } catch (JSONException e) {
            Log.e("JsonParser.java", "Error parsing data " + e.toString());
            jsonResult = null;
        }
        return jsonResult;
    }
}
