package com.rennolix.efw.ui;

import com.rennolix.efw.controller.IMemoryListener;

import org.kxml2.io.KXmlParser;

/**
 * When the menu images have loaded, parses the screens and shows the first
 * one: in trial mode the demo intro (when the MIDlet asks for it), otherwise
 * the intro.
 */
final class IntroLoadListener implements IMemoryListener {

    private final UiXmlLoader loader;
    private final KXmlParser parser;

    IntroLoadListener(UiXmlLoader loader, KXmlParser parser) {
        this.loader = loader;
        this.parser = parser;
    }

    public final void onHandlerLoaded() {
        // no painting while the labels lay out their text: painting switches the text writer's font
        EMidlet.getInstance().screenCanvas.paused = true;
        // Runs any pending paint now, with paused already set, so none comes in during parsing.
        EMidlet.getInstance().screenCanvas.serviceRepaints();
        try {
            UiXmlLoader.parseScreens(loader, parser);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Painting goes on again even when parsing failed.
        EMidlet.getInstance().screenCanvas.paused = false;
        if (GameModeHandler.getInstance().getMode() == GameModeHandler.DEMO && EMidlet.getInstance().showDemoScreen) {
            ScreenFactory.createDemoIntroScreen();
            ScreenManager.getInstance().showScreen("demointro");
        } else {
            new StartIntroAction().actionPerformed();
        }
        // Cleared only once the first screen is shown.
        EMidlet.getInstance().screenCanvas.loading = false;
    }
}
