// Stand-in for the application server's metamodel API: only what Model.java calls.
package com.trifork.eas.api.metamodel;

public interface ServletMapping extends ModelElement
{
  void setName(String name);
  void setURLPattern(String urlPattern);
}
