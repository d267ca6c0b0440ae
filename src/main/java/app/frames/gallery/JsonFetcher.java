package app.frames.gallery;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a url and parses it as JSON, keeping the raw body and the result in statics shared by
 * all callers.
 */
public class JsonFetcher {

    public static JSONObject lastJson;
    public static String lastResponse = "";

    public JSONObject fetchJson(String url) {
        StringBuilder sb = new StringBuilder();
        HttpURLConnection urlConnection = null;

        // Read the contents of the response
        try {
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line;
            // readLine drops line breaks, so the lines are joined without separators, which still
            // parses as JSON.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        // After a network failure the body is empty or partial, and parsing it fails.
        lastResponse = sb.toString();

        // Create a JSONObject that refers to the new
        // contents and return it
        try {
            lastJson = new JSONObject(lastResponse);
        } catch (JSONException e) {
            Log.e("JsonParser.java", "Error parsing data " + e.toString());
            lastJson = null;
        }
        // After a parse failure this returns null, never an earlier call's result.
        return lastJson;
    }
}
