// Stand-in for the engine's particle system: a node that keeps what its setters are given; no particle is simulated.
package com.wiyun.engine.particle;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYBlendFunc;

public class ParticleSystem extends Node {
	final int maxParticleCount;
	float duration, life, lifeVariance, emissionRate;
	float directionAngle, directionAngleVariance, speed, speedVariance, gravityX, gravityY;
	float radialAcceleration, radialAccelerationVariance, tangentialAcceleration, tangentialAccelerationVariance;
	float startSize, startSizeVariance;
	float[] startColor, endColor;
	Texture2D texture;
	WYBlendFunc blendFunc;
	boolean blendAdditive, autoRemoveOnFinish;

	protected ParticleSystem(int capacity) {
		maxParticleCount = capacity;
	}

	public int getMaxParticleCount() {
		return maxParticleCount;
	}

	public float getLife() {
		return life;
	}

	/** -1 emits until the system is removed. */
	public void setDuration(float duration) {
		this.duration = duration;
	}

	public void setLifeVariance(float life, float variance) {
		this.life = life;
		lifeVariance = variance;
	}

	public void setEmissionRate(float rate) {
		emissionRate = rate;
	}

	public void setDirectionAngleVariance(float angle, float variance) {
		directionAngle = angle;
		directionAngleVariance = variance;
	}

	public void setSpeedVariance(float speed, float variance) {
		this.speed = speed;
		speedVariance = variance;
	}

	public void setParticleGravity(float x, float y) {
		gravityX = x;
		gravityY = y;
	}

	public void setRadialAccelerationVariance(float acceleration, float variance) {
		radialAcceleration = acceleration;
		radialAccelerationVariance = variance;
	}

	public void setTangentialAccelerationVariance(float acceleration, float variance) {
		tangentialAcceleration = acceleration;
		tangentialAccelerationVariance = variance;
	}

	public void setStartSizeVariance(float size, float variance) {
		startSize = size;
		startSizeVariance = variance;
	}

	public void setStartColorVariance(float r, float g, float b, float a, float vr, float vg, float vb, float va) {
		startColor = new float[] { r, g, b, a, vr, vg, vb, va };
	}

	public void setEndColorVariance(float r, float g, float b, float a, float vr, float vg, float vb, float va) {
		endColor = new float[] { r, g, b, a, vr, vg, vb, va };
	}

	public void setTexture(Texture2D texture) {
		this.texture = texture;
	}

	public void setBlendFunc(WYBlendFunc blendFunc) {
		this.blendFunc = blendFunc;
	}

	public void setBlendAdditive(boolean additive) {
		blendAdditive = additive;
	}

	/** With a finite duration the system leaves its parent once duration + life have passed. */
	public void setAutoRemoveOnFinish(boolean autoRemove) {
		autoRemoveOnFinish = autoRemove;
		// Duration and life are read at this call, so setting them afterwards doesn't move the
		// removal, and a later false doesn't cancel it. The engine instead removes the system once
		// emission has ended and its last particle is gone.
		if (autoRemove && duration >= 0) {
			post(new Runnable() {
				@Override
				public void run() {
					if (parent != null)
						parent.removeChild(ParticleSystem.this, true);
				}
			}, duration + life, false);
		}
	}
}
