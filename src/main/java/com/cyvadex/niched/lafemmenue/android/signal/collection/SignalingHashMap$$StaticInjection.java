/*
 * Sets SignalingHashMap's static SignalFactory. attach() resolves the binding through the linker,
 * and inject(), called afterwards, copies that binding's instance into the static field.
 */
package com.cyvadex.niched.lafemmenue.android.signal.collection;

import com.cyvadex.niched.lafemmenue.android.signal.SignalFactory;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.StaticInjection;

public final class SignalingHashMap$$StaticInjection extends StaticInjection {
  private Binding<SignalFactory> _signalFactory;

  @Override public void attach(Linker linker) {
    _signalFactory = (Binding<SignalFactory>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.signal.SignalFactory", SignalingHashMap.class);
  }

  /**
   * This is needed before any map is built, since the map's signal fields call createSignal() on
   * this factory.
   */
  @Override public void inject() {
    SignalingHashMap._signalFactory = _signalFactory.get();
  }
}
