/*
 * One-method callback interface, onComplete, taking no arguments and returning nothing.
 */
package com.jalvinor.legalcloud.views;

public interface OnCompleteListener
{
	public abstract void onComplete();
}
