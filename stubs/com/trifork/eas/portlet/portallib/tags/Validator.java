// Stand-in for the application server's tag library validator: an empty class that Model.java loads through WebApplication.loadClass.
package com.trifork.eas.portlet.portallib.tags;

public class Validator
{
}
