/*
 * Configures a quad particle system that burst-emits textured, additively blended particles which
 * shrink and fade in colour as they move.
 */
package com.elvovex.game.candybumper;

import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.particle.QuadParticleSystem;

public class ParticleFlower extends QuadParticleSystem {
    protected ParticleFlower() {
        this(50);
    }

    protected ParticleFlower(int capacity) {
        super(capacity);
        // A duration of -1 keeps the emitter running until it is stopped.
        setDuration(-1);

        setDirectionAngleVariance(90, 270);
        setSpeedVariance(180, 80);
        setRadialAccelerationVariance(-160, 0);
        setTangentialAccelerationVariance(10, 0);
        setLifeVariance(6, 2);
        setStartSizeVariance(20f, 6f);

        // With the default capacity of 50 and a life of 6, this emits about eight particles per
        // second, which roughly keeps the pool full.
        setEmissionRate(getMaxParticleCount() / getLife());

        setStartColorVariance(0.5f, 0.5f, 0.5f, 1f, 0.5f, 0.5f, 0.5f, 0.5f);
        setEndColorVariance(0f, 0f, 0f, 0.5f, 0f, 0f, 0f, 0f);

        setTexture(PubTexture2D.make("particle_menu"));
        setBlendAdditive(true);
        // The system removes itself from its parent when it finishes.
        setAutoRemoveOnFinish(true);

        autoRelease(true);
    }

    public static ParticleSystem make() {
        return new ParticleFlower();
    }
}
