// Stand-in for the engine's Java callbacks of a node: the Director calls them as scenes enter and exit.
package com.wiyun.engine.nodes;

public interface INodeVirtualMethods {
	void jDraw();

	void jOnEnter();

	void jOnEnterTransitionDidFinish();

	void jOnExit();
}
