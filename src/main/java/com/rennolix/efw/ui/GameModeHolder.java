/*
 * Holds one GameModeHandler, created when the class loads and returned by getHandler.
 */
package com.rennolix.efw.ui;

final class GameModeHolder {
    private static final GameModeHandler instance;

    static {
        instance = new GameModeHandler();
    }

    private GameModeHolder() {
    }

    static GameModeHandler getHandler() {
        return instance;
    }

}
