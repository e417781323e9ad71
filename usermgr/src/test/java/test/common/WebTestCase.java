package test.common;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;

import javax.servlet.http.HttpSession;

import junit.framework.TestCase;

import com.dalvaren.usermgr.model.XtOrganization;
import com.dalvaren.usermgr.service.IXtUserService;

import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.WebAppContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Runs the real web application (web.xml, Spring, Struts, JSPs) once in an embedded Jetty and
 * requests its pages over HTTP.
 */
public abstract class WebTestCase extends TestCase {

	/**
	 * Static, so the first setUp starts the application and every later test in the same JVM
	 * reuses it. This class never stops it, so data saved by one test is still there for the next.
	 */
	private static Server server;

	protected static WebAppContext webapp;

	private static String base;

	protected void setUp() throws Exception {
		if (server == null) {
			webapp = new WebAppContext();
			webapp.setContextPath("/");
			webapp.setDescriptor("src/main/webapp/WEB-INF/web.xml");
			// Files are looked up in src/main/webapp and then in target/stubs-web. A path present
			// in both is served from the first.
			webapp.setBaseResource(new ResourceCollection(new String[] { "src/main/webapp", "target/stubs-web" }));
			// Parent-first loading gives the webapp the test's own classes. Without it, casting
			// getBean results to the service interfaces fails.
			webapp.setParentLoaderPriority(true);
			// Only jars whose names match this pattern are scanned by the container. A tag library
			// in any other jar would not be found by the JSPs.
			webapp.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/jstl-[^/]*\\.jar$|.*/struts-taglib-[^/]*\\.jar$|.*/extremecomponents-[^/]*\\.jar$");
			webapp.setAttribute("org.eclipse.jetty.containerInitializers",
					java.util.Collections.singletonList(new ContainerInitializer(new JettyJasperInitializer(), null)));
			// The starter bean runs the Jasper initializer when the context starts; without it the
			// JSPs are not compiled.
			webapp.addBean(new ServletContainerInitializersStarter(webapp), true);
			// Port 0 lets the system pick a free port. The real port is read back from the
			// connector after start.
			server = new Server(0);
			server.setHandler(webapp);
			server.start();
			base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/";
		}
	}

	/** The Spring bean of the running application. */
	protected Object getBean(String name) {
		return WebApplicationContextUtils.getRequiredWebApplicationContext(webapp.getServletContext()).getBean(name);
	}

	/**
	 * A session holding what LoginAction stores after its serial-number check, for admin of org
	 * 01; returns the cookie that names it.
	 */
	protected String adminSession() {
		return session("admin", "系统管理员", "01");
	}

	/** The same for another user of the given organization. */
	protected String session(String userId, String userName, String orgId) {
		// Creates the session straight in the session handler, with no login request. The cookie
		// returned below is what makes later requests use it.
		HttpSession session = webapp.getSessionHandler().newHttpSession(new Request(null, null));
		session.setAttribute("gUserId", userId);
		session.setAttribute("gUserName", userName);
		session.setAttribute("gOrgId", orgId);
		// The org code is given the org id. For org 01 both are "01".
		session.setAttribute("gOrgCode", orgId);
		return "JSESSIONID=" + session.getId();
	}

	/** Runs an HQL query, its values bound to :p0, :p1..., through the application's user service. */
	protected List query(String hql, Object... values) {
		// Value i is bound to :pi. For example, two values bind :p0 and :p1.
		String[] names = new String[values.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = "p" + i;
		}
		return ((IXtUserService) getBean("xtUserService")).listEntities(hql, names, values);
	}

	/** Adds a valid organization under parentId through the application's user service. */
	protected XtOrganization saveOrg(String orgId, String orgName, String parentId) {
		IXtUserService service = (IXtUserService) getBean("xtUserService");
		XtOrganization org = new XtOrganization();
		org.setOrgId(orgId);
		org.setOrgName(orgName);
		org.setOrgIsInvalid(false);
		org.setXtOrganization((XtOrganization) service.getEntityByKey(XtOrganization.class, parentId));
		service.addEntity(org);
		return org;
	}

	/** The text of the newest log of a log class. */
	protected String lastLog(String logClassId) {
		List logs = query("select xtOplogdescribe from XtLog where xtLogClass.logClassId = :p0 order by xtOplogtime desc, xtOplogid desc", logClassId);
		// Null when that class has no log yet.
		return logs.isEmpty() ? null : (String) logs.get(0);
	}

	/** The value of the first input named name in a page. */
	protected static String field(String body, String name) {
		// Matches only when the value attribute follows the name attribute after exactly one
		// space. The first such input wins.
		Matcher matcher = java.util.regex.Pattern.compile("name=\"" + java.util.regex.Pattern.quote(name) + "\" value=\"([^\"]*)\"").matcher(body);
		return matcher.find() ? matcher.group(1) : null;
	}

	/** The answer to one request: status, Location header and body. */
	protected static class Page {
		public int status;
		public String location;
		public String body;
	}

	protected Page get(String path, String cookie) throws Exception {
		return request(path, cookie, null, "UTF-8");
	}

	/** POSTs form fields given as name, value, name, value... */
	protected Page post(String path, String cookie, String... fields) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < fields.length; i += 2) {
			// Fields come in name, value pairs; an odd count throws on the missing value. Only
			// values are URL-encoded, so ("a", "x y") gives a=x+y.
			form.append(i > 0 ? "&" : "").append(fields[i]).append('=').append(java.net.URLEncoder.encode(fields[i + 1], "UTF-8"));
		}
		return request(path, cookie, form.toString(), "UTF-8");
	}

	protected Page request(String path, String cookie, String form, String charset) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
		// Redirects are not followed, so a 302 and its Location can be asserted.
		connection.setInstanceFollowRedirects(false);
		if (cookie != null) {
			connection.setRequestProperty("Cookie", cookie);
		}
		if (form != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
		}
		Page page = new Page();
		page.status = connection.getResponseCode();
		page.location = connection.getHeaderField("Location");
		// getInputStream throws for status 400 and above, so the error stream is read instead.
		// When that stream is null, the body is empty.
		InputStream in = page.status < 400 ? connection.getInputStream() : connection.getErrorStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; in != null && (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		// Some actions answer in GBK or GB2312, so callers of request pass the charset to decode
		// with.
		page.body = bytes.toString(charset);
		return page;
	}
}
