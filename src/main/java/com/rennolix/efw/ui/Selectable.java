/*
 * Contract for components that keep focus and selection as separate flags and handle key presses
 * themselves.
 */
package com.rennolix.efw.ui;

interface Selectable {

    /**
     * @param focused
     */
    public void setFocused(boolean focused);

    public boolean isFocused();

    /**
     * @param selected
     */
    public void setSelected(boolean selected);

    public boolean isSelected();

    /**
     * @param keyCode
     */
    public void keyPressed(int keyCode);

}
