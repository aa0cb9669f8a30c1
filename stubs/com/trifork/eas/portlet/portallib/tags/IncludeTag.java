// Stand-in for the application server's include tag: an empty class that Model.java loads through WebApplication.loadClass.
package com.trifork.eas.portlet.portallib.tags;

public class IncludeTag
{
}
