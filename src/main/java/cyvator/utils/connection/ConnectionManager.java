/*
 * Keeps one WebSocket to a relay and hands each complete incoming text message, parsed as a JSON
 * object, to PrivateMessageManager. init connects asynchronously and stores the socket only after
 * the handshake succeeds. Until then, and once either direction has closed, sendMessage drops
 * messages with a warning. Outgoing sends are chained through lastSend so they run one after
 * another.
 */
package cyvator.utils.connection;

import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import cyvator.utils.logger.Logger;
import cyvator.utils.privatemsg.PrivateMessageManager;

@Environment(EnvType.CLIENT)
public class ConnectionManager {
    private static volatile WebSocket socket;
    // Each send waits for the one before it, as the WebSocket allows one outstanding send.
    private static CompletableFuture<?> lastSend = CompletableFuture.completedFuture(null);

    public static void init() {
        // The larkspur.relay.url system property overrides the relay address. The value from
        // method_1548().method_1676() is sent as the Player-Name header.
        String url = System.getProperty("larkspur.relay.url", "wss://relay.example/ws");
        String playerName = class_310.method_1551().method_1548().method_1676();

        HttpClient.newHttpClient().newWebSocketBuilder()
                .header("Player-Name", playerName)
                .buildAsync(URI.create(url), new Listener())
                .whenComplete((webSocket, error) -> {
                    if (error != null) {
                        Logger.error("Could not connect to the relay: " + error.getMessage());
                    } else {
                        socket = webSocket;
                        Logger.info("Connected to the relay");
                    }
                });
    }

    public static boolean isConnected() {
        WebSocket webSocket = socket;
        // A socket whose input or output has closed counts as disconnected, since the field is
        // never cleared after a close.
        return webSocket != null && !webSocket.isOutputClosed() && !webSocket.isInputClosed();
    }

    public static synchronized void sendMessage(String message) {
        // The field is read once into a local, so the chained send uses this socket even if the
        // field changes before the send runs.
        WebSocket webSocket = socket;
        if (!isConnected()) {
            Logger.warn("Not connected to the relay, message not sent");
            return;
        }
        // handle turns a failed previous send into a normal completion, so one error does not
        // block every later send.
        lastSend = lastSend.handle((result, error) -> null)
                .thenCompose(ignored -> webSocket.sendText(message, true))
                .whenComplete((result, error) -> {
                    if (error != null) Logger.error("Failed to send to the relay: " + error.getMessage());
                });
    }

    private static class Listener implements WebSocket.Listener {
        private final StringBuilder text = new StringBuilder();

        @Override
        public CompletionStage<?> onText(WebSocket webSocket, CharSequence data, boolean last) {
            text.append(data);
            // A message may arrive in several parts. They collect in text until the last part, and
            // then the builder is emptied for the next message.
            if (last) {
                String message = text.toString();
                text.setLength(0);
                try {
                    PrivateMessageManager.handlePrivateMessageResponse(JsonParser.parseString(message).getAsJsonObject());
                } catch (Exception e) {
                    Logger.error("Error handling relay message: " + e.getMessage());
                }
            }
            // Each call asks for exactly one more message; without it no further onText calls
            // would arrive.
            webSocket.request(1);
            return null;
        }

        @Override
        public CompletionStage<?> onClose(WebSocket webSocket, int statusCode, String reason) {
            Logger.warn("Relay connection closed: " + reason);
            return null;
        }

        @Override
        public void onError(WebSocket webSocket, Throwable error) {
            Logger.error("Relay connection error: " + error.getMessage());
        }
    }
}
