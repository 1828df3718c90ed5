/*
 * Fills BitmapFactory's static _deviceUtils field: attach requests the DeviceUtils binding, and
 * inject reads it into the field, so attach must run first.
 */
package com.cyvadex.niched.lafemmenue.android.image;

import com.cyvadex.niched.lafemmenue.android.utils.DeviceUtils;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.StaticInjection;

public final class BitmapFactory$$StaticInjection extends StaticInjection {
  private Binding<DeviceUtils> _deviceUtils;

  @Override
  public void attach(Linker linker) {
    _deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.utils.DeviceUtils", BitmapFactory.class);
  }

  @Override
  public void inject() {
    // The field is static, so every BitmapFactory instance shares this value.
    BitmapFactory._deviceUtils = _deviceUtils.get();
  }
}
