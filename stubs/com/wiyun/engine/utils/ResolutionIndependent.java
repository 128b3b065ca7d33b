// Stand-in for the engine's density helper: dp and sp values in pixels for the Director's context.
package com.wiyun.engine.utils;

import com.wiyun.engine.nodes.Director;

public class ResolutionIndependent {
	public static float resolveDp(float dp) {
		return dp * Director.getInstance().getContext().getResources().getDisplayMetrics().density;
	}

	public static float resolveSp(float sp) {
		return sp * Director.getInstance().getContext().getResources().getDisplayMetrics().scaledDensity;
	}
}
