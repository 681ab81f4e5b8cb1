/*
 * Downloads a JSON array of strings from a service whose base URL comes from an Android string
 * resource, and returns it as a list. getImageList opens the connection through getHttpConnection,
 * which sets the read timeout and input mode, then adds a connect timeout, reads the whole body
 * and parses it with a Gson instance made once per client.
 */
package com.apps.puzzlepic.utils;

import android.content.Context;

import com.apps.puzzlepic.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class WebClient {

    private Gson gson;
    private Context mContext;

    /**
     * Set by each getImageList call and read by its finally block to disconnect.
     */
    private HttpURLConnection con;

    public WebClient(Context context) {
        this.mContext = context;
        gson = new Gson();
    }

    public List<String> getImageList() throws IOException {

        List<String> list = new ArrayList<>();

        try {

            String baseUrl = mContext.getString(R.string.get_image_list_service);
            String address = baseUrl+"?action=list";

            StringBuilder jsonBuffer = new StringBuilder();

            con = getHttpConnection(address);
            // The connect timeout has to be set before connect(); 10000 ms here, matching the read
            // timeout set in getHttpConnection.
            con.setConnectTimeout(10000);
            con.connect();

            InputStream inputStream = con.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String bufferedJson;
            // readLine drops the line breaks, so the lines are joined directly; JSON parsing does
            // not depend on them.
            while ((bufferedJson = reader.readLine()) != null) {
                jsonBuffer.append(bufferedJson);
            }

            // The anonymous TypeToken subclass keeps the generic ArrayList<String> type, so Gson
            // builds a list of strings.
            Type listType = new TypeToken<ArrayList<String>>(){}.getType();
            list = gson.fromJson(jsonBuffer.toString(), listType);

        } catch (UnknownHostException e) {
            // UnknownHostException is a subclass of IOException, so it must be caught first; each
            // failure is logged and rethrown as a new exception of the same type without the
            // original message.
            e.printStackTrace();
            throw new UnknownHostException();
        } catch (IOException e) {
            e.printStackTrace();
            throw new IOException();
        } finally {
            // Closes the response stream and its socket, on success and on failure alike.
            if (con != null) {
                con.disconnect();
            }
        }

        return list;
    }

    private HttpURLConnection getHttpConnection(String address) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(address).openConnection();
        con.setReadTimeout(10000);
        con.setDoInput(true);
        return con;
    }
}
