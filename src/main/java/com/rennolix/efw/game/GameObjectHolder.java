package com.rennolix.efw.game;

import java.util.Vector;

/**
 * Holds the game objects of a level, so that the level can drop them.
 */
public class GameObjectHolder {

    private static final GameObjectHolder instance = new GameObjectHolder();
    private final Vector objects = new Vector();

    private GameObjectHolder() {
    }

    public static GameObjectHolder getInstance() {
        return instance;
    }

    public void removeGameObject(int index) {
        objects.removeElementAt(index);
    }

    public void clearAll() {
        objects.removeAllElements();
    }
}
