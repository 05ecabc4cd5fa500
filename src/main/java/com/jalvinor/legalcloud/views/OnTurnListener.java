/*
 * No-argument callback fired by PullScrollView after a long enough pull.
 */
package com.jalvinor.legalcloud.views;

public interface OnTurnListener {
	public void onTurn();
}
