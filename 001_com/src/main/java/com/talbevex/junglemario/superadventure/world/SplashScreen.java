/*
 * Subclasses StartSplashActivity unchanged, inheriting all of its behaviour.
 */
package com.talbevex.junglemario.superadventure.world;

import com.core.libsdk12.StartSplashActivity;

public class SplashScreen extends StartSplashActivity{

}
