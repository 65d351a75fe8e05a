// Stand-in for authlib's GameProfile: only the name.
package com.mojang.authlib;

public record GameProfile(String getName) {}
