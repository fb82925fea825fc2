package com.rennolix.efw.particle;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A background thread calls update on each registered system about every updatePeriod
 * milliseconds. Painting is left to the caller.
 */
public class ParticleController implements Runnable {

	/** Singleton representative of the controller. */
	private static final ParticleController instance = new ParticleController();

	/** Container used to store particle systems. */
	private Vector systems = new Vector();

	/** Container used to store suspended particle systems. */
	private Vector suspended = new Vector();

	/** Time period (in milliseconds) between update calls. */
	private int updatePeriod = 50;

	/** Enable/Disable pausing particle system. */
	private boolean enabled = false;

	/** Timestamp of last update used as reference for framerate independence. */
	private long lastTime;

	/**
	 * Creates a new ParticleController object.
	 * 
	 */
	private ParticleController() {
		Thread t = new Thread(this);
		t.start();
	}

	/**
	 * Returns instance to the particle system controller.
	 * 
	 * @return
	 */
	public static ParticleController getInstance() {
		return instance;
	}

	/**
	 * Returns whether updates to the particle system are enabled.
	 * 
	 * @return
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Sets the enabled flag for particle system.
	 * 
	 * @param enabled
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Gets the update period, which is the minimum time difference between two
	 * updates (in milliseconds), to restrict particle system updates to a
	 * specific rate, independent of the current frame rate.
	 * 
	 * @return The minimum time difference between two successive updates
	 */
	public int getUpdatePeriod() {
		return updatePeriod;
	}

	/**
	 * Sets the update period, which is the minimum time difference between two
	 * updates (in milliseconds), to restrict particle system updates to a
	 * specific rate, independent of the current frame rate.
	 * 
	 * @param updatePeriod
	 *            The minimum time difference between two successive updates
	 */
	public void setUpdatePeriod(int updatePeriod) {
		this.updatePeriod = updatePeriod;
	}

	/**
	 * Adds a particle system to container to be updated and painted in game
	 * loop.
	 * 
	 * @param system
	 */
	public void addParticleSystem(ParticleSystem system) {
		systems.addElement(system);
	}

	/**
	 * Gets the specified indexed particle system from the container.
	 * 
	 * @param index
	 */
	public ParticleSystem getParticleSystem(int index) {
		return (ParticleSystem) systems.elementAt(index);
	}

	/**
	 * Gets the particle system count in the container.
	 * 
	 * @return Particle system count.
	 */
	public int getParticleSystemCount() {
		return systems.size();
	}

	/**
	 * Removes an active particle system from update call.
	 * 
	 * @param system
	 */
	public void removeParticleSystem(ParticleSystem system) {
		systems.removeElement(system);
	}

	/**
	 * Suspends all active particle systems.
	 */
	public void suspendParticalSystems() {

		// Disabled first so the update thread stops starting new passes while systems are
		// released.
		enabled = false;

		Enumeration e = systems.elements();
		while (e.hasMoreElements()) {
			ParticleSystem system = (ParticleSystem) e.nextElement();
			system.release();
			suspended.addElement(system);
		}
		// Suspended systems have released their buffers; restoreSuspended calls init on them
		// again.
		systems.removeAllElements();
	}

	/**
	 * Restores all suspended particle systems.
	 */
	public void restoreSuspended() {

		// Systems added while suspended stay in the list, and restored ones are appended after
		// them.
		Enumeration e = suspended.elements();
		while (e.hasMoreElements()) {
			ParticleSystem system = (ParticleSystem) e.nextElement();
			system.init();
			systems.addElement(system);
		}
		suspended.removeAllElements();

		enabled = true;
	}

	/**
	 * Removes all active particle systems from update call.
	 */
	public void removeAllParticleSystems() {
		systems.removeAllElements();
	}

	/**
	 * Performs an update operation at requested framerate regardless the
	 * current game loop's framerate.
	 */
	public final void run() {

		while (true) {

			lastTime = System.currentTimeMillis();
			if (enabled) {
				// The size is read on every pass because systems may be added or removed from
				// other threads.
				for (int i = 0; i < systems.size(); i++) {
					ParticleSystem ps = (ParticleSystem) systems.elementAt(i);
					ps.update();
				}
			}

			try {
				// Sleeps for the rest of the period. With period 50 and an update taking 20 ms it
				// sleeps 30; if the update took longer than the period it does not sleep.
				Thread.sleep(Math.max(0L,
						updatePeriod - System.currentTimeMillis() + lastTime));
			} catch (InterruptedException e) {
				// An interrupt only cuts the sleep short; the loop continues.
				e.printStackTrace();
			}
		}
	}
}
