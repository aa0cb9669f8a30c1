/*
 * Builds an in-memory model of one web application deployment through a MetaModelFactory and hands
 * it back from load(). The model is a tree. The web application owns one servlet with one init
 * parameter, one servlet mapping and three tag libraries. Each library owns its tags (the third
 * also owns a validator), and each tag owns its attributes. Every node is linked in both
 * directions: the child through setOwner and the parent through setModelElements. The work is
 * split over buildPartOne and buildPartTwo, which share it through the instance fields and must
 * run in that order, as load() runs them.
 */
import com.trifork.eas.api.metamodel.FilterMapping;
import com.trifork.eas.api.metamodel.MetaModelFactory;
import com.trifork.eas.api.metamodel.ModelDump;
import com.trifork.eas.api.metamodel.ModelElement;
import com.trifork.eas.api.metamodel.Namespace;
import com.trifork.eas.api.metamodel.Parameter;
import com.trifork.eas.api.metamodel.ServletComponent;
import com.trifork.eas.api.metamodel.ServletMapping;
import com.trifork.eas.api.metamodel.Tag;
import com.trifork.eas.api.metamodel.TagAttribute;
import com.trifork.eas.api.metamodel.TagLibrary;
import com.trifork.eas.api.metamodel.TagValidator;
import com.trifork.eas.api.metamodel.WebApplication;

import java.util.HashMap;

/**
 * Implements ModelDump, so callers get the model through load(). A new instance builds nothing
 * until load() runs, and until then every model field below is null.
 */
public class Model
  implements ModelDump
{

  /**
   * Scratch map that is used twice. buildPartOne fills it with the servlet's init parameters.
   * buildPartTwo then replaces it with the URI-to-library map. Reassigning the field leaves the
   * first HashMap object itself unchanged.
   */
  HashMap map = null;

  /**
   * Source of every model object. The constructor sets it once, and both build methods use it.
   */
  MetaModelFactory factory;
  /**
   * Root of the tree and the value load() returns. It also resolves every tag, TEI and validator
   * class by name through loadClass, so it must exist before the first such call.
   */
  WebApplication webApplication;
  ServletComponent servletComponent;
  Parameter initParameter;
  ServletMapping servletMapping;
  /**
   * Library for the URI ending in /portlet. The fields from here through namespaceTag are its tags
   * and their attributes.
   */
  TagLibrary portletTagLibrary;
  Tag defineObjectsTag;
  Tag paramTag;
  TagAttribute paramNameAttribute;
  TagAttribute paramValueAttribute;
  Tag actionUrlTag;
  TagAttribute actionUrlWindowStateAttribute;
  TagAttribute actionUrlPortletModeAttribute;
  TagAttribute actionUrlSecureAttribute;
  TagAttribute actionUrlVarAttribute;
  Tag renderUrlTag;
  TagAttribute renderUrlWindowStateAttribute;
  TagAttribute renderUrlPortletModeAttribute;
  TagAttribute renderUrlSecureAttribute;
  TagAttribute renderUrlVarAttribute;
  Tag namespaceTag;
  /**
   * Library for the URI ending in portlet_2_0. The portlet20 fields that follow belong to it, and
   * some of them are still unfinished when buildPartOne returns.
   */
  TagLibrary portlet20TagLibrary;
  Tag portlet20DefineObjectsTag;
  Tag portlet20ParamTag;
  TagAttribute portlet20ParamNameAttribute;
  TagAttribute portlet20ParamValueAttribute;
  Tag portlet20PropertyTag;
  TagAttribute portlet20PropertyNameAttribute;
  TagAttribute portlet20PropertyValueAttribute;
  Tag portlet20ActionUrlTag;
  TagAttribute portlet20ActionUrlWindowStateAttribute;
  TagAttribute portlet20ActionUrlPortletModeAttribute;
  TagAttribute portlet20ActionUrlSecureAttribute;
  TagAttribute portlet20ActionUrlVarAttribute;
  TagAttribute portlet20ActionUrlCopyCurrentRenderParametersAttribute;
  TagAttribute portlet20ActionUrlEscapeXmlAttribute;
  TagAttribute portlet20ActionUrlNameAttribute;
  Tag portlet20RenderUrlTag;
  TagAttribute portlet20RenderUrlWindowStateAttribute;
  TagAttribute portlet20RenderUrlPortletModeAttribute;
  TagAttribute portlet20RenderUrlSecureAttribute;
  TagAttribute portlet20RenderUrlVarAttribute;
  TagAttribute portlet20RenderUrlCopyCurrentRenderParametersAttribute;
  TagAttribute portlet20RenderUrlEscapeXmlAttribute;
  Tag portlet20ResourceUrlTag;
  TagAttribute portlet20ResourceUrlVarAttribute;
  TagAttribute portlet20ResourceUrlSecureAttribute;
  TagAttribute portlet20ResourceUrlEscapeXmlAttribute;
  TagAttribute portlet20ResourceUrlIdAttribute;
  TagAttribute portlet20ResourceUrlCacheabilityAttribute;
  Tag portlet20NamespaceTag;
  /**
   * Third library, with a validator plus the include and url tags. All of it is built in
   * buildPartTwo.
   */
  TagLibrary portallibTagLibrary;
  TagValidator portallibValidator;
  Tag includeTag;
  TagAttribute includePortletContextRootAttribute;
  TagAttribute includePortletNameAttribute;
  TagAttribute includeWindowIdAttribute;
  Tag urlTag;
  TagAttribute urlPortletContextRootAttribute;
  TagAttribute urlPortletNameAttribute;
  TagAttribute urlWindowStateAttribute;
  TagAttribute urlPortletModeAttribute;
  TagAttribute urlWindowIdAttribute;

  /**
   * Only stores the factory; nothing is built here. A null factory is not checked, so it surfaces
   * as a NullPointerException at the first factory call in buildPartOne.
   */
  public Model(MetaModelFactory factory)
  {
    this.factory = factory;
  }


/**
 * First half of the build. It creates the web application, its servlet and mapping, and the whole
 * first library. It then builds the second library up to the portletMode attribute of its
 * actionURL tag. It returns with that attribute lacking a type and that tag lacking its child
 * list, so it must be followed by buildPartTwo.
 */
void buildPartOne() throws Exception {
	webApplication = factory.createWebApplication();
	// Seven entries: one directory, then six jar paths that each end in an exclamation mark. They
	// are passed as given, and this method does not check them.
	webApplication.setSpecifiedClassPath(new String[] { "WEB-INF/classes", "WEB-INF/lib/xmldb-api-20021118.jar!", "WEB-INF/lib/xmldb-api-sdk-20021118.jar!", "WEB-INF/lib/xmldb-xupdate.jar!", "WEB-INF/lib/commons-logging-1.0.1.jar!", "WEB-INF/lib/xmlrpc-1.1.jar!", "WEB-INF/lib/xmldb-common.jar!" });
	// Empty arrays, here and in the setters below, declare no entries of that kind while still
	// passing a non-null value.
	webApplication.setContextParams(new Parameter[] {});
	webApplication.setContextRoot("/Xindice");
	webApplication.setDeployedAppName("Xindice");
	webApplication.setDescription("Apache Xindice XMLRPC Server");
	webApplication.setDisplayName("Apache Xindice");
	webApplication.setDistributable(false);
	// No endpoint names are declared for this application.
	webApplication.setEndpointNames(new String[] {});
	// Each map setter gets a new HashMap. Empty maps stand for "no entries", so keep passing a map
	// rather than null.
	webApplication.setErrorCodePageMap(new HashMap());
	// Exception, locale-encoding and mime maps follow the same empty-map pattern as the error-code
	// map above.
	webApplication.setExceptionPageMap(new HashMap());
	webApplication.setFilterMappings(new FilterMapping[] {});
	webApplication.setInplaceDeployed(false);
	webApplication.setListenerClasses(new Class[] {});
	webApplication.setLocaleEncodingMap(new HashMap());
	webApplication.setMimeMap(new HashMap());
	webApplication.setMonitoredFiles(new String[] {});
	webApplication.setName("Apache Xindice");
	webApplication.setPersistentSessions(false);
	webApplication.setSessionTimeout(60);
	webApplication.setSpecVersion("2.2");
	// The loader is created reflectively from its class name. A missing class or one without an
	// accessible no-argument constructor throws here. A class that is not a
	// WebApplication.TagLibLoader throws ClassCastException at the cast. Any of these propagates
	// out of load().
	webApplication.setTagLibLoader((WebApplication.TagLibLoader)Class.forName("com.trifork.eas.modelbuilder.DefaultTagLibLoader").newInstance());
	webApplication.setWelcomeFiles(new String[] {});
	  // Servlet node. It is created, then linked to its owner before any of its own settings are
	  // made.
	  servletComponent = factory.createServletComponent();
	  servletComponent.setOwner(webApplication);
	  // Fresh map for the servlet's init parameters, held in the shared field that buildPartTwo
	  // later points at another map.
	  map = new HashMap();
	  
	  // The same name and value are set again on the Parameter element built just below. Change
	  // both together so the map view and the element view of the init parameters stay equal.
	  map.put("xindice-configuration", "/WEB-INF/system.xml");
	    servletComponent.setInitParameters(map);
	      servletComponent.setLoadOnStartup(true);
	      servletComponent.setName("Xindice");
	      // The servlet class is given as a plain name and is not loaded here, unlike the tag
	      // classes below, which go through loadClass.
	      servletComponent.setClassname("org.apache.xindice.server.XindiceServlet");
	    servletComponent.setSecurityRoleMap(new HashMap());
	  // The startup sequence number is set separately from the load-on-startup flag above; both
	  // are set on this one servlet.
	  servletComponent.setStartupSeq(1);
	    // Parameter element that mirrors the map entry above. It is the servlet's only model
	    // child.
	    initParameter = factory.createParameter();
	    initParameter.setOwner(servletComponent);
	      initParameter.setName("xindice-configuration");
	      initParameter.setValue("/WEB-INF/system.xml");
	    servletComponent.setModelElements(new ModelElement[] {
	      initParameter
	    });
	  servletMapping = factory.createServletMapping();
	  servletMapping.setOwner(webApplication);
	    servletMapping.setName("Xindice");
	    servletMapping.setURLPattern("/*");
	  // First tag library. Its URI is also the key under which buildPartTwo registers it in the
	  // tag library map.
	  portletTagLibrary = factory.createTagLibrary();
	  portletTagLibrary.setOwner(webApplication);
	    portletTagLibrary.setURI("http://java.sun.com/portlet");
	    portletTagLibrary.setListenerClasses(new Class[] {});
	    // The location is a relative path to the descriptor, stored as text.
	    portletTagLibrary.setLocation("lib/tld/portlet.tld");
	    portletTagLibrary.setName("StandardPortletTaglib");
	    portletTagLibrary.setTagLibraryVersion("1.0");
	    // Each tag is built in the same steps: create it, set its owner, set its fields, create
	    // each attribute with setOwner pointing at the tag, then list the attributes through
	    // setModelElements.
	    defineObjectsTag = factory.createTag();
	    defineObjectsTag.setOwner(portletTagLibrary);
	      // In JSP tag descriptor terms, body content "empty" means the tag takes no body. The URL
	      // tags below use "JSP" so that their body is evaluated.
	      defineObjectsTag.setBodyContent("empty");
	      defineObjectsTag.setDynamicAttributesEnabled(false);
	      defineObjectsTag.setModelElements(new ModelElement[] {});
	      defineObjectsTag.setName("defineObjects");
	      // The TEI class is the nested class of DefineObjectsTag, named with the binary $
	      // separator that loading a nested class by name requires. A dot in that place would not
	      // resolve.
	      defineObjectsTag.setTEIClass(webApplication.loadClass("com.trifork.eas.portlet.tags.DefineObjectsTag$TEI"));
	      defineObjectsTag.setTagClass(webApplication.loadClass("com.trifork.eas.portlet.tags.DefineObjectsTag"));
	      defineObjectsTag.setTagFile(false);
	    // The param tag has two required attributes and, unlike defineObjects, no TEI class.
	    paramTag = factory.createTag();
	    paramTag.setOwner(portletTagLibrary);
	      paramTag.setBodyContent("empty");
	      paramTag.setDynamicAttributesEnabled(false);
	      paramTag.setName("param");
	      paramTag.setTagClass(webApplication.loadClass("com.trifork.eas.portlet.tags.ParamTag"));
	      paramTag.setTagFile(false);
	      paramNameAttribute = factory.createTagAttribute();
	      paramNameAttribute.setOwner(paramTag);
	        paramNameAttribute.setFragment(false);
	        paramNameAttribute.setName("name");
	        // RTExprValue true lets the value come from a runtime expression. Required true makes
	        // the attribute mandatory on every use of the tag.
	        paramNameAttribute.setRTExprValue(true);
	        paramNameAttribute.setRequired(true);
	        // The attribute type is resolved through the web application like the tag classes, so
	        // java.lang.String must be reachable from it.
	        paramNameAttribute.setType(webApplication.loadClass("java.lang.String"));
	      paramValueAttribute = factory.createTagAttribute();
	      paramValueAttribute.setOwner(paramTag);
	        paramValueAttribute.setFragment(false);
	        paramValueAttribute.setName("value");
	        paramValueAttribute.setRTExprValue(true);
	        paramValueAttribute.setRequired(true);
	        paramValueAttribute.setType(webApplication.loadClass("java.lang.String"));
	      // Children are listed only after both attributes exist. This array is what the parent
	      // sees, while setOwner above gave each child its parent.
	      paramTag.setModelElements(new ModelElement[] {
	        paramNameAttribute,
	        paramValueAttribute
	      });
	  // actionURL and renderURL in this library share the abstract URL tag's TEI class and the
	  // same four optional attributes. Only their names and tag classes differ.
	  actionUrlTag = factory.createTag();
	  actionUrlTag.setOwner(portletTagLibrary);
	    // Body content "JSP" lets this tag hold evaluated content, unlike the empty-bodied tags in
	    // this library.
	    actionUrlTag.setBodyContent("JSP");
	    actionUrlTag.setDynamicAttributesEnabled(false);
	    actionUrlTag.setName("actionURL");
	    actionUrlTag.setTEIClass(webApplication.loadClass("com.trifork.eas.portlet.tags.AbstractURLTag$TEI"));
	    actionUrlTag.setTagClass(webApplication.loadClass("com.trifork.eas.portlet.tags.ActionURLTag"));
	    actionUrlTag.setTagFile(false);
	    // All four attributes are optional, accept runtime expressions and are typed String,
	    // secure included.
	    actionUrlWindowStateAttribute = factory.createTagAttribute();
	    actionUrlWindowStateAttribute.setOwner(actionUrlTag);
	      actionUrlWindowStateAttribute.setFragment(false);
	      actionUrlWindowStateAttribute.setName("windowState");
	      actionUrlWindowStateAttribute.setRTExprValue(true);
	      actionUrlWindowStateAttribute.setRequired(false);
	      actionUrlWindowStateAttribute.setType(webApplication.loadClass("java.lang.String"));
	    actionUrlPortletModeAttribute = factory.createTagAttribute();
	    actionUrlPortletModeAttribute.setOwner(actionUrlTag);
	      actionUrlPortletModeAttribute.setFragment(false);
	      actionUrlPortletModeAttribute.setName("portletMode");
	      actionUrlPortletModeAttribute.setRTExprValue(true);
	      actionUrlPortletModeAttribute.setRequired(false);
	      actionUrlPortletModeAttribute.setType(webApplication.loadClass("java.lang.String"));
	    actionUrlSecureAttribute = factory.createTagAttribute();
	    actionUrlSecureAttribute.setOwner(actionUrlTag);
	      actionUrlSecureAttribute.setFragment(false);
	      actionUrlSecureAttribute.setName("secure");
	      actionUrlSecureAttribute.setRTExprValue(true);
	      actionUrlSecureAttribute.setRequired(false);
	      actionUrlSecureAttribute.setType(webApplication.loadClass("java.lang.String"));
	    actionUrlVarAttribute = factory.createTagAttribute();
	    actionUrlVarAttribute.setOwner(actionUrlTag);
	      actionUrlVarAttribute.setFragment(false);
	      actionUrlVarAttribute.setName("var");
	      actionUrlVarAttribute.setRTExprValue(true);
	      actionUrlVarAttribute.setRequired(false);
	      actionUrlVarAttribute.setType(webApplication.loadClass("java.lang.String"));
	    // The order of this array is the order of the tag's children in the model.
	    actionUrlTag.setModelElements(new ModelElement[] {
	      actionUrlWindowStateAttribute,
	      actionUrlPortletModeAttribute,
	      actionUrlSecureAttribute,
	      actionUrlVarAttribute
	    });
	  // Same shape as actionURL above. Adding an attribute to one of the two does not add it to
	  // the other.
	  renderUrlTag = factory.createTag();
	  renderUrlTag.setOwner(portletTagLibrary);
	    renderUrlTag.setBodyContent("JSP");
	    renderUrlTag.setDynamicAttributesEnabled(false);
	    renderUrlTag.setName("renderURL");
	    renderUrlTag.setTEIClass(webApplication.loadClass("com.trifork.eas.portlet.tags.AbstractURLTag$TEI"));
	    renderUrlTag.setTagClass(webApplication.loadClass("com.trifork.eas.portlet.tags.RenderURLTag"));
	    renderUrlTag.setTagFile(false);
	    renderUrlWindowStateAttribute = factory.createTagAttribute();
	    renderUrlWindowStateAttribute.setOwner(renderUrlTag);
	      renderUrlWindowStateAttribute.setFragment(false);
	      renderUrlWindowStateAttribute.setName("windowState");
	      renderUrlWindowStateAttribute.setRTExprValue(true);
	      renderUrlWindowStateAttribute.setRequired(false);
	      renderUrlWindowStateAttribute.setType(webApplication.loadClass("java.lang.String"));
	    renderUrlPortletModeAttribute = factory.createTagAttribute();
	    renderUrlPortletModeAttribute.setOwner(renderUrlTag);
	      renderUrlPortletModeAttribute.setFragment(false);
	      renderUrlPortletModeAttribute.setName("portletMode");
	      renderUrlPortletModeAttribute.setRTExprValue(true);
	      renderUrlPortletModeAttribute.setRequired(false);
	      renderUrlPortletModeAttribute.setType(webApplication.loadClass("java.lang.String"));
	    renderUrlSecureAttribute = factory.createTagAttribute();
	    renderUrlSecureAttribute.setOwner(renderUrlTag);
	      renderUrlSecureAttribute.setFragment(false);
	      renderUrlSecureAttribute.setName("secure");
	      renderUrlSecureAttribute.setRTExprValue(true);
	      renderUrlSecureAttribute.setRequired(false);
	      renderUrlSecureAttribute.setType(webApplication.loadClass("java.lang.String"));
	    renderUrlVarAttribute = factory.createTagAttribute();
	    renderUrlVarAttribute.setOwner(renderUrlTag);
	      renderUrlVarAttribute.setFragment(false);
	      renderUrlVarAttribute.setName("var");
	      renderUrlVarAttribute.setRTExprValue(true);
	      renderUrlVarAttribute.setRequired(false);
	      renderUrlVarAttribute.setType(webApplication.loadClass("java.lang.String"));
	    renderUrlTag.setModelElements(new ModelElement[] {
	      renderUrlWindowStateAttribute,
	      renderUrlPortletModeAttribute,
	      renderUrlSecureAttribute,
	      renderUrlVarAttribute
	    });
	  // No attributes and no TEI class, so the empty array is its whole child list.
	  namespaceTag = factory.createTag();
	  namespaceTag.setOwner(portletTagLibrary);
	    namespaceTag.setBodyContent("empty");
	    namespaceTag.setDynamicAttributesEnabled(false);
	    namespaceTag.setModelElements(new ModelElement[] {});
	    namespaceTag.setName("namespace");
	    namespaceTag.setTagClass(webApplication.loadClass("com.trifork.eas.portlet.tags.NamespaceTag"));
	    namespaceTag.setTagFile(false);
	  // Five tags, attached in the order they were built. A tag built above but left out of this
	  // array would still point at the library through setOwner without being listed as one of its
	  // children.
	  portletTagLibrary.setModelElements(new ModelElement[] {
	    defineObjectsTag,
	    paramTag,
	    actionUrlTag,
	    renderUrlTag,
	    namespaceTag
	  });
	  // The second library repeats the first library's tags and adds property and resourceURL,
	  // reusing the same tag and TEI classes for the shared tags.
	  portlet20TagLibrary = factory.createTagLibrary();
	  portlet20TagLibrary.setOwner(webApplication);
	    portlet20TagLibrary.setURI("http://java.sun.com/portlet_2_0");
	    portlet20TagLibrary.setListenerClasses(new Class[] {});
	    portlet20TagLibrary.setLocation("lib/tld/portlet_2_0.tld");
	    // Name and library version are the same strings as in the first library, so only the URI
	    // and location tell the two apart.
	    portlet20TagLibrary.setName("StandardPortletTaglib");
	    portlet20TagLibrary.setTagLibraryVersion("1.0");
	    portlet20DefineObjectsTag = factory.createTag();
	    portlet20DefineObjectsTag.setOwner(portlet20TagLibrary);
	      portlet20DefineObjectsTag.setBodyContent("empty");
	      portlet20DefineObjectsTag.setDynamicAttributesEnabled(false);
	      // As in the first library, defineObjects has no attributes but does have the nested TEI
	      // class.
	      portlet20DefineObjectsTag.setModelElements(new ModelElement[] {});
	      portlet20DefineObjectsTag.setName("defineObjects");
	      portlet20DefineObjectsTag.setTEIClass(webApplication.loadClass("com.trifork.eas.portlet.tags.DefineObjectsTag$TEI"));
	      portlet20DefineObjectsTag.setTagClass(webApplication.loadClass("com.trifork.eas.portlet.tags.DefineObjectsTag"));
	      portlet20DefineObjectsTag.setTagFile(false);
	    portlet20ParamTag = factory.createTag();
	    portlet20ParamTag.setOwner(portlet20TagLibrary);
	      portlet20ParamTag.setBodyContent("empty");
	      portlet20ParamTag.setDynamicAttributesEnabled(false);
	      portlet20ParamTag.setName("param");
	      portlet20ParamTag.setTagClass(webApplication.loadClass("com.trifork.eas.portlet.tags.ParamTag"));
	      portlet20ParamTag.setTagFile(false);
	      portlet20ParamNameAttribute = factory.createTagAttribute();
	      portlet20ParamNameAttribute.setOwner(portlet20ParamTag);
	        portlet20ParamNameAttribute.setFragment(false);
	        portlet20ParamNameAttribute.setName("name");
	        portlet20ParamNameAttribute.setRTExprValue(true);
	        portlet20ParamNameAttribute.setRequired(true);
	        portlet20ParamNameAttribute.setType(webApplication.loadClass("java.lang.String"));
	      portlet20ParamValueAttribute = factory.createTagAttribute();
	      portlet20ParamValueAttribute.setOwner(portlet20ParamTag);
	        portlet20ParamValueAttribute.setFragment(false);
	        portlet20ParamValueAttribute.setName("value");
	        portlet20ParamValueAttribute.setRTExprValue(true);
	        portlet20ParamValueAttribute.setRequired(true);
	        portlet20ParamValueAttribute.setType(webApplication.loadClass("java.lang.String"));
	      portlet20ParamTag.setModelElements(new ModelElement[] {
	        portlet20ParamNameAttribute,
	        portlet20ParamValueAttribute
	      });
	    // The property tag has the same two required String attributes as param but its own tag
	    // class.
	    portlet20PropertyTag = factory.createTag();
	    portlet20PropertyTag.setOwner(portlet20TagLibrary);
	      portlet20PropertyTag.setBodyContent("empty");
	      portlet20PropertyTag.setDynamicAttributesEnabled(false);
	      portlet20PropertyTag.setName("property");
	      portlet20PropertyTag.setTagClass(webApplication.loadClass("com.trifork.eas.portlet.tags.PropertyTag"));
	      portlet20PropertyTag.setTagFile(false);
	      portlet20PropertyNameAttribute = factory.createTagAttribute();
	      portlet20PropertyNameAttribute.setOwner(portlet20PropertyTag);
	        portlet20PropertyNameAttribute.setFragment(false);
	        portlet20PropertyNameAttribute.setName("name");
	        portlet20PropertyNameAttribute.setRTExprValue(true);
	        portlet20PropertyNameAttribute.setRequired(true);
	        portlet20PropertyNameAttribute.setType(webApplication.loadClass("java.lang.String"));
	      portlet20PropertyValueAttribute = factory.createTagAttribute();
	      portlet20PropertyValueAttribute.setOwner(portlet20PropertyTag);
	        portlet20PropertyValueAttribute.setFragment(false);
	        portlet20PropertyValueAttribute.setName("value");
	        portlet20PropertyValueAttribute.setRTExprValue(true);
	        portlet20PropertyValueAttribute.setRequired(true);
	        portlet20PropertyValueAttribute.setType(webApplication.loadClass("java.lang.String"));
	      portlet20PropertyTag.setModelElements(new ModelElement[] {
	        portlet20PropertyNameAttribute,
	        portlet20PropertyValueAttribute
	      });
	    // actionURL here adds copyCurrentRenderParameters, escapeXml and name to the four
	    // attributes of the first library's version.
	    portlet20ActionUrlTag = factory.createTag();
	    portlet20ActionUrlTag.setOwner(portlet20TagLibrary);
	      portlet20ActionUrlTag.setBodyContent("JSP");
	      portlet20ActionUrlTag.setDynamicAttributesEnabled(false);
	      portlet20ActionUrlTag.setName("actionURL");
	      portlet20ActionUrlTag.setTEIClass(webApplication.loadClass("com.trifork.eas.portlet.tags.AbstractURLTag$TEI"));
	      portlet20ActionUrlTag.setTagClass(webApplication.loadClass("com.trifork.eas.portlet.tags.ActionURLTag"));
	      portlet20ActionUrlTag.setTagFile(false);
	      portlet20ActionUrlWindowStateAttribute = factory.createTagAttribute();
	      portlet20ActionUrlWindowStateAttribute.setOwner(portlet20ActionUrlTag);
	        portlet20ActionUrlWindowStateAttribute.setFragment(false);
	        portlet20ActionUrlWindowStateAttribute.setName("windowState");
	        portlet20ActionUrlWindowStateAttribute.setRTExprValue(true);
	        portlet20ActionUrlWindowStateAttribute.setRequired(false);
	        portlet20ActionUrlWindowStateAttribute.setType(webApplication.loadClass("java.lang.String"));
	      portlet20ActionUrlPortletModeAttribute = factory.createTagAttribute();
	      portlet20ActionUrlPortletModeAttribute.setOwner(portlet20ActionUrlTag);
	        portlet20ActionUrlPortletModeAttribute.setFragment(false);
	        portlet20ActionUrlPortletModeAttribute.setName("portletMode");
	        portlet20ActionUrlPortletModeAttribute.setRTExprValue(true);
	        // The method ends with this attribute lacking its type and the actionURL tag lacking
	        // its child list. buildPartTwo resumes from exactly this point.
	        portlet20ActionUrlPortletModeAttribute.setRequired(false);
}

/**
 * Second half of the build, valid only right after buildPartOne. It sets the type left open there,
 * finishes the second library and builds the third. It also registers all three libraries and the
 * top-level children on the web application.
 */
void buildPartTwo() throws Exception {
	        // Completes the attribute whose other fields were set at the end of buildPartOne.
	        // Until this runs, its type is unset.
	        portlet20ActionUrlPortletModeAttribute.setType(webApplication.loadClass("java.lang.String"));
	      portlet20ActionUrlSecureAttribute = factory.createTagAttribute();
	      portlet20ActionUrlSecureAttribute.setOwner(portlet20ActionUrlTag);
	        portlet20ActionUrlSecureAttribute.setFragment(false);
	        portlet20ActionUrlSecureAttribute.setName("secure");
	        portlet20ActionUrlSecureAttribute.setRTExprValue(true);
	        portlet20ActionUrlSecureAttribute.setRequired(false);
	        portlet20ActionUrlSecureAttribute.setType(webApplication.loadClass("java.lang.String"));
	      portlet20ActionUrlVarAttribute = factory.createTagAttribute();
	      portlet20ActionUrlVarAttribute.setOwner(portlet20ActionUrlTag);
	        portlet20ActionUrlVarAttribute.setFragment(false);
	        portlet20ActionUrlVarAttribute.setName("var");
	        portlet20ActionUrlVarAttribute.setRTExprValue(true);
	        portlet20ActionUrlVarAttribute.setRequired(false);
	        portlet20ActionUrlVarAttribute.setType(webApplication.loadClass("java.lang.String"));
	      // The three attributes added in this library's actionURL are all optional, accept
	      // runtime expressions and are typed String like the rest.
	      portlet20ActionUrlCopyCurrentRenderParametersAttribute = factory.createTagAttribute();
	      portlet20ActionUrlCopyCurrentRenderParametersAttribute.setOwner(portlet20ActionUrlTag);
	        portlet20ActionUrlCopyCurrentRenderParametersAttribute.setFragment(false);
	        portlet20ActionUrlCopyCurrentRenderParametersAttribute.setName("copyCurrentRenderParameters");
	        portlet20ActionUrlCopyCurrentRenderParametersAttribute.setRTExprValue(true);
	        portlet20ActionUrlCopyCurrentRenderParametersAttribute.setRequired(false);
	        portlet20ActionUrlCopyCurrentRenderParametersAttribute.setType(webApplication.loadClass("java.lang.String"));
	      portlet20ActionUrlEscapeXmlAttribute = factory.createTagAttribute();
	      portlet20ActionUrlEscapeXmlAttribute.setOwner(portlet20ActionUrlTag);
	        portlet20ActionUrlEscapeXmlAttribute.setFragment(false);
	        portlet20ActionUrlEscapeXmlAttribute.setName("escapeXml");
	        portlet20ActionUrlEscapeXmlAttribute.setRTExprValue(true);
	        portlet20ActionUrlEscapeXmlAttribute.setRequired(false);
	        portlet20ActionUrlEscapeXmlAttribute.setType(webApplication.loadClass("java.lang.String"));
	      portlet20ActionUrlNameAttribute = factory.createTagAttribute();
	      portlet20ActionUrlNameAttribute.setOwner(portlet20ActionUrlTag);
	        portlet20ActionUrlNameAttribute.setFragment(false);
	        portlet20ActionUrlNameAttribute.setName("name");
	        portlet20ActionUrlNameAttribute.setRTExprValue(true);
	        portlet20ActionUrlNameAttribute.setRequired(false);
	        portlet20ActionUrlNameAttribute.setType(webApplication.loadClass("java.lang.String"));
	      // Seven children: the four shared with the first library's actionURL, then the three
	      // added ones.
	      portlet20ActionUrlTag.setModelElements(new ModelElement[] {
	        portlet20ActionUrlWindowStateAttribute,
	        portlet20ActionUrlPortletModeAttribute,
	        portlet20ActionUrlSecureAttribute,
	        portlet20ActionUrlVarAttribute,
	        portlet20ActionUrlCopyCurrentRenderParametersAttribute,
	        portlet20ActionUrlEscapeXmlAttribute,
	        portlet20ActionUrlNameAttribute
	      });
	    // renderURL matches this library's actionURL except for the name attribute, so its child
	    // list has six entries.
	    portlet20RenderUrlTag = factory.createTag();
	    portlet20RenderUrlTag.setOwner(portlet20TagLibrary);
	      portlet20RenderUrlTag.setBodyContent("JSP");
	      portlet20RenderUrlTag.setDynamicAttributesEnabled(false);
	      portlet20RenderUrlTag.setName("renderURL");
	      portlet20RenderUrlTag.setTEIClass(webApplication.loadClass("com.trifork.eas.portlet.tags.AbstractURLTag$TEI"));
	      portlet20RenderUrlTag.setTagClass(webApplication.loadClass("com.trifork.eas.portlet.tags.RenderURLTag"));
	      portlet20RenderUrlTag.setTagFile(false);
	      portlet20RenderUrlWindowStateAttribute = factory.createTagAttribute();
	      portlet20RenderUrlWindowStateAttribute.setOwner(portlet20RenderUrlTag);
	        portlet20RenderUrlWindowStateAttribute.setFragment(false);
	        portlet20RenderUrlWindowStateAttribute.setName("windowState");
	        portlet20RenderUrlWindowStateAttribute.setRTExprValue(true);
	        portlet20RenderUrlWindowStateAttribute.setRequired(false);
	        portlet20RenderUrlWindowStateAttribute.setType(webApplication.loadClass("java.lang.String"));
	      portlet20RenderUrlPortletModeAttribute = factory.createTagAttribute();
	      portlet20RenderUrlPortletModeAttribute.setOwner(portlet20RenderUrlTag);
	        portlet20RenderUrlPortletModeAttribute.setFragment(false);
	        portlet20RenderUrlPortletModeAttribute.setName("portletMode");
	        portlet20RenderUrlPortletModeAttribute.setRTExprValue(true);
	        portlet20RenderUrlPortletModeAttribute.setRequired(false);
	        portlet20RenderUrlPortletModeAttribute.setType(webApplication.loadClass("java.lang.String"));
	      portlet20RenderUrlSecureAttribute = factory.createTagAttribute();
	      portlet20RenderUrlSecureAttribute.setOwner(portlet20RenderUrlTag);
	        portlet20RenderUrlSecureAttribute.setFragment(false);
	        portlet20RenderUrlSecureAttribute.setName("secure");
	        portlet20RenderUrlSecureAttribute.setRTExprValue(true);
	        portlet20RenderUrlSecureAttribute.setRequired(false);
	        portlet20RenderUrlSecureAttribute.setType(webApplication.loadClass("java.lang.String"));
	      portlet20RenderUrlVarAttribute = factory.createTagAttribute();
	      portlet20RenderUrlVarAttribute.setOwner(portlet20RenderUrlTag);
	        portlet20RenderUrlVarAttribute.setFragment(false);
	        portlet20RenderUrlVarAttribute.setName("var");
	        portlet20RenderUrlVarAttribute.setRTExprValue(true);
	        portlet20RenderUrlVarAttribute.setRequired(false);
	        portlet20RenderUrlVarAttribute.setType(webApplication.loadClass("java.lang.String"));
	      portlet20RenderUrlCopyCurrentRenderParametersAttribute = factory.createTagAttribute();
	      portlet20RenderUrlCopyCurrentRenderParametersAttribute.setOwner(portlet20RenderUrlTag);
	        portlet20RenderUrlCopyCurrentRenderParametersAttribute.setFragment(false);
	        portlet20RenderUrlCopyCurrentRenderParametersAttribute.setName("copyCurrentRenderParameters");
	        portlet20RenderUrlCopyCurrentRenderParametersAttribute.setRTExprValue(true);
	        portlet20RenderUrlCopyCurrentRenderParametersAttribute.setRequired(false);
	        portlet20RenderUrlCopyCurrentRenderParametersAttribute.setType(webApplication.loadClass("java.lang.String"));
	      portlet20RenderUrlEscapeXmlAttribute = factory.createTagAttribute();
	      portlet20RenderUrlEscapeXmlAttribute.setOwner(portlet20RenderUrlTag);
	        portlet20RenderUrlEscapeXmlAttribute.setFragment(false);
	        portlet20RenderUrlEscapeXmlAttribute.setName("escapeXml");
	        portlet20RenderUrlEscapeXmlAttribute.setRTExprValue(true);
	        portlet20RenderUrlEscapeXmlAttribute.setRequired(false);
	        portlet20RenderUrlEscapeXmlAttribute.setType(webApplication.loadClass("java.lang.String"));
	      // Six children, in the same order as the first six of actionURL.
	      portlet20RenderUrlTag.setModelElements(new ModelElement[] {
	        portlet20RenderUrlWindowStateAttribute,
	        portlet20RenderUrlPortletModeAttribute,
	        portlet20RenderUrlSecureAttribute,
	        portlet20RenderUrlVarAttribute,
	        portlet20RenderUrlCopyCurrentRenderParametersAttribute,
	        portlet20RenderUrlEscapeXmlAttribute
	      });
	    // resourceURL exists only in this library. It uses the shared URL TEI class with its own
	    // tag class and has no windowState or portletMode attribute.
	    portlet20ResourceUrlTag = factory.createTag();
	    portlet20ResourceUrlTag.setOwner(portlet20TagLibrary);
	      // Its body content is "JSP", like the other URL tags.
	      portlet20ResourceUrlTag.setBodyContent("JSP");
	      portlet20ResourceUrlTag.setDynamicAttributesEnabled(false);
	      portlet20ResourceUrlTag.setName("resourceURL");
	      portlet20ResourceUrlTag.setTEIClass(webApplication.loadClass("com.trifork.eas.portlet.tags.AbstractURLTag$TEI"));
	      portlet20ResourceUrlTag.setTagClass(webApplication.loadClass("com.trifork.eas.portlet.tags.ResourceURLTag"));
	      portlet20ResourceUrlTag.setTagFile(false);
	      portlet20ResourceUrlVarAttribute = factory.createTagAttribute();
	      portlet20ResourceUrlVarAttribute.setOwner(portlet20ResourceUrlTag);
	        portlet20ResourceUrlVarAttribute.setFragment(false);
	        portlet20ResourceUrlVarAttribute.setName("var");
	        portlet20ResourceUrlVarAttribute.setRTExprValue(true);
	        portlet20ResourceUrlVarAttribute.setRequired(false);
	        portlet20ResourceUrlVarAttribute.setType(webApplication.loadClass("java.lang.String"));
	      portlet20ResourceUrlSecureAttribute = factory.createTagAttribute();
	      portlet20ResourceUrlSecureAttribute.setOwner(portlet20ResourceUrlTag);
	        portlet20ResourceUrlSecureAttribute.setFragment(false);
	        portlet20ResourceUrlSecureAttribute.setName("secure");
	        portlet20ResourceUrlSecureAttribute.setRTExprValue(true);
	        portlet20ResourceUrlSecureAttribute.setRequired(false);
	        portlet20ResourceUrlSecureAttribute.setType(webApplication.loadClass("java.lang.String"));
	      portlet20ResourceUrlEscapeXmlAttribute = factory.createTagAttribute();
	      portlet20ResourceUrlEscapeXmlAttribute.setOwner(portlet20ResourceUrlTag);
	        portlet20ResourceUrlEscapeXmlAttribute.setFragment(false);
	        portlet20ResourceUrlEscapeXmlAttribute.setName("escapeXml");
	        portlet20ResourceUrlEscapeXmlAttribute.setRTExprValue(true);
	        portlet20ResourceUrlEscapeXmlAttribute.setRequired(false);
	        portlet20ResourceUrlEscapeXmlAttribute.setType(webApplication.loadClass("java.lang.String"));
	      // id and cacheability are the two attributes that only resourceURL has.
	      portlet20ResourceUrlIdAttribute = factory.createTagAttribute();
	      portlet20ResourceUrlIdAttribute.setOwner(portlet20ResourceUrlTag);
	        portlet20ResourceUrlIdAttribute.setFragment(false);
	        portlet20ResourceUrlIdAttribute.setName("id");
	        portlet20ResourceUrlIdAttribute.setRTExprValue(true);
	        portlet20ResourceUrlIdAttribute.setRequired(false);
	        portlet20ResourceUrlIdAttribute.setType(webApplication.loadClass("java.lang.String"));
	      portlet20ResourceUrlCacheabilityAttribute = factory.createTagAttribute();
	      portlet20ResourceUrlCacheabilityAttribute.setOwner(portlet20ResourceUrlTag);
	        portlet20ResourceUrlCacheabilityAttribute.setFragment(false);
	        portlet20ResourceUrlCacheabilityAttribute.setName("cacheability");
	        portlet20ResourceUrlCacheabilityAttribute.setRTExprValue(true);
	        portlet20ResourceUrlCacheabilityAttribute.setRequired(false);
	        portlet20ResourceUrlCacheabilityAttribute.setType(webApplication.loadClass("java.lang.String"));
	      // Five children, all optional.
	      portlet20ResourceUrlTag.setModelElements(new ModelElement[] {
	        portlet20ResourceUrlVarAttribute,
	        portlet20ResourceUrlSecureAttribute,
	        portlet20ResourceUrlEscapeXmlAttribute,
	        portlet20ResourceUrlIdAttribute,
	        portlet20ResourceUrlCacheabilityAttribute
	      });
	    portlet20NamespaceTag = factory.createTag();
	    portlet20NamespaceTag.setOwner(portlet20TagLibrary);
	      portlet20NamespaceTag.setBodyContent("empty");
	      portlet20NamespaceTag.setDynamicAttributesEnabled(false);
	      portlet20NamespaceTag.setModelElements(new ModelElement[] {});
	      portlet20NamespaceTag.setName("namespace");
	      portlet20NamespaceTag.setTagClass(webApplication.loadClass("com.trifork.eas.portlet.tags.NamespaceTag"));
	      portlet20NamespaceTag.setTagFile(false);
	  // Seven tags. Property and resourceURL are the two not found in the first library.
	  portlet20TagLibrary.setModelElements(new ModelElement[] {
	    portlet20DefineObjectsTag,
	    portlet20ParamTag,
	    portlet20PropertyTag,
	    portlet20ActionUrlTag,
	    portlet20RenderUrlTag,
	    portlet20ResourceUrlTag,
	    portlet20NamespaceTag
	  });
	  // The third library is the only one given a description and the only one that owns a
	  // validator.
	  portallibTagLibrary = factory.createTagLibrary();
	  portallibTagLibrary.setOwner(webApplication);
	    portallibTagLibrary.setURI("http://trifork.com/portlet/portallib");
	    portallibTagLibrary.setDescription("Tag library for aggregating Trifork T4 portlets.");
	    portallibTagLibrary.setListenerClasses(new Class[] {});
	    portallibTagLibrary.setLocation("lib/tld/portallib.tld");
	    portallibTagLibrary.setName("portallib");
	    portallibTagLibrary.setTagLibraryVersion("1.0");
	// The shared field is reassigned to a new map for the URI lookup. The init-parameter map from
	// buildPartOne is a separate object and keeps its single entry.
	map = new HashMap();
	
	// Each key repeats the URI set on the library it maps to, so changing a library's URI means
	// changing its key here as well.
	map.put("http://trifork.com/portlet/portallib", portallibTagLibrary);
	map.put("http://java.sun.com/portlet", portletTagLibrary);
	map.put("http://java.sun.com/portlet_2_0", portlet20TagLibrary);
	// All three libraries are registered here, although the third has no children yet. Its
	// validator and tags are attached later in this method to the same object.
	webApplication.setTagLibMap(map);
	// Top-level children: the servlet, its mapping and the three libraries. The parameter, tags,
	// attributes and validator are not listed here; they hang under their own owners.
	webApplication.setModelElements(new ModelElement[] {
	  servletComponent,
	  servletMapping,
	  portletTagLibrary,
	  portlet20TagLibrary,
	  portallibTagLibrary
	});
	    // The validator is built after its library has been registered. It becomes a listed child
	    // only when the library's setModelElements runs further down.
	    portallibValidator = factory.createTagValidator();
	    portallibValidator.setOwner(portallibTagLibrary);
	      // Empty init-parameter map, so the validator is given no parameters.
	      portallibValidator.setInitParams(new HashMap());
	      // The validator class is resolved through the web application, the same way as the tag
	      // classes.
	      portallibValidator.setValidatorClass(webApplication.loadClass("com.trifork.eas.portlet.portallib.tags.Validator"));
	    // include takes two required attributes for the portlet's context root and name, and one
	    // optional window id.
	    includeTag = factory.createTag();
	    includeTag.setOwner(portallibTagLibrary);
	      includeTag.setBodyContent("empty");
	      includeTag.setDynamicAttributesEnabled(false);
	      includeTag.setName("include");
	      includeTag.setTagClass(webApplication.loadClass("com.trifork.eas.portlet.portallib.tags.IncludeTag"));
	      includeTag.setTagFile(false);
	      includePortletContextRootAttribute = factory.createTagAttribute();
	      includePortletContextRootAttribute.setOwner(includeTag);
	        includePortletContextRootAttribute.setFragment(false);
	        includePortletContextRootAttribute.setName("portletContextRoot");
	        includePortletContextRootAttribute.setRTExprValue(true);
	        includePortletContextRootAttribute.setRequired(true);
	        includePortletContextRootAttribute.setType(webApplication.loadClass("java.lang.String"));
	      includePortletNameAttribute = factory.createTagAttribute();
	      includePortletNameAttribute.setOwner(includeTag);
	        includePortletNameAttribute.setFragment(false);
	        includePortletNameAttribute.setName("portletName");
	        includePortletNameAttribute.setRTExprValue(true);
	        includePortletNameAttribute.setRequired(true);
	        includePortletNameAttribute.setType(webApplication.loadClass("java.lang.String"));
	      // windowId is the only optional attribute of include.
	      includeWindowIdAttribute = factory.createTagAttribute();
	      includeWindowIdAttribute.setOwner(includeTag);
	        includeWindowIdAttribute.setFragment(false);
	        includeWindowIdAttribute.setName("windowId");
	        includeWindowIdAttribute.setRTExprValue(true);
	        includeWindowIdAttribute.setRequired(false);
	        includeWindowIdAttribute.setType(webApplication.loadClass("java.lang.String"));
	      includeTag.setModelElements(new ModelElement[] {
	        includePortletContextRootAttribute,
	        includePortletNameAttribute,
	        includeWindowIdAttribute
	      });
	    // The url tag is created, then listed in the library before any of its attributes exist.
	    urlTag = factory.createTag();
	    urlTag.setOwner(portallibTagLibrary);
	      urlTag.setBodyContent("empty");
	      urlTag.setDynamicAttributesEnabled(false);
	      urlTag.setName("url");
	      urlTag.setTagClass(webApplication.loadClass("com.trifork.eas.portlet.portallib.tags.URLTag"));
	      urlTag.setTagFile(false);
	  // The validator comes first in the child list, then the two tags in the order they were
	  // built.
	  portallibTagLibrary.setModelElements(new ModelElement[] {
	    portallibValidator,
	    includeTag,
	    urlTag
	  });
	      // These attributes are built after urlTag was already listed in the library. The tag's
	      // own child list is set only at the end of the method.
	      urlPortletContextRootAttribute = factory.createTagAttribute();
	      urlPortletContextRootAttribute.setOwner(urlTag);
	        urlPortletContextRootAttribute.setFragment(false);
	        urlPortletContextRootAttribute.setName("portletContextRoot");
	        urlPortletContextRootAttribute.setRTExprValue(true);
	        urlPortletContextRootAttribute.setRequired(true);
	        urlPortletContextRootAttribute.setType(webApplication.loadClass("java.lang.String"));
	      urlPortletNameAttribute = factory.createTagAttribute();
	      urlPortletNameAttribute.setOwner(urlTag);
	        urlPortletNameAttribute.setFragment(false);
	        urlPortletNameAttribute.setName("portletName");
	        urlPortletNameAttribute.setRTExprValue(true);
	        urlPortletNameAttribute.setRequired(true);
	        urlPortletNameAttribute.setType(webApplication.loadClass("java.lang.String"));
	      // windowState, portletMode and windowId are the optional attributes of url.
	      urlWindowStateAttribute = factory.createTagAttribute();
	      urlWindowStateAttribute.setOwner(urlTag);
	        urlWindowStateAttribute.setFragment(false);
	        urlWindowStateAttribute.setName("windowState");
	        urlWindowStateAttribute.setRTExprValue(true);
	        urlWindowStateAttribute.setRequired(false);
	        urlWindowStateAttribute.setType(webApplication.loadClass("java.lang.String"));
	      urlPortletModeAttribute = factory.createTagAttribute();
	      urlPortletModeAttribute.setOwner(urlTag);
	        urlPortletModeAttribute.setFragment(false);
	        urlPortletModeAttribute.setName("portletMode");
	        urlPortletModeAttribute.setRTExprValue(true);
	        urlPortletModeAttribute.setRequired(false);
	        urlPortletModeAttribute.setType(webApplication.loadClass("java.lang.String"));
	      urlWindowIdAttribute = factory.createTagAttribute();
	      urlWindowIdAttribute.setOwner(urlTag);
	        urlWindowIdAttribute.setFragment(false);
	        urlWindowIdAttribute.setName("windowId");
	        urlWindowIdAttribute.setRTExprValue(true);
	        urlWindowIdAttribute.setRequired(false);
	        urlWindowIdAttribute.setType(webApplication.loadClass("java.lang.String"));
	      // Last step of the build: five children, with the two required attributes first. Only
	      // after this is urlTag's child list set.
	      urlTag.setModelElements(new ModelElement[] {
	        urlPortletContextRootAttribute,
	        urlPortletNameAttribute,
	        urlWindowStateAttribute,
	        urlPortletModeAttribute,
	        urlWindowIdAttribute
	      });
}

  /**
   * Runs both build halves in the required order and returns the root as a Namespace. Each call
   * asks the factory again for every object and reassigns every model field, so a tree returned by
   * an earlier call is no longer the one the fields point to. An exception from the factory or a
   * class lookup propagates unchanged, leaving the fields assigned before it holding new objects
   * and the rest as they were.
   */
  public Namespace load() throws Exception
  {
    buildPartOne();
    buildPartTwo();
    return webApplication;
  }
}
