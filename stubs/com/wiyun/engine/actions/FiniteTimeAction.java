// Stand-in for the engine's action of finite length.
package com.wiyun.engine.actions;

public abstract class FiniteTimeAction extends Action {
}
