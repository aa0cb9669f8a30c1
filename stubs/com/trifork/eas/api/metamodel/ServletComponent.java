// Stand-in for the application server's metamodel API: only what Model.java calls.
package com.trifork.eas.api.metamodel;

import java.util.Map;

public interface ServletComponent extends Namespace
{
  void setClassname(String classname);
  void setInitParameters(Map<?, ?> initParameters);
  void setLoadOnStartup(boolean loadOnStartup);
  void setName(String name);
  void setSecurityRoleMap(Map<?, ?> securityRoleMap);
  void setStartupSeq(int startupSeq);
}
