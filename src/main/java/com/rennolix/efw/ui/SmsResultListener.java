/*
 * Handles the outcome of an SMS request. Both outcomes build the activated screen and then switch
 * to it through a CHANGESCREENTO action. Success first stores Mode as "f" in the game record store
 * and sets the game mode to 1.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.connection.ISmsListener;
import com.rennolix.efw.io.KeyValuePair;
import com.rennolix.efw.io.RecordHandler;

final class SmsResultListener implements ISmsListener {

    SmsResultListener(Action action) {
    }

    public final void failed() {
        // The screen is created with false before the action switches to it, so the target already
        // exists when CHANGESCREENTO runs.
        ScreenFactory.createActivatedScreen(false);
        final Action action = new Action(this,
                "CHANGESCREENTO",
                "activatedscreen");
        action.doAction();
    }

    public final void success() {
        RecordHandler.getInstance().openRecordStore(EMidlet.getInstance().getGameRecName());
        // The store is opened only for this one save and closed right after.
        RecordHandler.getInstance().saveRecord(new KeyValuePair("Mode", "f"));
        RecordHandler.getInstance().closeRecordStore();
        GameModeHandler.getInstance().mode = 1;
        ScreenFactory.createActivatedScreen(true);
        final Action action = new Action(this,
                "CHANGESCREENTO",
                "activatedscreen");
        action.doAction();
    }
}
