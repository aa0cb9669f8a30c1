/*
 * Tests Model.load() against StandInMetaModelFactory, whose elements are proxies that record each
 * setter call. The helpers unwrap a proxy's recording handler to read its kind, the values set on
 * it and the children it lists through setModelElements. Each test loads a fresh model, so the
 * tests share no state. The tests check the element order and names, that every element names its
 * lister as owner, the URI keys of the tag-library map, and the servlet's init parameters.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

public class ModelTest
{
  static StandInMetaModelFactory.Element recorded(Object element)
  {
    return StandInMetaModelFactory.Element.of(element);
  }

  static Object[] children(Object element)
  {
    return recorded(element).children();
  }

  static String[] names(Object[] elements)
  {
    // Gives null wherever setName was never recorded, which is why the fifth child's first entry
    // is expected to be null.
    return Arrays.stream(elements).map(element -> (String) recorded(element).values.get("setName")).toArray(String[]::new);
  }

  static Object load() throws Exception
  {
    return new Model(new StandInMetaModelFactory()).load();
  }

  @Test
  public void loadBuildsTheWebApplicationWithItsServletMappingAndTagLibraries() throws Exception
  {
    Object application = load();
    assertEquals("WebApplication", recorded(application).kind);
    Object[] children = children(application);
    assertArrayEquals(new String[] { "ServletComponent", "ServletMapping", "TagLibrary", "TagLibrary", "TagLibrary" },
      Arrays.stream(children).map(child -> recorded(child).kind).toArray());
    // The indices 2 to 4 rely on the kind order asserted just above.
    assertArrayEquals(new String[] { "defineObjects", "param", "actionURL", "renderURL", "namespace" }, names(children(children[2])));
    assertArrayEquals(new String[] { "defineObjects", "param", "property", "actionURL", "renderURL", "resourceURL", "namespace" },
      names(children(children[3])));
    assertArrayEquals(new String[] { null, "include", "url" }, names(children(children[4])));

    Object actionUrl = children(children[3])[3];
    // assertSame holds only if the web application's class loader delegates this name to the
    // test's own loader, since Class.forName uses the caller's loader.
    assertSame(Class.forName("com.trifork.eas.portlet.tags.ActionURLTag"), recorded(actionUrl).values.get("setTagClass"));
    assertEquals(7, children(actionUrl).length);
    for (Object library : Arrays.copyOfRange(children, 2, 5)) {
      for (Object tag : children(library)) {
        String[] attributes = names(children(tag));
        // Comparing the distinct count with the length fails on any duplicate attribute name, and
        // the message lists the names.
        assertEquals(Arrays.toString(attributes), attributes.length, Arrays.stream(attributes).distinct().count());
      }
    }
  }

  @Test
  public void everyListedElementIsOwnedByTheElementThatListsIt() throws Exception
  {
    assertOwnedByParent(load());
  }

  /**
   * Recursion stops at elements that never had setModelElements recorded, because children() gives
   * them an empty array.
   */
  static void assertOwnedByParent(Object parent)
  {
    for (Object child : children(parent)) {
      assertSame(recorded(child).kind + " " + recorded(child).values.get("setName"), parent, recorded(child).values.get("setOwner"));
      assertOwnedByParent(child);
    }
  }

  @Test
  public void eachTagLibraryMapKeyIsTheUriOfItsLibrary() throws Exception
  {
    Object application = load();
    Map<?, ?> tagLibMap = (Map<?, ?>) recorded(application).values.get("setTagLibMap");
    assertEquals(3, tagLibMap.size());
    for (Object library : Arrays.copyOfRange(children(application), 2, 5)) {
      assertSame(library, tagLibMap.get(recorded(library).values.get("setURI")));
    }
  }

  @Test
  public void servletInitParameterMapAndParameterElementAgree() throws Exception
  {
    Object servlet = children(load())[0];
    Map<?, ?> initParameters = (Map<?, ?>) recorded(servlet).values.get("setInitParameters");
    Object[] parameters = children(servlet);
    assertEquals(1, parameters.length);
    Map<String, Object> parameter = recorded(parameters[0]).values;
    // Map.of throws on a null name or value, and Map equality ignores the implementation class of
    // initParameters.
    assertEquals(Map.of(parameter.get("setName"), parameter.get("setValue")), initParameters);
  }
}
