/*
 * Callback interface that receives a single int direction value.
 */
package com.tordetix.listeners;

public interface OnGetEventOnTouch {

	void ongetEvent(int direction);
	


}
