/*
 * One-method callback interface, onRetry, taking no arguments and returning nothing.
 */
package com.jalvinor.legalcloud.views;

public interface OnRetryListener
{
	public abstract void onRetry();
}
