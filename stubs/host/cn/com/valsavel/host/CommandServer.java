/*
 * Stand-in for the server that commands a live class, on 127.0.0.1 at the app's socket port.
 * It speaks the class-command framing (a 2-byte big-endian length, then UTF-8 JSON), answers each
 * heartbeat, answers a login with the room's user list, prints every frame a client sends, and
 * sends each command given to it (a JSON object per line, from standard input or a file named as
 * the first argument) to every connected client. Run alone:
 *   java -cp target/test-classes:... cn.com.valsavel.host.CommandServer [commands.jsonl]
 */
package cn.com.valsavel.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CommandServer {

    /** The port the app's settings (socket_port) name. */
    public static final int PORT = 18402;

    private static CommandServer running;

    private final ServerSocket server;
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    /** Every frame the clients sent, heartbeats left out. */
    public final List<JsonObject> received = new CopyOnWriteArrayList<>();
    /** Users in the room, as the user list reports them. */
    private final JsonArray users = new JsonArray();
    /** Whether heartbeats are answered; a test turns it off to let the link drop. */
    public volatile boolean answerHeartbeats = true;

    public static synchronized CommandServer start() throws IOException {
        if (running == null) {
            running = new CommandServer();
        }
        return running;
    }

    private CommandServer() throws IOException {
        server = new ServerSocket(PORT, 16, InetAddress.getByName("127.0.0.1"));
        JsonObject teacher = new JsonObject();
        teacher.addProperty("userid", "100");
        teacher.addProperty("playerid", "-100");
        teacher.addProperty("username", "Teacher Wang");
        users.add(teacher);
        Thread accept = new Thread(this::accept, "cmd-server");
        accept.setDaemon(true);
        accept.start();
    }

    public static void main(String[] args) throws IOException {
        CommandServer server = start();
        System.out.println("cmd-server: listening on 127.0.0.1:" + PORT);
        server.feed(args.length > 0 ? new FileInputStream(args[0]) : System.in);
    }

    /** Sends each JSON line of the input to every client. */
    public void feed(InputStream input) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
        for (String line; (line = reader.readLine()) != null; ) {
            if (!line.trim().isEmpty()) {
                broadcast(JsonParser.parseString(line).getAsJsonObject());
            }
        }
    }

    /** Sends a command {"code":0,"event":...,"data":...} to every connected client. */
    public void broadcast(JsonObject command) {
        for (Client client : clients) {
            client.send(command);
        }
    }

    public int clientCount() {
        return clients.size();
    }

    /** Closes every client's link, as a failing network would. */
    public void dropClients() {
        for (Client client : clients) {
            client.close();
        }
    }

    private void accept() {
        while (true) {
            try {
                Client client = new Client(server.accept());
                clients.add(client);
                Thread reader = new Thread(client::read, "cmd-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static JsonObject event(String event, Object data) {
        JsonObject frame = new JsonObject();
        frame.addProperty("code", 0);
        frame.addProperty("event", event);
        if (data instanceof JsonArray) {
            frame.add("data", (JsonArray) data);
        }
        return frame;
    }

    private class Client {
        private final Socket socket;
        private final DataOutputStream out;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        void read() {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (true) {
                    byte[] body = new byte[in.readUnsignedShort()];
                    in.readFully(body);
                    JsonObject frame = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                    if (frame.has("Heartbeat")) {
                        if (answerHeartbeats) {
                            send(event("heartbeat", null));
                        }
                        continue;
                    }
                    System.out.println("cmd-server: " + frame);
                    received.add(frame);
                    if (frame.has("SignalInit")) {
                        JsonObject login = frame.getAsJsonObject("SignalInit").getAsJsonObject("req");
                        JsonObject user = new JsonObject();
                        user.add("userid", login.get("userid"));
                        user.add("playerid", login.get("playerid"));
                        user.add("username", login.get("username"));
                        synchronized (users) {
                            for (int i = users.size() - 1; i >= 0; i--) {
                                if (users.get(i).getAsJsonObject().get("userid").equals(user.get("userid"))) {
                                    users.remove(i);
                                }
                            }
                            users.add(user);
                            send(event("userlist", users.deepCopy()));
                        }
                    }
                }
            } catch (IOException | RuntimeException e) {
                close();
            }
        }

        synchronized void send(JsonObject frame) {
            byte[] body = frame.toString().getBytes(StandardCharsets.UTF_8);
            try {
                out.writeShort(body.length);
                out.write(body);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            clients.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }
}
