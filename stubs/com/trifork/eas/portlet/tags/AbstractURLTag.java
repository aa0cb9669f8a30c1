// Stand-in for the application server's URL tags' shared TEI: an empty class that Model.java loads through WebApplication.loadClass.
package com.trifork.eas.portlet.tags;

public class AbstractURLTag
{
  public static class TEI
  {
  }
}
