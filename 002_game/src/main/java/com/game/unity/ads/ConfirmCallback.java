/*
 * Subclasses override only ok or cancel; the other stays a no-op.
 */
package com.game.unity.ads;

public abstract class ConfirmCallback {
	public void ok(){
	}
	public void cancel(){
		
	}
}
