/*
 * Below 60 seconds, each run adds one, re-posts itself a second later and sends the count to the
 * handler; at 60 it stops.
 */
package com.jalvinor.legalcloud.json;

class RecorderTicker implements Runnable {
	final AudioRecorder owner;
    RecorderTicker(AudioRecorder owner) {
    	this.owner = owner;
    }
    public void run() {
		AppLogger.error("time=" + owner.seconds);
    	if(owner.seconds < 60) {
    		owner.seconds++;
    		owner.handler.postDelayed(owner.ticker, 1000);
    		owner.handler.sendEmptyMessage(owner.seconds);
    	} else {
    		owner.handler.removeCallbacks(owner.ticker);
    	}
    }
}
