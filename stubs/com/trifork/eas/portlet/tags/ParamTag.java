// Stand-in for the application server's param tag: an empty class that Model.java loads through WebApplication.loadClass.
package com.trifork.eas.portlet.tags;

public class ParamTag
{
}
