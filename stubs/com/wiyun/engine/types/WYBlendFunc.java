// Stand-in for the engine's blend function pair (GL source and destination factors).
package com.wiyun.engine.types;

public class WYBlendFunc {
	public int src, dst;

	public WYBlendFunc(int src, int dst) {
		this.src = src;
		this.dst = dst;
	}
}
