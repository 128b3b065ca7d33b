package com.elvovex.game.candybumper;

/**
 * Belongs to the layer that creates it, made for the given number of particle systems.
 */
public class PubParticleManager {
	PubLayer layer;
	int capacity;

	/**
	 * Both values are kept exactly as given. Nothing here checks that capacity is positive.
	 */
	public PubParticleManager(PubLayer layer, int capacity) {
		this.layer = layer;
		this.capacity = capacity;
	}
}
