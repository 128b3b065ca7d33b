/*
 * Creates an additive-blended star particle system, 250 particles by default, sprayed in every
 * direction by the 360-degree angle variance and curved by negative radial and positive tangential
 * acceleration. Unlike the meteor effect it is not set to remove itself, so its owner must take it
 * out.
 */
package com.elvovex.game.candybumper;

import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.particle.QuadParticleSystem;

public class ParticleRing extends QuadParticleSystem {

	public static ParticleSystem make() {
		return new ParticleRing();
	}

	protected ParticleRing() {
		this(250);
	}

	protected ParticleRing(int totalParticles) {

		super(totalParticles);

		// duration
		setDuration(-1);

		setDirectionAngleVariance(90, 360);

		setSpeedVariance(100, 0);

		setRadialAccelerationVariance(-60, 0);
		setTangentialAccelerationVariance(15, 0);

		// size, in pixels
		setStartSizeVariance(30, 10);

		setLifeVariance(10, 0);

		// emits per second
		setEmissionRate(10000);

		// color of particles
		setStartColorVariance(.5f, .5f, .5f, 1, .5f, .5f, .5f, .5f);
		setEndColorVariance(0, 0, 0, 1, 0, 0, 0, 0);

		setTexture(PubTexture2D.make("stars"));
		setBlendAdditive(true);
	}
}
