// Stand-in for the Discord RPC library's DiscordRichPresence: prints its fields.
package dev.firstdark.rpc.models;

import dev.firstdark.rpc.enums.ActivityType;
import java.util.ArrayList;
import java.util.List;

public record DiscordRichPresence(String details, ActivityType activityType, String largeImageKey, List<RPCButton> buttons) {
    public static Builder builder() { return new Builder(); }

    @Override
    public String toString() {
        return "details=" + details + " activity=" + activityType + " largeImage=" + largeImageKey + " buttons=" + buttons;
    }

    public record RPCButton(String label, String url) {
        public static RPCButton of(String label, String url) { return new RPCButton(label, url); }

        @Override
        public String toString() { return label + " -> " + url; }
    }

    public static class Builder {
        private String details, largeImageKey;
        private ActivityType activityType;
        private final List<RPCButton> buttons = new ArrayList<>();

        public Builder details(String details) {
            this.details = details;
            return this;
        }

        public Builder activityType(ActivityType activityType) {
            this.activityType = activityType;
            return this;
        }

        public Builder largeImageKey(String largeImageKey) {
            this.largeImageKey = largeImageKey;
            return this;
        }

        public Builder button(RPCButton button) {
            buttons.add(button);
            return this;
        }

        public DiscordRichPresence build() { return new DiscordRichPresence(details, activityType, largeImageKey, buttons); }
    }
}
