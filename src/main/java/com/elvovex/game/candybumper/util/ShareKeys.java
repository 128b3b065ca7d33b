/*
 * Fixed key strings for shared storage, kept together so that code that writes a value and code
 * that reads it use the same name.
 */
package com.elvovex.game.candybumper.util;

/**共享存储key集合
 */
public class ShareKeys
{
	/** 模式锁定*/
	public static final String KEY_LOCK = "LOCK_";
	/**
	 * KEY_LOCK, KEY_STAR and KEY_BAST end in an underscore, while the other keys are complete
	 * names.
	 */
	public static final String KEY_STAR = "STAR_";
	public static final String KEY_BAST = "BAST_";
	public static final String KEY_NOTLOCKMAX = "NOTLOCKMAX";
	public static final String DAOJU_OPENER = "SHAREKEY_OPENER";
	public static final String DAOJU_LIFE = "SHAREKEY_LIFE";
	public static final String DAOJU_OVERTIME = "SHAREKEY_OVERTIME";
	public static final String DAOJU_LENS = "SHAREKEY_LENS";
	
	public static final String DAOJU_FREEZE = "SHAREKEY_FREEZE";
	public static final String DAOJU_CURRENCY = "SHAREKEY_CURRENCY";
}
