package com.anythink.splashad.api;

/**
 * Stand-in for the AnyThink ad SDK's splash "eye" ad (the SDK can't be had here); the stand-in
 * never makes one.
 */
public interface IATSplashEyeAd {
}
