// Stand-in for Fabric loader's ClientModInitializer: the `client` entry point.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
