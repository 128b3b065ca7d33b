/*
 * Base layer with helpers that place sprites, labels, digit-atlas labels and buttons centred in a
 * rectangle, spawn textured explosion particles, hand out node tags and remove a tagged child
 * after a delay. Each created node is added to a parent and autoReleased before it is returned.
 * Screen-scaling state in ws, fw and fh is captured when the layer is constructed. The CharMap
 * builders describe differently laid-out digit strips, with every size passed through DP.
 */
package com.elvovex.game.candybumper;

import javax.microedition.khronos.opengles.GL10;

import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.ScaleBy;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.CharMap;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleLoader;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.types.WYBlendFunc;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.wiyun.engine.utils.TargetSelector;

public class PubLayer extends Layer {

	/**
	 * Read at construction, so the Director must already know the window size when a subclass is
	 * made.
	 */
	WYSize ws = Director.getInstance().getWindowSize();
	/**
	 * Ratios to a 480x800 reference; a 720x1280 window gives fw 1.5 and fh 1.6.
	 */
	float fw = ws.width / 480.0f;
	float fh = ws.height / 800.0f;
	

	float DP(float a) {
		return ResolutionIndependent.resolveDp(a);
	}

	float SP(float a) {
		return ResolutionIndependent.resolveSp(a);
	}

	public Sprite of_create_label_sprite1(WYRect wyrect, String resid) {
		return of_create_label_sprite1(wyrect, resid, 1);
	}

	public Sprite of_create_label_sprite(WYRect wyrect, Texture2D png) {
		return of_create_label_sprite(wyrect, png, 2);
	}

	/**
	 * Scales the sprite by 1.2 over 0.1 seconds, then runs the reverse of that scale so it ends at
	 * its starting size, and plays the button-press sound.
	 */
	public void of_button_down_imitate(Sprite l_button) 
	{
		IntervalAction action = (IntervalAction) ScaleBy.make(0.1f, 1.2f).autoRelease();
		IntervalAction a2 = (IntervalAction) action.reverse().autoRelease();
		IntervalAction action1 = (IntervalAction) Sequence.make(action, a2).autoRelease();
		l_button.runAction(action1);

		PubSoundPool.playAction(PubSoundPool.sound_button_press);
	}

	/**
	 * Each entry maps a DP-scaled rectangle of a digit strip texture to a character code, 48 to 57
	 * being '0' to '9'; the map holds no texture, so the caller must pair it with the strip it was
	 * measured from.
	 */
	CharMap getCM() {
		CharMap cp;
		cp = CharMap.make();
		cp.mapChar(WYRect.make(DP(2), 0, DP(22), DP(24)), 48);
		// Here, as in getCM_A to getCM_D, the '1' glyph sits at the right end of the strip rather
		// than after '0'; only getCM_W keeps the digits in order.
		cp.mapChar(WYRect.make(DP(194), 0, DP(15) , DP(24)), 49);
		cp.mapChar(WYRect.make(DP(24), 0, DP(22) , DP(24)), 50);
		cp.mapChar(WYRect.make(DP(46), 0, DP(19), DP(24)), 51);
		cp.mapChar(WYRect.make(DP(65), 0, DP(22), DP(24)), 52);
		cp.mapChar(WYRect.make(DP(88), 0, DP(20), DP(24)), 53);
		cp.mapChar(WYRect.make(DP(108), 0, DP(20), DP(24)), 54);
		cp.mapChar(WYRect.make(DP(129), 0, DP(20), DP(24)), 55);
		cp.mapChar(WYRect.make(DP(150), 0, DP(20), DP(24)), 56);
		cp.mapChar(WYRect.make(DP(172), 0, DP(20), DP(24)), 57);
		return cp;
	}

	CharMap getCM_W() {
		CharMap cp;
		cp = CharMap.make();

		cp.mapChar(WYRect.make(0, 0, DP(18), DP(23)), 48);
		cp.mapChar(WYRect.make(DP(18), 0, DP(14) , DP(23)), 49);
		cp.mapChar(WYRect.make(DP(32), 0, DP(16) , DP(23)), 50);

		cp.mapChar(WYRect.make(DP(47), 0, DP(15), DP(23)), 51);
		cp.mapChar(WYRect.make(DP(63), 0, DP(18), DP(23)), 52);
		cp.mapChar(WYRect.make(DP(81), 0, DP(16), DP(23)), 53);
		cp.mapChar(WYRect.make(DP(97), 0, DP(17), DP(23)), 54);
		cp.mapChar(WYRect.make(DP(114), 0, DP(16), DP(23)), 55);
		cp.mapChar(WYRect.make(DP(130), 0, DP(18), DP(23)), 56);
		cp.mapChar(WYRect.make(DP(148), 0, DP(17), DP(23)), 57);
		return cp;
	}

	CharMap getCM_A() {
		CharMap cp;
		cp = CharMap.make();

		cp.mapChar(WYRect.make(0, 0, DP(22), DP(23)), 48);
		cp.mapChar(WYRect.make(DP(22), 0, DP(21) , DP(23)), 50);
		cp.mapChar(WYRect.make(DP(44), 0, DP(19), DP(23)), 51);
		cp.mapChar(WYRect.make(DP(63), 0, DP(21) , DP(23)), 52);
		cp.mapChar(WYRect.make(DP(85), 0, DP(18) , DP(23)), 53);
		cp.mapChar(WYRect.make(DP(106), 0, DP(20) , DP(23)), 54);
		cp.mapChar(WYRect.make(DP(126), 0, DP(20) , DP(23)), 55);
		cp.mapChar(WYRect.make(DP(147), 0, DP(21) , DP(23)), 56);
		cp.mapChar(WYRect.make(DP(168), 0, DP(20) , DP(23)), 57);
		cp.mapChar(WYRect.make(DP(193), 0, DP(12) , DP(23)), 49);
		return cp;
	}

	CharMap getCM_B() {
		CharMap cp;
		cp = CharMap.make();

		cp.mapChar(WYRect.make(0, 0, DP(16), DP(20)), 48);
		cp.mapChar(WYRect.make(DP(16), 0, DP(16) , DP(20)), 50);
		cp.mapChar(WYRect.make(DP(32), 0, DP(16), DP(20)), 51);
		cp.mapChar(WYRect.make(DP(48), 0, DP(16) , DP(20)), 52);
		cp.mapChar(WYRect.make(DP(64), 0, DP(15) , DP(20)), 53);
		cp.mapChar(WYRect.make(DP(80), 0, DP(15) , DP(20)), 54);
		cp.mapChar(WYRect.make(DP(97), 0, DP(14) , DP(20)), 55);
		cp.mapChar(WYRect.make(DP(112), 0, DP(16), DP(20)), 56);
		cp.mapChar(WYRect.make(DP(127), 0, DP(16), DP(20)), 57);
		cp.mapChar(WYRect.make(DP(146), 0, DP(9), DP(19)), 49);
		return cp;
	}

	CharMap getCM_C() {
		CharMap cp;
		cp = CharMap.make();

		cp.mapChar(WYRect.make(0, 0, DP(18), DP(23)), 48);
		cp.mapChar(WYRect.make(DP(18), 0, DP(17) , DP(23)), 50);
		cp.mapChar(WYRect.make(DP(36), 0, DP(17), DP(23)), 51);
		cp.mapChar(WYRect.make(DP(54), 0, DP(17) , DP(23)), 52);
		cp.mapChar(WYRect.make(DP(70), 0, DP(17) , DP(23)), 53);
		cp.mapChar(WYRect.make(DP(88), 0, DP(17) , DP(23)), 54);
		cp.mapChar(WYRect.make(DP(107), 0, DP(16) , DP(23)), 55);
		cp.mapChar(WYRect.make(DP(123), 0, DP(17), DP(23)), 56);
		cp.mapChar(WYRect.make(DP(140), 0, DP(17), DP(23)), 57);
		cp.mapChar(WYRect.make(DP(162), 0, DP(9), DP(23)), 49);
		return cp;
	}

	CharMap getCM_D() {
		CharMap cp;
		cp = CharMap.make();

		cp.mapChar(WYRect.make(0, 0, DP(24), DP(35)), 48);
		cp.mapChar(WYRect.make(DP(23), 0, DP(24) , DP(35)), 50);
		cp.mapChar(WYRect.make(DP(48), 0, DP(23), DP(35)), 51);
		cp.mapChar(WYRect.make(DP(70), 0, DP(23) , DP(35)), 52);
		cp.mapChar(WYRect.make(DP(93), 0, DP(23) , DP(35)), 53);
		cp.mapChar(WYRect.make(DP(116), 0, DP(23) , DP(35)), 54);
		cp.mapChar(WYRect.make(DP(138), 0, DP(23) , DP(35)), 55);
		cp.mapChar(WYRect.make(DP(161), 0, DP(23), DP(35)), 56);
		cp.mapChar(WYRect.make(DP(184), 0, DP(23), DP(35)), 57);
		cp.mapChar(WYRect.make(DP(209), 0, DP(22), DP(35)), 49);
		return cp;
	}

	/**
	 * Loads the texture by resource name, centres the sprite on the rectangle and sizes it to the
	 * rectangle with auto-fit on, then adds it to this layer at zindex; the other creators follow
	 * the same pattern with a ready texture or a given parent.
	 */
	public Sprite of_create_label_sprite1(WYRect wyrect, String resid, int zindex) {
		Sprite l_msg = Sprite.make(PubTexture2D.make(resid));

		l_msg.setPosition(wyrect.midX(), wyrect.midY());
		l_msg.setContentSize(wyrect.size.width, wyrect.size.height);
		l_msg.setAutoFit(true);
		this.addChild(l_msg, zindex);
		l_msg.autoRelease();
		return l_msg;
	}

	public Sprite of_create_label_sprite(WYRect wyrect, Texture2D png, int z) 
	{
		Sprite l_msg = Sprite.make(png);

		l_msg.setPosition(wyrect.midX(), wyrect.midY());
		l_msg.setContentSize(wyrect.size.width, wyrect.size.height);
		l_msg.setAutoFit(true);
		this.addChild(l_msg, z);
		l_msg.autoRelease();
		return l_msg;
	}

	/**
	 * Adds to the given node with no z order argument, unlike the overloads that add to this
	 * layer.
	 */
	public Sprite of_create_label_sprite(Node l_layer, WYRect wyrect,Texture2D png) 
	{
		Sprite l_msg = Sprite.make(png);

		l_msg.setPosition(wyrect.midX(), wyrect.midY());
		l_msg.setContentSize(wyrect.size.width, wyrect.size.height);
		l_msg.setAutoFit(true);
		l_layer.addChild(l_msg);
		l_msg.autoRelease();
		return l_msg;
	}
	
	public Label of_create_label(Node l_layer, WYRect wyrect, String msg) 
	{
		Label l_msg = Label.make(msg);

		l_msg.setPosition(wyrect.midX(), wyrect.midY());
		l_msg.setContentSize(wyrect.size.width, wyrect.size.height);

		l_layer.addChild(l_msg);
		l_msg.autoRelease();
		return l_msg;
	}

	
	public AtlasLabel of_create_atlasLabel(Node l_layer, WYRect wyrect,
			String msg, Texture2D tex, CharMap map) {
		return of_create_atlasLabel(l_layer, wyrect, msg, tex, map,1);
	}
	
	/**
	 * The map should be the CharMap builder measured from tex, such as getCM for its strip, so
	 * that the characters in msg resolve to the right glyphs.
	 */
	public AtlasLabel of_create_atlasLabel(Node l_layer, WYRect wyrect,
			String msg, Texture2D tex, CharMap map,int zindex) {
		AtlasLabel l_msg = AtlasLabel.make(msg, tex, map);

		l_msg.setPosition(wyrect.midX(), wyrect.midY());
		l_msg.setContentSize(wyrect.size.width, wyrect.size.height);

		l_layer.addChild(l_msg,zindex);
		l_msg.autoRelease();
		return l_msg;
	}
	
	public Button of_create_button(Node l_layer, WYRect wyrect,
			Sprite normal, Sprite pressed, TargetSelector td) 
	{
		// One sprite passed for both states is sized to the rectangle with auto-fit; distinct
		// sprites keep their own size.
		if (normal == pressed) {
			normal.setContentSize(wyrect.size.width, wyrect.size.height);
			pressed = normal;
			normal.setAutoFit(true);
		}

		// pressed fills all three slots after normal, and the click scale is 0.8.
		Button l_button = Button.make(normal, pressed, pressed, pressed, td);
		l_button.setClickScale(0.8f);
		l_button.setPosition(wyrect.midX(), wyrect.midY());
		l_button.setContentSize(wyrect.size.width, wyrect.size.height);
		l_layer.addChild(l_button);
		l_button.autoRelease();
		return l_button;
	}

	PubParticleManager particle_manager = new PubParticleManager(this, 9);

	/**
	 * Loads the particle definition from the raw asset on each call, with normal alpha blending
	 * and self-removal when finished; type_r 1 to 5 picks r1 to r5, and any other value gets r4,
	 * so 0 and 6 both give r4.
	 */
	public ParticleSystem of_get_particle_explorsion(int type_r,
		WYPoint wypoint) {
		ParticleSystem particle = (ParticleSystem) ParticleLoader.load(Assets.getRaw("cut_qiaokeli"))
				.autoRelease(); 
		particle.setPosition(wypoint);
		particle.setTexture(PubTextureManager.r1);
		particle.setBlendFunc(new WYBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA));
		particle.setAutoRemoveOnFinish(true);
		particle.autoRelease(true);

		switch(type_r)
		{
			case 1:
		particle.setTexture(PubTextureManager.r1);
				break;
			case 2:
		particle.setTexture(PubTextureManager.r2);
				break;
			case 3:
		particle.setTexture(PubTextureManager.r3);
				break;
			case 4:
		particle.setTexture(PubTextureManager.r4);
				break;
			case 5:
		particle.setTexture(PubTextureManager.r5);
				break;
			default:
		particle.setTexture(PubTextureManager.r4);
				break;
		}
		
		return particle;
	}
	
	/**
	 * Last tag handed out; get_tag increments before returning, so the first tag is 10001.
	 */
	int ii_tag_last = 10000;

	public int get_tag() {
		ii_tag_last += 1;

		// When the counter reaches Integer.MAX_VALUE it resets and returns 10000 instead, so the
		// increment never overflows.
		if (ii_tag_last >= Integer.MAX_VALUE)
			ii_tag_last = 10000;
		return ii_tag_last;
	}

	public void ts_removeChildByTag(float dt, int tag) {
		// dt is unused; true is passed as the cleanup flag of removeChild.
		this.removeChild(tag, true);
	}

	public void removeByTime(float time, int tag) {
		// The selector is looked up by this exact name and parameter list, so renaming
		// ts_removeChildByTag or changing its parameters breaks the delayed removal; the 0 fills
		// the dt slot.
		this.targetSelector(this, "ts_removeChildByTag(float,int)",
				new Object[] { 0, tag }, time);
	}

	public void targetSelector(Object target, String selector, Object[] full,
			float delay) {
		// Runs the named method on target once, after delay seconds, with the given arguments.
		this.scheduleOnce(new TargetSelector(target, selector, full), delay);
	}

	public void showFree() {
		// Only prints the engine's memory usage.
		Director.getInstance().printMemoryUsage();
	}
}
