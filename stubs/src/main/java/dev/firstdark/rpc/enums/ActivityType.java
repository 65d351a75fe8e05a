// Stand-in for the Discord RPC library's ActivityType.
package dev.firstdark.rpc.enums;

public enum ActivityType { PLAYING }
