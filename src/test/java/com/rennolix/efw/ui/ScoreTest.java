/*
 * Starts the local score server on port 8123 and seeds a best score of 1200 in the game's record
 * store. It enters the name "AB" with keys alone, submits it, and reads the server's answer and
 * top list back through labels. It then sends a top-list request with two URLs, the first
 * unreachable, and checks that the answer still arrives from the second.
 */
package com.rennolix.efw.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennolix.efw.io.KeyValuePair;
import com.rennolix.efw.io.RecordHandler;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class ScoreTest {

    @Test
    public void submittedScoreComesBackInTheTopList() throws Exception {
        server.ScoreServer.start(8123);
        Emulator.startToMenu();
        RecordHandler.getInstance().openRecordStore(EMidlet.getInstance().getGameRecName());
        // The 1200 that the server later echoes back comes from this record, so it is stored
        // before the highscores screen is opened.
        RecordHandler.getInstance().saveRecord(new KeyValuePair("BestScoreplay", "1200"));
        RecordHandler.getInstance().closeRecordStore();

        Emulator.choose("highscores");
        Emulator.waitForScreen("highscores");
        Emulator.choose("name");
        // Key presses alone edit the name: the sequence ends with "AB" in the box and the box no
        // longer focused.
        Emulator.press(Emulator.FIRE);
        Emulator.press(Emulator.RIGHT);
        Emulator.press(Emulator.FIRE);
        Emulator.press(Emulator.LEFT);
        Emulator.press(Emulator.LEFT);
        Emulator.press(Emulator.FIRE);
        TextBox name = (TextBox) Emulator.component("highscores", "name");
        assertEquals("AB", name.getText());
        assertTrue(!name.isFocused());
        // the name shows on the box: its row holds more than the box's background
        Image image = Image.createImage(240, 320);
        name.paint(image.getGraphics());
        // Reads a strip 12 pixels high just inside a 2-pixel border of the box. Any pixel whose
        // RGB (alpha masked off) differs from the background colour means text was drawn. For a
        // 100-pixel-wide box that is 96 × 12 = 1152 pixels.
        int[] row = new int[(name.getWidth() - 4) * 12];
        image.getRGB(row, 0, name.getWidth() - 4, name.getX() + 2, name.getY() + 2, name.getWidth() - 4, 12);
        boolean shown = false;
        for (int i = 0; i < row.length; i++) {
            shown |= (row[i] & 0xFFFFFF) != name.getBgColor();
        }
        assertTrue(shown);

        Emulator.choose("submit");
        Label answer = (Label) Emulator.component("highscores", "answer");
        // This text is the server's reply to submit_new.jsp, built from the decoded name and
        // score.
        Emulator.waitFor(() -> answer.getText().equals("Score 1200 of AB kept."));
        Emulator.choose("top");
        Emulator.waitForScreen("topscores");
        Label top = (Label) Emulator.component("topscores", "toplist");
        Emulator.waitFor(() -> top.getText().startsWith("1. AB 1200"));

        // a server that fails hands the request on to the next one
        Action action = new Action(null, "GETTOPSCORES", "topscores|toplist");
        top.setText("-");
        // The query is TEA-encrypted and sent as its bytes, written as signed decimals joined by
        // ':'. That is the form the server's decode parses back with Byte.parseByte.
        byte[] query = new com.rennolix.efw.util.TEA("TEA_KEY_PLACEHOLDER".getBytes()).encrypt("101:10:0:AB".getBytes());
        StringBuffer high = new StringBuffer().append(query[0]);
        for (int i = 1; i < query.length; i++) {
            high.append(':').append(query[i]);
        }
        // Index 0 selects the unreachable address. When it fails, the action moves on to the next
        // URL, which answers with the top list.
        Action.requestRemoteTextFor(action, new String[] {"http://127.0.0.1:1/topScore.jsp?high=" + high,
            "http://127.0.0.1:8123/topScore.jsp?high=" + high}, 0, top, 14);
        Emulator.waitFor(() -> top.getText().startsWith("1. AB 1200"));
    }
}
