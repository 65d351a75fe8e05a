// Stand-in for Mod Menu's ModMenuApi: the `modmenu` entry point.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    /**
     * Abstract here; Mod Menu gives this a default body.
     */
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
