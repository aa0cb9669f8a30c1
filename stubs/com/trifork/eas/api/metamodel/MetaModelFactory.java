// Stand-in for the application server's metamodel API: only what Model.java calls.
package com.trifork.eas.api.metamodel;

public interface MetaModelFactory
{
  WebApplication createWebApplication();
  ServletComponent createServletComponent();
  Parameter createParameter();
  ServletMapping createServletMapping();
  TagLibrary createTagLibrary();
  Tag createTag();
  TagAttribute createTagAttribute();
  TagValidator createTagValidator();
}
