// Stand-in for the Discord RPC library's User.
package dev.firstdark.rpc.models;

public record User(String username) {}
