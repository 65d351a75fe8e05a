/*
 * Sends private messages either end-to-end encrypted through ConnectionManager or as a vanilla
 * chat command, and shows incoming ones. An encrypted send stores the text in pendingMessages
 * under the recipient's name and asks the server for that player's public key.
 * handlePrivateMessageResponse then routes the server's replies: a public_key_response encrypts
 * the pending text and sends it, while player_not_found or no_public_key re-sends it through the
 * fallback command. The static fields tie these calls together, and init must run first to create
 * the key pair and schedule the public key upload.
 */
package cyvator.utils.privatemsg;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;

import cyvator.utils.Main;
import cyvator.utils.connection.ConnectionManager;
import cyvator.utils.logger.Logger;

@Environment(EnvType.CLIENT)
public class PrivateMessageManager {
    private static final Map<String, String> playerPublicKeys = new HashMap<>();
    private static String lastMessagedPlayer = null;
    
    /**
     * Holds at most one message per recipient, so a second send to the same player before the key
     * reply overwrites the first and only the latest is delivered.
     */
    private static final Map<String, String> pendingMessages = new HashMap<>();
    
    /**
     * Limits the no-connection warning to one log line per outage; it is reset by the next send
     * made while connected.
     */
    private static boolean noConnectionWarningShown = false;
    
    public static void init() {
        PGPKeyManager.generateKeyPair();
        
        noConnectionWarningShown = false;
        
        // The upload runs on its own thread after a 2000 ms pause, so init returns at once. An
        // interrupt during the sleep skips the upload and restores the thread's interrupt flag.
        new Thread(() -> {
            try {
                Thread.sleep(2000);
                uploadPublicKey();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }).start();
    }
    
    private static void uploadPublicKey() {
        // Returns early when key generation produced no key pair.
        if (!PGPKeyManager.hasKeyPair()) {
            Logger.warn("No key pair available to upload");
            return;
        }
        
        String publicKey = PGPKeyManager.getPublicKeyString();
        if (publicKey == null) {
            Logger.error("Failed to get public key string");
            return;
        }
        
        Logger.debug("Preparing to upload public key");
        
        JsonObject uploadMessage = new JsonObject();
        uploadMessage.addProperty("type", "upload_public_key");
        uploadMessage.addProperty("publicKey", publicKey);
        
        ConnectionManager.sendMessage(uploadMessage.toString());
        Logger.info("Public key upload message sent to server");
    }
    
    /**
     * Set by sendPrivateMessage and read by PrivateMessageCommand right after that call to decide
     * whether to echo the message locally.
     */
    public static boolean isUsingFallbackMode = false;

    public static void sendPrivateMessage(String playerName, String message) {
        if (playerName == null || message == null) {
            Logger.warn("Cannot send message: player name or message is null");
            return;
        }
        
        try {
            lastMessagedPlayer = playerName;
            
            // Queued before the route is chosen; fallbackToVanillaMessage removes the entry once
            // its command is sent.
            pendingMessages.put(playerName, message);
            
            // Configuration alone forces the vanilla route here, so the server connection is never
            // consulted.
            if (!Main.privateMessagingEnabled || Main.alwaysFallbackToVanilla) {
                Logger.debug("Using vanilla messaging due to configuration settings");
                isUsingFallbackMode = true;
                fallbackToVanillaMessage(playerName, message);
                return;
            }
            
            if (!ConnectionManager.isConnected()) {
                if (!noConnectionWarningShown) {
                    Logger.warn("No server connection, falling back to vanilla messaging");
                    noConnectionWarningShown = true;
                }
                isUsingFallbackMode = true;
                fallbackToVanillaMessage(playerName, message);
                return;
            }
            
            // Reaching this line means the connection is up, so the warning may show again on a
            // later outage.
            isUsingFallbackMode = false;
            noConnectionWarningShown = false;
            
            if (!PGPKeyManager.hasKeyPair()) {
                Logger.warn("No encryption keys available");
                sendChatMessage("§cPrivate messaging not available - no encryption keys");
                isUsingFallbackMode = true;
                fallbackToVanillaMessage(playerName, message);
                return;
            }
            
            // Only the key request goes out now; the message waits in pendingMessages until
            // handlePublicKeyResponse receives the key.
            try {
                JsonObject keyRequest = new JsonObject();
                keyRequest.addProperty("type", "request_public_key");
                keyRequest.addProperty("playerName", playerName);
                
                ConnectionManager.sendMessage(keyRequest.toString());
                Logger.debug("Requesting public key for player: " + playerName);
            } catch (Exception connectionEx) {
                Logger.error("Failed to check user connection: " + connectionEx.getMessage());
                sendChatMessage("§cConnection issue, falling back to vanilla messaging");
                fallbackToVanillaMessage(playerName, message);
            }
        } catch (Exception e) {
            Logger.error("Error in sendPrivateMessage: " + e.getMessage());
            // The nested try reports a failing fallback to chat instead of letting the exception
            // escape.
            try {
                fallbackToVanillaMessage(playerName, message);
            } catch (Exception fallbackEx) {
                Logger.error("Critical error in fallback messaging: " + fallbackEx.getMessage());
                sendChatMessage("§cFailed to send message - check game logs");
            }
        }
    }
    
    private static void storeMessageForLater(String playerName, String message) {
            pendingMessages.put(playerName, message);
            Logger.debug("Stored message for " + playerName + " until public key is received");
    }
    
    /**
     * Together these throttle the fallback info log: a repeat for the same player within 5000 ms
     * is not logged, while a different player is always logged.
     */
    private static String lastLoggedPlayer = null;
    private static long lastLogTime = 0;
    private static final long LOG_COOLDOWN = 5000;
    
    private static void fallbackToVanillaMessage(String playerName, String message) {
        class_310 mc = class_310.method_1551();
        
        // Without a player and its field_3944 nothing is sent, and the pending entry stays queued.
        if (mc.field_1724 != null && mc.field_1724.field_3944 != null) {
            lastMessagedPlayer = playerName;
            
            long currentTime = System.currentTimeMillis();
            if (!playerName.equals(lastLoggedPlayer) || currentTime - lastLogTime > LOG_COOLDOWN) {
                Logger.info("Falling back to vanilla messaging for: " + playerName);
                lastLogTime = currentTime;
                lastLoggedPlayer = playerName;
            }
            
            try {
                // Null or empty settings default to "msg" and "{command} {player} {message}", so
                // player Someone and message hi give "msg Someone hi". The string is passed
                // without a leading slash. {message} is replaced last, so the message text is
                // never rescanned for placeholders.
                String command = Main.fallbackVanillaCommand != null && !Main.fallbackVanillaCommand.isEmpty() ? 
                    Main.fallbackVanillaCommand : "msg";
                    
                String syntax = Main.fallbackCommandSyntax != null && !Main.fallbackCommandSyntax.isEmpty() ? 
                    Main.fallbackCommandSyntax : "{command} {player} {message}";
                
                String formattedCommand = syntax
                    .replace("{command}", command)
                    .replace("{player}", playerName)
                    .replace("{message}", message);
                
                mc.field_1724.field_3944.method_45730(formattedCommand);
                Logger.debug("Sent message over Minecraft server using command format: " + formattedCommand);
                
                // Removed only after method_45730 returns, so a thrown error leaves the text
                // queued.
                pendingMessages.remove(playerName);
            } catch (Exception e) {
                Logger.error("Error sending message over Minecraft server: " + e.getMessage());
                sendChatMessage("§cCouldn't send message to " + playerName);
            }
        }
    }
    
    public static String getLastMessagedPlayer() {
        return lastMessagedPlayer;
    }
    
    public static void setLastMessagedPlayer(String playerName) {
        lastMessagedPlayer = playerName;
    }
    
    public static void handlePrivateMessageResponse(JsonObject response) {
        // A missing subType makes get return null, so getAsString throws; the caller must send
        // well-formed responses.
        String subType = response.get("subType").getAsString();
        
        switch (subType) {
            case "public_key_response":
                handlePublicKeyResponse(response);
                break;
                
            case "private_message":
                handleIncomingPrivateMessage(response);
                break;
                
            case "player_not_found":
                Logger.warn("Player not found or not connected");
                
                // These replies are matched to lastMessagedPlayer rather than to a name in the
                // response, and they act only if that player still has a pending message.
                if (lastMessagedPlayer != null && pendingMessages.containsKey(lastMessagedPlayer)) {
                    Logger.info("Attempting fallback to vanilla messaging for player not found: " + lastMessagedPlayer);
                    fallbackToVanillaMessage(lastMessagedPlayer, pendingMessages.get(lastMessagedPlayer));
                }
                break;
                
            case "no_public_key":
                Logger.warn("Player does not have encryption enabled");
                
                if (lastMessagedPlayer != null && pendingMessages.containsKey(lastMessagedPlayer)) {
                    Logger.info("Attempting fallback to vanilla messaging for player without public key: " + lastMessagedPlayer);
                    fallbackToVanillaMessage(lastMessagedPlayer, pendingMessages.get(lastMessagedPlayer));
                }
                break;
                
            case "message_sent":
                Logger.info("Private message sent successfully");
                break;
                
            case "public_key_uploaded":
                Logger.info("Public key uploaded successfully");
                break;
                
            default:
                Logger.warn("Unknown private message response type: " + subType);
                break;
        }
    }
    
    private static void handlePublicKeyResponse(JsonObject response) {
        // Starts as lastMessagedPlayer so the catch block still has a name if the response has no
        // playerName.
        String playerName = lastMessagedPlayer;
        String pendingMessage = null;
        try {
            playerName = response.get("playerName").getAsString();
            String publicKey = response.get("publicKey").getAsString();
            
            // remove both reads and clears the entry, so a duplicate key response finds nothing
            // and returns.
            pendingMessage = pendingMessages.remove(playerName);
            
            if (pendingMessage == null) {
                Logger.debug("No pending message found for " + playerName);
                return;
            }
            
            String encryptedMessage = PGPKeyManager.encryptMessage(pendingMessage, publicKey);
            
            // On encryption failure the pending text has already been removed and is not retried.
            if (encryptedMessage == null) {
                sendChatMessage("Failed to encrypt message");
                return;
            }
            
            JsonObject sendMessage = new JsonObject();
            sendMessage.addProperty("type", "send_private_message");
            sendMessage.addProperty("recipientName", playerName);
            sendMessage.addProperty("encryptedMessage", encryptedMessage);
            
            ConnectionManager.sendMessage(sendMessage.toString());
            Logger.info("Sent encrypted message to: " + playerName);
        } catch (Exception e) {
            Logger.error("Error handling public key response: " + e.getMessage());
            sendChatMessage("Failed to handle public key response");
            
            // If the error came after the remove, pendingMessage holds the text; otherwise the
            // text is looked up again in pendingMessages.
            if (playerName != null) {
                fallbackToVanillaMessage(playerName,
                        pendingMessage != null ? pendingMessage : pendingMessages.get(playerName));
            }
        }
    }
    
    private static void handleIncomingPrivateMessage(JsonObject response) {
        String senderName = response.get("senderName").getAsString();
        String encryptedMessage = response.get("encryptedMessage").getAsString();
        
        // The sender becomes the /r target even if decryption then fails.
        setLastMessagedPlayer(senderName);
        
        String decryptedMessage = PGPKeyManager.decryptMessage(encryptedMessage);
        
        if (decryptedMessage == null) {
            Logger.error("Failed to decrypt message from " + senderName);
            sendChatMessage("§cFailed to decrypt message from " + senderName);
            return;
        }
        
        // For example, the format "[{sender}] {message}" yields "[Someone] hello".
        String formattedMessage = Main.privateMessageIncomingFormat
                .replace("{sender}", senderName)
                .replace("{message}", decryptedMessage);
        
        sendChatMessage(formattedMessage);
        Logger.info("Received private message from: " + senderName);
    }
    
    private static void sendChatMessage(String message) {
        class_310 mc = class_310.method_1551();
        // Shown locally through method_7353 and never sent over the connection; skipped when there
        // is no player.
        if (mc.field_1724 != null) {
            mc.field_1724.method_7353(class_2561.method_43470(message), false);
        }
    }
}
