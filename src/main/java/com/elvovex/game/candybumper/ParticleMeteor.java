/*
 * Builds a short burst of additive-blended particles that removes itself when done. An integer
 * picks one of four start-colour presets, and any other value gets a fifth set. make goes through
 * the one-argument constructor, which fixes the pool at 150 particles, into the constructor that
 * does all the configuring.
 */
package com.elvovex.game.candybumper;

import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.particle.QuadParticleSystem;

public class ParticleMeteor extends QuadParticleSystem {

    /**
     * @return An autoreleased ParticleMeteor object
     */
    public static ParticleSystem make(int color) {
        return new ParticleMeteor(color);
    }

    protected ParticleMeteor(int color) {
        this(150, color);
    }

    protected ParticleMeteor(int totalParticles, int color) {

        super(totalParticles);
        
        // life sets only the emitter duration; particle life is set separately below, and the
        // emission rate divides the pool size by that particle life, so the default pool gives 150
        // / 0.2 = 750 emits per second.
        float life = 0.8f;

        // duration
        setDuration(life);

        // gravity
        setParticleGravity(0, 0);


        // angle
        setDirectionAngleVariance(90, 0);

        // speed of particles
        setSpeedVariance(55, 5);

        // life of particles
        setLifeVariance(.2f, .05f);

        // size, in pixels
        setStartSizeVariance(10, 2);


        // emits per second
        setEmissionRate(getMaxParticleCount() / getLife());

        // Cases 0 to 3 share the same start variance and an end colour of zero RGB at alpha 0.84;
        // any other value, negatives included, falls to default, which narrows the start variance
        // and ends at alpha 1.
        switch (color) {
            case 0:
                //黄色
                setStartColorVariance(0.89f, 0.56f, 0.36f, 1, 0.2f, 0.2f, 0.2f, 0.5f);            
                setEndColorVariance(0, 0, 0, 0.84f, 0, 0, 0, 0);            
                break;
            case 1:
                setStartColorVariance(0.89f, 0.56f, 1, 1, 0.2f, 0.2f, 0.2f, 0.5f);            
                setEndColorVariance(0, 0, 0, 0.84f, 0, 0, 0, 0);
                break;
            case 2:
                setStartColorVariance(0.354f, 0.56f, 0, 1, 0.2f, 0.2f, 0.2f, 0.5f);            
                setEndColorVariance(0, 0, 0, 0.84f, 0, 0, 0, 0);
                break;
            case 3:
                setStartColorVariance(0, 1, 1, 1, 0.2f, 0.2f, 0.2f, 0.5f);            
                setEndColorVariance(0, 0, 0, 0.84f, 0, 0, 0, 0);
                break;
            default:
                setStartColorVariance(0.8f, 0.4f, 0.7f, 1, 0, 0, 0.2f, 0.1f);
                setEndColorVariance(0, 0, 0, 1, 0, 0, 0, 0);
                break;
        }

        setTexture(PubTexture2D.make("particle_menu"));
        setBlendAdditive(true);
        // With the finite duration above, the system takes itself out of its parent once the burst
        // ends, so callers need not remove it.
        setAutoRemoveOnFinish(true);
		autoRelease(true);
    }
}
