/*
 * Enumerates a ScreenManager's main screens and then its overlays as one sequence; both underlying
 * enumerations are obtained once, in the constructor.
 */
package com.rennolix.efw.ui;

import java.util.Enumeration;

final class ChainedEnumeration implements Enumeration {

    private Enumeration first;
    private Enumeration second;
    private final ScreenManager owner;

    ChainedEnumeration(ScreenManager sc) {
        this.owner = sc;
        first = ScreenManager.getMainScreens(owner).elements();
        second = ScreenManager.getOverlays(owner).elements();
    }

    public final boolean hasMoreElements() {
        return first.hasMoreElements() || second.hasMoreElements();
    }

    public final Object nextElement() {
        // Takes from the main screens until they are used up, then from the overlays.
        return first.hasMoreElements() ? first.nextElement() : second.nextElement();
    }
}
