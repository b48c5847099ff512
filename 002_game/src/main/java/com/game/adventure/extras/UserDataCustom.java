/*
 * Serializable pairing of a string with an EnemyBase object, read back through getters; the
 * no-argument constructor leaves both fields null.
 */
package com.game.adventure.extras;

import com.game.adventure.object.enemies.EnemyBase;

import java.io.Serializable;

public class UserDataCustom implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public UserDataCustom(String string, EnemyBase object) {
		this.mString = string;
		this.mObject = object;
	}
	public UserDataCustom(){
		
	}
	
	String mString;
	EnemyBase mObject;
	public EnemyBase getObject() {
		return mObject;
	}
	public String getString() {
		return mString;
	}
	

}
