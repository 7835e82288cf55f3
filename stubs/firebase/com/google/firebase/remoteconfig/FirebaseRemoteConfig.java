package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config, which no registry here serves. Splash only declares a
 * field of this type and never uses it, so the stand-in has no members.
 */
public class FirebaseRemoteConfig {
}
