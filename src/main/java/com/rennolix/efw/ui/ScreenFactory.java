/*
 * Builds the purchase-flow screens in code: the activation (buy) screen, the activation result
 * screen and the demo intro screen. Each method creates a LayoutPanel, adds its components in
 * order, registers the panel as a main screen and returns it. Registration puts the panel into a
 * Hashtable keyed by its getId, so building a screen again replaces any panel stored under the
 * same id.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.controller.ResolutionHandler;
import com.rennolix.efw.text.TextWriter;

final class ScreenFactory {

    private ScreenFactory() {
    }

    public static LayoutPanel createActivationScreen() {
        // ShowActivationAction and ChangeScreenAction show this id, and SelectContinueAction
        // selects within it, so it must stay the same.
        LayoutPanel activationScreen = new LayoutPanel("activationscreen");
        activationScreen.setFontType(TextWriter.WRITER_TYPE_STRING);
        // When the screen is shown, this listener selects the continue button.
        ActionListener selectContinueAction = new SelectContinueAction();
        activationScreen.actionListener = selectContinueAction;

        ArcEffect arc = new ArcEffect();
        // setLayoutType accepts any value up to 10.
        arc.setLayoutType(2);

        activationScreen.layout = arc;

        ImageView logoImage = new ImageView("logo", "/res/rennolix.png");
        logoImage.setBorderSize(0);
        // Stretches the logo to the full screen width while keeping its own height.
        logoImage.setSize(ResolutionHandler.getInstance().getCurrentWidth(), logoImage.getHeight());
        activationScreen.addComponent(logoImage);

        BuyText name = new BuyText("name");
        name.setText(EMidlet.getInstance().appName);
        name.setSize(ResolutionHandler.getInstance().getCurrentWidth(),
                TextWriter.getInstance().getTextHeight(EMidlet.getInstance().appName));
        name.setBgColor(-1);
        name.setFgColor(0xFFFFFF);
        name.setBorderSize(0);
        activationScreen.addComponent(name);

        Button bgoBtn = new Button("continue");
        bgoBtn.setText(EMidlet.getInstance().buyContinueLabel);
        bgoBtn.setBgColor(-1);
        bgoBtn.setSelectedBgColor(0x800000);
        bgoBtn.setFgColor(0xFFFFFF);
        bgoBtn.setBorderSize(0);
        bgoBtn.setActionListener(new BuyAction());
        activationScreen.addComponent(bgoBtn);

        BuyText desc1 = new BuyText("desc1");
        desc1.setText(EMidlet.getInstance().buyDescription);
        // Screen width minus 20 by a quarter of the screen height; on a 240x320 screen that is
        // 220x80.
        desc1.setSize(ResolutionHandler.getInstance().getCurrentWidth() - 20,
                ResolutionHandler.getInstance().getCurrentHeight() / 4);

        desc1.setBgColor(-1);
        desc1.setFgColor(0xFFFFFF);
        desc1.setBorderSize(0);
        activationScreen.addComponent(desc1);

        BuyText price = new BuyText("price");
        price.setText(EMidlet.getInstance().buyPrice);
        price.setSize(ResolutionHandler.getInstance().getCurrentWidth(), 40);
        price.setBgColor(-1);
        price.setFgColor(0xFFFFFF);
        price.setBorderSize(0);
        activationScreen.addComponent(price);

        Button quitBtn = new Button("quit");
        // Only this button has auto-positioning turned off, and only it gets an explicit position.
        quitBtn.setAutoPos(false);
        quitBtn.setText(EMidlet.getInstance().buyQuitLabel);
        quitBtn.setBgColor(-1);
        quitBtn.setSelectedBgColor(0x800000);
        quitBtn.setFgColor(0xFFFFFF);
        // Bottom-right corner: x is the screen width minus the button width, y the height minus
        // the button height; a 60x20 button on a 240x320 screen sits at (180, 300). Its size is
        // read after its text is set.
        quitBtn.setPosition(ResolutionHandler.getInstance().getCurrentWidth() - quitBtn.getWidth(),
                ResolutionHandler.getInstance().getCurrentHeight() - quitBtn.getHeight());
        quitBtn.setActionListener(new QuitAction());
        activationScreen.addComponent(quitBtn);

        // Registered as a main screen, so removeScreen can later drop it.
        ScreenManager.getInstance().registerScreen(activationScreen, true);

        return activationScreen;
    }


    public static LayoutPanel createActivatedScreen(boolean activationSuccessful) {
        LayoutPanel successScreen = new LayoutPanel("activatedscreen");
        successScreen.setFontType(TextWriter.WRITER_TYPE_STRING);

        ArcEffect arc = new ArcEffect();
        arc.setLayoutType(2);
        successScreen.layout = arc;

        ImageView logoImage = new ImageView("logo", "/res/rennolix.png");
        logoImage.setBorderSize(0);
        successScreen.addComponent(logoImage);

        BuyText infoText = new BuyText("activatedlabel");
        infoText.setText(activationSuccessful ? EMidlet.getInstance().buySuccessTitle :
                EMidlet.getInstance().buyFailMessage);
        // Success shows the short title at height 30; failure shows the message at height 100.
        infoText.setSize(ResolutionHandler.getInstance().getCurrentWidth() - 20, activationSuccessful ? 30 : 100);

        infoText.setBgColor(-1);
        infoText.setFgColor(0xFFFFFF);
        infoText.setBorderSize(0);
        successScreen.addComponent(infoText);

        // On success the order is logo, title, message, button, footer; on failure it is logo,
        // fail message, button.
        if (activationSuccessful) {
            BuyText infoText2 = new BuyText("activatedlabel2");
            infoText2.setText(EMidlet.getInstance().buySuccessMessage);
            infoText2.setSize(ResolutionHandler.getInstance().getCurrentWidth() - 20, 60);
            infoText2.setBgColor(-1);
            infoText2.setFgColor(0xFFFFFF);
            infoText2.setBorderSize(0);
            successScreen.addComponent(infoText2);
        }

        Button buyBtn = new Button("startgame");
        buyBtn.setText(EMidlet.getInstance().buyOkLabel);
        buyBtn.setBgColor(-1);
        buyBtn.setSelectedBgColor(0x800000);
        buyBtn.setFgColor(0xFFFFFF);
        // The listener carries the outcome, which decides where the button leads and which screens
        // are removed.
        buyBtn.setActionListener(new ChangeScreenAction(activationSuccessful));
        successScreen.addComponent(buyBtn);

        if (activationSuccessful) {
            BuyText infoText3 = new BuyText("activatedlabel3");
            infoText3.setText(EMidlet.getInstance().buySuccessFooter);
            infoText3.setSize(ResolutionHandler.getInstance().getCurrentWidth() - 20, 40);
            infoText3.setBgColor(-1);
            infoText3.setFgColor(0xFFFFFF);
            infoText3.setBorderSize(0);
            successScreen.addComponent(infoText3);
        }

        ScreenManager.getInstance().registerScreen(successScreen, true);
        return successScreen;
    }

    public static LayoutPanel createDemoIntroScreen() {
        LayoutPanel demoScreen = new LayoutPanel("demointro");
        demoScreen.setFontType(TextWriter.WRITER_TYPE_STRING);

        ArcEffect arc = new ArcEffect();
        // Layout type 7, while both purchase screens use 2.
        arc.setLayoutType(7);
        demoScreen.layout = arc;

        ImageView logoImage = new ImageView("logo", "/res/rennolix.png");
        logoImage.setBorderSize(0);
        demoScreen.addComponent(logoImage);

        Button playBtn = new Button("playdemo");
        playBtn.setText(EMidlet.getInstance().playDemoLabel);
        playBtn.setSelectedBgColor(0x800000);
        playBtn.setFgColor(0xFFFFFF);
        // Play starts the demo and its countdown through StartIntroAction; buy builds and shows
        // the activation screen.
        playBtn.setActionListener(new StartIntroAction());
        demoScreen.addComponent(playBtn);

        Button buyBtn = new Button("buygame");
        buyBtn.setText(EMidlet.getInstance().buyGameLabel);
        buyBtn.setSelectedBgColor(0x800000);
        buyBtn.setFgColor(0xFFFFFF);
        buyBtn.setActionListener(new ShowActivationAction());
        demoScreen.addComponent(buyBtn);

        ScreenManager.getInstance().registerScreen(demoScreen, true);
        return demoScreen;
    }
}
