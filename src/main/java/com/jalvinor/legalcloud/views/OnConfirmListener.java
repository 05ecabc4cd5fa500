/*
 * One-method callback interface, onConfirm, with no arguments or result.
 */
package com.jalvinor.legalcloud.views;

public interface OnConfirmListener
{
	public abstract void onConfirm();
}
