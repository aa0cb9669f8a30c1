// Stand-in for the application server's defineObjects tag and its TEI: an empty class that Model.java loads through WebApplication.loadClass.
package com.trifork.eas.portlet.tags;

public class DefineObjectsTag
{
  public static class TEI
  {
  }
}
