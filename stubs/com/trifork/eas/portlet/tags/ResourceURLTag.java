// Stand-in for the application server's resourceURL tag: an empty class that Model.java loads through WebApplication.loadClass.
package com.trifork.eas.portlet.tags;

public class ResourceURLTag
{
}
