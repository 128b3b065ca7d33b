package com.elvovex.game.candybumper;

/**
 * Particle pool bound to one layer, with room for the given number of systems.
 */
public class PubParticleManager {
	PubLayer layer;
	int capacity;

	public PubParticleManager(PubLayer layer, int capacity) {
		this.layer = layer;
		this.capacity = capacity;
	}
}
