// Stand-in for the application server's metamodel API: only what Model.java calls.
package com.trifork.eas.api.metamodel;

public interface TagAttribute extends ModelElement
{
  void setFragment(boolean fragment);
  void setName(String name);
  void setRTExprValue(boolean rtExprValue);
  void setRequired(boolean required);
  void setType(Class<?> type);
}
