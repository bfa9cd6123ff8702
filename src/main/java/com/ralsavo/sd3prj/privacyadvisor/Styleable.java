/*
 * Re-exports the generated ProgressWheel attribute array; the field holds the same array object as
 * R.styleable.ProgressWheel, not a copy.
 */
package com.ralsavo.sd3prj.privacyadvisor;

/**
 * Attribute arrays read by the app's own views. ProgressWheel.parseAttributes reads its array by
 * index, in the order of res/values/attrs.xml.
 */
public final class Styleable {

	public static final int[] ProgressWheel = R.styleable.ProgressWheel;
}
