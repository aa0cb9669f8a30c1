// Stand-in for the application server's metamodel API: only what Model.java calls.
package com.trifork.eas.api.metamodel;

import java.util.Map;

public interface WebApplication extends Namespace
{
  interface TagLibLoader
  {
  }

  Class<?> loadClass(String name) throws ClassNotFoundException;
  void setContextParams(Parameter[] contextParams);
  void setContextRoot(String contextRoot);
  void setDeployedAppName(String deployedAppName);
  void setDescription(String description);
  void setDisplayName(String displayName);
  void setDistributable(boolean distributable);
  void setEndpointNames(String[] endpointNames);
  void setErrorCodePageMap(Map<?, ?> errorCodePageMap);
  void setExceptionPageMap(Map<?, ?> exceptionPageMap);
  void setFilterMappings(FilterMapping[] filterMappings);
  void setInplaceDeployed(boolean inplaceDeployed);
  void setListenerClasses(Class<?>[] listenerClasses);
  void setLocaleEncodingMap(Map<?, ?> localeEncodingMap);
  void setMimeMap(Map<?, ?> mimeMap);
  void setMonitoredFiles(String[] monitoredFiles);
  void setName(String name);
  void setPersistentSessions(boolean persistentSessions);
  void setSessionTimeout(int sessionTimeout);
  void setSpecVersion(String specVersion);
  void setSpecifiedClassPath(String[] specifiedClassPath);
  void setTagLibLoader(TagLibLoader tagLibLoader);
  void setTagLibMap(Map<?, ?> tagLibMap);
  void setWelcomeFiles(String[] welcomeFiles);
}
