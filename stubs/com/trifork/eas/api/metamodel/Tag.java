// Stand-in for the application server's metamodel API: only what Model.java calls.
package com.trifork.eas.api.metamodel;

public interface Tag extends Namespace
{
  void setBodyContent(String bodyContent);
  void setDynamicAttributesEnabled(boolean dynamicAttributesEnabled);
  void setName(String name);
  void setTEIClass(Class<?> teiClass);
  void setTagClass(Class<?> tagClass);
  void setTagFile(boolean tagFile);
}
