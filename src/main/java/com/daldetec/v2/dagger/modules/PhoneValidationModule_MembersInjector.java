/*
 * Member injection for PhoneValidationModule only calls the module's phoneValidation method.
 * injectMembers does not keep the helper it returns; only the static injectPhoneValidation passes
 * it back.
 */
package com.daldetec.v2.dagger.modules;

import com.daldetec.v2.utils.PhoneValidationHelper;

import dagger.MembersInjector;

public final class PhoneValidationModule_MembersInjector implements MembersInjector<PhoneValidationModule> {
  @Override
  public void injectMembers(PhoneValidationModule instance) {
    injectPhoneValidation(instance);
  }

  public static MembersInjector<PhoneValidationModule> create() { 
    return new PhoneValidationModule_MembersInjector();
  }

  public static PhoneValidationHelper injectPhoneValidation(PhoneValidationModule instance) {
    return instance.phoneValidation();
  }
}
