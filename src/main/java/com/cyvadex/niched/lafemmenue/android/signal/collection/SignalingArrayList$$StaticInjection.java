/*
 * Fills SignalingArrayList's static signal factory. attach() asks the linker for the SignalFactory
 * binding, and inject() must run after it because it reads that binding to set the field.
 */
package com.cyvadex.niched.lafemmenue.android.signal.collection;

import com.cyvadex.niched.lafemmenue.android.signal.SignalFactory;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.StaticInjection;

public final class SignalingArrayList$$StaticInjection extends StaticInjection {
  private Binding<SignalFactory> _signalFactory;

  @Override public void attach(Linker linker) {
    _signalFactory = (Binding<SignalFactory>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.signal.SignalFactory", SignalingArrayList.class);
  }

  @Override public void inject() {
    // This must happen before any SignalingArrayList is constructed, because its signal fields
    // call createSignal() on this factory in their initializers.
    SignalingArrayList._signalFactory = _signalFactory.get();
  }
}
