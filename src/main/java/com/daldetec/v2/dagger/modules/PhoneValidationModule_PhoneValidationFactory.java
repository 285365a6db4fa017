/*
 * Supplies PhoneValidationHelper from a fixed module instance by calling the module's
 * phoneValidation method and failing fast on null.
 */
package com.daldetec.v2.dagger.modules;

import com.daldetec.v2.utils.PhoneValidationHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PhoneValidationModule_PhoneValidationFactory implements Factory<PhoneValidationHelper> {
  private final PhoneValidationModule module;

  public PhoneValidationModule_PhoneValidationFactory(PhoneValidationModule module) {
    this.module = module;
  }

  @Override
  public PhoneValidationHelper get() {
    // Each get builds a new helper through the module. Whether one instance is reused depends on
    // scoping applied outside this class.
    return phoneValidation(module);
  }

  public static PhoneValidationModule_PhoneValidationFactory create(PhoneValidationModule module) {
    return new PhoneValidationModule_PhoneValidationFactory(module);
  }

  public static PhoneValidationHelper phoneValidation(PhoneValidationModule instance) {
    // A null from the module raises NullPointerException with this message instead of passing null
    // into the graph.
    return Preconditions.checkNotNull(instance.phoneValidation(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
