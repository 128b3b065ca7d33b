// Stand-in for the engine's native-object base: there is no native side, so releasing does nothing.
package com.wiyun.engine;

public class BaseWYObject {
	public BaseWYObject autoRelease() {
		return this;
	}

	public void autoRelease(boolean release) {
	}
}
