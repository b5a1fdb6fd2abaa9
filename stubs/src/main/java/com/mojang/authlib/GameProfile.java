// Stand-in for authlib's GameProfile: a player's profile, here just the name.
package com.mojang.authlib;

/**
 * Unlike authlib's, holds no UUID.
 */
public class GameProfile {
    private final String name;

    public GameProfile(String name) { this.name = name; }

    public String getName() { return name; }
}
