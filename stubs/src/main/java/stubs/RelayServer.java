// Stand-in for the mod's relay server (the maker's can't be had): a WebSocket server that learns each client's
// player name from its Player-Name header and relays keys and encrypted messages between connected clients.
// Usage: RelayServer PORT
package stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public class RelayServer extends WebSocketServer {
    private final Map<String, WebSocket> players = new ConcurrentHashMap<>();
    private final Map<String, String> publicKeys = new ConcurrentHashMap<>();

    public RelayServer(int port) { super(new InetSocketAddress("127.0.0.1", port)); }

    public static void main(String[] args) {
        new RelayServer(Integer.parseInt(args[0])).start();
    }

    @Override
    public void onOpen(WebSocket connection, ClientHandshake handshake) {
        String name = handshake.getFieldValue("Player-Name");
        connection.setAttachment(name);
        players.put(name, connection);
        System.out.println("[relay] " + name + " connected");
    }

    @Override
    public void onClose(WebSocket connection, int code, String reason, boolean remote) {
        String name = connection.getAttachment();
        // Removing by name and connection leaves a newer connection under the same name, and its
        // key, in place.
        if (players.remove(name, connection)) publicKeys.remove(name);
    }

    @Override
    public void onMessage(WebSocket connection, String text) {
        String sender = connection.getAttachment();
        JsonObject message = JsonParser.parseString(text).getAsJsonObject();
        String type = message.get("type").getAsString();
        System.out.println("[relay] " + type + " from " + sender);
        switch (type) {
            case "upload_public_key" -> {
                publicKeys.put(sender, message.get("publicKey").getAsString());
                reply(connection, "public_key_uploaded");
            }
            case "request_public_key" -> {
                String name = message.get("playerName").getAsString();
                if (!players.containsKey(name)) reply(connection, "player_not_found");
                else if (!publicKeys.containsKey(name)) reply(connection, "no_public_key");
                else {
                    JsonObject response = response("public_key_response");
                    response.addProperty("playerName", name);
                    response.addProperty("publicKey", publicKeys.get(name));
                    connection.send(response.toString());
                }
            }
            case "send_private_message" -> {
                WebSocket recipient = players.get(message.get("recipientName").getAsString());
                if (recipient == null) {
                    reply(connection, "player_not_found");
                    return;
                }
                JsonObject delivery = response("private_message");
                delivery.addProperty("senderName", sender);
                // The encrypted payload is passed on as sent and never read.
                delivery.add("encryptedMessage", message.get("encryptedMessage"));
                recipient.send(delivery.toString());
                reply(connection, "message_sent");
            }
            default -> reply(connection, "unknown_type");
        }
    }

    private static JsonObject response(String subType) {
        JsonObject response = new JsonObject();
        response.addProperty("subType", subType);
        return response;
    }

    private static void reply(WebSocket connection, String subType) { connection.send(response(subType).toString()); }

    @Override
    public void onError(WebSocket connection, Exception error) { System.out.println("[relay] error: " + error); }

    @Override
    public void onStart() { System.out.println("[relay] listening on " + getPort()); }
}
