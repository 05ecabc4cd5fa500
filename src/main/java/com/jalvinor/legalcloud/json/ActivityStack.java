/*
 * Keeps an ordered, process-wide record of activities so code can find or finish them by class.
 * push stores the activity's toString() in names and a WeakReference under the same key in refs,
 * so the two collections must change together, as remove does. Newer entries come later: isTop
 * checks the last one, while navigateTo and finishActivity walk from the oldest. Entries whose
 * activity has been collected stay listed until removed, and are skipped because get() returns
 * null for them.
 */
package com.jalvinor.legalcloud.json;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Hashtable;

public class ActivityStack {
	private ArrayList names = new ArrayList();
	private Hashtable refs = new Hashtable();

	private static ActivityStack instance;

	private ActivityStack() {
	}

	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	/**
	 * Walks from the oldest entry. When currentActivity is reached it starts clzz from it. Every
	 * live activity whose class is not resultClass is finished and dropped, and the last live
	 * resultClass instance is returned.
	 */
	public Context navigateTo(Class resultClass, Class clzz,
			Context currentActivity) {
		Context resultActivity = null;
		for (int i = 0; i < names.size(); i++) {
			Context activity = (Context) ((WeakReference) refs.get(names.get(i))).get();
			if (currentActivity != null && currentActivity == activity) {
				activity.startActivity(new Intent(activity, clzz));
				currentActivity = null;
			}
			if (activity != null && activity.getClass() == resultClass) {
				resultActivity = activity;
			}
			if (activity != null && activity.getClass() != resultClass) {
				((Activity) activity).finish();
				refs.remove(activity.toString());
				names.remove(activity.toString());
				// Both collections shrank by one, so stepping i back keeps the loop from skipping
				// the entry that moved into slot i.
				i--;
			}
		}
		return resultActivity;
	}

	public void push(Context activity) {
		WeakReference reference = new WeakReference(activity);
		if (reference != null) {
			refs.put(activity.toString(), reference);
			names.add(activity.toString());
		}
	}

	/**
	 * Finishes and drops only the oldest live instance of clzz and returns true; a null class or
	 * no live match returns false.
	 */
	public boolean finishActivity(Class clzz) {
		boolean result = false;
		if (clzz == null)
			return result;

		for (int i = 0; i < names.size(); i++) {
			Context activity = (Context) ((WeakReference) refs.get(names.get(i))).get();
			if (activity != null && activity.getClass() == clzz) {
				((Activity) activity).finish();
				if (activity != null && activity instanceof Activity) {
					refs.remove(activity.toString());
					names.remove(activity.toString());
					result = true;
					break;
				}
			}
		}
		return result;
	}

	public void remove(Context activity) {
		refs.remove(activity.toString());
		names.remove(activity.toString());
	}

	public boolean isTop(Class clzz) {
		boolean result = false;
		if (names.size() > 0) {
			Context activity = (Context) ((WeakReference) refs.get(names.get(names.size() - 1))).get();
			if (activity != null && activity.getClass() == clzz) {
				result = true;
			}
		}
		return result;
	}

	public Context findActivity(Class clzz) {
		// Goes through navigateTo, so besides returning the last live instance of clzz it finishes
		// and removes every other live activity.
		return navigateTo(clzz, null, null);
	}
}
