// Stand-in for the Discord RPC library's ErrorCode.
package dev.firstdark.rpc.enums;

public enum ErrorCode { UNKNOWN }
