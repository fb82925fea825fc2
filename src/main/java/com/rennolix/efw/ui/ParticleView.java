/*
 * Component that paints a ParticleSystem clipped to its own bounds at its position, taking its
 * width and height from the system. A null system is allowed at construction and simply paints
 * nothing; setParticleSystem reads the size at once, so it needs a non-null system.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.particle.ParticleSystem;

import javax.microedition.lcdui.Graphics;

public class ParticleView extends Component {

    private ParticleSystem particleSystem;

    public ParticleView(String id, ParticleSystem particleSystem) {
        super(id);
        
        this.particleSystem = particleSystem;
        if (particleSystem != null) {
            width = particleSystem.getWidth();
            height = particleSystem.getHeight();
        }
        posX = 0;
        posY = 0;
    }

    public void setParticleSystem(ParticleSystem particleSystem) {
        this.particleSystem = particleSystem;
        width = particleSystem.getWidth();
        height = particleSystem.getHeight();
    }

    public void paint(Graphics g) {
        if (!this.visible || particleSystem == null) {
            return;
        }
        // The clip is saved before translating and restored after translating back, so it is set
        // in local coordinates for the system alone.
        saveClip(g);
        g.translate(posX, posY);
        g.setClip(0, 0, width, height);
        // The last argument tells the system whether bgColor is -1.
        particleSystem.paint(g, 0, 0, bgColor==-1);
        g.translate(-posX, -posY);
        restoreClip(g);
    }
}
