/*
 * Supplies SignalingHashMap instances to the Dagger graph. get() calls the no-argument
 * constructor, and the false flag passed to Binding marks the binding as not a singleton, so each
 * request gets a new map.
 */
package com.cyvadex.niched.lafemmenue.android.signal.collection;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class SignalingHashMap$$InjectAdapter extends Binding<SignalingHashMap> implements Provider<SignalingHashMap> {
  public SignalingHashMap$$InjectAdapter() {
    super("com.cyvadex.niched.lafemmenue.android.signal.collection.SignalingHashMap<K, V>", "members/com.cyvadex.niched.lafemmenue.android.signal.collection.SignalingHashMap", false, SignalingHashMap.class);
  }

  @Override
  public SignalingHashMap get() {
    return new SignalingHashMap();
  }
}
