// Stand-in for the engine's particle loader: opens the raw resource (a missing one fails) but doesn't parse it.
package com.wiyun.engine.particle;

import com.wiyun.engine.nodes.Director;

import java.io.IOException;

public class ParticleLoader {
	public static QuadParticleSystem load(int rawId) {
		try {
			Director.getInstance().getContext().getResources().openRawResource(rawId).close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return new QuadParticleSystem(0);
	}
}
