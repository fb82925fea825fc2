/*
 * Holds the components of one screen, lays them out and routes input among them. Each paint first
 * places the autoPos components from the ArcEffect, then paints all components in list order with
 * the panel's font settings, then restores the text writer. Keys move the selection over the
 * Selectable components, and the selected component, once focused, takes every key. selectedIndex
 * ties the input methods together, and select() both tests a component and marks it selected.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.text.TextWriter;
import com.rennolix.efw.util.Ellipse;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A screen of components. The components with autoPos are placed by the
 * layout type (ArcEffect.layoutType: 0 elliptical, 1 free,
 * 2 vertical_horizontal_flow, 3/4/5 horizontal top/centre/bottom,
 * 6/7/8 vertical left/centre/right, 9/10 diagonal left/right) inside the rect
 * of the ArcEffect. The keys move the selection among the Selectable
 * components; select focuses the selected one, and a focused component takes
 * the keys until it lets go. A variant above 0 is the time (ms) after which
 * the screen's actions are performed.
 */
final class LayoutPanel implements GameScreen {

    private final String id;
    private final Vector components = new Vector();
    private String fontName;
    /**
     * -1 keeps the text writer's own type when painting.
     */
    private int writerType = -1;
    private int orientation;
    ArcEffect layout;
    ActionListener actionListener;
    Timer timer;
    int variant;
    /**
     * Index of the selected component, or -1 while none can take the selection.
     */
    int selectedIndex = -1;

    public LayoutPanel(String id) {
        this.id = id;
    }

    public LayoutPanel(String id, int variant) {
        this(id);
        this.variant = variant;
    }

    public String getId() {
        return id;
    }

    public void addComponent(Component component) {
        components.addElement(component);
        // The first component that accepts selection becomes the selected one; later additions
        // leave it unchanged.
        if (selectedIndex == -1 && select(components.size() - 1)) {
            selectedIndex = components.size() - 1;
        }
    }

    public Component getComponent(String componentId) {
        for (int i = 0; i < components.size(); i++) {
            if (getComponentAt(i).getId().equals(componentId)) {
                return getComponentAt(i);
            }
        }
        return null;
    }

    public Component getComponentAt(int index) {
        return (Component) components.elementAt(index);
    }

    public int getComponentCount() {
        return components.size();
    }

    /**
     * Moves the selection to the next component that takes it.
     */
    public void focusNext() {
        moveSelection(1);
    }

    private void moveSelection(int step) {
        int count = components.size();
        for (int i = 1; i <= count; i++) {
            // Wraps in both directions: from -1 with step 1 and 3 components the first try is
            // index 0; from 0 with step -1 it is index 2. On the last try, i equals count, so the
            // current component is retried.
            int index = ((selectedIndex + step * i) % count + count) % count;
            // select() has already marked the candidate selected, so only the previous component
            // needs to be cleared.
            if (select(index)) {
                changeSelection(index);
                return;
            }
        }
    }

    private void changeSelection(int index) {
        // Skipping the same index keeps a component that is selected again from being cleared.
        if (selectedIndex != -1 && selectedIndex != index) {
            ((Selectable) getComponentAt(selectedIndex)).setSelected(false);
        }
        selectedIndex = index;
    }

    private boolean select(int index) {
        Component component = getComponentAt(index);
        if (!(component instanceof Selectable) || !component.isVisible() || !component.isEnabled()) {
            return false;
        }
        ((Selectable) component).setSelected(true);
        // The component may refuse, so its own state decides the result.
        return ((Selectable) component).isSelected();
    }

    public void setFontType(int type) {
        setWriterType(type);
    }

    public void setFont(String name) {
        fontName = name;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setWriterType(int type) {
        writerType = type;
    }

    public void paint(Graphics g) {
        placeComponents();
        TextWriter writer = TextWriter.getInstance();
        // The state is saved so the panel's font, type and orientation do not carry over to other
        // screens.
        writer.saveState();
        if (fontName != null) {
            writer.setFont(writer.getFont(fontName));
        }
        if (writerType != -1) {
            writer.setWriterType(writerType);
        }
        writer.setOrientation(orientation);
        // Components painted later are drawn over earlier ones.
        for (int i = 0; i < components.size(); i++) {
            getComponentAt(i).paint(g);
        }
        writer.restoreState();
    }

    public void keyPressed(int keyCode) {
        Selectable selected = selectedIndex == -1 ? null : (Selectable) getComponentAt(selectedIndex);
        // A focused component takes every key until it releases focus itself.
        if (selected != null && selected.isFocused()) {
            selected.keyPressed(keyCode);
            return;
        }
        switch (keyCode) {
            // Number keys 2 and 4 and the up and left actions move back; 6, 8, down and right move
            // forward.
            case 202:
            case 204:
            case 221:
            case 223:
                moveSelection(-1);
                break;
            case 206:
            case 208:
            case 222:
            case 224:
                moveSelection(1);
                break;
            // Left soft key, 5 and fire focus the selected component.
            case -203:
            case 205:
            case 225:
                if (selected != null) {
                    selected.setFocused(true);
                }
                break;
        }
    }

    public void pointerPressed(int x, int y) {
        for (int i = 0; i < components.size(); i++) {
            Component c = getComponentAt(i);
            // The bounds test is half-open, and the first matching Selectable component in list
            // order wins.
            if (x >= c.posX && x < c.posX + c.width && y >= c.posY && y < c.posY + c.height && select(i)) {
                changeSelection(i);
                ((Selectable) c).setFocused(true);
                return;
            }
        }
    }

    private void placeComponents() {
        Vector placed = new Vector();
        for (int i = 0; i < components.size(); i++) {
            // Hidden components take no room in the layout.
            if (getComponentAt(i).autoPos && getComponentAt(i).visible) {
                placed.addElement(getComponentAt(i));
            }
        }
        int n = placed.size();
        ArcEffect a = layout;
        // Layout 1 is free placement, so the components keep their own positions.
        if (n == 0 || a == null || a.layoutType == 1) {
            return;
        }
        int type = a.layoutType;
        if (type == 0) {
            Ellipse ellipse = a.ellipse;
            if (ellipse == null) {
                ellipse = new Ellipse();
                // The default ellipse has semi-axes of a third of the rect and is centred on it.
                ellipse.setAB(a.rectWidth / 3, a.rectHeight / 3);
                ellipse.setPosition(a.rectX + a.rectWidth / 2, a.rectY + a.rectHeight / 2);
            }
            // A full circle splits into n parts so the last component does not land on the first:
            // 0 to 360 with 4 components gives 0, 90, 180, 270. An arc uses n-1 parts so both ends
            // are used: 0 to 180 with 3 gives 0, 90, 180.
            int parts = a.endAngle - a.startAngle >= 360 ? n : Math.max(1, n - 1);
            for (int i = 0; i < n; i++) {
                Component c = (Component) placed.elementAt(i);
                int[] point = ellipse.getPoint(a.startAngle + (a.endAngle - a.startAngle) * i / parts);
                // The component is centred on the point.
                c.setPosition(point[0] - c.width / 2, point[1] - c.height / 2);
            }
        } else if (type == 2) {
            // rows of components that fit the width, each row centred
            int[] rowOf = new int[n];
            Vector rowWidths = new Vector();
            Vector rowHeights = new Vector();
            int rowWidth = 0;
            int rowHeight = 0;
            int total = 0;
            for (int i = 0; i < n; i++) {
                Component c = (Component) placed.elementAt(i);
                // A new row starts only when the current row is not empty, so a component wider
                // than the rect gets a row to itself.
                if (rowWidth > 0 && rowWidth + c.width > a.rectWidth) {
                    rowWidths.addElement(new Integer(rowWidth));
                    rowHeights.addElement(new Integer(rowHeight));
                    total += rowHeight;
                    rowWidth = rowHeight = 0;
                }
                rowOf[i] = rowWidths.size();
                rowWidth += c.width;
                rowHeight = Math.max(rowHeight, c.height);
            }
            rowWidths.addElement(new Integer(rowWidth));
            rowHeights.addElement(new Integer(rowHeight));
            total += rowHeight;
            // Spare height is split evenly above, between and below the rows: height 100 with two
            // rows 20 high gives gap 20, so the rows start at rectY+20 and rectY+60. The gap is
            // never negative.
            int gap = Math.max(0, (a.rectHeight - total) / (rowHeights.size() + 1));
            int y = a.rectY + gap;
            int x = 0;
            for (int i = 0; i < n; i++) {
                Component c = (Component) placed.elementAt(i);
                if (i == 0 || rowOf[i] != rowOf[i - 1]) {
                    if (i > 0) {
                        y += ((Integer) rowHeights.elementAt(rowOf[i - 1])).intValue() + gap;
                    }
                    // Each row is centred on its own width.
                    x = a.rectX + (a.rectWidth - ((Integer) rowWidths.elementAt(rowOf[i])).intValue()) / 2;
                }
                c.setPosition(x, y);
                x += c.width;
            }
        } else {
            boolean horizontal = type <= 5;
            int total = 0;
            for (int i = 0; i < n; i++) {
                Component c = (Component) placed.elementAt(i);
                total += horizontal ? c.width : c.height;
            }
            // Spare space is split into n+1 equal gaps: width 100 with three 20-wide components
            // gives gap 10, so they sit at rectX+10, +40 and +70.
            int gap = Math.max(0, ((horizontal ? a.rectWidth : a.rectHeight) - total) / (n + 1));
            int pos = (horizontal ? a.rectX : a.rectY) + gap;
            for (int i = 0; i < n; i++) {
                Component c = (Component) placed.elementAt(i);
                if (horizontal) {
                    // (type - 3) is 0, 1 or 2, which gives top, centre or bottom alignment within
                    // the rect height.
                    c.setPosition(pos, a.rectY + (type - 3) * (a.rectHeight - c.height) / 2);
                    pos += c.width + gap;
                } else {
                    // Types 6 to 8 align left, centre or right. The diagonal spreads x from 0 to
                    // rectWidth minus the width: three 20-wide components in a 100-wide rect give
                    // 0, 40, 80. A single component sits at 0.
                    int x = type <= 8 ? (type - 6) * (a.rectWidth - c.width) / 2
                            : (n == 1 ? 0 : i * (a.rectWidth - c.width) / (n - 1));
                    if (type == 10) {
                        // Type 10 mirrors the diagonal: 80, 40, 0 in the same example.
                        x = a.rectWidth - c.width - x;
                    }
                    c.setPosition(a.rectX + x, pos);
                    pos += c.height + gap;
                }
            }
        }
    }
}
