// Stand-in for the engine's texture: opens its asset and reads the size from the PNG header; nothing is uploaded.
package com.wiyun.engine.opengl;

import com.wiyun.engine.BaseWYObject;
import com.wiyun.engine.nodes.Director;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Texture2D extends BaseWYObject {
	float width, height;

	protected Texture2D() {
	}

	public static Texture2D make(String path) {
		Texture2D texture = new Texture2D();
		try {
			InputStream in = Director.getInstance().getContext().getAssets().open(path);
			DataInputStream data = new DataInputStream(in);
			// Right sizes for PNG only; the engine decodes images.
			data.skipBytes(16);
			texture.width = data.readInt();
			texture.height = data.readInt();
			in.close();
		} catch (IOException e) {
			throw new IllegalStateException("texture " + path + " can't be read", e);
		}
		return texture;
	}

	public void loadTexture() {
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
