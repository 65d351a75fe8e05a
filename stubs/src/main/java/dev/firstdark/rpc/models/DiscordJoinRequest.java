// Stand-in for the Discord RPC library's DiscordJoinRequest.
package dev.firstdark.rpc.models;

public class DiscordJoinRequest {}
