/*
 * Package-private one-method callback interface with no arguments or result.
 */
package com.jalvinor.legalcloud.views;

interface SimpleCallback
{

	public abstract void onEvent();
}
