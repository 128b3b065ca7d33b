// Stand-in for the engine's hook that decodes resource bytes as they are loaded.
package com.wiyun.engine.utils;

public interface ResourceDecoder {
	byte[] decode(byte[] data);
}
