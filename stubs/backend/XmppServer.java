/*
 * Part of the backend stand-in (see Backend): runs the app's XMPP server, Debian's Prosody, on
 * loopback with the configuration and modules in stubs/xmpp (installing it when missing), stops it
 * when the JVM ends, and uses its loopback HTTP API (mod_chat_iq) to keep chat accounts in step with
 * the app's accounts and to send the notices.
 */
package backend;

import org.jivesoftware.smack.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class XmppServer {

    private static final String API = "http://" + CommonEndpoints.XMPP_HOST + ":5280/chat_iq";

    /** Starts Prosody unless an XMPP server already answers on the ports, and waits (up to a minute) until it does. */
    static void start() throws IOException, InterruptedException {
        if (answers()) {
            return;
        }
        if (!new File("/usr/bin/prosody").exists()) {
            new ProcessBuilder("sh", "-c", "apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q prosody")
                    .inheritIO().start().waitFor();
        }
        File dir = new File("stubs/xmpp").getAbsoluteFile();
        File data = Files.createTempDirectory("prosody").toFile();
        ProcessBuilder builder = new ProcessBuilder("prosody", "-F", "--config", new File(dir, "prosody.cfg.lua").getPath());
        builder.environment().put("XMPP_DIR", dir.getPath());
        builder.environment().put("XMPP_DATA", data.getPath());
        Process prosody = builder.redirectErrorStream(true).redirectOutput(new File(data, "console.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            prosody.destroy();
            try {
                prosody.waitFor();
            } catch (InterruptedException ignored) {
            }
        }));
        for (int i = 0; i < 600 && !answers(); i++) {
            Thread.sleep(100);
        }
    }

    /** Both the XMPP port and the HTTP API's port (which comes up after it) take connections. */
    private static boolean answers() {
        return answers(CommonEndpoints.XMPP_PORT) && answers(5280);
    }

    private static boolean answers(int port) {
        try (Socket socket = new Socket(CommonEndpoints.XMPP_HOST, port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Creates the chat account of the uid, or sets its password. */
    static void setAccount(int uid, String password) throws IOException {
        call("PUT", "/user/" + uid, password);
    }

    /**
     * A "normal" message from the server carrying a notice of the app's type (msgType 1 to 5). The
     * counts' notices (all but 3) carry the no-store hint: only a user online gets them, one offline
     * gets the counts from /user/getMessage.html at login.
     */
    static void sendNotice(int uid, int msgType, String body) throws IOException {
        call("POST", "/message", "<message to=\"" + uid + "@" + CommonEndpoints.XMPP_HOST + "\"><body>"
                + StringUtils.escapeForXML(body) + "</body><msgType xmlns=\"msgType\">" + msgType + "</msgType>"
                + (msgType == 3 ? "" : "<no-store xmlns=\"urn:xmpp:hints\"/>") + "</message>");
    }

    /** A chat message of msgType from one user to another, as the app's chat request delivers it (also the tests' call). */
    public static void sendChat(int from, int uid, String id, String body, int msgType) throws IOException {
        call("POST", "/message", "<message type=\"chat\" id=\"" + id + "\" from=\"" + from + "@" + CommonEndpoints.XMPP_HOST
                + "\" to=\"" + uid + "@" + CommonEndpoints.XMPP_HOST + "\"><body>" + StringUtils.escapeForXML(body)
                + "</body><msgType xmlns=\"msgType\">" + msgType + "</msgType></message>");
    }

    private static void call(String method, String path, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(API + path).openConnection();
        connection.setRequestMethod(method);
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() != 204) {
            throw new IOException(method + " " + path + ": " + connection.getResponseCode());
        }
        connection.disconnect();
    }
}
