/*
 * Unit checks of widgets and text against a started MIDlet whose canvas no longer paints, so the
 * tests use the shared TextWriter and screen components on their own. Layout types are checked by
 * the coordinates an ArcEffect gives to 100×20 buttons on a 240×320 image. Other tests cover a
 * label's automatic scroll shift and its reset, the colours a GradientBar paints, the option
 * button's focused sprite, message lookup through SETLABELTEXT, and text sizes for each writer
 * type and orientation.
 */
package com.rennolix.efw.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.rennolix.efw.game.EFLiteSprite;
import com.rennolix.efw.text.LocalizationSupport;
import com.rennolix.efw.text.TextWriter;
import com.rennolix.efw.util.Ellipse;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class UiRulesTest {

    @BeforeClass
    public static void startMidlet() throws Exception {
        // Started once for the whole class: every test shares this MIDlet and its screens.
        Emulator.start("game.jad");
        // the screen stops painting: the text writer's state is the tests' own
        EMidlet.getInstance().screenCanvas.paused = true;
        Thread.sleep(200);
    }

    /**
     * Builds a panel with an ArcEffect of the given layout type and count buttons of 100×20 with
     * ids b0, b1 and so on. Their positions are set only when the panel paints.
     */
    static LayoutPanel laidOut(int type, int count) {
        LayoutPanel panel = new LayoutPanel("rules");
        panel.layout = new ArcEffect();
        panel.layout.setLayoutType(type);
        for (int i = 0; i < count; i++) {
            Button button = new Button("b" + i);
            button.setSize(100, 20);
            panel.addComponent(button);
        }
        return panel;
    }

    /**
     * Paints the panel once on a 240×320 image, which runs the layout, then lists each component's
     * "x,y", separated by spaces.
     */
    static String positions(LayoutPanel panel) {
        panel.paint(Image.createImage(240, 320).getGraphics());
        StringBuffer positions = new StringBuffer();
        for (int i = 0; i < panel.getComponentCount(); i++) {
            positions.append(panel.getComponentAt(i).getX()).append(',').append(panel.getComponentAt(i).getY()).append(' ');
        }
        return positions.toString().trim();
    }

    @Test
    public void layoutsPlaceTheirComponents() {
        // Type 7 centres buttons horizontally at (240−100)/2 = 70, with vertical gaps of
        // (320−40)/3 ≈ 93. Type 3 sets them in a row at the top with about 40/3 = 13 pixels around
        // each. Type 5 uses the same row at y 320−20 = 300. Type 10 alternates the right edge
        // (240−100 = 140) and the left edge. Type 2 puts two buttons side by side and centres the
        // third below.
        assertEquals("70,93 70,206", positions(laidOut(7, 2)));
        assertEquals("13,0 126,0", positions(laidOut(3, 2)));
        assertEquals("13,300 126,300", positions(laidOut(5, 2)));
        assertEquals("140,93 0,206", positions(laidOut(10, 2)));
        assertEquals("20,93 120,93 70,206", positions(laidOut(2, 3)));

        // Type 0 centres each button on a point of the ellipse set below, going right, bottom,
        // left, top. For the first: x 120+100−50 = 170, y 160−10 = 150.
        LayoutPanel elliptical = laidOut(0, 4);
        Ellipse ellipse = new Ellipse();
        ellipse.setAB(100, 50);
        ellipse.setPosition(120, 160);
        elliptical.layout.ellipse = ellipse;
        assertEquals("170,150 70,200 -30,150 70,100", positions(elliptical));

        // Type 1 keeps positions as they were set. In type 7 a component with autoPos off keeps
        // its own position and is left out, so the other button alone is centred at y (320−20)/2 =
        // 150.
        LayoutPanel free = laidOut(1, 1);
        free.getComponentAt(0).setPosition(5, 6);
        assertEquals("5,6", positions(free));
        LayoutPanel fixed = laidOut(7, 2);
        fixed.getComponentAt(1).setAutoPos(false);
        fixed.getComponentAt(1).setPosition(1, 2);
        assertEquals("70,150 1,2", positions(fixed));
    }

    /**
     * lineY is private. Element 0 is the y of the label's first line.
     */
    static int firstLineY(Label label) throws Exception {
        return ((int[]) Emulator.field(label, "lineY"))[0];
    }

    @Test
    public void scrolledLabelComesBackToItsFirstLine() throws Exception {
        Label label = new Label("rules", "help_text", 2);
        label.setSize(220, 140);
        label.setPosition(10, 300);
        int top = firstLineY(label);
        Graphics g = Image.createImage(240, 320).getGraphics();
        // the automatic shift moves the text up, wherever the label stands
        for (int i = 0; i < 5; i++) {
            label.paint(g);
        }
        // Five paints move the first line up by 2 pixels in all.
        assertEquals(top - 2, firstLineY(label));
        // a new layout, then lines scrolled by keys down and up: the shift's reset undoes them all
        label.setText(label.getText());
        // These raw key codes scroll the lines by keys. The loop below paints until the scroll bar
        // is back at segment 0, stopping after 10000 paints at most so the test cannot hang.
        label.keyPressed(222);
        label.keyPressed(222);
        label.keyPressed(221);
        GradientBar bar = (GradientBar) Emulator.field(label, "scrollBar");
        for (int i = 0; i < 10000 && bar.getSegmentIndex() != 0; i++) {
            label.paint(g);
        }
        assertEquals(0, bar.getSegmentIndex());
        // The first line is back at its starting y, so the reset undid both the automatic shift
        // and the key scrolling.
        assertEquals(top, firstLineY(label));
    }

    @Test
    public void widgetsPaintAndCycleWithTheirPartsAsGiven() {
        Image image = Image.createImage(240, 320);
        Graphics g = image.getGraphics();
        int[] rgb = new int[1];
        GradientBar bar = new GradientBar("bar");
        bar.setSize(10, 10);
        bar.setSegmentCount(1);
        bar.setBgColor(-1);
        bar.setFgColor(0xFF0000);
        bar.setGradientColor(0);
        // With gradient colour 0 the centre pixel is the plain foreground red.
        bar.paint(g);
        image.getRGB(rgb, 0, 1, 5, 5, 1, 1);
        assertEquals(0xFF0000, rgb[0] & 0xFFFFFF);
        bar.setGradientColor(0x0000FF);
        bar.paint(g);
        image.getRGB(rgb, 0, 1, 0, 5, 1, 1);
        // With a blue gradient, the pixel at x 0 is a blend: red 0x19 = 25 and blue 0xE5 = 229,
        // which sum to 254, so it is nearly all blue.
        assertEquals(0x1900E5, rgb[0] & 0xFFFFFF);

        OptionButton option = new OptionButton("option");
        EFLiteSprite[] sprites = {new EFLiteSprite("/res/star.png", 0, 0, false), new EFLiteSprite("/res/vk.png", 0, 0, false)};
        option.setEFLiteSpriteValues(sprites);
        // Focusing the option button makes its selected background the second of the sprites it
        // was given.
        option.setFocused(true);
        assertSame(sprites[1], option.getSelectedBg());

        ProgressBar progress = new ProgressBar("progress");
        progress.setType(ProgressBar.ANIMATION);
        progress.setFg(new EFLiteSprite("/res/star.png", 0, 0, false));
        // These two paints only check that an animated progress bar, and a particle view built
        // with null, paint without throwing.
        progress.paint(g);
        new ParticleView("fire", null).paint(g);
    }

    @Test
    public void missingKeyGivesQuestionMarksAndLabelsKeepPlainText() {
        // A key with no message gives "???". SETLABELTEXT shows plain text as given, but a text
        // that is a message key is looked up, so help_text2 becomes "Good luck!".
        assertEquals("???", LocalizationSupport.getMessage("no_such_key"));
        new Action(null, "SETLABELTEXT", "help|text|Hello there").doAction();
        assertEquals("Hello there", ((Label) Emulator.component("help", "text")).getText());
        new Action(null, "SETLABELTEXT", "help|text|help_text2").doAction();
        assertEquals("Good luck!", ((Label) Emulator.component("help", "text")).getText());
    }

    @Test
    public void textWidthThroughEachWriterType() {
        TextWriter writer = TextWriter.getInstance();
        // The writer is a shared instance, so its state is saved here and restored at the end for
        // the other tests.
        writer.saveState();
        writer.setFont(writer.getFont("menu_font"));
        writer.setWriterType(TextWriter.WRITER_TYPE_HEX);
        assertEquals(32, writer.getTextWidth("Play"));
        assertEquals(14, writer.getTextHeight("Play"));
        writer.setOrientation(TextWriter.WRITER_ORIENTATION_ROT90);
        // 56 equals 4 characters times the height of 14.
        assertEquals(56, writer.getTextWidth("Play"));
        writer.setOrientation(TextWriter.WRITER_ORIENTATION_NONE);
        writer.setWriterType(TextWriter.WRITER_TYPE_WEX);
        assertEquals(8, writer.getTextWidth("Play"));
        writer.setWriterType(TextWriter.WRITER_TYPE_STRING);
        Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // The string writer measures with the small plain monospace system font.
        assertEquals(font.stringWidth("Play"), writer.getTextWidth("Play"));
        assertEquals(font.getHeight(), writer.getTextHeight("Play"));
        writer.restoreState();
    }
}
