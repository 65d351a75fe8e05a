// Stand-in for the Discord RPC library: no Discord client runs here, so init reports ready at once and presences are printed.
package dev.firstdark.rpc;

import dev.firstdark.rpc.handlers.DiscordEventHandler;
import dev.firstdark.rpc.models.DiscordRichPresence;
import dev.firstdark.rpc.models.User;

public class DiscordRpc {
    /**
     * The flag is ignored here.
     */
    public void setDebugMode(boolean debugMode) {}

    public void init(String applicationId, DiscordEventHandler handler, boolean autoRegister) {
        System.out.println("[discord] ready");
        handler.ready(new User("stand-in"));
    }

    public void updatePresence(DiscordRichPresence presence) { System.out.println("[discord] " + presence); }
}
