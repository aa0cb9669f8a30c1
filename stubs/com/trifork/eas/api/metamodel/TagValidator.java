// Stand-in for the application server's metamodel API: only what Model.java calls.
package com.trifork.eas.api.metamodel;

import java.util.Map;

public interface TagValidator extends ModelElement
{
  void setInitParams(Map<?, ?> initParams);
  void setValidatorClass(Class<?> validatorClass);
}
