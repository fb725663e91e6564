/*
 * Stand-in for the server that commands a live class, on 127.0.0.1 at the app's socket port.
 * It speaks the class-command framing (a 2-byte big-endian length, then UTF-8 JSON), answers each
 * heartbeat, answers a login with the room's user list and tells the others in the room who joins
 * and who leaves, prints every frame a client sends, and sends each command given to it (a JSON
 * object per line, from standard input or a file named as the first argument) to every connected
 * client; a cup it hands out is recorded by the stand-in backend when one runs. Run alone:
 *   java -cp target/test-classes:... cn.com.valsavel.host.CommandServer [commands.jsonl]
 */
package cn.com.valsavel.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
    /** Users in the rooms, as the user list reports them; the teacher, without a room, is in each. */
    private final JsonArray users = new JsonArray();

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
        if (command.has("event") && "cup".equals(command.get("event").getAsString()) && StandInBackend.running != null) {
            String player = command.getAsJsonObject("data").get("playerid").getAsString();
            synchronized (users) {
                for (JsonElement e : users) {
                    JsonObject user = e.getAsJsonObject();
                    if (user.has("roomid") && user.get("playerid").getAsString().equals(player)) {
                        StandInBackend.running.live.addCup(user.get("roomid").getAsString(), user.get("userid").getAsString());
                    }
                }
            }
        }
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

    private static JsonObject event(String event, JsonElement data) {
        JsonObject frame = new JsonObject();
        frame.addProperty("code", 0);
        frame.addProperty("event", event);
        if (data != null) {
            frame.add("data", data);
        }
        return frame;
    }

    private class Client {
        private final Socket socket;
        private final DataOutputStream out;
        /** The user this link logged in, with the room; null before login and after leaving. */
        private volatile JsonObject user;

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
                        send(event("heartbeat", null));
                        continue;
                    }
                    System.out.println("cmd-server: " + frame);
                    received.add(frame);
                    if (frame.has("SignalInit")) {
                        join(frame.getAsJsonObject("SignalInit").getAsJsonObject("req"));
                    } else if (frame.has("SignalOpt") && frame.getAsJsonObject("SignalOpt").get("event").getAsString().equals("leaveroom")) {
                        leave();
                    }
                }
            } catch (IOException | RuntimeException e) {
                close();
            }
        }

        /** Puts the user in the room, sends it the room's users and tells the others. */
        void join(JsonObject login) {
            JsonObject joined = new JsonObject();
            for (String key : new String[]{"userid", "playerid", "username", "roomid"}) {
                joined.add(key, login.get(key));
            }
            JsonArray room = new JsonArray();
            synchronized (users) {
                for (int i = users.size() - 1; i >= 0; i--) {
                    if (users.get(i).getAsJsonObject().get("userid").equals(joined.get("userid"))) {
                        users.remove(i);
                    }
                }
                users.add(joined);
                user = joined;
                for (JsonElement e : users) {
                    if (!e.getAsJsonObject().has("roomid") || e.getAsJsonObject().get("roomid").equals(joined.get("roomid"))) {
                        room.add(e.deepCopy());
                    }
                }
            }
            send(event("userlist", room));
            others(joined, event("useradd", joined.deepCopy()));
        }

        /** Takes the user out of the room and tells the others. */
        void leave() {
            JsonObject left = user;
            user = null;
            boolean removed = false;
            synchronized (users) {
                for (int i = users.size() - 1; i >= 0; i--) {
                    if (users.get(i) == left) {
                        users.remove(i);
                        removed = true;
                    }
                }
            }
            if (removed) {
                others(left, event("userdelete", left.get("userid")));
            }
        }

        /** Sends the frame to the other clients in the user's room. */
        private void others(JsonObject of, JsonObject frame) {
            for (Client client : clients) {
                JsonObject other = client.user;
                if (client != this && other != null && other.get("roomid").equals(of.get("roomid"))) {
                    client.send(frame);
                }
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
            leave();
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }
}
