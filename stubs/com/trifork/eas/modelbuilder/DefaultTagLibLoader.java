// Stand-in for the application server's tag library loader: Model.java makes it by reflection and hands it to the web application.
package com.trifork.eas.modelbuilder;

import com.trifork.eas.api.metamodel.WebApplication;

public class DefaultTagLibLoader
  implements WebApplication.TagLibLoader
{
}
