// Stand-in for the application server's metamodel API: only what Model.java calls.
package com.trifork.eas.api.metamodel;

public interface TagLibrary extends Namespace
{
  void setDescription(String description);
  void setListenerClasses(Class<?>[] listenerClasses);
  void setLocation(String location);
  void setName(String name);
  void setTagLibraryVersion(String tagLibraryVersion);
  void setURI(String uri);
}
