/*
 * Registers two client commands. pmsg takes a one-word player name plus the rest of the line as
 * the message; r takes only a message and sends it to whoever PrivateMessageManager last recorded.
 * Both hand delivery to PrivateMessageManager, and only when that call left isUsingFallbackMode
 * false do they echo the message locally using Main.privateMessageOutgoingFormat. Each returns 1
 * after a send attempt, and r returns 0 when there is nobody to reply to.
 */
package cyvator.utils.privatemsg;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2561;

import cyvator.utils.Main;

@Environment(EnvType.CLIENT)
public class PrivateMessageCommand {
    
    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        // word() stops at the first space and greedyString() takes everything after, so "/pmsg
        // Someone hi there" gives player "Someone" and message "hi there".
        dispatcher.register(ClientCommandManager.literal("pmsg")
                .then(ClientCommandManager.argument("player", StringArgumentType.word())
                .then(ClientCommandManager.argument("message", StringArgumentType.greedyString())
                .executes(PrivateMessageCommand::sendPrivateMessage))));
                
        dispatcher.register(ClientCommandManager.literal("r")
                .then(ClientCommandManager.argument("message", StringArgumentType.greedyString())
                .executes(PrivateMessageCommand::sendReply)));
    }
    
    private static int sendPrivateMessage(CommandContext<FabricClientCommandSource> context) {
        String playerName = StringArgumentType.getString(context, "player");
        String message = StringArgumentType.getString(context, "message");
        
        // Recording the recipient first makes a later /r target this player.
        PrivateMessageManager.setLastMessagedPlayer(playerName);
        PrivateMessageManager.sendPrivateMessage(playerName, message);
        
        // The flag is read after the send because sendPrivateMessage sets it. In fallback mode a
        // vanilla chat command was sent instead, so no local echo is printed here.
        if (!PrivateMessageManager.isUsingFallbackMode) {
            // For example, the format "[to {recipient}] {message}" yields "[to Someone] hi there".
            String formattedMessage = Main.privateMessageOutgoingFormat
                    .replace("{recipient}", playerName)
                    .replace("{message}", message);
            context.getSource().sendFeedback(class_2561.method_43470(formattedMessage));
        }
        
        return 1;
    }
    
    private static int sendReply(CommandContext<FabricClientCommandSource> context) {
        String message = StringArgumentType.getString(context, "message");
        String lastPlayer = PrivateMessageManager.getLastMessagedPlayer();
        
        // Checks for empty as well as null, since setLastMessagedPlayer accepts any string.
        if (lastPlayer == null || lastPlayer.isEmpty()) {
            context.getSource().sendFeedback(class_2561.method_43470("You have nobody to reply to"));
            return 0;
        }
        
        // sendPrivateMessage itself records lastPlayer as the last recipient again.
        PrivateMessageManager.sendPrivateMessage(lastPlayer, message);
        if (!PrivateMessageManager.isUsingFallbackMode) {
            String formattedMessage = Main.privateMessageOutgoingFormat
                    .replace("{recipient}", lastPlayer)
                    .replace("{message}", message);
            context.getSource().sendFeedback(class_2561.method_43470(formattedMessage));
        }
        
        return 1;
    }
}
