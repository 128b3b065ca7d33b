/*
 * Callback that receives a single integer result.
 */
package com.elvovex.game.candybumper;

public interface LoadCall {
    public void call(int result);
}
