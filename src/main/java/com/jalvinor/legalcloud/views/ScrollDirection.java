/*
 * Pull direction states for PullScrollView; NORMAL means not yet decided.
 */
package com.jalvinor.legalcloud.views;

enum ScrollDirection {
	UP, DOWN, NORMAL
};
