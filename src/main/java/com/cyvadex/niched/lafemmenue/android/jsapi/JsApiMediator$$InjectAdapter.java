/*
 * Fills the injected fields of a JsApiMediator for Dagger. attach looks up the ThreadUtils binding
 * through the linker, getDependencies reports it as a members dependency, and injectMembers copies
 * the provided instance into the mediator's _threadUtils field.
 */
package com.cyvadex.niched.lafemmenue.android.jsapi;

import com.cyvadex.niched.lafemmenue.android.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class JsApiMediator$$InjectAdapter extends Binding<JsApiMediator> implements MembersInjector<JsApiMediator> {
    private Binding<ThreadUtils> _threadUtils;

    public JsApiMediator$$InjectAdapter() {
        // The null provide key and the false singleton flag mean this binding only injects members
        // and never creates a mediator, since a mediator needs a WebView and its constructor asks
        // the graph to inject it.
        super(null, "members/com.cyvadex.niched.lafemmenue.android.jsapi.JsApiMediator", false, JsApiMediator.class);
    }

    @Override
    public void attach(Linker linker) {
        _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.utils.concurrent.ThreadUtils", JsApiMediator.class);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(_threadUtils);
    }

    @Override
    public void injectMembers(JsApiMediator object) {
        // attach must have run first, or _threadUtils is still null here.
        object._threadUtils = _threadUtils.get();
    }
}
