/*
 * Supplies SignalingArrayList instances to the Dagger object graph: get() builds each one with the
 * no-argument constructor and injects nothing per instance, because the list's only injected field
 * is static.
 */
package com.cyvadex.niched.lafemmenue.android.signal.collection;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * @see SignalingArrayList
 * @see SignalingArrayList$$StaticInjection
 */
public final class SignalingArrayList$$InjectAdapter extends Binding<SignalingArrayList> implements Provider<SignalingArrayList> {
  public SignalingArrayList$$InjectAdapter() {
    super("com.cyvadex.niched.lafemmenue.android.signal.collection.SignalingArrayList<E>", "members/com.cyvadex.niched.lafemmenue.android.signal.collection.SignalingArrayList", false, SignalingArrayList.class);
  }

  @Override
  public SignalingArrayList get() {
    return new SignalingArrayList();
  }
}
