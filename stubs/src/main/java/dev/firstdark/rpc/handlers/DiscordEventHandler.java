// Stand-in for the Discord RPC library's DiscordEventHandler.
package dev.firstdark.rpc.handlers;

import dev.firstdark.rpc.enums.ErrorCode;
import dev.firstdark.rpc.models.DiscordJoinRequest;
import dev.firstdark.rpc.models.User;

public interface DiscordEventHandler {
    void ready(User user);

    void disconnected(ErrorCode errorCode, String message);

    void errored(ErrorCode errorCode, String message);

    void joinGame(String joinSecret);

    void spectateGame(String spectateSecret);

    void joinRequest(DiscordJoinRequest joinRequest);
}
