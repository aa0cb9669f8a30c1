// Stand-in for the application server's MetaModelFactory: each create method returns a new element
// that records every value set on it, and a web application loads classes over its class path.
import com.trifork.eas.api.metamodel.MetaModelFactory;
import com.trifork.eas.api.metamodel.Parameter;
import com.trifork.eas.api.metamodel.ServletComponent;
import com.trifork.eas.api.metamodel.ServletMapping;
import com.trifork.eas.api.metamodel.Tag;
import com.trifork.eas.api.metamodel.TagAttribute;
import com.trifork.eas.api.metamodel.TagLibrary;
import com.trifork.eas.api.metamodel.TagValidator;
import com.trifork.eas.api.metamodel.WebApplication;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.LinkedHashMap;
import java.util.Map;

public class StandInMetaModelFactory
  implements MetaModelFactory
{
  public WebApplication createWebApplication() { return create(WebApplication.class); }
  public ServletComponent createServletComponent() { return create(ServletComponent.class); }
  public Parameter createParameter() { return create(Parameter.class); }
  public ServletMapping createServletMapping() { return create(ServletMapping.class); }
  public TagLibrary createTagLibrary() { return create(TagLibrary.class); }
  public Tag createTag() { return create(Tag.class); }
  public TagAttribute createTagAttribute() { return create(TagAttribute.class); }
  public TagValidator createTagValidator() { return create(TagValidator.class); }

  static <T> T create(Class<T> kind)
  {
    return kind.cast(Proxy.newProxyInstance(kind.getClassLoader(), new Class<?>[] { kind }, new Element(kind.getSimpleName())));
  }

  /** One model element of any kind: the values set on it, under the setter's name, in the order set. */
  public static class Element
    implements InvocationHandler
  {
    public final String kind;
    public final Map<String, Object> values = new LinkedHashMap<>();
    private ClassLoader classLoader = Element.class.getClassLoader();

    Element(String kind)
    {
      this.kind = kind;
    }

    public static Element of(Object element)
    {
      return (Element) Proxy.getInvocationHandler(element);
    }

    /** The elements listed under this one by setModelElements, none if it lists none. */
    public Object[] children()
    {
      return (Object[]) values.getOrDefault("setModelElements", new Object[0]);
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Exception
    {
      switch (method.getName()) {
        case "loadClass": return classLoader.loadClass((String) args[0]);
        case "toString": return kind + " " + values.get("setName");
        case "hashCode": return System.identityHashCode(proxy);
        case "equals": return proxy == args[0];
        case "setSpecifiedClassPath": classLoader = classLoader((String[]) args[0]);
      }
      values.put(method.getName(), args[0]);
      return null;
    }

    /** Folders, and jars written with a trailing '!', relative to the working folder. */
    private static ClassLoader classLoader(String[] classPath) throws Exception
    {
      URL[] urls = new URL[classPath.length];
      for (int i = 0; i < classPath.length; i++) {
        String entry = classPath[i];
        String url = new File(entry.replaceFirst("!$", "")).toURI().toString();
        urls[i] = new URL(entry.endsWith("!") || url.endsWith("/") ? url : url + "/");
      }
      return new URLClassLoader(urls, Element.class.getClassLoader());
    }
  }
}
