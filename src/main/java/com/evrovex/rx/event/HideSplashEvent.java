package com.evrovex.rx.event;

/**
 * Posted by NativeBridge.hideSplashImage when Unity is ready to show the game.
 */
public class HideSplashEvent {
}
